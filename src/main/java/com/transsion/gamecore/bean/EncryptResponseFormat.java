/*
 * Mirrors the reply's JSON fields; data stays in its encrypted form here.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

/** The server's reply: its status ("success") and the encrypted data. */
@Keep
public class EncryptResponseFormat {
	public String status;
	public String data;
}
