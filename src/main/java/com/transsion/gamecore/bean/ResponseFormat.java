/*
 * A generic reply whose data is parsed straight into T, with no decryption step.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

/** A plain server reply: its status ("success") and the data. */
@Keep
public class ResponseFormat<T> {
	public String status;
	public T data;
}
