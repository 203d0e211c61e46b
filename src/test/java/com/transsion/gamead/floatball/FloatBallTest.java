/*
 * Launches the game's AppActivity and follows the float ball that the remote config turns on. The
 * ball's web page loads first, and the ball appears only when JS reports that the page has
 * finished. The ball then moves to whichever activity is resumed. Bridge calls run on their own
 * thread, as in a real web view, and touch events drive clicks and drags; each is followed by a
 * looper run so the UI work they post has landed before any check.
 */
package com.transsion.gamead.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.transsion.gamead.AdStart;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.ViewIds;
import com.transsion.gamead.view.webview.CommonBridge;
import com.transsion.gamead.view.webview.H5WebView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** JS calls a bridge on its own thread. */
    private static void fromJs(Runnable call) throws InterruptedException {
        // An exception on the JS thread is captured and asserted null after join, so a failing
        // bridge call fails the test instead of being lost.
        final Throwable[] failure = new Throwable[1];
        Thread js = new Thread(call, "JavaBridge");
        js.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        js.start();
        js.join();
        assertNull(failure[0]);
        // run(0) executes what is already due on the main looper without moving its clock.
        run(0);
    }

    private static void touch(View ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0, so each event stands
        // alone.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        run(0);
    }

    /** Before the app starts: its config request goes to the stand-in server. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void ballFollowsTheRemoteConfigAndThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        final FloatBallInitializer balls = FloatBallInitializer.getInstance();
        // The page is created only after the config arrives asynchronously, so the test polls for
        // it.
        assertTrue(AdStart.await(() -> balls.getWebView() != null));
        H5WebView page = balls.getWebView();
        assertNotNull(shadowOf(page).getLastLoadedUrl());
        // There is no ball yet, because it waits for the page's load-finished call.
        assertNull(balls.floatBall.ballView);

        final CommonBridge bridge = (CommonBridge) shadowOf(page).getJavascriptInterface("commonBridge");
        fromJs(bridge::receiverPageLoadFinish);
        FloatBallView ball = balls.floatBall.ballView;
        assertTrue(ball.isAttachedToWindow());
        // unwrapContext gives the activity behind the ball's context, which shows which activity's
        // window holds the ball.
        assertSame(game.get(), FloatBallManager.unwrapContext(ball.getContext()));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // Another activity in front takes the ball, even while it slides to the edge; back in the
        // game, the ball follows.
        game.pause();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertSame(other.get(), FloatBallManager.unwrapContext(ball.getContext()));
        other.pause();
        game.resume();
        other.stop().destroy();
        // 500 ms of looper time lets the slide to the edge end before the holder is checked again.
        run(500);
        assertSame(game.get(), FloatBallManager.unwrapContext(ball.getContext()));
        assertTrue(ball.isAttachedToWindow());

        View redPoint = ball.findViewById(ViewIds.redPoint);
        fromJs(() -> bridge.receiverRedDotsNumber(3));
        // Any count above 0 shows the red point, and a count of 0 hides it with GONE.
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        fromJs(() -> bridge.receiverRedDotsNumber(0));
        assertEquals(View.GONE, redPoint.getVisibility());

        // A click swaps the ball for the panel holding the page; its close button brings it back.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and an up at the same point with no move counts as a click.
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(ball.isAttachedToWindow());
        assertTrue(page.isAttachedToWindow());
        View panel = page.getRootView();
        panel.findViewById(AdViewIds.closeButton).performClick();
        // The swap back from panel to ball is checked after 500 ms of looper time.
        run(500);
        assertFalse(page.isAttachedToWindow());
        assertTrue(ball.isAttachedToWindow());

        // Dragged onto the remove target at the bottom centre, the ball goes for good.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // The move lands at the horizontal centre, 50 px above the bottom edge, where the remover
        // shows during a drag.
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f, height - 50);
        assertTrue(balls.floatBall.ballRemover.isShown());
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height - 50);
        assertFalse(ball.isAttachedToWindow());
        // ballView becomes null, and a later pause and resume of the game does not create it
        // again.
        assertNull(balls.floatBall.ballView);
        game.pause().resume();
        assertNull(balls.floatBall.ballView);
    }
}
