package com.transsion.gamecore.track;

/** The tracker of channel events. */
public class TrackerChannel extends BaseTracker {
}
