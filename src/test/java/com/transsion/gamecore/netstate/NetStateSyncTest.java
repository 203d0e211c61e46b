/*
 * Feeds network callbacks into NetStateSync and checks which transport it reports. Wi-Fi stays
 * chosen even after cellular arrives, cellular named 4G takes over when Wi-Fi is lost, and losing
 * both gives Lost. Every value posted to the net-state LiveData is recorded, so the order -1,
 * Wi-Fi, cellular, -1 is checked as well.
 */
package com.transsion.gamecore.netstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.transsion.gamecore.CoreStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetStateSyncTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void wifiWinsUntilLostThenCellularTakesOverThenLost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> posted = new ArrayList<>();
        // observeForever delivers the current value at once, which accounts for the leading -1 in
        // the list.
        NetStateSync.getNetStateLiveData().observeForever(posted::add);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network wifi = network(manager, 1, NetworkCapabilities.TRANSPORT_WIFI);
        Network cell = network(manager, 2, NetworkCapabilities.TRANSPORT_CELLULAR);
        // The cell network also gets a connected NetworkInfo of type mobile with subtype LTE, the
        // only source here for the 4G name.
        shadowOf(manager).addNetwork(cell, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ConnectivityManager.NetworkCallback callback = CoreStart.netStateCallback(manager);

        callback.onAvailable(wifi);
        callback.onAvailable(cell);
        callback.onCapabilitiesChanged(cell, manager.getNetworkCapabilities(cell));
        // The main looper is idled before each read so that anything the callbacks posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wifi", NetStateSync.getNetGeneralName());

        callback.onLost(wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4G", NetStateSync.getNetGeneralName());

        callback.onLost(cell);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lost", NetStateSync.getNetGeneralName());
        // Only four values: the cellular arrival while Wi-Fi is up posts nothing, and neither does
        // its capability change.
        assertEquals(Arrays.asList(-1, NetState.TRANSPORT_WIFI, NetState.TRANSPORT_CELLULAR, -1), posted);
    }

    /**
     * Registers capabilities holding just the one transport for a new shadow network, so the
     * manager reports that transport for it.
     */
    private static Network network(ConnectivityManager manager, int id, int transport) {
        Network network = ShadowNetwork.newInstance(id);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        return network;
    }
}
