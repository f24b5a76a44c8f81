/*
 * A Runnable that has the view show the given ad again, using the list of other ads the view holds
 * when the task runs, not when the task was made.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.os.Handler;

import com.vellavan.download.AdPackage;

class UpdateTask implements Runnable {
	final FloatAdView view;
	final AdPackage pack;
	final int viplevel;
	final Context context;
	final Handler handler;

	UpdateTask(FloatAdView view, AdPackage pack, int viplevel, Context context, Handler handler) {
		this.view = view;
		this.pack = pack;
		this.viplevel = viplevel;
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		view.showAd(context, pack, view.items);
	}
}
