/*
 * Receives download responses for one BannerView, clears its in-flight flag and hands the result
 * to a BannerLoadTask on the view's handler.
 */
package com.vellavan.banner;

import android.content.Context;
import android.os.Handler;

import com.vellavan.download.AdPackage;
import com.vellavan.download.AdResponseListener;

class BannerRequestListener implements AdResponseListener {
	final BannerView banner;
	private Handler handler=null;
	public BannerRequestListener(BannerView banner,Handler handler){
		this.banner = banner;
		this.handler=handler;
	}

	@Override
	public synchronized void onAdResponse(Context context, boolean hasAd, AdPackage adPackage) {
		// Cleared before posting, so a refresh can start the next request.
		banner.isRequesting = false;
		handler.post(new BannerLoadTask(this, hasAd, adPackage, context));
	}

}
