package com.transsion.gamecore.track;

/** The tracker of account events. */
public class TrackerAccount extends BaseTracker {
}
