/*
 * Builds one report per ad event of a unit. Each factory method wraps an action and a result into
 * an Event that keeps a link to its tracker's unit id, and report() hands the four fields to
 * AdUtils.reportEvent. Load and show carry "success" or "fail", while show_request, click, close
 * and reward carry an empty result. The *Event methods and getTracker are aliases, and onShow is
 * the only method that reports by itself.
 */
package com.transsion.gamead.util;

import com.transsion.gamead.AdUtils;

/**
 * Reports the events of one ad unit (banner, interstitial or reward) through AdUtils.reportEvent:
 * target "ad", the event as action, success/fail as result, the unit id as value. Each event
 * method gives the event, which report() sends.
 */
public class AdStatsTracker {

    /**
     * Sent as the value of every event made here, so one tracker serves exactly one unit.
     */
    private final String unitId;

    public AdStatsTracker(String unitId) {
        this.unitId = unitId;
    }

    /** One event of the unit. */
    public final class Event {
        private final String action;
        private final String result;

        Event(String action, String result) {
            this.action = action;
            this.result = result;
        }

        /**
         * Nothing is sent until this is called; reporting the same Event twice sends the same
         * event twice.
         */
        public void report() {
            AdUtils.reportEvent("ad", action, result, unitId);
        }
    }

    private static String result(boolean success) {
        // true gives "success" and false gives "fail"; for example, loadResult(false) sends action
        // "load" with result "fail".
        return success ? "success" : "fail";
    }

    public Event showRequest() {
        return new Event("show_request", "");
    }

    public Event click() {
        return new Event("click", "");
    }

    public Event close() {
        return new Event("close", "");
    }

    public Event reward() {
        return new Event("reward", "");
    }

    public Event loadResult(boolean success) {
        return new Event("load", result(success));
    }

    public Event showResult(boolean success) {
        return new Event("show", result(success));
    }

    public Event clickEvent() {
        return click();
    }

    public Event closeEvent() {
        return close();
    }

    public Event loadEvent(boolean success) {
        return loadResult(success);
    }

    public Event showEvent(boolean success) {
        return showResult(success);
    }

    /** The tracker of the show about to start. */
    public AdStatsTracker getTracker() {
        return this;
    }

    /** A show starts: reports the show request. */
    public void onShow() {
        showRequest().report();
    }
}
