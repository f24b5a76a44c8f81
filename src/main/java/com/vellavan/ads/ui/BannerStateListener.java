/*
 * Told when a banner's ad loads and when its state changes.
 */
package com.vellavan.ads.ui;

import android.content.Context;

import com.vellavan.download.AdPackage;

public interface BannerStateListener {
	void onAdLoaded(AdPackage pack);

	void onAdStateChanged(int state, Context context);
}
