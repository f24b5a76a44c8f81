/*
 * Handler on which every message, whatever its content, makes the receiver resume downloads with
 * the context saved by its last onReceive.
 */
package com.vellavan.banner;

import android.os.Handler;
import android.os.Message;

class MyBReceiveHandler extends Handler{
	final MyBReceive receiver;
	MyBReceiveHandler(MyBReceive receiver){
		this.receiver=receiver;
	}
	@Override
	public void handleMessage(Message msg) {
		receiver.resumeDownloads(receiver.context);
	}
}
