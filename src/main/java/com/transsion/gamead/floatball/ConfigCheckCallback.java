/*
 * Handles the float ball config event. Only a FloatBallConfig with float_open equal to 1 makes the
 * initializer set up the web view, passing the config's activity and float_red values; any other
 * event is only logged.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.adconfig.FloatBallNotifier;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamead.util.AdLog;

//Get config.
class ConfigCheckCallback extends FloatBallNotifier.Listener {
    final FloatBallInitializer manager;
    final Context context;

    ConfigCheckCallback(FloatBallInitializer initializer, int type, Context context) {
        super(type);
        manager = initializer;
        this.context = context;
    }

    @Override
    public void onEvent(Object event) {
        GameSDKUtils.LOG.g("FloatBall checkConfig result() -> config:" + event);
        AdLog.debug("GAD_Ball", "Get the float ball config , messafe = " + event);
        // A null event fails this check, so it is logged and then ignored.
        if (event instanceof FloatBallConfig) {
            FloatBallConfig config = (FloatBallConfig) event;
            // Any other float_open value, including 0, stops here and nothing is set up.
            if (config.float_open == 1) {
                AdLog.info("GAD_Ball", "Need to show float ball.");
                manager.initWebView(context, config.activity, config.float_red);
            }
        }
    }
}
