package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.cocos2dx.javascript.utils.AppConst;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Device and app info, network settings, storage, remote config and the AHA call, as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeInfoTest {

    @Test
    public void deviceAndAppInfo() throws Exception {
        AppActivity activity = JsHost.start().get();
        assertEquals(0, JSNativeBridge_GP.getNetworkStatus());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, JSNativeBridge_GP.getNetworkStatus());

        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(versionCode), JSNativeBridge_GP.getGameVersion());
        // No Play services here: the advertising id cannot be had and is "".
        assertEquals("", JSNativeBridge_GP.getGaid());
        assertEquals(Locale.getDefault().getCountry(), JSNativeBridge_GP.getLanguage());
        assertEquals("GP", JSNativeBridge_GP.getAppMetaDataString());
    }

    @Test
    public void networkSettingsAndBack() throws Exception {
        AppActivity activity = JsHost.start().get();
        JSNativeBridge_GP.jumpToNetworkSettings();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.getAction());

        JSNativeBridge_GP.backSetting();
        assertEquals("NativeBridge.setNetWorkSetting(\"{\\\"gold\\\":0}\")",
                JsHost.awaitJs("NativeBridge.setNetWorkSetting"));
    }

    @Test
    public void savedDataIsReadBack() {
        JsHost.start();
        JSNativeBridge_GP.saveData("level", "12");
        JsHost.run(0);
        assertEquals("12", JSNativeBridge_GP.getData("level"));
        assertEquals("", JSNativeBridge_GP.getData("never_saved"));
    }

    @Test
    public void remoteConfigAnswersFromTheDefaultsXml() {
        JsHost.start();
        assertEquals("1", JSNativeBridge_GP.getRemoteConfig("GameLevel"));
        assertTrue(JSNativeBridge_GP.getRemoteConfig("newShopIds").contains("\"diamond\""));
        assertEquals("", JSNativeBridge_GP.getRemoteConfig("no_such_key"));
        assertEquals(0, JSNativeBridge_GP.getAppUpData().size());

        assertEquals("2", JSNativeBridge_GP.getJsonType("{\"time\":30,\"type\":\"2\"}"));
        assertEquals(30, AppConst.downTime);
        // Without "time", nothing changes and no type is given.
        assertEquals("", JSNativeBridge_GP.getJsonType("{\"type\":\"3\"}"));
        assertEquals(30, AppConst.downTime);
    }

    @Test
    public void ahaOpenGameTellsJs() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.AHAOpenGame();
        assertEquals("NativeBridge.activityPlayGame(\"{\\\"type\\\":0}\")", JsHost.awaitJs("NativeBridge.activityPlayGame"));
    }

    @Test
    public void callbackJsonIsEscapedForAJsString() {
        assertEquals("{\\\"a\\\":\\\"x\\\\ny\\n\\u0001\\\"}",
                JSNativeBridge_GP.convertCallbackJson("{\"a\":\"x\\ny\n\u0001\"}"));
    }
}
