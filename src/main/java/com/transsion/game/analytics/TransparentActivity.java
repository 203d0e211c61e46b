/*
 * Activity that handles a float-ad pull-up intent and closes immediately. When the intent carries
 * all three extras "pkg", "floatId" and "imgUrl", it starts this app's own launch activity and
 * records the extras with result "success". Otherwise it records "fail". It then makes sure
 * analytics is initialised and logs the event.
 */
package com.transsion.game.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("element_type", "floatAd");
            bundle.putString("action_module", "pullup");
            if (intent.hasExtra("pkg") && intent.hasExtra("floatId") && intent.hasExtra("imgUrl")) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launchIntent);
                bundle.putString("element_id", intent.getStringExtra("floatId"));
                bundle.putString("result_status", "success");
                bundle.putString("value", intent.getStringExtra("pkg"));
                bundle.putString("imgUrl", intent.getStringExtra("imgUrl"));
            } else {
                bundle.putString("result_status", "fail");
            }
            // Initialises analytics in case the app has not done so; if it already has, this only
            // logs an error and the existing setup is used.
            GameAnalytics.init(new GameAnalytics.Builder(this));
            GameAnalytics.logEvent(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, failure or an exception, so the activity never stays on screen.
            finish();
        }
    }
}
