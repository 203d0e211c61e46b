/*
 * Checks that AdProcessActivity finishes during setup and leaves only an exit transition pending
 * when it is launched with a KEY.DATA extra that has no result waiting.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transient process screen: with no result cached for its key it closes at once, with the exit animation. */
@RunWith(RobolectricTestRunner.class)
public class AdProcessActivityTest {

    @Test
    public void closesWithTheExitAnimationWhenNoResultWaits() {
        // The key 7L has no result stored under it anywhere in this test, so the activity takes
        // its no-result path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdProcessActivity.class).putExtra("KEY.DATA", 7L);
        AdProcessActivity activity = Robolectric.buildActivity(AdProcessActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(LayoutIds.exitAnimation, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // Zero means no enter animation was set; the close sets only the exit resource.
        assertEquals(0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
