/*
 * Persists AdPackage objects as JSON text in the SDK preferences. save writes to seat 0 only;
 * findById reads one key, findByPackage scans every key of a seat, and remove deletes one key.
 */
package com.vellavan.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Ads kept per seat (0 to 3) in the SDK's preferences, under "ad" + seat + "_" + id.
 */
public class AdStorage {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the ad in seat 0; its report data becomes seat 0's callback URL.
	 */
	public static void save(Context context, AdPackage pack, String reportData) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString("ad0_" + pack.id, pack.serialize());
		if (reportData != null && reportData.length() > 0) {
			editor.putString("callback0", reportData);
		}
		editor.commit();
	}

	public static AdPackage findById(Context context, String id, int seat) {
		AdPackage pack = new AdPackage();
		// A missing key yields null, which parse rejects, so the method returns null.
		return pack.parse(prefs(context).getString("ad" + seat + "_" + id, null)) ? pack : null;
	}

	public static AdPackage findByPackage(Context context, String packageName, int seat) {
		for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
			AdPackage pack = new AdPackage();
			// The prefix for seat 1 is "ad1_". Preference maps have no set order, so when two ads
			// share a package name, either one may come back.
			if (e.getKey().startsWith("ad" + seat + "_") && pack.parse((String) e.getValue()) && packageName.equals(pack.packageName)) {
				return pack;
			}
		}
		return null;
	}

	public static void remove(Context context, String id, int seat) {
		prefs(context).edit().remove("ad" + seat + "_" + id).commit();
	}
}
