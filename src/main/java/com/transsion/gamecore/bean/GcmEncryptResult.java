/*
 * Wraps one RequestFormat; DataParse returns null instead of an instance when encryption fails.
 */
package com.transsion.gamecore.bean;

/** The result of DataParse.requestFormat: the request body holding the encrypted bean. */
public class GcmEncryptResult {
	public RequestFormat requestFormat;
}
