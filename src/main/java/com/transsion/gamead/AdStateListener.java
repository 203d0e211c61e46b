/*
 * Single-method interface, so it can be implemented with a lambda.
 */
package com.transsion.gamead;

/**
 * Told of each state of the ad SDK (100 starting, 200 ready, 400 config failure with its message).
 */
public interface AdStateListener {
    void onInitResult(int state, String message);
}
