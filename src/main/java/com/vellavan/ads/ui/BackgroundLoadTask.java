package com.vellavan.ads.ui;

import android.content.Context;

import com.vellavan.download.PendingTaskStore;

/**
 * Fills the window with its ad and the other pending ads for the download list.
 */
class BackgroundLoadTask implements Runnable {
	final FloatingWindowView view;
	final Context context;

	BackgroundLoadTask(FloatingWindowView view, Context context) {
		this.view = view;
		this.context = context;
	}

	public void run() {
		view.items = PendingTaskStore.getPendingTasks(context, "" + view.adInfo.id);
		view.adView.showAd(context, view.adInfo, view.items);
	}
}
