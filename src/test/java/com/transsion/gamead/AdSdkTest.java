/*
 * Drives the ad SDK's start and checks the states its listener hears and the config the SDK ends
 * with. Each test calls AdStart.restart so the SDK's static fields look like a new process. It
 * then starts the SDK through the application's onCreate or through AdSdk.init. It polls with
 * AdStart.await because part of the start runs off the main thread.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamecore.GameCoreInitializer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The ad SDK's start from the app (state 100, 200 or 400) and its config files. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.shared();
    }

    private final List<Integer> states = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * Set once any callback runs on a thread other than the main looper's and never cleared, so a
     * single such callback fails the check.
     */
    private boolean offMain;

    /**
     * Registering already delivers the current state. Right after restart that state is -1, the
     * value newProcess writes, which is why -1 leads the expected list.
     */
    private void listen() {
        AdSdk.setListener(new AdStateListener() {
            @Override
            public void onInitResult(int state, String message) {
                states.add(state);
                messages.add(message);
                offMain |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
    }

    @Test
    public void appStartReportsStartingThenReadyWithTheAssetConfig() throws Exception {
        AdStart.restart();
        listen();
        RuntimeEnvironment.getApplication().onCreate();
        // State 200 is set on a worker thread; the listener hears it once the main looper runs.
        assertTrue(AdStart.await(() -> AdSdk.isReady() && states.contains(200)));
        // State 100 comes as the start begins and 200 once the SDK is ready; any other order or
        // any extra state fails the equality.
        assertEquals(Arrays.asList(-1, 100, 200), states);
        assertFalse(offMain);
        assertEquals("online-app-key", AdSdk.getInstance().getAppKey());
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdUtils.getBannerUnitId());
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdUtils.getInterstitialUnitId());
        assertFalse(AdConfigManager.testChannel);

        // A second start leaves the SDK ready.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(AdSdk.isReady());

        // A listener set later is told the current state.
        states.clear();
        listen();
        // The result of await is not checked here; the equality below fails if nothing arrived.
        AdStart.await(() -> !states.isEmpty());
        assertEquals(Arrays.asList(200), states);
    }

    @Test
    public void configWithoutTheEnvSectionReports400() throws Exception {
        AdStart.restart();
        // Game core's instance is saved and cleared so the start runs without it. It is put back
        // in finally, together with newProcess, so later tests find a whole process.
        Object core = AdStart.get(GameCoreInitializer.class, "instance");
        AdStart.set(GameCoreInitializer.class, "instance", null);
        try {
            listen();
            AdSdk.init(new AdSdk.Builder(RuntimeEnvironment.getApplication()).setEnv("debug"));
            assertTrue(AdStart.await(() -> states.contains(400)));
            assertFalse(AdSdk.isReady());
            // states and messages are filled together, so the index of the first 400 also finds
            // the message that came with it.
            assertTrue(messages.get(states.indexOf(400)).contains("game_sdk_config.json"));
        } finally {
            AdStart.set(GameCoreInitializer.class, "instance", core);
            AdStart.newProcess();
        }
    }

    @Test
    public void localConfigFileOverridesTheAsset() throws Exception {
        Application app = AdStart.restart();
        String ids = "\"BannerUnitId\":\"local-banner\",\"InterstitialUnitId\":\"local-interstitial\","
                + "\"RewardUnitId\":\"local-reward\",\"NativeUnitId\":\"n\",\"AppOpenUnitId\":\"o\"";
        String json = "{\"online\":{\"appkey\":\"online-app-key\",\"google_app_id\":\"local-app\","
                + "\"channel\":[{\"name\":\"aha\"," + ids + "},{\"name\":\"gp\"," + ids + "}]}}";
        // The local file is encrypted with AES/CBC/PKCS5 using this key and IV and then written as
        // Base64 text.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("AES_IV_16_BYTES_".getBytes(StandardCharsets.UTF_8)));
        // mkdirs creates the config folder first, because Files.write does not create missing
        // parent folders.
        File file = new File(app.getFilesDir(), "config/v_sdk_config.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Base64.encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT));

        app.onCreate();
        assertTrue(AdStart.await(AdSdk::isReady));
        // Reading the local file turns testChannel on, and the file's unit ids replace the asset's
        // ids.
        assertTrue(AdConfigManager.testChannel);
        assertEquals("local-banner", AdUtils.getBannerUnitId());
        assertEquals("local-reward", AdUtils.getRewardUnitId());
    }
}
