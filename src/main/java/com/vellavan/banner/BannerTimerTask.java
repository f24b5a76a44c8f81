/*
 * Timer callback that moves each due refresh from the Timer thread onto the view's handler through
 * a RefreshTask.
 */
package com.vellavan.banner;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask{
  final BannerView banner;

  BannerTimerTask(BannerView banner)
  {
    this.banner = banner;
  }

  public void run() {
    if (banner.mHandler != null) {
      banner.mHandler.post(new RefreshTask(this));
    }
  }
}
