/*
 * Handler-thread step that turns a controller's ad response into a window or ends the controller.
 */
package com.vellavan.banner;

import android.content.Context;
import android.util.Log;

import com.vellavan.ads.ui.FloatingWindowView;
import com.vellavan.ads.util.LogTags;
import com.vellavan.download.AdPackage;

class ShowBannerTask
  implements Runnable
{
  final BannerController controller;
  final boolean show;
  final AdPackage adPackage;
  final Context context;

  ShowBannerTask(BannerController controller, boolean show, AdPackage adPackage, Context context) 
  {
    this.controller = controller;
    this.show = show;
    this.adPackage = adPackage;
    this.context = context;
  }

  public void run() {
    if (!show) {
    	// A status-2 response without an ad only logs, after destroying an app-out controller.
    	if(adPackage != null && adPackage.status==2){
    		if (controller.mode == BManager.MODE_APPOUT) {
    			controller.destroy();
    		}
    		Log.d(LogTags.TAG, "2");
    	}else{
	    	// Any other empty response ends an app-out controller; in app-in mode it is passed to
	    	// onEvent.
	    	if (controller.mode == BManager.MODE_APPOUT) {
				controller.destroy();
			} else {
				controller.onEvent(context, 20000, 1);
			}
    	}
    }else{
      // The new window replaces controller.banner and takes its slot, mode, offsets and alpha, so
      // reRequest can later close it and keep its position.
      controller.banner = new FloatingWindowView(context, adPackage, controller.handler, controller.slot, controller.mode, controller, controller.offsetX, controller.offsetY, controller);
      controller.banner.setAdOpacity(controller.alpha);
      if (BManager.getBMListner() != null)
        BManager.getBMListner().onShowBanner();
      // In app-in mode the window starts with its content hidden.
      if(controller.mode == BManager.MODE_APPIN)
    	  controller.banner.hideContent();
    }
  }
}
