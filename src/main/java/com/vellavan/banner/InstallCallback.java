/*
 * Callback that MyBReceive calls with the ad package once a tracked install is reported.
 */
package com.vellavan.banner;

import com.vellavan.download.AdPackage;

public interface InstallCallback {
	public void onInstalled(AdPackage ad);
}
