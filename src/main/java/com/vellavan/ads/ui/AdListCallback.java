/*
 * Lets AdListView tell its host that a row was tapped.
 */
package com.vellavan.ads.ui;

public interface AdListCallback {
	void onItemAction();

	boolean isListShowing();

	void dismiss();
}
