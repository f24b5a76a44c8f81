package com.alnotia;

import android.content.Context;

/**
 * STAND-IN for another ad SDK, which is not here: it takes the calls mainActivity makes and shows
 * no ads.
 */
public class Bam {
	private static Bam instance = null;

	public static synchronized Bam getInstance(Context context) {
		if (instance == null) {
			instance = new Bam();
		}
		return instance;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void setChannelId(Context context, String channelId) {
	}

	public void receiveMessage(Context context, boolean exit) {
	}
}
