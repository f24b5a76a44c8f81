package com.bradevan.strings;

import android.content.Context;

/**
 * STAND-IN for another ad SDK, which is not here: it takes the calls mainActivity makes and shows
 * no ads.
 */
public class MyKAM {
	private static final MyKAM instance = new MyKAM();

	public static MyKAM getInstance() {
		return instance;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void showKuguoSprite(Context context, int type) {
	}
}
