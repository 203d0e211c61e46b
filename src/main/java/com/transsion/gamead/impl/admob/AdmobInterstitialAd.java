/*
 * Loads and shows AdMob interstitial ads for a base class that holds the shared state: the
 * context, the loading and released flags, and the stats helper. requestLoad starts an AdMob load
 * with the SDK's interstitial unit id. The inner load callback either stores the ad and informs
 * the stored AdLoadListener, or sends failures to the base handler or straight to the listener.
 * doShow attaches a full-screen callback that reports click, close, show and failure events and
 * forwards them to the caller's AdEventListener. A loaded ad is used once: closing it or failing
 * to show it clears it, and closing may start a new load.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.callback.AbstractInterstitialAd;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.control.AdSwitch;
import com.transsion.gamead.util.AdLog;

public class AdmobInterstitialAd extends AbstractInterstitialAd {

	/**
	 * Non-null only between a successful load and the ad being closed, failing to show, or being
	 * released; isLoaded reads nothing else.
	 */
	private InterstitialAd interstitialAd;
	private AdLoadListener adListener;
	/**
	 * Kept as a field so doRelease can drop the reference to the callback of the current request.
	 */
	private InterstitialLoadListener loadCallback;

	@Override
	protected void startLoad(AdLoadListener adListener) {
		// Only records the listener; the AdMob request itself is made in requestLoad.
		this.adListener = adListener;
	}

	@Override
	protected void onLoadFailed(final int errorCode, final String errorMessage, final AdLoadListener adListener) {
		// Reached once retrying stops; with a null listener the failure is only logged.
		if (null != adListener) {
			AdLog.warn("GAD_Interstitial", "Retry much times! Stop to retry.");
			adListener.onError(errorCode, errorMessage);
		}
	}

	@Override
	protected void doShow(Activity activity, final AdEventListener listener) {
		AdLog.debug("GAD_Interstitial", "User request show interstitial ad by admob.");
		// Keeps the application context rather than the activity, so later reloads do not hold the
		// activity; requestLoad needs this value to be non-null.
		context = activity.getApplicationContext();
		interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdClicked() {
				super.onAdClicked();
				AdLog.debug("GAD_Interstitial", "On interstitial ad clicked by admob.");
				adHelper.clickEvent().report();
				if (null != listener) {
					listener.onAdClicked();
				}
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				super.onAdDismissedFullScreenContent();
				AdLog.debug("GAD_Interstitial", "On close interstitial ad by admob.");
				adHelper.closeEvent().report();
				// Cleared before the listener is notified, so isLoaded is already false when the
				// caller reacts to the close.
				interstitialAd = null;

				if (null != listener) {
					listener.onAdClosed();
				}
				// The next ad is preloaded only when the ad configuration allows it; otherwise a
				// fresh load is needed before the next show.
				if (AdConfigManager.canPreloadImages()) {
					AdLog.debug("GAD_Interstitial", "Auto load interstitial ad while ad close by admob.");
					requestLoad();
				}

			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				super.onAdFailedToShowFullScreenContent(adError);
				AdLog.debug("GAD_Interstitial", "On interstitial ad show failed by admob. The error code = " + adError.getCode() +
						",error message = " + adError.getMessage());
				adHelper.showEvent(false).report();
				interstitialAd = null;
				if (null != listener) {
					listener.onAdFailed(adError.getCode(), adError.getMessage());
				}
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
				AdLog.debug("GAD_Interstitial", "On interstitial ad was impression by admob.");
				if (null != listener) {
					listener.onAdImpression();
				}
			}

			@Override
			public void onAdShowedFullScreenContent() {
				super.onAdShowedFullScreenContent();
				AdLog.debug("GAD_Interstitial", "On interstitial ad was show by admob.");
				adHelper.showEvent(true).report();

				if (null != listener) {
					listener.onAdOpened();
				}
			}
		});
		interstitialAd.show(activity);
	}

	@Override
	protected boolean isLoaded() {
		return interstitialAd != null;
	}

	@Override
	protected void requestLoad() {

		loading = true;
		String id = AdSdk.getInstance().interstitialUnitId;
		AdRequest adRequest = new AdRequest.Builder().build();
		// A null context means no activity has passed through doShow, or the ad was released, so
		// the object is released instead of loading.
		if (context == null) {
			loading = false;
			AdLog.warn("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by admob.");
			this.release();
		} else {
			AdLog.debug("GAD_Interstitial", "Call load interstitial ad by admob , the ad unit = " + id);
			loadCallback = new InterstitialLoadListener();
			InterstitialAd.load(context.getApplicationContext(), AdSdk.getInstance().interstitialUnitId, adRequest,
					loadCallback);
		}
	}

	@Override
	protected void doRelease() {
		if (interstitialAd != null) {
			// Detaching the callback stops a released ad from reporting events into this object.
			interstitialAd.setFullScreenContentCallback(null);
			interstitialAd = null;
		}
		adListener = null;
		loadCallback = null;
		AdLog.debug("GAD_Interstitial", "On internal ad was destroy by admob.");
	}

	private class InterstitialLoadListener extends InterstitialAdLoadCallback {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);

			AdLog.warn("GAD_Interstitial", "On interstitial ad error by admob, the code = " + loadAdError.getCode() +
					",the message = " + loadAdError.getMessage());
			adHelper.loadEvent(false).report();
			interstitialAd = null;
			loading = false;

			// Same context check as in requestLoad: with no context there is no retry, and the
			// listener gets the final error.
			if (context == null) {
				AdLog.debug("GAD_Interstitial", "Can not get context,maybe reward is on destroy by admob. Stop to retry.");
				if (null != adListener) {
					adListener.onError(loadAdError.getCode(), loadAdError.getMessage());
				}
				release();
			} else {
				released = false;

				// With the switch enabled the base class handles the failure; otherwise it is reported directly.
				if (AdSwitch.getInstance().isEnabled()) {
					handleLoadFailure(loadAdError.getCode(), loadAdError.getMessage(), adListener);
				} else {
					if (null != adListener) {
						adListener.onError(loadAdError.getCode(), loadAdError.getMessage());
					}
				}
			}
		}

		@Override
		public void onAdLoaded(InterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			AdLog.debug("GAD_Interstitial", "On internal ad was loaded by admob.");
			// A load that completes with no context is released instead of being stored.
			if (context == null) {
				AdLog.warn("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
				release();
			} else {
				released = true;
				resetState();

				adHelper.loadEvent(true).report();
				loading = false;
				// Qualified with the outer class because the parameter has the same name as the
				// field.
				AdmobInterstitialAd.this.interstitialAd = interstitialAd;

				if (null != adListener) {
					adListener.onAdLoaded();
				}

			}
		}
	}

}
