/*
 * Runs the app's device tunnel by hosting the libbox engine inside an Android VpnService and
 * answering the engine's platform callbacks. Start, reload, restart, stop and proxy-test requests
 * arrive as intent actions in onStartCommand. The start paths run on a background thread: they
 * check the stored token, resolve the server endpoint over a physical network, build and check a
 * JSON config, and hand it to a CommandServer that is created on first use. The engine then calls
 * back into openTun to build the tunnel, into getInterfaces and the default-interface monitor
 * methods to learn the underlying networks, and into autoDetectInterfaceControl to keep its own
 * sockets out of the tunnel. One lock and a generation counter are shared by every path, so work
 * superseded by a later start or stop drops its result instead of touching the server or tunnel.
 */
package com.talderix.app.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.IpPrefix
import android.net.Network
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.OsConstants
import com.talderix.app.MainActivity
import com.talderix.tv.R
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.ConnectionOwner
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.NeighborUpdateListener
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.OverrideOptions
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.SetupOptions
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState
import java.io.File
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import unnamed.ApiClient
import unnamed.ApiException
import unnamed.ComposeHelper
import unnamed.ConfigBuilder
import unnamed.ConfigSerializer
import unnamed.ConsoleProxy
import unnamed.PhysicalNetworkMonitor
import unnamed.DefaultNetworkMonitor
import unnamed.EndpointMapper
import unnamed.ExcludedAppsProvider
import unnamed.InterfaceList
import unnamed.Logger
import unnamed.MutableStateFactory
import unnamed.StringListWrapper
import unnamed.TaskRunner
import unnamed.VpnEndpoint

/**
 * This instance is both the VpnService that owns the tunnel descriptor and the PlatformInterface
 * and CommandServerHandler passed to CommandServer, so every engine callback lands here.
 */
class GameVpnService : VpnService(), PlatformInterface, CommandServerHandler {

    /**
     * Guards commandServer, vpnInterface and libboxSetupDone. It is held while the server is
     * created or reloaded and while stopRealVpn tears down, so a stop cannot interleave with a
     * half-finished start.
     */
    private val vpnResourceLock = Any()
    /**
     * Background work captures this value and compares it before each side effect. Example: a
     * start captures 3, then a stop raises the value to 4, so the start's check inside the lock
     * sees 3 != 4 and returns without starting the engine.
     */
    private val vpnOperationGeneration = AtomicLong(0)

    /**
     * Created on the first start that reaches the lock and reset to null by stopRealVpn, so the
     * next start builds a new server.
     */
    private var commandServer: CommandServer? = null
    /**
     * Holds the descriptor from the latest establish. openTun closes the previous descriptor once
     * a new one exists, and stopRealVpn closes the current one.
     */
    private var vpnInterface: ParcelFileDescriptor? = null
    /**
     * Read and set only while vpnResourceLock is held, so Libbox.setup runs at most once per
     * service instance.
     */
    private var libboxSetupDone = false
    /**
     * Assigned in onCreate; every method that reads it relies on onCreate having already run.
     */
    private lateinit var defaultNetworkMonitor: DefaultNetworkMonitor

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val NOTIFICATION_CHANNEL_ID = "talderix_vpn"
        /**
         * Cap on the number of exclude routes openTun hands to the builder; routes past the cap
         * are skipped rather than failing tunnel setup.
         */
        private const val MAX_ANDROID_EXCLUDE_ROUTES = 64
        const val ACTION_STOP = "com.talderix.app.vpn.STOP"
        const val ACTION_RELOAD_VPN = "com.talderix.app.vpn.RELOAD"
        const val ACTION_RESTART_VPN = "com.talderix.app.vpn.RESTART"
        /**
         * Action of every broadcast sent by sendVpnEvent, which carries one of the EVENT_ values
         * under EXTRA_EVENT and an error code only on failures.
         */
        const val ACTION_VPN_EVENT = "com.talderix.app.vpn.EVENT"
        const val ACTION_STOP_CONSOLE_PROXY = "com.talderix.app.vpn.STOP_CONSOLE_PROXY"
        const val ACTION_START_CONSOLE_PROXY = "com.talderix.app.vpn.START_CONSOLE_PROXY"
        const val ACTION_PROXY_TEST = "com.talderix.app.vpn.PROXY_TEST"
        const val EVENT_CONNECTED = "connected"
        const val EVENT_DISCONNECTED = "disconnected"
        const val EVENT_CONNECTING = "connecting"
        const val EVENT_ERROR = "error"
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_EVENT = "event"
        private const val EXCLUDE_APPS_FROM_VPN = true

        @JvmField
        @Volatile
        var isTunnelEstablished = false
        private val EXCLUDED_APPS = listOf<String>()

        /**
         * Fetches a fresh profile from the API for the selected server instead of using the cached
         * endpoint, serializes it with ConfigSerializer, and starts or reloads the engine the same
         * way startRealVpn does. Unlike startRealVpn, a failure only broadcasts an error and does
         * not tear down a running tunnel.
         */
        private fun runProxyOnly(service: GameVpnService, generation: Long) {
            // A stop or start after the request supersedes the proxy test, as in startRealVpn.
            try {
                synchronized(service.vpnResourceLock) {
                    service.setupLibboxOnce()
                }

                // A missing token or server selection throws IllegalStateException, which the
                // generic catch reports as vpn_start_failed.
                val authPrefs = service.getSharedPreferences("talderix_auth", MODE_PRIVATE)
                val token = authPrefs.getString("token", null)
                    ?: throw IllegalStateException("Missing JWT token")
                val selectedServer = MutableStateFactory.selectedServer(service)
                    ?: throw IllegalStateException("Server selection required")
                // The profile path depends on isRuAccess; both calls send the same token and
                // server selection.
                val dto = if (MutableStateFactory.isRuAccess(service)) {
                    ApiClient.INSTANCE.fetchServerConfig(token, "/ru-access/vpn/profile", selectedServer)
                } else {
                    ApiClient.INSTANCE.fetchServerConfig(token, "/vpn/profile", selectedServer)
                }

                val endpoint = EndpointMapper.toEndpoint(dto)
                val resolvedEndpoint = service.resolveEndpoint(endpoint)

                val configJson = ConfigSerializer.serialize(resolvedEndpoint)

                // A config that libbox rejects throws here, before the lock is taken, so it never
                // reaches the command server.
                Libbox.checkConfig(configJson)

                synchronized(service.vpnResourceLock) {
                    // Re-checked under the lock because a stop may have run while the profile was
                    // being fetched.
                    if (generation != service.vpnOperationGeneration.get()) return
                    var commandServer = service.commandServer

                    if (commandServer == null) {
                        commandServer = CommandServer(service, service)
                        commandServer.start()
                        service.commandServer = commandServer
                    }

                    // The same call serves a first start and a reload of an engine that is already
                    // running.
                    commandServer.startOrReloadService(configJson, OverrideOptions())
                }
            } catch (e: ApiException) {
                // A superseded request stays silent, so the UI only hears errors from the latest
                // operation.
                if (generation != service.vpnOperationGeneration.get()) return
                service.sendVpnEvent(EVENT_ERROR, e.errorCode)
            } catch (_: Exception) {
                if (generation != service.vpnOperationGeneration.get()) return
                service.sendVpnEvent(EVENT_ERROR, "vpn_start_failed")
            }
        }
        /**
         * A network counts as physical only if it has internet and NOT_VPN capabilities and no VPN
         * transport. Null capabilities, as for a network that has just disappeared, count as not
         * physical. This keeps endpoint lookups off the tunnel itself.
         */
        private fun isPhysicalNetwork(connectivityManager: ConnectivityManager, network: Network): Boolean {
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }

    private fun buildForegroundNotification(): Notification {
        // FLAG_IMMUTABLE gives the mutability flag that Android 12 and later require on every
        // PendingIntent; request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent on
        // every call.
        val openIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_alpha11)
            .setContentTitle("GameFor")
            .setContentText("Secure connection is active")
            .setContentIntent(openIntent)
            .setOngoing(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
    }

    /**
     * Re-creating a channel with an existing id only updates its name and description, so calling
     * this on every start request is harmless.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "taldeRix",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "GameFor active connection"
        }

        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)
    }

    /**
     * Runs first on every action except stop, so the service is promoted to the foreground before
     * any work begins. Failures are swallowed, and the action continues even if promotion fails.
     */
    private fun ensureForeground() {
        try {
            createNotificationChannel()
            val notification = buildForegroundNotification()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14 and later ask for the foreground service type.
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * addDisallowedApplication throws for a package that is not installed; swallowing that lets
     * one stale package name leave tunnel setup unaffected.
     */
    private fun excludeApp(builder: Builder, packageName: String) {
        try {
            builder.addDisallowedApplication(packageName)
        } catch (_: Exception) {
        }
    }

    /**
     * Only the stop action returns START_NOT_STICKY, so the system does not recreate a stopped
     * service. A null intent, as on a sticky restart by the system, falls through to the else
     * branch and starts the tunnel again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_STOP -> {
                stopRealVpn()
                sendVpnEvent(EVENT_DISCONNECTED)
                stopSelf()
                return START_NOT_STICKY
            }

            // Reload keeps the engine running and swaps in a new config through
            // startOrReloadService; restart first tears down the server and tunnel.
            ACTION_RELOAD_VPN, ACTION_RESTART_VPN -> {
                ensureForeground()
                sendVpnEvent(EVENT_CONNECTING)
                if (intent?.action == ACTION_RESTART_VPN) {
                    stopRealVpn()
                }
                startRealVpn()
                return START_STICKY
            }

            ACTION_START_CONSOLE_PROXY -> {
                ensureForeground()
                // compareAndSet makes a second start request a no-op while the proxy is already
                // marked running.
                if (!ConsoleProxy.running.compareAndSet(false, true)) {
                    return START_STICKY
                }
                val executor = Executors.newCachedThreadPool()
                // The pool is published on ConsoleProxy before its first task is submitted.
                ConsoleProxy.executor = executor
                executor.execute(TaskRunner(5, executor))
                return START_STICKY
            }

            ACTION_STOP_CONSOLE_PROXY -> {
                ensureForeground()
                ConsoleProxy.stop()
                return START_STICKY
            }

            ACTION_PROXY_TEST -> {
                ensureForeground()
                startProxyOnly()
                return START_STICKY
            }

            else -> {
                ensureForeground()
                sendVpnEvent(EVENT_CONNECTING)
                startRealVpn()
                return START_STICKY
            }
        }
    }

    /**
     * Captures the generation without incrementing it, so a proxy test does not cancel an
     * in-flight start, while any later start or stop cancels the test.
     */
    private fun startProxyOnly() {
        val generation = vpnOperationGeneration.get()
        Thread { runProxyOnly(this, generation) }.start()
    }

    private fun startRealVpn() {
        // Incrementing makes this start supersede any earlier start or proxy test still on its
        // way.
        val generation = vpnOperationGeneration.incrementAndGet()

        // The network lookups and engine calls run on a new thread rather than on the thread that
        // delivered onStartCommand.
        Thread {
            try {
                synchronized(vpnResourceLock) {
                    if (generation != vpnOperationGeneration.get()) return@Thread
                    setupLibboxOnce()
                }

                val authPrefs = getSharedPreferences("talderix_auth", MODE_PRIVATE)
                // Only the token's presence is checked here; its value is not used on this path.
                authPrefs.getString("token", null) ?: throw IllegalStateException("Missing JWT token")
                if (generation != vpnOperationGeneration.get()) return@Thread
                if (MutableStateFactory.selectedServer(this) == null) {
                    // A missing server selection tears down any running tunnel before reporting,
                    // so the UI and tunnel state agree.
                    stopRealVpn()
                    sendVpnEvent(EVENT_ERROR, "server_selection_required")
                    return@Thread
                }

                // Prefers the cached endpoint and falls back to the default one.
                val cachedEndpoint = ComposeHelper.getCachedEndpoint(this) ?: ComposeHelper.getDefaultEndpoint(this)
                // When resolution returns null, the !! throws, and the generic catch below reports
                // vpn_start_failed.
                val effectiveEndpoint = resolveEndpoint(cachedEndpoint)!!

                if (generation != vpnOperationGeneration.get()) return@Thread
                val enabledExcluded = ExcludedAppsProvider.getExcludedApps(this)

                val routingMode = MutableStateFactory.getRoutingMode(this)
                // The excluded apps and routing mode read just above go into the config together
                // with the resolved endpoint.
                val configJson =
                    ConfigBuilder.build(effectiveEndpoint, enabledExcluded, routingMode)

                Libbox.checkConfig(configJson)

                synchronized(vpnResourceLock) {
                    if (generation != vpnOperationGeneration.get()) return@Thread

                    var commandServer = this.commandServer

                    if (commandServer == null) {
                        commandServer = CommandServer(this, this)
                        commandServer.start()
                        this.commandServer = commandServer
                    }

                    commandServer.startOrReloadService(configJson, OverrideOptions())
                }
            } catch (e: ApiException) {
                // A failure of the current start tears everything down before reporting.
                // stopRealVpn also bumps the generation, so nothing else from this attempt can act
                // afterwards.
                if (generation != vpnOperationGeneration.get()) return@Thread
                stopRealVpn()
                sendVpnEvent(EVENT_ERROR, e.errorCode)
            } catch (e: Exception) {
                if (generation != vpnOperationGeneration.get()) return@Thread
                stopRealVpn()
                sendVpnEvent(EVENT_ERROR, "vpn_start_failed")
            }
        }.start()
    }
    /**
     * The increment happens before the lock is taken, so a start thread that gets the lock
     * afterwards sees the new generation and backs off. Each close step has its own try, so one
     * failure does not skip the remaining cleanup.
     */
    private fun stopRealVpn() {
        vpnOperationGeneration.incrementAndGet()

        synchronized(vpnResourceLock) {
            isTunnelEstablished = false
            // The console proxy is stopped together with the tunnel on every stop path.
            ConsoleProxy.stop()

            try {
                // The engine service is closed before the server that hosts it.
                commandServer?.closeService()
            } catch (_: Exception) {
            }

            try {
                commandServer?.close()
            } catch (_: Exception) {
            }

            commandServer = null

            try {
                vpnInterface?.close()
            } catch (_: Exception) {
            }

            vpnInterface = null
        }
    }

    /**
     * A host containing ':' is treated as an IPv6 literal and a valid dotted quad as an IPv4
     * literal; both are returned unchanged. Otherwise the name is resolved with
     * Network.getAllByName on a physical network, so the lookup bypasses the tunnel, and the first
     * IPv4 result is kept. Returns null when there is no physical network or no IPv4 address.
     */
    private fun resolveEndpoint(endpoint: VpnEndpoint): VpnEndpoint? {
        if (endpoint.host.contains(':')) return endpoint
        if (endpoint.host.isLiteralIpv4()) return endpoint

        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        // Order of preference: the monitor's default network, then the active network, then the
        // first physical network in allNetworks.
        val physicalNetwork = defaultNetworkMonitor.defaultNetwork
            ?.takeIf { isPhysicalNetwork(connectivityManager, it) }
            ?: connectivityManager.activeNetwork?.takeIf { isPhysicalNetwork(connectivityManager, it) }
            ?: connectivityManager.allNetworks.firstOrNull { isPhysicalNetwork(connectivityManager, it) }

        if (physicalNetwork == null) {
            Logger.log("No physical network for VPN endpoint")
            return null
        }

        val ipv4 = physicalNetwork.getAllByName(endpoint.host).firstOrNull { it is Inet4Address }
            ?.hostAddress
        if (ipv4 == null) {
            Logger.log("VPN endpoint has no IPv4 address")
            return null
        }

        return endpoint.copy(
            host = ipv4,
            serverName = endpoint.serverName.ifBlank { endpoint.host }
        )
    }

    private fun String.isLiteralIpv4(): Boolean {
        val parts = split('.')
        return parts.size == 4 && parts.all { part ->
            val value = part.toIntOrNull() ?: return@all false
            value in 0..255
        }
    }

    private fun sendVpnEvent(event: String, errorCode: String? = null) {
        // Setting the package limits delivery to this app; a null or blank error code is left out
        // of the intent.
        sendBroadcast(
            Intent(ACTION_VPN_EVENT).apply {
                `package` = packageName
                putExtra(EXTRA_EVENT, event)
                if (!errorCode.isNullOrBlank()) {
                    putExtra(EXTRA_ERROR_CODE, errorCode)
                }
            }
        )
    }

    /**
     * This method does not lock on its own; both callers hold vpnResourceLock. The flag is set
     * only after Libbox.setup returns, so a setup that throws is retried on the next start.
     */
    private fun setupLibboxOnce() {
        if (libboxSetupDone) return

        Libbox.touch()

        // mkdirs results are ignored; a directory that already exists is left as it is.
        val baseDir = File(filesDir, "libbox").also { it.mkdirs() }
        val workingDir = File(filesDir, "libbox-work").also { it.mkdirs() }
        val tempDir = File(cacheDir, "libbox-temp").also { it.mkdirs() }

        val options = SetupOptions()
        options.basePath = baseDir.absolutePath
        options.workingPath = workingDir.absolutePath
        options.tempPath = tempDir.absolutePath
        options.fixAndroidStack = true
        options.debug = false
        options.logMaxLines = 0

        Libbox.setup(options)
        libboxSetupDone = true

        Libbox.version()
        Libbox.goVersion()
        Libbox.version()
    }

    override fun onCreate() {
        super.onCreate()

        // The debug and error log callbacks do nothing.
        defaultNetworkMonitor = DefaultNetworkMonitor(
            getSystemService(ConnectivityManager::class.java),
            { networks -> setUnderlyingNetworks(networks) },
            { _ -> },
            { _, _ -> }
        )
    }

    /**
     * Stops the tunnel first, then tears down the network monitor. Callbacks are marked closed
     * before they are unregistered, and the handler thread is quit last.
     */
    override fun onDestroy() {
        stopRealVpn()
        val monitor = defaultNetworkMonitor
        // The listener map is copied and cleared under monitor.lock, and the unregister calls
        // happen afterwards, outside that lock.
        val callbacks = synchronized(monitor.lock) {
            val registered = monitor.listenerCallbacks.values.toList()
            monitor.listenerCallbacks.clear()
            registered
        }
        for (callback in callbacks) {
            synchronized(callback.lock) {
                callback.closed = true
            }
            try {
                monitor.connectivityManager.unregisterNetworkCallback(callback)
            } catch (_: IllegalArgumentException) {
            }
        }
        monitor.defaultNetwork = null
        monitor.handlerThread.quitSafely()
        super.onDestroy()
    }

    /**
     * Called when the system withdraws VPN consent. The service tears down, reports
     * vpn_permission_revoked and stops itself.
     */
    override fun onRevoke() {
        stopRealVpn()
        sendVpnEvent(EVENT_ERROR, "vpn_permission_revoked")
        stopSelf()
        super.onRevoke()
    }

    /**
     * protect keeps the engine's socket outside the tunnel so its traffic does not loop back in. A
     * false result is only logged, and the engine keeps the socket.
     */
    override fun autoDetectInterfaceControl(fd: Int) {
        val ok = protect(fd)

        if (!ok) {
            Logger.log("android: failed to protect libbox socket from VPN loop")
        }
    }

    /**
     * This method and the other empty or fixed-value overrides below switch those engine features
     * off; the overrides that throw report the feature as unsupported to the engine.
     */
    override fun checkPlatformShell() {
    }

    override fun clearDNSCache() {
    }

    /**
     * An unknown listener returns at once. When the last listener is removed, the default network
     * is cleared and null is pushed to the monitor.
     */
    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        val monitor = defaultNetworkMonitor
        val (callback, isLastListener) = synchronized(monitor.lock) {
            val removed = monitor.listenerCallbacks.remove(listener) ?: return
            removed to monitor.listenerCallbacks.isEmpty()
        }
        synchronized(callback.lock) {
            callback.closed = true
        }
        try {
            monitor.connectivityManager.unregisterNetworkCallback(callback)
        } catch (_: IllegalArgumentException) {
            // The callback was already unregistered.
        }
        if (isLastListener) {
            monitor.defaultNetwork = null
            monitor.notifyDefaultNetwork(null)
        }
    }

    override fun closeNeighborMonitor(listener: NeighborUpdateListener) {
    }

    override fun connectSSHAgent(): Int {
        return -1
    }

    override fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String,
        sourcePort: Int,
        destinationAddress: String,
        destinationPort: Int
    ): ConnectionOwner {
        throw Exception("findConnectionOwner unsupported")
    }

    /**
     * Lists only physical networks, using the same test as isPhysicalNetwork. Results are keyed by
     * interface name in a LinkedHashMap, so a name seen twice keeps its first position with the
     * later network's data. Networks without capabilities, link properties, an interface name or a
     * matching NetworkInterface are skipped.
     */
    override fun getInterfaces(): NetworkInterfaceIterator {
        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        val result = LinkedHashMap<String, io.nekohasekai.libbox.NetworkInterface>()

        connectivityManager.allNetworks.forEach { network ->
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return@forEach

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) ||
                !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                return@forEach
            }

            val linkProperties = connectivityManager.getLinkProperties(network) ?: return@forEach
            val interfaceName = linkProperties.interfaceName?.takeIf { it.isNotBlank() } ?: return@forEach
            val netInterface = try {
                NetworkInterface.getByName(interfaceName)
            } catch (_: Exception) {
                null
            } ?: return@forEach

            // Every listed interface is reported up and running. If reading the loopback,
            // point-to-point or multicast flags throws, only those two bits are kept.
            val flags = try {
                var baseFlags = OsConstants.IFF_UP or OsConstants.IFF_RUNNING

                if (netInterface.isLoopback) {
                    baseFlags = baseFlags or OsConstants.IFF_LOOPBACK
                }

                if (netInterface.isPointToPoint) {
                    baseFlags = baseFlags or OsConstants.IFF_POINTOPOINT
                }

                if (netInterface.supportsMulticast()) {
                    baseFlags = baseFlags or OsConstants.IFF_MULTICAST
                }

                baseFlags
            } catch (_: Exception) {
                OsConstants.IFF_UP or OsConstants.IFF_RUNNING
            }

            val addresses = try {
                val result = mutableListOf<String>()

                for (interfaceAddress in netInterface.interfaceAddresses) {
                    val address = interfaceAddress.address
                    val prefixLength = interfaceAddress.networkPrefixLength.toInt()

                    // Prefixes outside 0..32 for IPv4 or 0..128 for IPv6 drop the address. A scope
                    // suffix is cut off, so fe80::1%wlan0 with prefix 64 becomes "fe80::1/64".
                    val formatted = when (address) {
                        is Inet4Address -> {
                            if (prefixLength !in 0..32) null
                            else address.hostAddress
                                ?.substringBefore('%')
                                ?.takeIf { it.isNotBlank() }
                                ?.let { host -> "$host/$prefixLength" }
                        }

                        is Inet6Address -> {
                            if (prefixLength !in 0..128) null
                            else address.hostAddress
                                ?.substringBefore('%')
                                ?.takeIf { it.isNotBlank() }
                                ?.let { host -> "$host/$prefixLength" }
                        }

                        else -> null
                    }

                    if (formatted != null) {
                        result += formatted
                    }
                }

                result
            } catch (_: Exception) {
                emptyList()
            }

            val item = io.nekohasekai.libbox.NetworkInterface().apply {
                name = interfaceName
                index = netInterface.index
                // An MTU that cannot be read is reported as 0.
                mtu = try {
                    netInterface.mtu
                } catch (_: Exception) {
                    0
                }
                this.addresses = StringListWrapper(addresses)
                this.flags = flags
                // Checks run in order, so a network with both Wi-Fi and cellular transports gets
                // the Wi-Fi value.
                type = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 0

                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1

                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 2

                    else -> 3
                }
                dnsServer = StringListWrapper(
                    linkProperties.dnsServers.mapNotNull { it.hostAddress }
                )
                // A network without the NOT_METERED capability is reported as metered.
                metered = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            }

            result[interfaceName] = item
        }

        return InterfaceList(result.values.toList())
    }

    override fun getSystemProxyStatus(): io.nekohasekai.libbox.SystemProxyStatus {
        throw Exception("system proxy unsupported")
    }

    override fun includeAllNetworks(): Boolean {
        return false
    }

    override fun localDNSTransport(): io.nekohasekai.libbox.LocalDNSTransport? {
        return null
    }

    override fun lookupSFTPServer(): String {
        return ""
    }

    override fun lookupUser(username: String): io.nekohasekai.libbox.PlatformUser {
        throw Exception("lookupUser unsupported")
    }

    override fun openShellSession(
        user: io.nekohasekai.libbox.PlatformUser,
        shell: String,
        env: io.nekohasekai.libbox.StringIterator,
        workingDir: String,
        rows: Int,
        columns: Int
    ): io.nekohasekai.libbox.ShellSession {
        throw Exception("openShellSession unsupported")
    }

    override fun openTun(options: TunOptions): Int {
        // A non-null intent means VPN consent has not been granted. Every failure path throws, so
        // the engine gets no descriptor.
        val preparedIntent = VpnService.prepare(this)

        if (preparedIntent != null) {
            Logger.log("android: missing vpn permission")
            throw Exception("android: missing vpn permission")
        }

        // The MTU comes from the engine's options and the session name is fixed.
        val builder = Builder()
            .setSession("GameFor")
            .setMtu(options.mtu)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The tunnel takes the metering of its underlying network rather than counting as metered.
            builder.setMetered(false)
        }

        // If the monitor already knows the default network, the tunnel is tied to it from the
        // start.
        defaultNetworkMonitor.defaultNetwork?.let { network ->
            builder.setUnderlyingNetworks(arrayOf(network))
        }

        // Packages are read from stored preferences; a missing set yields no exclusions.
        if (EXCLUDE_APPS_FROM_VPN) {
            val prefs = getSharedPreferences("talderix_exclusions", MODE_PRIVATE)
            val excluded = prefs.getStringSet("excluded_packages", emptySet()) ?: emptySet()

            for (packageName in excluded) {
                excludeApp(builder, packageName)
            }
        }

        val inet4Addresses = options.inet4Address
        while (inet4Addresses.hasNext()) {
            val address = inet4Addresses.next()
            builder.addAddress(address.address(), address.prefix())
        }

        val inet6Addresses = options.inet6Address
        while (inet6Addresses.hasNext()) {
            val address = inet6Addresses.next()
            builder.addAddress(address.address(), address.prefix())
        }

        // Routes and DNS servers are added only when the engine asks for automatic routing, and
        // DNS servers are skipped when dnsMode is "disabled".
        if (options.autoRoute) {
            if (options.dnsMode.value != "disabled") {
                val dnsServers = options.dnsServerAddress
                while (dnsServers.hasNext()) {
                    builder.addDnsServer(dnsServers.next())
                }
            }

            val inet4Routes = options.inet4RouteAddress
            var hasInet4Route = false

            while (inet4Routes.hasNext()) {
                val route = inet4Routes.next()
                builder.addRoute(route.address(), route.prefix())
                hasInet4Route = true
            }

            // Exclude routes need Android 13. Each one is parsed with InetAddress.getByName, and a
            // route that fails to parse or add is skipped without counting. After 64 successes the
            // rest are drained and ignored; with 70 valid routes, the first 64 are excluded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val exclude4 = options.inet4RouteExcludeAddress
                var addedExcludeRoutes = 0
                while (exclude4.hasNext()) {
                    val r = exclude4.next()
                    if (addedExcludeRoutes >= MAX_ANDROID_EXCLUDE_ROUTES) {
                        continue
                    }
                    try {
                        val normalizedRoute = IpPrefix(
                            InetAddress.getByName(r.address()),
                            r.prefix()
                        )
                        builder.excludeRoute(normalizedRoute)
                        addedExcludeRoutes++
                    } catch (_: Exception) {
                    }
                }
            }

            // With no IPv4 route from the engine, a default route sends all IPv4 traffic into the
            // tunnel. IPv6 gets no such fallback.
            if (!hasInet4Route) {
                builder.addRoute("0.0.0.0", 0)
            }

            val inet6Routes = options.inet6RouteAddress
            while (inet6Routes.hasNext()) {
                val route = inet6Routes.next()
                builder.addRoute(route.address(), route.prefix())
            }
        }

        // The old descriptor is saved before establish and closed only after a new, different one
        // exists, so a failed establish leaves the current tunnel in place.
        val oldInterface = vpnInterface
        val tunInterface = builder.establish()

        if (tunInterface == null) {
            Logger.log("android: VPN establish failed")
            throw Exception("android: VPN establish failed")
        }

        vpnInterface = tunInterface
        isTunnelEstablished = true
        // The default network is pushed again once the tunnel is up.
        defaultNetworkMonitor.defaultNetwork?.let { network ->
            defaultNetworkMonitor.notifyDefaultNetwork(network)
        }

        if (oldInterface != null && oldInterface !== tunInterface) {
            try {
                oldInterface.close()
            } catch (_: Exception) {
            }
        }

        sendVpnEvent(EVENT_CONNECTED)
        // The raw descriptor goes to the engine while the ParcelFileDescriptor stays in
        // vpnInterface, which keeps it open until it is replaced or stopRealVpn runs.
        return tunInterface.fd
    }

    override fun readSystemSSHHostKey(): String {
        return ""
    }

    override fun readWIFIState(): WIFIState? {
        return null
    }

    override fun registerMyInterface(name: String) {
    }

    override fun sendNotification(notification: io.nekohasekai.libbox.Notification) {
    }

    override fun serviceReload() {
    }

    /**
     * Called by the engine. It tears down and reports disconnected but does not stop the service
     * itself.
     */
    override fun serviceStop() {
        stopRealVpn()
        sendVpnEvent(EVENT_DISCONNECTED)
    }

    override fun setSystemProxyEnabled(enabled: Boolean) {
    }

    /**
     * A listener that is already registered returns early, and the newly built callback is
     * dropped. Registration and the map insert share monitor.lock. The current active network is
     * delivered right away, outside the lock.
     */
    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        val monitor = defaultNetworkMonitor
        val callback = PhysicalNetworkMonitor(monitor, listener)
        synchronized(monitor.lock) {
            if (monitor.listenerCallbacks[listener] != null) return
            monitor.registerCallback(callback)
            monitor.listenerCallbacks[listener] = callback
        }
        monitor.connectivityManager.activeNetwork?.let { network ->
            callback.handleNetwork(network)
        }
    }

    override fun startNeighborMonitor(listener: NeighborUpdateListener) {
    }

    override fun tailscaleHostname(): String {
        return ""
    }

    override fun triggerNativeCrash() {
        Libbox.triggerGoPanic()
    }

    override fun underNetworkExtension(): Boolean {
        return false
    }

    /**
     * Returning true makes the engine use the platform hook, which routes its sockets through
     * autoDetectInterfaceControl above.
     */
    override fun usePlatformAutoDetectInterfaceControl(): Boolean {
        return true
    }

    override fun usePlatformShell(): Boolean {
        return false
    }

    /**
     * /proc/net is used only below Android 10, where apps can still read it.
     */
    override fun useProcFS(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    override fun writeDebugMessage(message: String) {
    }
}
