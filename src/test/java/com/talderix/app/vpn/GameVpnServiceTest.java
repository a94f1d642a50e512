/*
 * Exercises GameVpnService under Robolectric, with the VpnDevice shadows recording the tunnel
 * builder and underlying networks and a Backend serving accounts and profiles. Shared preference
 * files supply the token, the selected server and pool, the excluded apps and the routing flag.
 * Intents then start, reload, restart or stop the tunnel, or run a proxy test, and progress is
 * read back from ACTION_VPN_EVENT broadcasts. Static fields on VpnDevice and GameVpnService
 * outlive each service instance, so setUp resets them before a new service is created. The last
 * test calls the default-interface monitor directly and feeds network callbacks to it by hand.
 */
package com.talderix.app.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.nekohasekai.libbox.InterfaceUpdateListener;
import io.nekohasekai.libbox.NetworkInterfaceIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

import standin.Backend;
import standin.VpnDevice;
import testsupport.Ui;
import unnamed.PhysicalNetworkMonitor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnDevice.class, VpnDevice.Builder.class})
public class GameVpnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ServiceController<GameVpnService> service;

    @Before
    public void setUp() {
        backend = Backend.start();
        // A null prepare result means VPN permission is already granted; a non-null intent means
        // the user would still have to consent.
        ShadowVpnService.setPrepareResult(null);
        // These static fields keep their values across tests in the same JVM, so a stale builder
        // or flag would leak into the next test.
        VpnDevice.established = null;
        VpnDevice.underlyingNetworks = null;
        GameVpnService.isTunnelEstablished = false;
        service = Robolectric.buildService(GameVpnService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        backend.stop();
    }

    /** Signs in a new account and selects the server (none when null). */
    private void signIn(String email, String server) {
        // The token from a new backend account is stored in the auth preferences, where the
        // service reads it.
        edit("talderix_auth").putString("token", backend.createAccount(email, "secret1")).commit();
        // Passing null to putString removes the key, which leaves no server selected.
        edit("talderix_server").putString("selected_server_id", server).commit();
    }

    private SharedPreferences.Editor edit(String file) {
        return app.getSharedPreferences(file, 0).edit();
    }

    private void send(String action) {
        service.withIntent(new Intent(app, GameVpnService.class).setAction(action)).startCommand(0, 1);
    }

    /** The EVENT broadcasts so far: "event" or "event:error_code". */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (GameVpnService.ACTION_VPN_EVENT.equals(intent.getAction())) {
                String code = intent.getStringExtra(GameVpnService.EXTRA_ERROR_CODE);
                // An error event carries its code, e.g. "error" with "subscription_required"
                // becomes "error:subscription_required".
                out.add(intent.getStringExtra(GameVpnService.EXTRA_EVENT) + (code == null ? "" : ":" + code));
            }
        }
        return out;
    }

    private void awaitEvents(String event, int count) {
        // The check counts occurrences, so a reconnect can wait for the second or third
        // "connected" rather than the first.
        Ui.waitFor(() -> Collections.frequency(events(), event) >= count);
    }

    @Test
    public void startReloadRestartAndStopDriveTheTunnel() {
        signIn("a@example.com", "de-1");
        edit("talderix_exclusions").putStringSet("excluded_packages", Collections.singleton("com.example.game")).commit();
        edit("talderix_routing").putBoolean("russian_sites_direct", true).commit();
        // A null action takes the plain start path.
        send(null);
        awaitEvents("connected", 1);
        VpnDevice.Builder tun = VpnDevice.established;
        // The first start broadcasts exactly these two events, with no error or disconnect in
        // between.
        assertEquals(List.of("connecting", "connected"), events());
        assertTrue(GameVpnService.isTunnelEstablished);
        assertEquals(List.of("172.19.0.1/30"), tun.addresses);
        assertEquals(List.of("0.0.0.0/0"), tun.routes);
        assertEquals(List.of("172.19.0.2"), tun.dnsServers);
        assertEquals(9000, tun.mtu);
        // The excluded package set is applied as a disallowed application on the tunnel builder.
        assertEquals(List.of("com.example.game"), tun.disallowedApplications);
        // The profile is requested for the selected server on the standard path, since no pool is
        // set.
        assertTrue(backend.requests().contains("GET /vpn/profile?serverId=de-1"));

        send(GameVpnService.ACTION_RELOAD_VPN);
        awaitEvents("connected", 2);
        // A reload builds a new tunnel and closes the old one's descriptor; a restart below does
        // the same.
        assertNotSame(tun, VpnDevice.established);
        assertFalse(tun.descriptor.getFileDescriptor().valid());
        tun = VpnDevice.established;
        send(GameVpnService.ACTION_RESTART_VPN);
        awaitEvents("connected", 3);
        assertFalse(tun.descriptor.getFileDescriptor().valid());

        send(GameVpnService.ACTION_STOP);
        assertFalse(GameVpnService.isTunnelEstablished);
        // After a stop, the descriptor of the last tunnel is closed and the last event is
        // "disconnected".
        assertFalse(VpnDevice.established.descriptor.getFileDescriptor().valid());
        assertEquals("disconnected", events().get(events().size() - 1));
    }

    @Test
    public void failuresAreReportedWithTheirCode() {
        signIn("b@example.com", null);
        send(null);
        // With no server selected, the start fails before any tunnel, with code
        // server_selection_required.
        awaitEvents("error:server_selection_required", 1);
        edit("talderix_server").putString("selected_server_id", "de-1").commit();
        // Access removed on the backend turns the profile fetch into subscription_required.
        backend.setAccess("b@example.com", false);
        send(null);
        awaitEvents("error:subscription_required", 1);
        backend.setAccess("b@example.com", true);
        // A pending consent intent makes the start fail with vpn_start_failed, and no tunnel is
        // built.
        ShadowVpnService.setPrepareResult(new Intent());
        send(null);
        awaitEvents("error:vpn_start_failed", 1);
        assertNull(VpnDevice.established);
        assertFalse(GameVpnService.isTunnelEstablished);

        ShadowVpnService.setPrepareResult(null);
        send(null);
        awaitEvents("connected", 1);
        // onRevoke is called directly, as the system would when another VPN takes over; it clears
        // the tunnel flag and reports the revocation.
        service.get().onRevoke();
        assertFalse(GameVpnService.isTunnelEstablished);
        assertTrue(events().contains("error:vpn_permission_revoked"));
    }

    @Test
    public void proxyTestLoadsTheProfileIntoTheEngineWithoutTunnel() throws Exception {
        signIn("c@example.com", "ru-msk-1");
        // The "russia" pool switches the profile request to the /ru-access prefix, as the request
        // check below shows.
        edit("talderix_server").putString("selected_pool", "russia").commit();
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        send(GameVpnService.ACTION_PROXY_TEST);
        // the engine runs the config: it follows the default interface through a network callback
        Ui.waitFor(() -> !connectivity.getNetworkCallbacks().isEmpty());
        assertTrue(backend.requests().contains("GET /ru-access/vpn/profile?serverId=ru-msk-1"));
        assertNull(VpnDevice.established);
        assertFalse(GameVpnService.isTunnelEstablished);

        // A stop while the profile loads leaves no engine running.
        send(GameVpnService.ACTION_STOP);
        send(GameVpnService.ACTION_PROXY_TEST);
        send(GameVpnService.ACTION_STOP);
        Ui.waitFor(() -> Collections.frequency(backend.requests(), "GET /ru-access/vpn/profile?serverId=ru-msk-1") == 2);
        // The extra 500 ms gives a late-starting engine time to register its callback, so an empty
        // list shows none is left running.
        Thread.sleep(500);
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    /** A network of the transport on the host's loopback interface. */
    private Network network(int netId, int transport, boolean validated) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        Network network = ShadowNetwork.newInstance(netId);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        connectivity.setNetworkCapabilities(network, caps);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("lo");
        connectivity.setLinkProperties(network, link);
        return network;
    }

    @Test
    public void preferredPhysicalNetworkIsReportedAndUnderlying() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network active = connectivity.getActiveNetwork();
        // Cellular reuses the active network's id so it stands for the active network; wifi takes
        // whichever of 0 and 1 differs, e.g. active id 1 gives wifi id 0.
        Network cellular = network(active.getNetId(), NetworkCapabilities.TRANSPORT_CELLULAR, false);
        Network wifi = network(active.getNetId() == 1 ? 0 : 1, NetworkCapabilities.TRANSPORT_WIFI, true);
        Network vpn = network(7, NetworkCapabilities.TRANSPORT_VPN, true);
        List<String> reported = new ArrayList<>();
        // Each report is recorded as "name#index", with " metered" added when the interface is
        // marked expensive.
        InterfaceUpdateListener listener = (name, index, expensive, constrained) -> reported.add(name + "#" + index + (expensive ? " metered" : ""));
        GameVpnService vpnService = service.get();
        vpnService.startDefaultInterfaceMonitor(listener);
        int lo = java.net.NetworkInterface.getByName("lo").getIndex();
        // Starting the monitor reports the active cellular network at once as metered, and sets it
        // as the underlying network.
        assertEquals(List.of("lo#" + lo + " metered"), reported);
        assertEquals(cellular, VpnDevice.underlyingNetworks[0]);

        PhysicalNetworkMonitor callback = (PhysicalNetworkMonitor) shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        // A VPN-transport network never replaces the physical one as underlying.
        callback.onAvailable(vpn);
        assertEquals(cellular, VpnDevice.underlyingNetworks[0]);
        // The validated wifi network takes precedence over unvalidated cellular and causes a
        // second report.
        callback.onAvailable(wifi);
        assertEquals(wifi, VpnDevice.underlyingNetworks[0]);
        assertEquals(2, reported.size());
        callback.onLost(wifi);
        assertEquals(cellular, VpnDevice.underlyingNetworks[0]);
        callback.onLost(cellular);
        // Losing the last physical network leaves no underlying network at all (null, not an empty
        // array).
        assertNull(VpnDevice.underlyingNetworks);

        // The engine's interface list holds only the loopback interface, with the same index
        // reported above.
        NetworkInterfaceIterator interfaces = vpnService.getInterfaces();
        io.nekohasekai.libbox.NetworkInterface first = interfaces.next();
        assertEquals("lo", first.name);
        assertEquals(lo, first.index);
        assertFalse(interfaces.hasNext());
    }
}
