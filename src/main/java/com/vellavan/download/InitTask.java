/*
 * A thread that checks the PREFS file for a true "initialized" flag. If the flag is missing, it
 * sends one report through AdProvider and then sets the flag, so later runs skip the report.
 */
package com.vellavan.download;

import android.content.Context;

import com.vellavan.ads.ui.BannerEventListener;

/**
 * Sends the SDK's first-start report to the ad server once per install.
 */
public class InitTask extends Thread {
	private final Context context;
	private final BannerEventListener listener;

	private InitTask(Context context, BannerEventListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static InitTask create(Context context, BannerEventListener listener) {
		return new InitTask(context, listener);
	}

	@Override
	public void run() {
		if (!context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).getBoolean("initialized", false)) {
			AdProvider.getInstance(context).sendReport(AdTracker.getOrigin(context, 0), 18, "");
			// The flag is set only after sendReport returns; commit writes synchronously.
			context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit().putBoolean("initialized", true).commit();
		}
	}
}
