/*
 * Checks under Robolectric that the game-core singleton keeps the application context, binds its
 * handler to the main looper and reports the release environment. It also checks that its
 * background start-up finishes without waiting on URL config: the analytics log must show the AHA
 * start and the init success, the channel must read gp, and a content-resolver update carrying the
 * package name must reach the game-info provider.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.common.core.AppContextHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class GameCoreInitializerTest {

    /**
     * CoreStart.server() runs once, before any test of this class, and every check below depends
     * on the start-up it sets going.
     */
    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void initKeepsContextAndRunsChannelAndProviderPingWithoutWaitingForUrlConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCoreInitializer core = GameCoreInitializer.get();
        assertSame(app, AppContextHolder.getmContext());
        assertSame(Looper.getMainLooper(), core.mainThreadHandler.getLooper());
        assertEquals("release", core.getEnv());

        // The URL-config stand-in answers at once, so the thread's last step comes in seconds.
        CoreStart.await(() -> CoreStart.log("FirebaseAnalytics").contains("action=startAHA"));
        assertTrue(CoreStart.log("FirebaseAnalytics").contains("result=success, target=init"));
        assertEquals("gp", core.channel);
        // get(0) expects the provider ping to be the first update recorded on the shadow resolver,
        // so any update issued earlier in start-up would shift it.
        ShadowContentResolver.UpdateStatement update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals("content://com.statistics.tg.GameInfoProvider", update.getUri().toString());
        assertEquals(app.getPackageName(), update.getContentValues().getAsString("packageName"));
    }
}
