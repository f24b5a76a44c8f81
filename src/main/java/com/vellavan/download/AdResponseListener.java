/*
 * Receives whether an ad request produced an ad, and that ad.
 */
package com.vellavan.download;

import android.content.Context;

public interface AdResponseListener {
	void onAdResponse(Context context, boolean hasAd, AdPackage adPackage);
}
