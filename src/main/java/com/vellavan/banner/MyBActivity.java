/*
 * Detail screen for a banner ad. startDetail puts a serialized AdPackage into an intent extra, and
 * onCreate parses it into a new AdPackage and shows it in a BannerContentView. The target class
 * comes from BManager.getMainChildActivity, which resolves it once and caches it.
 */
package com.vellavan.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.vellavan.ads.ui.BannerContentView;
import com.vellavan.download.AdPackage;
import com.vellavan.download.Constants;

public class MyBActivity extends Activity {
	public static final String DETAIL_ACTION = Constants.DETAIL_ACTION;

	public static void startDetail(Context ct, String jsonStr) {
		ct.startActivity(createDetailIntent(ct, jsonStr));
	}

	public static Intent createDetailIntent(Context ct, String jsonStr) {
		Intent t = new Intent();
		// NEW_TASK lets this intent be started from any Context, not only from an Activity.
		t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		t.putExtra(Constants.EXTRA_AD_DATA, jsonStr);
		t.setClass(ct, BManager.getMainChildActivity(ct));
		return t;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent in = getIntent();
		String str = in.getStringExtra(Constants.EXTRA_AD_DATA);
		AdPackage pack = new AdPackage();
		pack.parse(str);
		
		setContentView(new BannerContentView(this, new Handler(), pack));
	}
}
