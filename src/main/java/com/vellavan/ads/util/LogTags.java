/*
 * Writes debug log messages under the SDK's one fixed tag.
 */
package com.vellavan.ads.util;

import android.util.Log;

public class LogTags {
	public static final String TAG = "vellavan";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
