package com.vellavan.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Request counts, downloads and installs of the SDK, kept in its preferences; reports go to the
 * ad server on a RequestThread.
 */
public class AdTracker {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);
	}

	public static void report(Context context, int id, int sendType, int event, int seat) {
		new RequestThread(context, getOrigin(context, seat) + "&id=" + id + "&event=" + event + "&send=" + sendType, 1, false).launch();
	}

	public static void refresh(Context context, int seat) {
		prefs(context).edit().putInt("count" + seat, prefs(context).getInt("count" + seat, 0) + 1).commit();
	}

	/**
	 * The query that identifies this app to the server for the given seat.
	 */
	public static String getOrigin(Context context, int seat) {
		SharedPreferences sp = prefs(context);
		return "app=" + sp.getString("appId", "") + "&channel=" + sp.getString("channel", "")
				+ "&seat=" + seat + "&count=" + sp.getInt("count" + seat, 0);
	}

	public static String getCallbackUrl(Context context, int seat) {
		return prefs(context).getString("callback" + seat, null);
	}

	/**
	 * Returns false when the ad is already marked as downloading.
	 */
	public static boolean markDownloading(Context context, int id) {
		return add(context, "downloading", id);
	}

	/**
	 * A finished download waits for its install.
	 */
	public static void markInstallPending(Context context, int id) {
		add(context, "installs", id);
	}

	public static ArrayList<Integer> getPendingInstalls(Context context) {
		return ids(context, "installs");
	}

	public static ArrayList<Integer> getFinishedIds(Context context) {
		return getPendingInstalls(context);
	}

	private static ArrayList<Integer> ids(Context context, String key) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String s : prefs(context).getString(key, "").split(",")) {
			if (s.length() > 0) {
				ids.add(Integer.valueOf(s));
			}
		}
		return ids;
	}

	private static synchronized boolean add(Context context, String key, int id) {
		ArrayList<Integer> ids = ids(context, key);
		if (ids.contains(id)) {
			return false;
		}
		return prefs(context).edit().putString(key, prefs(context).getString(key, "") + id + ",").commit();
	}
}
