/*
 * Stacks a download button above an AdWebPage built for the same ad and handler.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellavan.download.AdPackage;
import com.vellavan.download.Constants;

/**
 * The detail screen: a download button over the ad's page.
 */
public class BannerContentView extends LinearLayout {
	public final AdWebPage page;

	public BannerContentView(Context context, Handler handler, final AdPackage pack) {
		super(context);
		setOrientation(VERTICAL);
		page = new AdWebPage(context, handler, pack);
		Button download = new Button(context);
		download.setText(Constants.DOWNLOAD_TEXT);
		download.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// downloadApk stores its argument into pack.url, so passing pack.url keeps the URL
				// as it is and just starts the download.
				page.downloadApk(pack.url);
			}
		});
		addView(download);
		addView(page);
	}
}
