/*
 * A plain holder of three public strings, each null until assigned.
 */
package com.transsion.gamecore.bean;

import androidx.annotation.Keep;

/** What the signature upload sends: the app key, the signing certificate's SHA-256 and the package. */
@Keep
public class UploadSignInfo {
	public String appKey;
	public String sha256;
	public String packageName;
}
