package com.vellavan.download;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the ad network's server, which is not here. It serves no ad unless a test's own
 * call hands it one with serve(); reports reach nobody and are only kept in sent.
 */
public class AdProvider {
	private static AdProvider instance = null;
	private static AdPackage served = null;
	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	public static synchronized AdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new AdProvider();
		}
		return instance;
	}

	public static void serve(AdPackage ad) {
		served = ad;
	}

	/**
	 * A copy of the served ad, or null when there is none or it is the excluded one.
	 */
	public AdPackage requestAd(String origin, int type, int excludeId) {
		AdPackage ad = served;
		if (ad == null || ad.id == excludeId) {
			return null;
		}
		AdPackage copy = new AdPackage();
		copy.parse(ad.serialize());
		return copy;
	}

	public void sendReport(String target, int type, String data) {
		sendReportWithCount(target, type, data, 1);
	}

	public void sendReportWithCount(String target, int type, String data, int count) {
		Log.d("AdProvider", type + " " + target);
		sent.add(type + " " + target);
	}

	public void sendFlagReport(String target, int type, boolean flag) {
		sendReportWithCount(target, type, "" + flag, 1);
	}
}
