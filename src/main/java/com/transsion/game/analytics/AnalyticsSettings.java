/*
 * Two static mutable switches that other code reads and sets directly; athenaEnabled starts true
 * and logEnabled starts false.
 */
package com.transsion.game.analytics;

/** Analytics switches: Athena is used when its classes are there; logEnabled is set by the ad SDK. */
public class AnalyticsSettings {
    public static boolean athenaEnabled = true;
    public static boolean logEnabled;
}
