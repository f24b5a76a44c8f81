/*
 * Runs on the banner's handler when a refresh is due: a paused banner only records isTimeOver,
 * otherwise a new ad is requested.
 */
package com.vellavan.banner;

class RefreshTask implements Runnable{
  final BannerTimerTask task;
  RefreshTask(BannerTimerTask task) { this.task = task; 
  }
  public void run() {
    if(task.banner.isPause){
    	task.banner.isTimeOver = true;
    }else{
    	task.banner.isTimeOver = false;
    	task.banner.request();
    }
  }
}
