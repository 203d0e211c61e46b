/*
 * Holds one ad entry as fields that Gson reads and writes, plus local status flags. The pkg field
 * maps to the JSON key packageName. The transient cached and imageFile fields are skipped by Gson,
 * so they exist only in memory.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.File;

@Keep
public class AdInfo {
    public String id;
    public int adType;
    /**
     * With no screen value in the JSON, the field initializer leaves it at 2.
     */
    public int screen = 2;
    public String downUrl;
    public String downUrlBackup;
    public String imageUrl;
    public String adIcon;
    @SerializedName("packageName") public String pkg;
    public boolean expired = false;
    public boolean showed = false;
    public transient boolean cached = false;
    public transient File imageFile;

    /**
     * Copies only the id, URL and package fields from the source. adType, screen, expired, showed,
     * cached and imageFile keep this object's own values.
     */
    public void clone(AdInfo adInfo) {
        id = adInfo.id;
        downUrl = adInfo.downUrl;
        downUrlBackup = adInfo.downUrlBackup;
        imageUrl = adInfo.imageUrl;
        adIcon = adInfo.adIcon;
        pkg = adInfo.pkg;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "id='" + id + '\'' +
                ", adType='" + adType + '\'' +
                ", screen='" + screen + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downUrlBackup='" + downUrlBackup + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", adIcon='" + adIcon + '\'' +
                ", pkg='" + pkg + '\'' +
                ", expired=" + expired +
                ", showed=" + showed +
                ", cached=" + cached +
                ", imageFile=" + imageFile +
                '}';
    }
}
