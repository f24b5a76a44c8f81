/*
 * A vertical column of text rows, one per item and labeled with its title; tapping a row starts
 * that ad's download and then tells the callback.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavan.download.AdPackage;
import com.vellavan.download.DownloadHelper;

import java.util.List;

/**
 * The other pending ads, one row each; a tap downloads that ad.
 */
public class AdListView extends LinearLayout {

	public AdListView(final Context context, List items, final AdListCallback callback, final Handler handler, AdPackage current) {
		super(context);
		setOrientation(VERTICAL);
		for (Object o : items) {
			// items is a raw List, so any element that isn't an AdPackage throws
			// ClassCastException here.
			final AdPackage item = (AdPackage) o;
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DownloadHelper.startDownload(context, item, handler, false);
					callback.onItemAction();
				}
			});
			addView(row);
		}
	}
}
