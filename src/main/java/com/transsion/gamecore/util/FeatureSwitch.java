/*
 * Answers feature questions with constants. Both switches return true, so callers' disabled
 * branches never run in this build.
 */
package com.transsion.gamecore.util;

/** Which vendor services this build uses. */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    /** Athena analytics: the channel is reported to it. */
    public static boolean isAthenaEnabled() {
        return true;
    }

    /** Accounts: the account info carries the Athena user id. */
    public static boolean isAccountEnabled() {
        return true;
    }
}
