/*
 * When run, passes the stored visibility value to the window's onVisibilityChanged.
 */
package com.vellavan.ads.ui;

class VisibilityTask implements Runnable {
	final FloatingWindowView view;
	final int visibility;

	VisibilityTask(FloatingWindowView view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	public void run() {
		view.onVisibilityChanged(visibility);
	}
}
