/*
 * A single process-wide receiver that passes screen on/off broadcasts to its listeners.
 * getInstance creates it on first use and adds a given listener only once; start registers it, on
 * the application context, at most once.
 */
package com.vellavan.ads.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners GONE when the screen goes off and VISIBLE when it comes back on.
 */
public class ScreenMonitor extends BroadcastReceiver {
	private static ScreenMonitor instance = null;
	private final Context context;
	/**
	 * Copy-on-write, so remove can run during onReceive's loop without a
	 * ConcurrentModificationException.
	 */
	private final List<VisibilityListener> listeners = new CopyOnWriteArrayList<VisibilityListener>();
	private boolean started = false;

	private ScreenMonitor(Context context) {
		// The application context keeps the registration independent of any one activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ScreenMonitor getInstance(Context context, VisibilityListener listener) {
		if (instance == null) {
			instance = new ScreenMonitor(context);
		}
		if (listener != null && !instance.listeners.contains(listener)) {
			instance.listeners.add(listener);
		}
		return instance;
	}

	public synchronized void start() {
		if (!started) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			context.registerReceiver(this, filter);
			started = true;
		}
	}

	public void remove(VisibilityListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the two registered actions arrive, so anything other than SCREEN_ON means the
		// screen went off.
		int visibility = Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? View.VISIBLE : View.GONE;
		for (VisibilityListener l : listeners) {
			l.onVisibilityChange(visibility, context);
		}
	}
}
