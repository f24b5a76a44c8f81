/*
 * Runs one ad fetch on its own thread: after checking external storage and making sure the UI
 * package is downloaded and unpacked, it refreshes tracking state, requests an ad, re-requests
 * while the offered app is already installed, and reports the outcome to the AdResponseListener. A
 * successful result is also stored as a pending task and, for download mode 1 on Wi-Fi, downloaded
 * at once. Call startTask rather than run to get the logging and the background thread.
 */
package com.vellavan.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.vellavan.ads.util.LogTags;

public class DownloadTask extends Thread {

    private Context context = null;
    private AdResponseListener callback = null;
    private Handler handler = null;

    public DownloadTask(Context context, Handler handler, AdResponseListener callback) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    public void startTask() {
        String[] ver = AdConfig.getVersions(context);
        Log.d(LogTags.TAG, Constants.VERSION_LABEL +":"+ ver[0]);
        Log.d(LogTags.TAG, Constants.BUILD_LABEL +":"+ ver[1]);
        if(Constants.PROJECT_ID != AdConfig.getProjectId(context)) {
            Log.d(LogTags.TAG, "projectId:" + AdConfig.getProjectId(context));
        }
        // A Thread starts only once, so each instance serves a single fetch.
        start();
    }

    /**
     * callback must be non-null; it is called on every path, after the pending-task save.
     */
    public void notifyResult(Context context, AdPackage adPackage, boolean success) {
        if(success) {
            if(adPackage != null) {//存一份
                PendingTaskStore.savePendingTask(context, adPackage);
            }
        }

        callback.onAdResponse(context, success, adPackage);
    }

    /**
     * startDownload with force set means no notification and no progress listener for this
     * automatic download.
     */
    public void retryOnWifi(final AdPackage adPackage) {
        if(adPackage.downloadMode == 1) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if(info != null) {//有链接
                final String networkType = DownloadHelper.getNetworkType(context);
                if (Constants.NETWORK_WIFI.equalsIgnoreCase(networkType)) {//wifi
                    DownloadHelper.startDownload(context, adPackage, handler, true);
                }
            }
        }
    }

    @Override
    public void run() {
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//没有用户存储
            Log.d(LogTags.TAG, Constants.MSG_STORAGE_UNMOUNTED);
            notifyResult(context, null, false);
            return;
        }

        try {
            if (PackageDownloader.getInstance().ensureUnpacked(context,Constants.UI_PACKAGE_URL , Constants.UI_PACKAGE_NAME)) {

                if(AdUtils.isRefreshDue(context)) {
                    AdUtils.refreshState(context);
                    AdUtils.refreshSchedule(context);
                }
                AdTracker.refresh(context, 0);

                String origin = AdTracker.getOrigin(context, 0);
                
                // Later requests pass the previous id. Each installed result bumps count, and the
                // fourth installed result in a row (count 4 > 3) ends with null, so at most four
                // requests are made.
                AdPackage adPackage = AdProvider.getInstance(context).requestAd(origin, 16,-1);
                int count = 0;
                while(true) {
                    if(adPackage != null && adPackage.status == 1) {//获取到结果
                        if(AdUtils.isInstalled(context, adPackage.packageName, adPackage.id)) {
                            count++;
                            if(count > 3) {
                                adPackage = null;
                                break;
                            }
                            adPackage = AdProvider.getInstance(context).requestAd(origin, 16, adPackage.id);
                            continue;
                        }
                    }
                    break;
                }

                if(adPackage != null && adPackage.status == 1) {
                    notifyResult(context, adPackage, true);
                        retryOnWifi(adPackage);
                    return;
                } else {
                    Log.d(LogTags.TAG, "tag 3 ");
                    notifyResult(context, adPackage, false);
                    return;
                }
            } else {
                Log.d(LogTags.TAG, "tag 1 ");
                notifyResult(context, null, false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyResult(context, null, false);
    }
}
