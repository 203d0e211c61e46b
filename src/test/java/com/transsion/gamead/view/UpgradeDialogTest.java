/*
 * Checks the upgrade prompt AppActivity shows on resume after UpgradeDialog.setUpgradeInfo. The
 * message carries the version, and a forced prompt offers only Upgrade and ignores Back. Upgrade
 * opens the store link with ACTION_VIEW. A prompt that is not forced adds Cancel, and both Cancel
 * and Back close it without starting anything. freshProcess clears the shown flag before each
 * prompt so it can appear again.
 */
package com.transsion.gamead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transsion.gamead.AdViewIds;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The prompt shows once per process; each case starts as a fresh process would. */
    private static void freshProcess() throws Exception {
        // Reflection on the private static upgradeShown; the target is null because the field is
        // static.
        Field shown = UpgradeDialog.class.getDeclaredField("upgradeShown");
        shown.setAccessible(true);
        shown.setBoolean(null, false);
    }

    /**
     * Texts of the button row in order, space-separated and trimmed, e.g. "Upgrade Cancel" for two
     * buttons.
     */
    private static String buttons(Dialog dialog) {
        ViewGroup row = dialog.findViewById(AdViewIds.upgradeButtons);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            sb.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void click(Dialog dialog, int index) {
        ((ViewGroup) dialog.findViewById(AdViewIds.upgradeButtons)).getChildAt(index).performClick();
    }

    private static void back(Dialog dialog) {
        // A full press, down then up, as a real key press sends both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void resume(ActivityController<AppActivity> game) {
        // Pausing first makes resume fire again on the set-up activity; idle then runs what the
        // resume posted.
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptsOnResumeAndOpensTheStore() throws Exception {
        freshProcess();
        UpgradeDialog.setUpgradeInfo("https://store.example/game", "2.1", true);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertEquals("New version 2.1 is found.",
                ((TextView) forced.findViewById(AdViewIds.upgradeMessage)).getText().toString());
        assertEquals("Upgrade", buttons(forced));

        back(forced);
        assertTrue(forced.isShowing());
        // Upgrade keeps a forced prompt open and starts the store intent.
        click(forced, 0);
        assertTrue(forced.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/game", store.getDataString());

        // Not forced: Cancel is offered, and Cancel or Back closes it.
        forced.dismiss();
        freshProcess();
        UpgradeDialog.setUpgradeInfo("https://store.example/game", "2.2", false);
        resume(game);
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals("Upgrade Cancel", buttons(optional));
        back(optional);
        assertFalse(optional.isShowing());

        freshProcess();
        // setUpgradeInfo is not called again, so the 2.2 optional prompt comes back.
        resume(game);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again, 1);
        assertFalse(again.isShowing());
        // The store intent of the first case was already taken, so null shows that Cancel started
        // no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
