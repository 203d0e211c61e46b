/*
 * init starts a background fetch from Play services that stores the id in a volatile field;
 * getGaid reads that field without waiting.
 */
package lib.game.core.device;

import app.common.core.AppContextHolder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** The device's advertising id (GAID), fetched once off the main thread. */
public final class DeviceInfo {

    /**
     * Starts as "" and stays that way until a fetch succeeds.
     */
    private static volatile String gaid = "";

    private DeviceInfo() {
    }

    public static void init() {
        // Each call starts a new thread. getAdvertisingIdInfo blocks and must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getmContext());
                    if (info != null && info.getId() != null) {
                        gaid = info.getId();
                    }
                } catch (Exception e) {
                    // On failure the id is reset to "", whereas a null id leaves the earlier value
                    // in place.
                    gaid = "";
                }
            }
        }, "gaid").start();
    }

    public static String getGaid() {
        return gaid;
    }
}
