/*
 * Owns a dedicated handler thread for network callbacks and forwards the chosen network to the
 * tunnel through the setUnderlying callback. Callbacks registered here fire on that thread rather
 * than the main thread.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;

import io.nekohasekai.libbox.InterfaceUpdateListener;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the physical network the tunnel runs over and the network callbacks registered for the
 * engine's interface listeners; the callbacks run on its own handler thread.
 */
public final class DefaultNetworkMonitor {
    public final ConnectivityManager connectivityManager;
    public final Function1<Network[], Unit> setUnderlying;
    public final Function1Lambda logger;
    public final ContentLambda errorReporter;
    public final Object lock;
    public final HashMap<InterfaceUpdateListener, PhysicalNetworkMonitor> listenerCallbacks;
    public final HandlerThread handlerThread;
    /**
     * Volatile, so a write from one thread is seen by readers on others without a lock.
     */
    public volatile Network defaultNetwork;

    public DefaultNetworkMonitor(ConnectivityManager connectivityManager, Function1<Network[], Unit> setUnderlying, Function1Lambda logger, ContentLambda errorReporter) {
        this.connectivityManager = connectivityManager;
        this.setUnderlying = setUnderlying;
        this.logger = logger;
        this.errorReporter = errorReporter;
        this.lock = new Object();
        this.listenerCallbacks = new HashMap<>();
        // The thread is started here because registerCallback needs its looper, and
        // HandlerThread.getLooper waits until the thread has prepared it.
        this.handlerThread = new HandlerThread("DefaultNetworkMonitor");
        this.handlerThread.start();
    }

    public void registerCallback(PhysicalNetworkMonitor callback) {
        // Only networks with the internet capability are reported, so networks without it never
        // reach the callback.
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        connectivityManager.registerNetworkCallback(request, callback, new Handler(handlerThread.getLooper()));
    }

    /**
     * Makes the network the tunnel's only underlying network; null hands the choice back to the
     * system.
     */
    public void notifyDefaultNetwork(Network network) {
        setUnderlying.invoke(network == null ? null : new Network[]{network});
    }
}
