/*
 * Holds the app key and user id as public fields with no checks; both are null until assigned.
 */
package com.transsion.gamecore.bean;

/** The app key and the user id. */
public class AccountInfo {
	public String appKey;
	public String uid;
}
