/*
 * Invisible activity that handles a push-related intent off-screen and finishes itself inside
 * onCreate. It first initialises the context holder and tracker and makes the system bars
 * transparent. It then either passes a notification click to NotiClickHelper or re-serialises a
 * message extra and hands it to a service through ServiceUtils.
 */
package com.transsion.pushui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.NotiClickHelper;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;
import com.transsion.push.utils.StatusBarUtils;

import app.common.core.AppContextHolder;
import app.game.sdk.util.JsonUtils;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception is logged and swallowed; finally calls finish even after the early return,
        // so the activity never stays open.
        try {
            AppContextHolder.init(getApplicationContext());
            Tracker.getInstance().init();

            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
            StatusBarUtils.setStatusBarLightMode(this.getWindow(), true);
            StatusBarUtils.setNavigationBarColor(this, android.R.color.transparent);
            StatusBarUtils.setNavigationBarLightMode(this, true);

            if (getIntent().getBooleanExtra("extra_noti_click", false)) {
                NotiClickHelper.handleClick(getApplicationContext(), getIntent());
                return;
            }

            // A missing or empty extra starts nothing. Parsing into PushMessage and serialising
            // again forwards the bean's JSON form, not the raw extra text.
            String message = getIntent().getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                PushMessage pushMessage = JsonUtils.fromJson(message, PushMessage.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", JsonUtils.toJson(pushMessage));
                bundle.putString("service_type", "message");

                ServiceUtils.startTargetIntentService(AppContextHolder.getmContext(), bundle);
            }
        } catch (Exception e) {
            PushLogUtils.LOG.i("Transparent page exception，e:" + e.getMessage());
        } finally {
            finish();
        }
    }
}
