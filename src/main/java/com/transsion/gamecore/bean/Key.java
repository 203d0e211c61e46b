/*
 * Immutable holder pairing a key string with an iv string; toString prints both.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

@Keep
public class Key {
	public final String key;
	public final String iv;

	public Key(String key, String iv) {
		this.key = key;
		this.iv = iv;
	}

	@Override
	public String toString() {
		return "Key{" +
				"key='" + key + '\'' +
				", iv='" + iv + '\'' +
				'}';
	}
}
