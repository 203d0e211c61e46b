/*
 * Shared setup for the Robolectric ad tests in this package. server() brings up StandInServer
 * before any app starts. start() waits until AdSdk reports ready, clears the interstitial and
 * reward impls that AdFactory keeps from earlier tests, and returns a set-up activity. run() is
 * the only clock the tests use, and Recorder turns every callback into a word so a test can
 * compare one comma-joined string per step. Call server() first, then start() at the top of each
 * test.
 */
package com.transsion.gamead.impl.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdEvent;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.callback.AdFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Test helper: the app as Robolectric starts it (CusApplication runs AdSdk.init against the
 * stand-in server), an activity to show ads on, the main looper and its clock, and a listener that
 * records what reaches it.
 */
final class AdmobAds {

    private AdmobAds() {
    }

    /** Call from @BeforeClass: the server must be up before the app starts. */
    static void server() throws Exception {
        StandInServer.shared();
    }

    /** Waits for the ad SDK (state 200), drops the ad impls of earlier tests, gives an activity. */
    static Activity start() throws Exception {
        // No game bridge here to hear the SDK's state (an earlier test's may still be set).
        AdSdk.setListener((state, message) -> { });
        // Robolectric makes a new Application for each test of the process: its AdSdk.init sets
        // state 100 again but keeps the first instance, so the ad source is started again as then.
        if (AdSdk.getInstance().application != RuntimeEnvironment.getApplication()) {
            // The instance's application differs from the current one only in a later test of the
            // process, and only then is the ad source started again.
            AdSdk.getInstance().initAdSource();
        }
        // At most 400 passes of 50 ms looper time each, so up to 20 s on the main looper's clock,
        // with a 5 ms real sleep per pass to give background threads time to answer.
        for (int i = 0; i < 400 && !AdSdk.isReady(); i++) {
            run(50);
            Thread.sleep(5);
        }
        if (!AdSdk.isReady()) throw new AssertionError("ad SDK not ready");
        // A fresh process has no ad impls yet: drop those of earlier tests (their receivers went
        // with the earlier Application).
        for (String impl : new String[] {"interstitial", "reward"}) {
            // Reflection reaches the private fields named interstitial and reward on the AdFactory
            // instance; setting them to null makes the next load build a new impl for the current
            // Application.
            Field field = AdFactory.class.getDeclaredField(impl);
            field.setAccessible(true);
            field.set(AdFactory.getInstance(), null);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper and moves its clock on by millis. */
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Records each call as a word: loaded, error:code, opened, impression, clicked, closed, failed:code, rewarded. */
    static class Recorder extends AdCallback implements ExtendedAdListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(int code, String message) { events.add("error:" + code); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdFailed(int code, String reason) { events.add("failed:" + code); }
        /**
         * Only AdEvent.REWARDED gets its own word; any other event is recorded as event.
         */
        @Override public void onEvent(AdEvent event) { events.add(event == AdEvent.REWARDED ? "rewarded" : "event"); }

        /**
         * Joins the words in call order and empties the list, so each assert sees only what came
         * after the last take; with no calls it returns the empty string.
         */
        String take() {
            String s = String.join(",", events);
            events.clear();
            return s;
        }
    }
}
