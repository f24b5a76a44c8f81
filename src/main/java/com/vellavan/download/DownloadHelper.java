/*
 * Prepares package downloads for the shared DownloadManager and probes the active network.
 * startDownload records the auto-download flag, checks free space, creates the target file, builds
 * a WAITING DownloadItem and passes it to resumeOrEnqueue, which reuses a matching queued item or
 * starts the new one. findDownload builds the same kind of item only to look up a match. Each of
 * these three initializes the manager when getInstance returns null.
 */
package com.vellavan.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.vellavan.banner.MyBActivity;
import com.vellavan.banner.queue.DownloadItem;
import com.vellavan.banner.queue.DownloadListener;
import com.vellavan.banner.queue.DownloadManager;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadHelper {

    /**
     * Returns the queued item the manager matches, or null; the probe is built with the same url,
     * target file, network type and extra value -2 that startDownload uses.
     */
    public static DownloadItem findDownload(Context context, AdPackage adPackage) {

        DownloadManager manager = DownloadManager.getInstance();
        if (manager == null) {
            manager = DownloadManager.init(context);
        }
        manager.start();
        String path = Environment.getExternalStorageDirectory() + "/" + Constants.STORAGE_DIR + adPackage.id + "/";
        String filename = AdUtils.getFileName(adPackage);
        // Integer division, so a size of 5000 gives 4; free space is truncated to int, and unless
        // it is strictly larger the target stays null.
        int fileSize = adPackage.size / 1024;
        int remained = (int) AdUtils.getFreeSpace();

        File target = null;
        if (remained > fileSize) {
            target = AdUtils.createFile(context, path, filename);
        }
        DownloadItem task = new DownloadItem(adPackage.url, target, DownloadItem.WAITING);
        task.setNetworkType(getNetworkType(context));
        task.setExtra(-2);
        DownloadItem existing = manager.findExisting(task);
        if (existing != null) {
            task = existing;
        } else {
            return null;
        }
        return task;
    }

    /**
     * Returns null when there is no active network. On a WAP APN the client goes through a fixed
     * HTTP proxy on port 80 with 30 s connect and read timeouts, a 204800-byte socket buffer and
     * redirects on; otherwise a default client is used.
     */
    public static HttpClient createHttpClient(Context context) {
        HttpClient httpClient = null;

        if (getNetworkType(context) != null) {
            if(isWapNetwork(context)) {//是否是走wap的 设置代理
                final String wap =  "10.0.0.172" ;
                HttpParams httpParams = new BasicHttpParams();
                //设置连接超时和 Socket 超时
                HttpConnectionParams.setConnectionTimeout(httpParams, 1000*30);  //连接超时
                HttpConnectionParams.setSoTimeout(httpParams, 1000*30);  //socket超时
                HttpConnectionParams.setSocketBufferSize(httpParams, 100 * 1024 * 2);//set buffer size
                HttpClientParams.setRedirecting(httpParams, true);//允许转发
                HttpHost proxy = new HttpHost(wap, 80);
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                httpClient = new DefaultHttpClient(httpParams);
            } else {
                httpClient = new DefaultHttpClient();
            }
        }
        return httpClient;
    }


    /**
     * With a matching queued item, the listener joins that item, a PAUSED one is resumed and the
     * new task is discarded; otherwise the listener goes on the new task and it is started.
     */
    public static void resumeOrEnqueue(Context context, DownloadItem task, DownloadListener l, boolean kickoff) {
        DownloadManager manager = DownloadManager.getInstance();
        if (manager == null) {
            manager = DownloadManager.init(context);
        }
        manager.start();
        DownloadItem existing = manager.findExisting(task);
        if (existing != null) {
            if (l != null) {
                existing.addListener(l);
            }
            if (existing.getState() == DownloadItem.PAUSED) {
                existing.resume();
            }
            //-- notify current status.
            if (l != null && kickoff && existing.getState() == DownloadItem.RUNNING) {
                l.onStateChanged(task, DownloadItem.RUNNING);
            }
        } else {
            if (l != null)
                task.addListener(l);
            task.start();
        }
    }

    /**
     * With force the task runs with no listener and no notification; without it an ongoing
     * notification that opens the detail screen is shown and a DownloadRequest listener is
     * attached.
     */
    public static void startDownload(Context context, AdPackage adPackage, Handler handler, boolean force) {

        // Written before the space check, so the flag is stored even when the download is refused.
        DownloadFlagStore.setFlag(context, adPackage.id, adPackage.wifiAutoDownload == 1);

        if (DownloadManager.getInstance() == null) {
            DownloadManager.init(context);
        }
        String path = Environment.getExternalStorageDirectory() + "/" + Constants.STORAGE_DIR + adPackage.id + "/";
        String filename = AdUtils.getFileName(adPackage);
        int fileSize = adPackage.size / 1024;
        int remained = (int) AdUtils.getFreeSpace();
        if (remained > fileSize) {
            File target = AdUtils.createFile(context, path, filename);
            DownloadItem task = new DownloadItem(adPackage.url, target, DownloadItem.WAITING);
            task.setNetworkType(getNetworkType(context));
            task.setExtra(-2);
            if (force) {
                DownloadHelper.resumeOrEnqueue(context, task, null, true);
            } else {
                Intent intent = MyBActivity.createDetailIntent(context, adPackage.serialize());
                AdUtils.showNotification(context, android.R.drawable.stat_sys_download, Constants.MSG_DOWNLOADING, adPackage.id, Notification.FLAG_NO_CLEAR, intent, adPackage.title, 0, false);
                DownloadHelper.resumeOrEnqueue(context, task, new DownloadRequest(context, adPackage, handler), true);
            }

            AdStorage.save(context, adPackage, adPackage.reportData);
        } else {
            AdUtils.showMessage(handler, context, Constants.MSG_NO_SPACE);
        }
    }


    /**
     * The extra info must equal one of the three WAP names exactly, case included; null counts as
     * not WAP.
     */
    protected static boolean isWapNetwork(Context context)
    {
        String strNetworkType = getExtraNetworkInfo(context);
        if (strNetworkType != null)
        {
            if (strNetworkType.compareTo("cmwap") == 0 || strNetworkType.compareTo("3gwap") == 0 ||strNetworkType.compareTo("uniwap") == 0)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Null when there is no active network; otherwise the active network's extra info, which can
     * itself be null.
     */
    protected static String getExtraNetworkInfo(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        String returnValue = null;
        if (activeNetInfo != null)
        {
            returnValue = activeNetInfo.getExtraInfo();
        }
        return returnValue;
    }

    /**
     * Falls back to the type name, such as WIFI, when the extra info is null or blank; null only
     * when no network is active.
     */
    public static String getNetworkType(Context context) {
        String networkType = getExtraNetworkInfo(context);
        if(networkType == null || "".equals(networkType.trim())) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
            if(activeNetInfo == null)
                return null;
            networkType = activeNetInfo.getTypeName();
        }
        return networkType;
    }
}
