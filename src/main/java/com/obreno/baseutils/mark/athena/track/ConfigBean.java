/*
 * Plain data holder that Gson can fill from a JSON document with two top-level objects, "online"
 * and "test", each carrying an app key and other identifiers. The nested online and test types are
 * filled by Gson through their annotated fields. Their getters and setters only read or replace
 * those fields. The keys match the ones GameAnalytics reads by hand from game_sdk_config.json
 * ("online", "test", "appkey"), so this class describes the same file shape. Nothing here
 * validates values: a key missing from the JSON leaves its field null, and callers must check
 * before use.
 */
package com.obreno.baseutils.mark.athena.track;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ConfigBean {
    /**
     * Bound from the "online" object; null if the JSON has no such key, so getOnline() can return
     * null.
     */
    @SerializedName("online")
    private OnlineDTO online;
    /**
     * Bound from the "test" object; like online it stays null when absent.
     */
    @SerializedName("test")
    private TestDTO test;


    public OnlineDTO getOnline() {
        return online;
    }

    public TestDTO getTest() {
        return test;
    }

    public void setOnline(OnlineDTO online) {
        this.online = online;
    }

    public void setTest(TestDTO test) {
        this.test = test;
    }

    /**
     * Online block: app key, two app ids and a channel list. It has fewer fields than the test
     * block, so the two shapes are not interchangeable.
     */
    @Keep
    public static class OnlineDTO {
        @SerializedName("appkey")
        private String appkey;
        @SerializedName("google_app_id")
        private String googleAppId;
        @SerializedName("hisavana_app_id")
        private String hisavanaAppId;
        /**
         * Declared with a wildcard, so Gson falls back to its default Object mapping for each
         * element: a JSON string stays a String, a number arrives as a Double and a nested object
         * as a map.
         */
        @SerializedName("channel")
        private List<?> channel;


        public String getAppkey() {
            return appkey;
        }

        public String getGoogleAppId() {
            return googleAppId;
        }

        public String getHisavanaAppId() {
            return hisavanaAppId;
        }

        public List<?> getChannel() {
            return channel;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setGoogleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
        }

        public void setHisavanaAppId(String hisavanaAppId) {
            this.hisavanaAppId = hisavanaAppId;
        }

        public void setChannel(List<?> channel) {
            this.channel = channel;
        }
    }

    /**
     * Test block: the same three ids as online plus tpush keys and two sets of five unit ids.
     */
    @Keep
    public static class TestDTO {
        @SerializedName("appkey")
        private String appkey;
        @SerializedName("google_app_id")
        private String googleAppId;
        @SerializedName("hisavana_app_id")
        private String hisavanaAppId;
        @SerializedName("tpush_appid")
        private String tpushAppid;
        @SerializedName("tpush_appkey")
        private String tpushAppkey;
        /**
         * The JSON keys from here on are capitalised exactly as written, and Gson matches them
         * case-sensitively: a key spelled "nativeUnitId" in the file would leave this field null.
         */
        @SerializedName("NativeUnitId")
        private String nativeUnitId;
        @SerializedName("BannerUnitId")
        private String bannerUnitId;
        @SerializedName("InterstitialUnitId")
        private String interstitialUnitId;
        @SerializedName("RewardUnitId")
        private String rewardUnitId;
        @SerializedName("AppOpenUnitId")
        private String appOpenUnitId;
        /**
         * The HS_ keys map to fields whose getters and setters keep the lower-case "unitid"
         * spelling, for example "HS_BannerUnitId" is read through getHsBannerunitid().
         */
        @SerializedName("HS_NativeUnitId")
        private String hsNativeunitid;
        @SerializedName("HS_BannerUnitId")
        private String hsBannerunitid;
        @SerializedName("HS_InterstitialUnitId")
        private String hsInterstitialunitid;
        @SerializedName("HS_RewardUnitId")
        private String hsRewardunitid;
        @SerializedName("HS_AppOpenUnitId")
        private String hsAppopenunitid;

        public String getAppkey() {
            return appkey;
        }

        public String getGoogleAppId() {
            return googleAppId;
        }

        public String getHisavanaAppId() {
            return hisavanaAppId;
        }

        public String getTpushAppid() {
            return tpushAppid;
        }

        public String getTpushAppkey() {
            return tpushAppkey;
        }

        public String getNativeUnitId() {
            return nativeUnitId;
        }

        public String getBannerUnitId() {
            return bannerUnitId;
        }

        public String getInterstitialUnitId() {
            return interstitialUnitId;
        }

        public String getRewardUnitId() {
            return rewardUnitId;
        }

        public String getAppOpenUnitId() {
            return appOpenUnitId;
        }

        public String getHsNativeunitid() {
            return hsNativeunitid;
        }

        public String getHsBannerunitid() {
            return hsBannerunitid;
        }

        public String getHsInterstitialunitid() {
            return hsInterstitialunitid;
        }

        public String getHsRewardunitid() {
            return hsRewardunitid;
        }

        public String getHsAppopenunitid() {
            return hsAppopenunitid;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setGoogleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
        }

        public void setHisavanaAppId(String hisavanaAppId) {
            this.hisavanaAppId = hisavanaAppId;
        }

        public void setTpushAppid(String tpushAppid) {
            this.tpushAppid = tpushAppid;
        }

        public void setTpushAppkey(String tpushAppkey) {
            this.tpushAppkey = tpushAppkey;
        }

        public void setNativeUnitId(String nativeUnitId) {
            this.nativeUnitId = nativeUnitId;
        }

        public void setBannerUnitId(String bannerUnitId) {
            this.bannerUnitId = bannerUnitId;
        }

        public void setInterstitialUnitId(String interstitialUnitId) {
            this.interstitialUnitId = interstitialUnitId;
        }

        public void setRewardUnitId(String rewardUnitId) {
            this.rewardUnitId = rewardUnitId;
        }

        public void setAppOpenUnitId(String appOpenUnitId) {
            this.appOpenUnitId = appOpenUnitId;
        }

        public void setHsNativeunitid(String hsNativeunitid) {
            this.hsNativeunitid = hsNativeunitid;
        }

        public void setHsBannerunitid(String hsBannerunitid) {
            this.hsBannerunitid = hsBannerunitid;
        }

        public void setHsInterstitialunitid(String hsInterstitialunitid) {
            this.hsInterstitialunitid = hsInterstitialunitid;
        }

        public void setHsRewardunitid(String hsRewardunitid) {
            this.hsRewardunitid = hsRewardunitid;
        }

        public void setHsAppopenunitid(String hsAppopenunitid) {
            this.hsAppopenunitid = hsAppopenunitid;
        }
    }
}
