/*
 * Plain public field holder for an ad configuration request; localFile is a boxed Boolean, so it
 * stays null unless set.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

@Keep
public class AdConfigRequest {
    public String android_ver;//系统版本
    public String app_pkg;//应用包名
    public String app_key;//appkey
    public String channel;//应用渠道
    public String app_ver;//应用内部版本
    public String mcc;//mcc值
    public String brand;//品牌
    public String model;//型号
    public String lang;//设备语言
    public Boolean localFile;
}
