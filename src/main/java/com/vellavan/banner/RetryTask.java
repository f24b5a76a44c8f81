package com.vellavan.banner;

import android.content.Context;

class RetryTask
  implements Runnable
{
  final BannerController controller;

  RetryTask(BannerController controller) {
    this.controller = controller; 
    }

  /**
   * Skips the retry when the controller has no context yet.
   */
  public void run() { 
	  Context context = controller.context;
    if (context != null)
      controller.reRequest(controller.context, controller.slot); 
  }
}
