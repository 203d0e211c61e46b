/*
 * Mutable bean of string fields describing one tracking record: package details, time, ad
 * identifiers, style and a finish flag. Most fields start null and are filled through setters.
 * pushid, meidia and ve are instead computed when the bean is constructed. Every value is held as
 * a String, so numeric data must be converted before it is set.
 */
package com.obreno.baseutils.mark.athena.track;

import androidx.annotation.Keep;

import app.common.core.AppContextHolder;
import app.common.core.util.AppInfo;

@Keep
public class TrackBean {

    String te;
    String fr;
    String pkg;
    String pkg_code;
    String pkg_vn;
    /**
     * Evaluated once per instance at construction, not when the record is used; setPushid replaces
     * it afterwards.
     */
    String pushid = AppInfo.getPushId();
    /**
     * Starts with the same value as pushid, because both call AppInfo.getPushId(); the two can
     * diverge only through their setters.
     */
    String meidia = AppInfo.getPushId();
    /**
     * The version code is turned into text at construction, e.g. a code of 120 becomes "120"; this
     * needs AppContextHolder to hold a context when the bean is created.
     */
    String ve = String.valueOf(AppInfo.getVersionCode(AppContextHolder.getmContext()));
    String time;
    String pr;
    String ad_id;
    String request_id;
    String ad_style;
    String is_finish;

    public String getAd_style() {
        return ad_style;
    }

    public void setAd_style(String ad_style) {
        this.ad_style = ad_style;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPkg_code() {
        return pkg_code;
    }

    public void setPkg_code(String pkg_code) {
        this.pkg_code = pkg_code;
    }

    public String getPkg_vn() {
        return pkg_vn;
    }

    public void setPkg_vn(String pkg_vn) {
        this.pkg_vn = pkg_vn;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getMeidia() {
        return meidia;
    }

    public void setMeidia(String meidia) {
        this.meidia = meidia;
    }

    public String getVe() {
        return ve;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }
}
