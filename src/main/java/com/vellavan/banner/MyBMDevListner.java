/*
 * Host-app hooks: onShowBanner fires when ShowBannerTask builds a window, onInstall when
 * MyBReceive reports a tracked install.
 */
package com.vellavan.banner;

public interface MyBMDevListner {
	void onShowBanner();
	void onInstall(int appId);
}
