/*
 * Counts ad and game events on the device. Every public entry point ends in count, which joins its
 * non-empty parts with underscores into a key and adds one to that key's int in the private
 * SharedPreferences file "ad_stats". Entry objects from statsFor raise the count under a bare name
 * when saved. AppContextHolder must already hold a context, since count reads it on every call.
 */
package app.ads.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.common.core.AppContextHolder;

/**
 * The local ad stats: a count for each event key, kept in the SharedPreferences file "ad_stats".
 */
public class AdStats {

    private static AdStats instance;

    /**
     * Synchronized so racing first callers still share one instance.
     */
    public static synchronized AdStats getInstance() {
        if (instance == null) {
            instance = new AdStats();
        }
        return instance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    /** Counts a game event under its name. */
    public static void logEvent(String event, Bundle params) {
        // Keys on the event name alone, so it raises the same counter as recordEvent(event) and
        // statsFor(event).save().
        getInstance().count(event);
    }

    /**
     * Builds a new Entry on each call; Entries with the same name raise one counter.
     */
    public static Entry statsFor(String name) {
        return new Entry(name);
    }

    /** One event's count, raised by save(). */
    public static class Entry {
        private final String name;

        Entry(String name) {
            this.name = name;
        }

        public void save() {
            getInstance().count(name);
        }
    }

    /**
     * Synchronized so one count's read and write cannot interleave with another's; apply updates
     * the in-memory map at once and writes to disk in the background.
     */
    private synchronized void count(String... parts) {
        StringBuilder key = new StringBuilder();
        for (String part : parts) {
            // Null or empty parts are dropped with no separator, so count("reward", "load_fail",
            // null) adds one under "reward_load_fail".
            if (part != null && !part.isEmpty()) {
                key.append(key.length() == 0 ? "" : "_").append(part);
            }
        }
        SharedPreferences prefs = AppContextHolder.getmContext().getSharedPreferences("ad_stats", Context.MODE_PRIVATE);
        // An absent key reads as 0, so a key's first event stores 1.
        prefs.edit().putInt(key.toString(), prefs.getInt(key.toString(), 0) + 1).apply();
    }

    public void recordEvent(String name) {
        count(name);
    }

    public void recordClick(String adType) {
        count(adType, "click");
    }

    public void recordShow(String adType) {
        count(adType, "show");
    }

    public void recordShowFail(String adType) {
        count(adType, "show_fail");
    }

    public void recordShowSuccess(String adType) {
        count(adType, "show_success");
    }

    public void recordAppOpenLoad(String adType) {
        count(adType, "load");
    }

    public void recordAppOpenLoadOnline(String adType) {
        count(adType, "load_online");
    }

    public void recordAppOpenLoadOffline(String adType) {
        count(adType, "load_offline");
    }

    public void recordAppOpenLoadResult(String adType) {
        count(adType, "load_result");
    }

    /**
     * Keys depend only on the parts, so this shares one counter with recordAppOpenLoadOffline and
     * recordRewardLoadOffline for the same adType.
     */
    public void recordInterstitialLoadOffline(String adType) {
        count(adType, "load_offline");
    }

    public void recordInterstitialLoadOnline(String adType) {
        count(adType, "load_online");
    }

    public void recordRewardLoadOffline(String adType) {
        count(adType, "load_offline");
    }

    public void recordInterstitialClick(String adType, String platform) {
        count(adType, "click", platform);
    }

    public void recordInterstitialLoadBegin(String adType, String platform) {
        count(adType, "load_begin", platform);
    }

    public void recordInterstitialLoadFail(String adType, String platform) {
        count(adType, "load_fail", platform);
    }

    public void recordInterstitialLoadSuccess(String adType, String platform) {
        count(adType, "load_success", platform);
    }

    public void recordInterstitialShow(String adType, String platform) {
        count(adType, "show", platform);
    }

    public void recordInterstitialShowEnd(String adType, String platform) {
        count(adType, "show_end", platform);
    }

    public void recordInterstitialShowSuccess(String adType, String platform) {
        count(adType, "show_success", platform);
    }

    public void recordRewardedLoadBegin(String adType, String platform) {
        count(adType, "load_begin", platform);
    }

    public void recordRewardedLoadFail(String adType, String platform) {
        count(adType, "load_fail", platform);
    }

    public void recordRewardedLoadSuccess(String adType, String platform) {
        count(adType, "load_success", platform);
    }
}
