/*
 * Immutable value with a private constructor, so its public constants are the only instances.
 */
package com.transsion.gamead;

/**
 * An event of a shown ad, handed to ExtendedAdListener.onEvent; REWARDED is the earned reward.
 */
public final class AdEvent {

    /**
     * Since equals is not overridden, events are compared by identity, as in event ==
     * AdEvent.REWARDED.
     */
    public static final AdEvent REWARDED = new AdEvent("rewarded", 1);

    private final String type;
    private final int amount;

    private AdEvent(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
