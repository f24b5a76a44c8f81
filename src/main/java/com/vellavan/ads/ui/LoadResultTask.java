package com.vellavan.ads.ui;

import com.vellavan.download.AdPackage;

/**
 * Shows the ad again once its image has arrived, unless another ad has replaced it.
 */
class LoadResultTask implements Runnable {
	final FloatAdView view;
	final boolean success;
	final AdPackage pack;

	LoadResultTask(FloatAdView view, boolean success, AdPackage pack) {
		this.view = view;
		this.success = success;
		this.pack = pack;
	}

	public void run() {
		if (success && pack == view.adInfo) {
			view.bindAd(pack);
		}
	}
}
