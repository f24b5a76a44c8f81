/*
 * Gets each state that DownloadItem.run sets, on the download worker thread.
 */
package com.vellavan.banner.queue;

public interface DownloadListener {
	void onStateChanged(DownloadItem item, int state);
}
