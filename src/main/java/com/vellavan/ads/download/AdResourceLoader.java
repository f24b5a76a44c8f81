/*
 * Downloads one ad image on its own thread, which load starts. run builds a folder under external
 * storage from BASE_DIR and the ad's package name, writes the file from byte 0, and reports the
 * outcome to the listener on that background thread.
 */
package com.vellavan.ads.download;

import android.content.Context;
import android.os.Environment;

import com.vellavan.download.AdLoadListener;
import com.vellavan.download.AdPackage;
import com.vellavan.download.AdUtils;
import com.vellavan.download.Constants;
import com.vellavan.download.PackageDownloader;

/**
 * Fetches the ad's image into the file FloatAdView.bindAd shows, on its own thread.
 */
public class AdResourceLoader extends Thread {
	private final Context context;
	private final AdPackage adInfo;
	private final AdLoadListener listener;

	public AdResourceLoader(Context context, AdPackage adInfo, AdLoadListener listener) {
		this.context = context;
		this.adInfo = adInfo;
		this.listener = listener;
	}

	public void load() {
		start();
	}

	@Override
	public void run() {
		String dir = Environment.getExternalStorageDirectory() + "/" + Constants.BASE_DIR + adInfo.packageName + "/";
		// The file takes the URL's last path segment plus .dat: …/img/pic.png gives pic.png.dat.
		String name = adInfo.imageUrl.substring(adInfo.imageUrl.lastIndexOf("/") + 1) + ".dat";
		boolean ok = PackageDownloader.getInstance().downloadTo(adInfo.imageUrl, 0, AdUtils.createFile(context, dir, name));
		listener.onLoadFinished(ok, adInfo);
	}
}
