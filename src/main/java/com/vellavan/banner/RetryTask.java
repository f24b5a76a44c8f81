/*
 * Posted after an app-in ad with showType 1 loads; it requests again for the stored slot, but only
 * once show has stored a context.
 */
package com.vellavan.banner;

class RetryTask
  implements Runnable
{
  final BannerController controller;

  RetryTask(BannerController controller) {
    this.controller = controller; 
    }

  public void run() { 
    if (controller.context != null)
      controller.reRequest(controller.context, controller.slot); 
  }
}
