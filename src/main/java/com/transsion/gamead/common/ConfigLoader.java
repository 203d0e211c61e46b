/*
 * Builds one "config" analytics event and sends it through AdUtils.reportEvent. A new instance
 * starts as action "request" with empty status and value; result and prepare overwrite the fields
 * and return this, so calls chain into send.
 */
package com.transsion.gamead.common;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.adconfig.AdConfigManager;

/**
 * Reports the ad config events: the request's result ("start", "success" with the ad source,
 * "net_error", "data_error") through result().send(), and the loaded config through
 * prepare().load().
 */
public class ConfigLoader {

    private String action = "request";
    private String status = "";
    private String value = "";

    public ConfigLoader prepare() {
        action = "load";
        status = "success";
        value = AdConfigManager.getAdSourceName();
        return this;
    }

    public ConfigLoader result(String status, String value) {
        this.status = status;
        this.value = value;
        return this;
    }

    public void load() {
        send();
    }

    public void send() {
        AdUtils.reportEvent("config", action, status, value);
    }
}
