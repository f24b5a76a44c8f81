/*
 * Banner host callbacks: pause refresh, destroy, and report whether it is available.
 */
package com.vellavan.ads.ui;

public interface BannerEventListener {
	void pauseRefresh();

	void destroy();

	boolean isAvailable();
}
