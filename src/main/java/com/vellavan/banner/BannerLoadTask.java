/*
 * Runs on the BannerView's handler with a response from BannerRequestListener. With an ad, it
 * stores the package in the view, shows it with its pending tasks and schedules the next refresh.
 * A status-2 package without an ad only logs, and any other empty response schedules a retry after
 * 20 seconds.
 */
package com.vellavan.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.vellavan.ads.util.LogTags;
import com.vellavan.download.AdPackage;
import com.vellavan.download.PendingTaskStore;

import java.util.List;

class BannerLoadTask
  implements Runnable
{
  final BannerRequestListener listener;
  final boolean hasAd;
  final AdPackage pack;
  final Context context;

  BannerLoadTask(BannerRequestListener listener, boolean hasAd, AdPackage pack, Context context)
  {
    this.listener = listener;
    this.hasAd = hasAd;
    this.pack = pack; 
    this.context = context;
  }

  public void run() { 
    if (hasAd) {
      listener.banner.adResponsePackage = pack;
      listener.banner.adView.showAll();
      listener.banner.setVisibility(View.VISIBLE);
      List tasks = PendingTaskStore.getPendingTasks(listener.banner.mCtx, "" + pack.id);
      listener.banner.adView.showAd(context, pack, tasks);
      // refreshInterval is in seconds, so 30 gives a 30000 ms delay; startTimer schedules nothing
      // unless showType is 1.
      listener.banner.startTimer(context, listener.banner.adResponsePackage.refreshInterval * 1000, pack.showType);
    }else if(pack != null && pack.status==2) {
    	Log.d(LogTags.TAG, "2");
    } else {
      // Mode 1 is passed so the retry timer is always scheduled.
      listener.banner.startTimer(context, 20000, 1);
    }
  }
}
