/*
 * Stand-in for the OneId SDK's base of its info beans (not a public artifact), as far as the
 * unused EnvironInfo needs it.
 */
package com.transsion.sdk.oneid.data;

public class OneBaseInfo {
}
