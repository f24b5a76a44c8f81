/*
 * Each action reports an event for the ad through AdTracker; startDownload then passes the ad and
 * the stored handler to DownloadHelper.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.os.Handler;

import com.vellavan.download.AdPackage;
import com.vellavan.download.AdTracker;
import com.vellavan.download.DownloadHelper;

/**
 * The actions of an ad view's buttons.
 */
public class AdController {
	final FloatAdView view;
	final Context context;
	final Handler handler;

	public AdController(FloatAdView view, Context context, Handler handler) {
		this.view = view;
		this.context = context;
		this.handler = handler;
	}

	public void report(AdPackage pack, int event, int seat, int sendType) {
		// AdTracker.report takes sendType before event, the reverse of this method's parameter
		// order.
		AdTracker.report(context, pack.id, sendType, event, seat);
	}

	public void startDownload(AdPackage pack, int event, int seat, int sendType) {
		report(pack, event, seat, sendType);
		DownloadHelper.startDownload(context, pack, handler, false);
	}
}
