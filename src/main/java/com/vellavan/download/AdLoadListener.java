/*
 * Called by AdResourceLoader on its own thread when the image download ends.
 */
package com.vellavan.download;

public interface AdLoadListener {
	void onLoadFinished(boolean success, AdPackage adInfo);
}
