package com.vellavan.ads.ui;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.vellavan.download.AdPackage;
import com.vellavan.download.Constants;
import com.vellavan.download.DownloadHelper;

/**
 * The ad's page: its title, text and a link to its app; an .apk link starts the download.
 */
public class AdWebPage extends WebView {
	final AdPackage pack;
	final Handler handler;

	public AdWebPage(Context context, Handler handler, AdPackage pack) {
		super(context);
		this.pack = pack;
		this.handler = handler;
		setWebViewClient(new ApkWebViewClient(this));
		loadDataWithBaseURL(null, "<h3>" + pack.title + "</h3><p>" + pack.content + "</p><a href=\"" + pack.url + "\">"
				+ Constants.DOWNLOAD_TEXT + "</a>", "text/html", "utf-8", null);
	}

	public void downloadApk(String url) {
		pack.url = url;
		DownloadHelper.startDownload(getContext(), pack, handler, false);
	}
}
