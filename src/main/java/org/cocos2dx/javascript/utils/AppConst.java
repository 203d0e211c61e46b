/*
 * Holds two mutable static values that are read and written across the app's classes.
 */
package org.cocos2dx.javascript.utils;

public class AppConst {

    /** The "time" of the last JSON that JS handed to getJsonType. */
    public static int downTime;

    /** The event key the banners of the direct AdMob stack are shown under. */
    public static String BannerId = "Banner";
}
