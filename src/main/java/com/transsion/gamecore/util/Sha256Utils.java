/*
 * Fingerprints the app's signing certificate with SHA-256 and provides the hex formatter that
 * MD5Utils also uses.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class Sha256Utils {

    private Sha256Utils() {
    }

    /** The SHA-256 of the app's signing certificate in lower-case hex; "" when there is none. */
    @SuppressWarnings("deprecation")
    public static String sha256(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only signatures[0] is hashed, so when there are several signers the rest are
            // ignored.
            return hex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            // Any failure, such as the package not being found, is logged and gives "" instead of
            // throwing.
            GameSDKUtils.LOG.w("sha256 failed: " + e);
            return "";
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first. The & 0xf strips the sign bits that b
            // >> 4 carries for negative bytes; for example, 0xAB (-85) gives "a" and then "b".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
