/*
 * Runs the floating-window banner as one process-wide controller. show starts an InitTask on the
 * first app-in call and a DownloadTask whose answer comes back through onAdResponse. onAdResponse
 * posts a ShowBannerTask to the handler, which builds the FloatingWindowView. The isRequesting
 * flag keeps show from starting another download while it is set. reRequest resets that flag,
 * keeps the old window's position and replaces the window. Once destroyed is set, no more work is
 * posted, and getInstance hands out a fresh controller; in app-out mode a loaded ad or
 * pauseRefresh sets it.
 */
package com.vellavan.banner;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vellavan.ads.ui.BannerEventListener;
import com.vellavan.ads.ui.BannerStateListener;
import com.vellavan.ads.ui.FloatingWindowView;
import com.vellavan.ads.util.LogTags;
import com.vellavan.download.AdLoadListener;
import com.vellavan.download.AdPackage;
import com.vellavan.download.DownloadTask;
import com.vellavan.download.AdResponseListener;
import com.vellavan.download.AdUtils;
import com.vellavan.download.InitTask;

import java.util.Timer;

public class BannerController
  implements AdResponseListener, BannerStateListener, BannerEventListener
{
  private static BannerController instance = null;
  private boolean destroyed;
  private boolean isRequesting;
  int slot;
  Context context;
  FloatingWindowView banner = null;
  Handler handler = new Handler();


  private Timer refreshTimer = null;
  float offsetX = 0;
  float offsetY = 0; 
  int alpha = 255;
  int mode = BManager.MODE_APPIN;
  

  private boolean firstRequest = true;

  
  public static BannerController getInstance()
  {
    // A destroyed instance is replaced rather than revived, so anyone still holding the old
    // reference keeps seeing destroyed set.
    if (((instance != null) && (instance.destroyed)) || (instance == null)) {
      instance = new BannerController();
    }
    return instance;
  }

  public synchronized void setAlpha(int alpha) {
    // Clamps to 127..255: 50 becomes 127 and 300 becomes 255; ShowBannerTask also applies the
    // stored value to windows built later.
    this.alpha = Math.min(255, Math.max(alpha, 127));
    if (banner != null)
      banner.setAdOpacity(this.alpha);
  }

  public synchronized void reRequest(Context context, int slot)
  {
	 LogTags.log("reRequst");
	 if (!destroyed) {
		if (banner != null) {
			// The old window's position becomes the offset that the next ShowBannerTask passes to
			// the replacement window, so it opens in the same place.
			offsetX=banner.getPosX();
			offsetY=banner.getPosY();
			banner.close(1);
			banner = null;
		}
		// Clearing the flag first means the check below always passes, so every reRequest on a
		// live controller starts a download.
		isRequesting = false;
		this.slot = slot;
		if (!isRequesting) {
			DownloadTask dt = new DownloadTask(context, handler, this);
			dt.startTask();
			isRequesting = true;           
		}
	}
	
}

  public synchronized void show(Context context, int slot, float offsetX, float offsetY, AdPackage pack, int activityType) {
    this.slot = slot;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    if (!isRequesting) {
      // InitTask runs once, on the first app-in show; an app-out call leaves firstRequest true.
      if ((firstRequest) && (activityType == BManager.MODE_APPIN)) {
        InitTask t = InitTask.create(context, this);
        t.start();
        firstRequest = false;
      }
      // mode and context are stored only when a request actually starts; RetryTask later reads
      // this context.
      this.mode = activityType;
      this.context = context;
      AdUtils.prepare(context);
      DownloadTask dt = new DownloadTask(context, handler, this);
      dt.startTask();
      isRequesting = true;
    }
  }

public void onEvent(Context context, int arg1, int arg2) {
	
}

@Override
public synchronized void onAdResponse(Context context, boolean hasAd, AdPackage pack) {
	if (!destroyed) {
		// The window is built on the handler's thread rather than the caller's.
		handler.post(new ShowBannerTask(this, hasAd, pack, context));
	}
	
}

@Override
public void onAdStateChanged(int state, Context context) {
	
}

@Override
public void onAdLoaded(AdPackage pack) {
	// An app-out controller is destroyed as soon as its ad loads, so the retry below never runs
	// for it.
	if (mode == BManager.MODE_APPOUT) {
		destroy();
	}
	// Only showType 1 in app-in mode schedules a fresh request through RetryTask.
	if (pack.showType == 1) {
		if (!destroyed && mode == BManager.MODE_APPIN && handler != null) {
			handler.post(new RetryTask(this));//重新请求。
		}
	}
}

@Override
public void pauseRefresh() {
	// Acts only in app-out mode; setting destroyed makes later responses drop and getInstance
	// build a new controller.
	if (mode == BManager.MODE_APPOUT) {
		destroyed = true;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
}

@Override
public synchronized void destroy() {
	Log.d(LogTags.TAG, "remove");
	destroyed = true;
	if (banner != null) {
		banner.dismiss();
	}
	banner = null;
	if (refreshTimer != null) {
		refreshTimer.cancel();
		refreshTimer = null;
	}
	
}

@Override
public boolean isAvailable() {
	return false;
}
}
