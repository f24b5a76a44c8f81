/*
 * Gets View.VISIBLE or View.GONE from ScreenMonitor on screen on or off.
 */
package com.vellavan.ads.download;

import android.content.Context;

public interface VisibilityListener {
	void onVisibilityChange(int visibility, Context context);
}
