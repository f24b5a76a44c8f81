/*
 * Timer task that runs handlePackageInstalled for one added package on the Timer's thread, using
 * the receiver's saved context.
 */
package com.vellavan.banner;

import java.util.TimerTask;

class PackageAddedTask extends TimerTask{
  final MyBReceive receiver;
  final String packageName;
  PackageAddedTask(MyBReceive receiver,String packageName){
	  this.receiver=receiver; 
	  this.packageName=packageName; 
  }
  public void run() {
    receiver.handlePackageInstalled(receiver.context, packageName);
  }
  
  
}
