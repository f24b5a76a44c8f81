/*
 * Listens to one download queue item on behalf of one AdPackage. When the item reaches FINISHED,
 * the ad is marked as awaiting install, and a notification is posted whose intent views the
 * downloaded file with the package-archive MIME type. When the item reaches PAUSED, a failure
 * message is shown through the handler.
 */
package com.vellavan.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.vellavan.banner.queue.DownloadItem;
import com.vellavan.banner.queue.DownloadListener;

/**
 * Follows one ad's download: a finished file is recorded as awaiting install and offered for
 * install in the notification; a failure is shown.
 */
public class DownloadRequest implements DownloadListener {
	private final Context context;
	private final AdPackage pack;
	private final Handler handler;

	public DownloadRequest(Context context, AdPackage pack, Handler handler) {
		this.context = context;
		this.pack = pack;
		this.handler = handler;
	}

	@Override
	public void onStateChanged(DownloadItem item, int state) {
		// Only FINISHED and PAUSED are acted on, and PAUSED is treated as the failure case; every
		// other state passes silently.
		if (state == DownloadItem.FINISHED) {
			AdTracker.markInstallPending(context, pack.id);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(item.getTarget()), "application/vnd.android.package-archive");
			AdUtils.showNotification(context, android.R.drawable.stat_sys_download_done, Constants.MSG_DOWNLOADED, pack.id, Notification.FLAG_AUTO_CANCEL, install, pack.title, 100, true);
		} else if (state == DownloadItem.PAUSED) {
			AdUtils.showMessage(handler, context, Constants.MSG_DOWNLOAD_FAILED);
		}
	}
}
