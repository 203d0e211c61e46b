/*
 * Creates TransparentActivity with two kinds of intent and checks that it finishes at once in
 * both. With a message extra, it hands ServiceUtils a Bundle whose service_type is message and
 * whose message is the JSON passed in. With extra_noti_click set, it starts the game's AppActivity
 * instead and passes the flag on.
 */
package com.transsion.pushui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.push.utils.ServiceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Test
    public void handsTheMessageToThePushServiceAndFinishes() throws Exception {
        // ServiceUtils.received is static and gathers bundles across tests, so it is cleared first
        // or the size check would count earlier ones.
        ServiceUtils.received.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class)
                .putExtra("message", "{\"title\":\"Sale\",\"url\":\"https://game.example/sale\"}");
        // Only create() is run, so the hand-off and the finish must both happen in onCreate.
        ActivityController<TransparentActivity> c = Robolectric.buildActivity(TransparentActivity.class, intent).create();

        assertTrue(c.get().isFinishing());
        assertEquals(1, ServiceUtils.received.size());
        Bundle handed = ServiceUtils.received.get(0);
        assertEquals("message", handed.getString("service_type"));
        JSONObject message = new JSONObject(handed.getString("message"));
        assertEquals("Sale", message.getString("title"));
        assertEquals("https://game.example/sale", message.getString("url"));
    }

    @Test
    public void notificationClickOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TransparentActivity.class).putExtra("extra_noti_click", true);
        ActivityController<TransparentActivity> c = Robolectric.buildActivity(TransparentActivity.class, intent).create();

        assertTrue(c.get().isFinishing());
        // getNextStartedActivity gives the earliest start not yet taken, which here must be the
        // launch of the game activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.cocos2dx.javascript.AppActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_noti_click", false));
    }
}
