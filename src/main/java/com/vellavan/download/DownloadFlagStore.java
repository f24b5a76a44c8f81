/*
 * Persists one boolean per integer id in the private PREFS_DOWNLOAD_FLAGS preferences, keyed by
 * the id's decimal string, so a flag written by setFlag is read back by getFlag and dropped by
 * clearFlag.
 */
package com.vellavan.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadFlagStore {

	public static void setFlag(Context context, int key, boolean isWifiAutoDownload) {
		SharedPreferences preferences = context.getSharedPreferences(Constants.PREFS_DOWNLOAD_FLAGS, Context.MODE_PRIVATE);
		String skey = "" + key;
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(skey);
		editor.putBoolean(skey, isWifiAutoDownload);
		// commit writes synchronously, so a getFlag right after this sees the new value.
		editor.commit();
	}
	
	public static boolean getFlag(Context context, int key) {
		SharedPreferences preferences = context.getSharedPreferences(Constants.PREFS_DOWNLOAD_FLAGS, Context.MODE_PRIVATE);
		// An id that was never set, or was cleared, reads as false.
		return preferences.getBoolean("" + key, false);
	}
	
	public static void clearFlag(Context context, int key) {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFS_DOWNLOAD_FLAGS, Context.MODE_PRIVATE);
		String skey = "" + key;
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(skey);
		editor.commit();
		return;
	}
}
