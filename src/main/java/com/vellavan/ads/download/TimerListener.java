/*
 * Called by AdTimer on the main thread once its delay has passed.
 */
package com.vellavan.ads.download;

public interface TimerListener {
	void onTimeout();
}
