/*
 * Collects device and app parameters once, in the constructor, into final fields for a request
 * body. It reads the application context held by AppContextHolder for memory and display data.
 * Network name, GAID and mcc come from the game core helpers. Strings such as brand and network
 * name are lower-cased.
 */
package com.transsion.gamead.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DeviceParams;

import app.common.core.AppContextHolder;

import lib.game.core.device.DeviceInfo;

import java.util.Locale;

public class BaseRequestBody {

    public final String mcc;
    public final String oneid;
    public final String mems;
    public final String resolutions;
    public final String brands;
    public final String nets;
    public final String gaid;
    public final String system_versions;
    public final String appKey;


    /**
     * 基础参数
     */
    public BaseRequestBody(String appKey) {
        String mcc = DeviceParams.mcc(null, null, null);
        this.appKey = appKey;
        // A null or empty mcc is sent as "0", so the field is never empty.
        this.mcc = TextUtils.isEmpty(mcc) ? "0" : mcc;
        this.brands = Build.BRAND.toLowerCase();
        this.nets = NetStateSync.getNetGeneralName().toLowerCase();
        this.gaid = DeviceInfo.getGaid();
        this.system_versions = Build.VERSION.RELEASE;
        // totalMem is in bytes, and integer division by 1,000,000,000 truncates. For example,
        // 5,900,000,000 bytes becomes "5G" and 900,000,000 bytes becomes "0G".
        mems = getMemoryInfo(AppContextHolder.getmContext()).totalMem / 1000000000 + "G";
        DisplayMetrics dm = AppContextHolder.getmContext().getResources().getDisplayMetrics();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The result is width
        // then height, for example "1080*2400".
        resolutions = String.format(Locale.ENGLISH, "%d*%d", dm.widthPixels, dm.heightPixels);
        // oneid is always empty in this body.
        oneid = "";
    }

    /**
     * Asks the ActivityManager system service to fill a fresh MemoryInfo and returns it. The
     * context must be able to supply that service.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        return outInfo;
    }
}
