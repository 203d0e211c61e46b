/*
 * Immutable event holding one int type code, fixed at construction and read through getType.
 */
package com.eric.subgputils.event;

/** An app-open ad request posted on the event bus: 3 = load, 4 = show. */
public class AppOpenEvent {

    private final int type;

    public AppOpenEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
