/*
 * Opens PolicyActivity and checks the screen it builds: an action bar with the up arrow and the
 * policy title, and a WebView as first child of the content that loads the policy page. The read
 * must also be reported as a FirebaseAnalytics log line. Selecting home must then finish the
 * activity.
 */
package com.transsion.gamead.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

/** The privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void showsThePolicyPageUnderAnActionBarAndReportsTheRead() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        // Masks the display options to test the home-as-up bit alone.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("User Privacy Policy", activity.getTitle().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("https://privacy.example/static/h5sdk_policy/en.html", shadowOf(page).getLastLoadedUrl());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // One log line holding both action=read and target=privacy is enough; |= keeps a match
            // once found.
            reported |= item.msg.contains("action=read") && item.msg.contains("target=privacy");
        }
        assertTrue(reported);

        MenuItem up = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(up);
        assertTrue(activity.isFinishing());
    }
}
