/*
 * Mutable holder for a request's param string and optional retry count.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

@Keep
public class RequestFormat {
	public String param;
	public Integer retryCount;

	@Override
	public String toString() {
		return "RequestFormat{" +
				"params='" + param + '\'' +
				'}';
	}
}
