package com.transsion.gamead.impl.admob;

import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.callback.AdBase;
import com.transsion.gamead.callback.BaseAdImpl;
import com.transsion.gamead.util.AdStatsTracker;

/**
 * The unit id comes from AdUtils.getBannerUnitId() at construction, and the stats tracker is bound to it.
 * onReady only stores the callback.
 */
public class AdmobBaseAd extends AdBase implements BaseAdImpl {

	private AdCallback listener;
	private boolean loaded = false;
	protected String adUnitId;
	protected AdStatsTracker statsTracker;

	public AdmobBaseAd() {
		this.adUnitId = AdUtils.getBannerUnitId();
		statsTracker = new AdStatsTracker(adUnitId);
	}
	
	@Override
	public void onReady(AdCallback listener) {
		this.listener = listener;
	}

}
