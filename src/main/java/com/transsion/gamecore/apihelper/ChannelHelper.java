/*
 * Caches the channel read from encrypted storage under "sp.key.channel"; when storage has none,
 * the two-argument getter falls back to GameCoreInitializer's channel. syncChannel currently does
 * nothing.
 */
package com.transsion.gamecore.apihelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * 对于渠道管理
 */
@SuppressLint("ApplySharedPref")
public class ChannelHelper {
    private static String channel;

    /**
     * 获取渠道
     * 如果已经缓存则直接获取渠道
     * 如果是第一次则从加密存储中读取
     */
    public static synchronized String getChannel() {
        // A null or empty cache triggers a storage read on every call until a non-empty value is
        // stored.
        if (TextUtils.isEmpty(channel)) {
            channel = EncryptSP.getString("sp.key.channel", null);
        }
        return channel;
    }

    /**
     * 获取渠道，存储中没有时使用初始化时的渠道
     */
    public static String getChannel(TrackerChannel tracker) {
        // Throws IllegalStateException when the calling thread already holds the class lock,
        // before taking it.
        if (Thread.holdsLock(ChannelHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        synchronized (ChannelHelper.class) {
            String ret;
            // The inner block takes the same lock the thread already holds; it is reentrant, so it
            // adds no further exclusion.
            synchronized (ChannelHelper.class) {
                if (TextUtils.isEmpty(channel)) {
                    channel = EncryptSP.getString("sp.key.channel", null);
                }
                ret = channel;
            }


            //如果不在缓存中则
            if (TextUtils.isEmpty(ret)) {
                //走到此处时，channel有可能是null
                ret = GameCoreInitializer.get().channel;
            } else {
                GameSDKUtils.LOG.log("Get Channel from storage is " + ret);
            }
            // The fallback value is not written back to the cache, and it may be null if
            // initChannelData took it from absent meta-data.
            return ret;
        }
    }

    /**
     * 当前不做任何处理
     */
    public static void syncChannel(final TrackerChannel tracker) {
    }

}
