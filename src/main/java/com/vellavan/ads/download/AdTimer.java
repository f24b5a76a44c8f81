package com.vellavan.ads.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener once the given number of seconds has passed since start; stop cancels.
 */
public class AdTimer implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int seconds;
	private final TimerListener listener;

	public AdTimer(int seconds, TimerListener listener) {
		this.seconds = seconds;
		this.listener = listener;
	}

	public void start() {
		handler.removeCallbacks(this);
		if (seconds > 0) {
			handler.postDelayed(this, seconds * 1000L);
		}
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	public void run() {
		listener.onTimeout();
	}
}
