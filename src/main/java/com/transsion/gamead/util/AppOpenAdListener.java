package com.transsion.gamead.util;

/**
 * Listener for the app open ad of impl.admob.AppOpenManager, which keeps one but calls nothing on it.
 */
public interface AppOpenAdListener {
}
