/*
 * Handles two system broadcasts. For a package-added broadcast, the package name is cut from the
 * data URI and a PackageAddedTask on a new Timer calls handlePackageInstalled off the broadcast
 * thread. That method finds the package among the stored ads and, if its id awaits install,
 * reports it, clears stored state, notifies and calls the listeners. A connectivity change posts a
 * message that MyBReceiveHandler turns into resumeDownloads 15 seconds later. Both paths use the
 * context field saved by onReceive.
 */
package com.vellavan.banner;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.vellavan.banner.queue.DownloadManager;
import com.vellavan.banner.queue.DownloadItem;
import com.vellavan.download.AdPackage;
import com.vellavan.download.AdStorage;
import com.vellavan.download.AdTracker;
import com.vellavan.download.AdUtils;
import com.vellavan.download.Constants;
import com.vellavan.download.DownloadFlagStore;
import com.vellavan.download.DownloadHelper;
import com.vellavan.download.DownloadRequest;
import com.vellavan.download.RequestThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyBReceive extends BroadcastReceiver {
	Context context;
	/**
	 * Receives the delayed connectivity message and is also given to each DownloadRequest built in
	 * resumeDownloads.
	 */
	private Handler handler=new MyBReceiveHandler(this);
	/**
	 * Static, so one callback serves every receiver instance.
	 */
	private static InstallCallback installCallback = null;

	public static void setInstallCallback(InstallCallback ic) {
		installCallback = ic;
	}

	public void resumeDownloads(final Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Nothing is resumed without an active network.
		if (conn.getActiveNetworkInfo() != null) {
			String netType = DownloadHelper.getNetworkType(context);
			DownloadManager dm = DownloadManager.getInstance();
			if (dm == null) {
				dm = DownloadManager.init(context);
			}
			List<DownloadItem> l = dm.getTasks();
			if (l != null) {
				// On the preferred network type, every unfinished task resumes. On any other
				// network, only tasks whose own recorded type is also not the preferred one
				// resume, so the rest wait for the preferred type.
				if(Constants.PREFERRED_NET_TYPE.equalsIgnoreCase(netType)){
					for (DownloadItem t : l) {
						if (t.getState() != DownloadItem.FINISHED) {
							
							int appId = AdUtils.parseAppId(t.getUrl());
							// Tasks whose URL yields no app id (-1) are not resumed.
							if (appId != -1) {
								// Stored ads are searched by seat in the order 0, 3, 1, 2, and the
								// first match wins.
								AdPackage pack = AdStorage.findById(context, appId + "", 0);
								if (pack == null) {
									pack = AdStorage.findById(context, appId + "", 3);
								}
								if (pack == null) {
									pack = AdStorage.findById(context, appId + "", 1);
								}
								if (pack == null) {
									pack = AdStorage.findById(context, appId + "", 2);
								}
								if (pack != null) {
									// A listener is attached only when markDownloading returns
									// true, and the task is resumed even when no package was
									// found.
									boolean success = AdTracker.markDownloading(context, appId);
									if (success) {
										DownloadRequest request = new DownloadRequest(context, pack, handler);//下载请求
										t.addListener(request);
									}
								}
								t.resume();
							}
						}
					}
				}else{
					for (DownloadItem t : l) {
						if (t.getState() != DownloadItem.FINISHED) {
							String localtype=t.getNetworkType();
							if(!Constants.PREFERRED_NET_TYPE.equalsIgnoreCase(localtype)){
								int appId = AdUtils.parseAppId(t.getUrl());
								if (appId != -1) {
									AdPackage pack = AdStorage.findById(context, appId + "", 0);
									if (pack == null) {
										pack = AdStorage.findById(context, appId + "", 3);
									}
									if (pack == null) {
										pack = AdStorage.findById(context, appId + "", 1);
									}
									if (pack == null) {
										pack = AdStorage.findById(context, appId + "", 2);
									}
									if (pack != null) {
										boolean success = AdTracker.markDownloading(context, appId);
										if (success) {
											DownloadRequest request = new DownloadRequest(context, pack, handler);//下载请求
											t.addListener(request);
										}
									}
									t.resume();
								}
							}
						}
					}
				}
				
			}
		}
	}

	public void handlePackageInstalled(final Context context, String packageName) {
		// seatId records which seat matched, searched in the order 0, 3, 1, 2, and is reused for
		// the report, the removal and the callback URL lookup.
		int seatId = 0;
		AdPackage pack = AdStorage.findByPackage(context, packageName, 0);
		if (pack == null) {
			seatId = 3;
			pack = AdStorage.findByPackage(context, packageName, 3);
		}
		if (pack == null) {
			seatId = 1;
			pack = AdStorage.findByPackage(context, packageName, 1);
		}
		if (pack == null) {
			seatId = 2;
			pack = AdStorage.findByPackage(context, packageName, 2);
		}
		if (pack != null) {
			ArrayList<Integer> installed = AdTracker.getPendingInstalls(context);
			if (installed != null && installed.size() > 0) {
				// Only ids in the pending-install list are handled; any other install is ignored.
				if (installed.contains(pack.id)) {
					int sendType = AdUtils.getBit(12, seatId);
					AdTracker.report(context, pack.id, sendType, 12, seatId);
					AdStorage.remove(context, pack.id+"", seatId);
					DownloadFlagStore.clearFlag(context, pack.id);
					AdUtils.showNotification(context, android.R.drawable.stat_sys_download, Constants.INSTALLED_NOTICE, 
							pack.id, Notification.FLAG_AUTO_CANCEL, null, "", 0, true);
					String callbackUrl=AdTracker.getCallbackUrl(context,seatId);
					// The callback request is sent only when a URL is stored for that seat.
					if(callbackUrl!=null){
						RequestThread t = new RequestThread(context, callbackUrl, seatId, false);
						t.launch();
					}
					

					if (BManager.getBMListner() != null) {
						BManager.getBMListner().onInstall(pack.id);
					}

					if (installCallback != null) {
						installCallback.onInstalled(pack);
					}
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// The data is a package URI such as "package:com.example.app", so the prefix is cut
			// off to leave the name.
			String fromPkg = intent.getData().toString();
			final String aPkg = fromPkg.substring("package:".length(), fromPkg.length());
			Timer timer=new Timer();
			// Zero delay on a new Timer moves the lookup and reporting off the broadcast thread.
			timer.schedule(new PackageAddedTask(this,aPkg), 0);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// The 15-second delay comes before resumeDownloads runs.
			handler.sendEmptyMessageDelayed(0, 15*1000);
		}
	}
}
