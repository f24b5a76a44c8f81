package com.vellavan.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app id and channel given at start, kept in the SDK's preferences.
 */
public class AdConfig {

	public static void init(Context context, String appId, String channel) {
		context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit()
				.putString("appId", appId).putString("channel", channel).commit();
	}

	public static String[] getVersions(Context context) {
		return new String[] { Constants.SDK_VERSION, Constants.SDK_BUILD };
	}

	/**
	 * The manifest's meta-data "vellavan_project", or PROJECT_ID when it has none.
	 */
	public static int getProjectId(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				return meta.getInt("vellavan_project", Constants.PROJECT_ID);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return Constants.PROJECT_ID;
	}
}
