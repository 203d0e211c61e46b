/*
 * Handles the reply to one config request. A JSON reply is saved as the new config. Its configs
 * and htmls objects are merged into a float-ball config, which is sent to listeners and saved, and
 * the caller's ConfigLoader is told the source name. end then records the outcome in
 * AdConfigManager.syncing, adds or removes the network observer, and retries while fewer than five
 * requests have ended and the network state is not -1. The succeeded flag carries the result from
 * successful to end, so end relies on successful having run first for the same request.
 */
package com.transsion.gamead.adconfig;

import com.google.gson.Gson;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.common.ConfigLoader;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.MainThreadPoster;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.EncryptSP;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends EncryptCB<String> {

    final ConfigLoader callback;
    /**
     * Set only for a JSON reply; end uses it to choose whether syncing becomes 2 or 0.
     */
    private boolean succeeded;

    ConfigCallback(ConfigLoader callback) {
        this.callback = callback;
    }

    @Override
    public void successful(boolean isJsonReturn, int code, String data) {
        AdLog.debug("GAD_Process", "Service data = " + data);
        if (isJsonReturn) {
            succeeded = true;
        }
        // A JSON reply with null data still counts as a success in end, but nothing is stored.
        if (isJsonReturn && data != null) {
            // back_intercept is taken from the reply at once; loadConfig later avoids overwriting
            // it because syncing becomes 2.
            AdConfigManager.parseBackIntercept(data);
            if (Thread.holdsLock(AdConfigManager.class)) {
                throw new IllegalStateException("即将进入堆栈溢出啦");
            }
            // Written under the same class lock that loadConfig holds while it reads the cached
            // config.
            synchronized (AdConfigManager.class) {
                EncryptSP.putString("sp.key.adconfig", data);
            }
            try {
                JSONObject jo = new JSONObject(data);
                JSONObject configs = null;
                if (jo.has("configs")) {
                    configs = jo.getJSONObject("configs");
                }
                JSONObject htmls = null;
                if (jo.has("htmls")) {
                    htmls = jo.getJSONObject("htmls");
                }
                // Keys from htmls overwrite keys with the same name in configs; unless both
                // objects are present, no float-ball config is sent or saved.
                if (configs != null && htmls != null) {
                    Iterator<String> it = htmls.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        configs.put(key, htmls.get(key));
                    }
                    FloatBallConfig item = new Gson().fromJson(configs.toString(), FloatBallConfig.class);
                    synchronized (FloatBallNotifier.getInstance()) {
                        // Event 200 reaches type 4 and type 5 listeners, and both types are
                        // removed after delivery.
                        MainThreadPoster.post(new DispatchTask(FloatBallNotifier.getInstance(), 200, item));
                    }
                    EncryptSP.putString("sp.key.float_ball_config", configs.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // Example: 2 and 3 each map to their own name, a missing key (-1) gives
                    // "unknown", and any other value, such as 1, keeps the default name.
                    int sourceType = jo.optInt("sourceType",-1);
                    AdLog.info("GAD_Process", "Get the ad source from cloud is = "+sourceType);
                    String adSource = "hisavana";
                    if(sourceType == 2){
                        adSource = "admob";
                    }else if (sourceType == 3){
                        adSource = "topon";
                    }else if(sourceType == -1){
                        adSource = "unknown";
                    }
                    callback.result("success", adSource).send();
                    // getInt throws if privacySwitch is missing; the catch then skips the report,
                    // after the callback has already received "success".
                    AdUtils.reportEvent("privacy", "request","success",String.valueOf(jo.getInt("privacySwitch")));
                }catch (Exception e){
                    AdLog.error("GAD_Info", "Can not parse data from service. Error message = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void end(int ev, boolean isSuccessful) {
        // Incremented on every end, whether the request succeeded or failed.
        AdConfigManager.attempts++;
        AdConfigManager.syncing = succeeded ? 2 : 0;
        if (succeeded) {
            AdConfigManager.removeNetObserver();
            // A JSON reply that arrives with isSuccessful false is reported as data_error.
            if (!isSuccessful && callback != null) {
                callback.result("data_error", "").send();
            }
        } else {
            AdConfigManager.addNetObserver();
            if (callback != null) {
                callback.result("net_error", "").send();
            }
        }

        // After a success syncing is 2, so this call returns without sending anything; only failed
        // requests are resent, immediately and without delay.
        if (AdConfigManager.attempts < 5 && NetStateSync.getNetState() != -1) {
            AdConfigManager.requestConfig(callback);
        }
    }

    @Override
    public void unsuccessful(int code, String message, String data) {
        super.unsuccessful(code, message, data);
        AdLog.warn("GAD_Process","Request cloud config error, the message = "+message+" body = "+data);
        AdUtils.reportEvent("privacy", "request","fail",message);
    }
}
