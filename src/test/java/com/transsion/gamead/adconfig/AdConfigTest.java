/*
 * Exercises the remote ad config against StandInServer. It covers the request the start sends, the
 * reply stored in EncryptSP and handed to float ball listeners, a stored copy steering the next
 * start, and retries after failures. Results are read from the requests the server recorded, from
 * FirebaseAnalytics log lines through analytics, and from AdConfigManager's static getters. After
 * each test the config path's handler is set back to the stubs file and the config statics are
 * reset, so a failing server in one test does not leak into the next.
 */
package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.AdStart;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamecore.CoreStart;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.server.StandInServer;

/** The remote ad config: the request to the stand-in server, its stored copy, and its retries. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private static final String PATH = "/game/ad-config";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.shared();
    }

    @After
    public void leaveTheConfigOfANewProcess() throws Exception {
        // The stubs file is read relative to the working directory on every request, and its
        // parsed JSON is the reply.
        StandInServer.shared().handle(PATH, request -> JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/standin/server/ad_config.json")), StandardCharsets.UTF_8)));
        AdStart.newConfig();
    }

    /**
     * Returns true only when a single log line under the tag contains every given part; parts
     * spread over different lines do not count. With no parts given, any logged line makes it
     * true.
     */
    private static boolean analytics(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startFetchesStoresAndHandsOnTheFloatBallConfig() throws Exception {
        AdStart.restart();
        // Requests recorded by earlier starts are skipped by count, so received(PATH).get(before)
        // is the first request of this start.
        int before = StandInServer.shared().received(PATH).size();
        final List<Object> fresh = new ArrayList<>();
        // A type 4 listener; FloatBallNotifierTest shows that this type receives only the first
        // dispatch with code 200, the fresh config.
        FloatBallNotifier.getInstance().addListener(new FloatBallNotifier.Listener(4) {
            @Override
            public void onEvent(Object config) {
                fresh.add(config);
            }
        });
        RuntimeEnvironment.getApplication().onCreate();
        // The privacy event is the reply's last step.
        assertTrue(AdStart.await(() -> !fresh.isEmpty()
                && analytics("target=privacy", "action=request", "result=success", "value=1")));

        JsonObject request = StandInServer.shared().received(PATH).get(before);
        assertEquals("online-app-key", request.get("app_key").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.get("app_pkg").getAsString());
        FloatBallConfig ball = (FloatBallConfig) fresh.get(0);
        assertEquals(1, ball.float_open);
        assertEquals("https://h5.example/activity/index.html", ball.activity);
        assertEquals(1, AdConfigManager.getFloatBallConfig().float_red);
        // The reply is kept as JSON text in EncryptSP under sp.key.adconfig, and its sourceType
        // must read 2.
        assertEquals(2, JsonParser.parseString(EncryptSP.getString("sp.key.adconfig", null))
                .getAsJsonObject().get("sourceType").getAsInt());
        assertTrue(analytics("target=config", "action=request", "result=success", "value=admob"));
    }

    @Test
    public void storedCopyDrivesTheNextStart() throws Exception {
        Application app = AdStart.restart();
        // Only the banner id has a value. Empty ids fall back to the asset config's ids, as the
        // interstitial check below shows.
        String ids = "\"BannerUnitId\":\"cloud-banner\",\"InterstitialUnitId\":\"\",\"RewardUnitId\":\"\","
                + "\"NativeUnitId\":\"\",\"AppOpenUnitId\":\"\"";
        JsonObject stored = new JsonObject();
        stored.addProperty("sourceType", 2);
        stored.addProperty("privacySwitch", 1);
        stored.addProperty("adSource", "{\"channel\":[{\"name\":\"aha\"," + ids + "},{\"name\":\"gp\"," + ids + "}]}");
        // Installed 1.10.0: 9.0.0 is newer, 1.9.0 is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        // Versions must compare part by part, because as plain text 1.9.0 sorts after 1.10.0.
        stored.addProperty("versionList", "[{\"platform\":\"aha\",\"download\":\"https://store.example/game\","
                + "\"version\":\"9.0.0\",\"isUpdate\":0},{\"platform\":\"gp\",\"download\":\"https://store.example/game\","
                + "\"version\":\"9.0.0\",\"isUpdate\":0},{\"platform\":\"gp\",\"download\":\"https://store.example/game\","
                + "\"version\":\"1.9.0\",\"isUpdate\":0}]");
        stored.addProperty("outOpen", 0);
        stored.addProperty("loadOpen", 1);
        // adRefresh is given in seconds: 45 here comes back as 45000 from getRefreshInterval.
        stored.addProperty("adRefresh", 45);
        stored.add("preloadImage", JsonParser.parseString("[\"wifi\"]"));
        stored.add("preloadVideo", JsonParser.parseString("[\"4G\",\"2G\"]"));
        // The copy is stored before onCreate runs the start, so EncryptSP has to be initialised
        // with the app here first.
        EncryptSP.init(app);
        EncryptSP.putString("sp.key.adconfig", stored.toString());

        app.onCreate();
        assertTrue(AdStart.await(AdSdk::isReady));
        assertEquals("cloud-banner", AdUtils.getBannerUnitId());
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdUtils.getInterstitialUnitId());
        assertEquals(45000, AdConfigManager.getRefreshInterval());
        // Ads load again after a close only on a listed network type; Robolectric's is 2G.
        assertFalse(AdConfigManager.canPreloadImages());
        assertTrue(AdConfigManager.canPreloadVideos());

        // outOpen 0: the ad switch is off for every ad call.
        assertFalse(AdConfigManager.isOutOpen());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        // Both calls fail synchronously while outOpen is 0, with no request made. The interstitial
        // load reports -40 and the banner reports -4, in call order.
        AdHelper.loadInterstitialAd(activity, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onError(int code, String message) {
                codes.add(code);
            }
        });
        AdHelper.showBanner(activity, null, new AdCallback() {
            @Override
            public void onAdFailedToLoad(int code, String message) {
                codes.add(code);
            }
        });
        assertEquals(List.of(-40, -4), codes);

        // The version list offers the newer version on the next resumed screen.
        AdStart.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        TextView message = upgrade.findViewById(com.transsion.gamead.AdViewIds.upgradeMessage);
        // The message names 9.0.0, not 1.9.0, so the older gp entry was passed over.
        assertEquals("New version 9.0.0 is found.", message.getText().toString());
    }

    @Test
    public void failedSyncIsRetriedAndReported() throws Exception {
        // Settling first keeps an earlier start's sync from counting toward the attempts checked
        // here.
        AdStart.settle();
        StandInServer server = StandInServer.shared();
        // Every request now throws, so each sync ends in an error until @After puts the stub reply
        // back.
        server.handle(PATH, request -> {
            throw new IOException("down");
        });
        int before = server.received(PATH).size();
        // A new process, game core included, with no network yet: one request, reported as failed.
        AdStart.set(GameCoreInitializer.class, "instance", null);
        Application app = CoreStart.start();
        // The report is sent after attempts and syncing are set, on the callback's thread.
        assertTrue(AdStart.await(() -> AdConfigManager.attempts == 1 && !AdConfigManager.isRequesting()
                && analytics("target=config", "action=request", "result=net_error")));
        assertTrue(analytics("target=privacy", "action=request", "result=fail"));

        // The network comes: the request goes again, and again at once until five have ended.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network wifi = ShadowNetwork.newInstance(1);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(wifi, capabilities);
        // The capabilities are registered for the network before onAvailable, so the network reads
        // as Wi-Fi when the callback handles it.
        CoreStart.netStateCallback(manager).onAvailable(wifi);
        // The counts use >= because requests from earlier tests are excluded only through before,
        // and further attempts may still be recorded.
        assertTrue(AdStart.await(() -> AdConfigManager.attempts >= 5 && !AdConfigManager.isRequesting()));
        assertTrue(server.received(PATH).size() - before >= 5);
        // No sync succeeded, so nothing was stored under sp.key.adconfig.
        assertTrue(EncryptSP.getString("sp.key.adconfig", null) == null);
    }
}
