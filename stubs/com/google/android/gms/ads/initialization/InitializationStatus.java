/*
 * Stand-in for Google Mobile Ads' InitializationStatus: handed to the listener when
 * MobileAds.initialize completes (its callers read nothing of it).
 */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
