package com.vellavan.banner;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.vellavan.ads.util.LogTags;
import com.vellavan.download.AdConfig;
import com.vellavan.download.AdUtils;
import com.vellavan.download.Constants;

public class BManager {
	/** 左上*/
	public static final int LEFT_TOP = 0x0;
	/** 左中*/
	public static final int LEFT_CENTER = 0x1;
	/** 左下*/
	public static final int LEFT_BOTTOM = 0x2;
	/** 中上*/
	public static final int CENTER_TOP = 0x3;
	/** 中中*/
	public static final int CENTER_CENTER = 0x4;
	/** 中下*/
	public static final int CENTER_BOTTOM = 0x5;
	/** 右上*/
	public static final int RIGHT_TOP = 0x6;
	/** 右中*/
	public static final int RIGHT_CENTER = 0x7;
	/** 右下 */
	public static final int RIGHT_BOTTOM = 0x8;
	/** 随机 */
	public static final int RANDOM = 0x9;
	
	/** APP开启模式 */
	public static final int MODE_APPIN = 0X0;
	/** APP退出模式 */ 
	public static final int MODE_APPOUT = 0X1;
	
	private static MyBMDevListner mBmListner = null;
	
	public static void setBMListner(MyBMDevListner bmListner) {
		mBmListner = bmListner;
	}
	
	/**
	 * <ul>顶部浮动广告入口，方法
	 * @param position 广告的显示位置：（{@link #LEFT_TOP}、{@link #LEFT_CENTER}、{@link #LEFT_BOTTOM}、{@link #CENTER_TOP}、{@link #CENTER_CENTER}、{@link #CENTER_BOTTOM}、{@link #RIGHT_TOP}、{@link #RIGHT_CENTER}、{@link #RIGHT_BOTTOM}、{@link #RANDOM}）
	 * @param appId 由平台分配的appid（必须）。
	 * @param alternativeChanelId 广告联盟定制的渠道信息（非必录）
	 */
	public static void showTopBanner(Context context, int position, int mode, String appId, String alternativeChanelId) {
		// When blocked, return before AdConfig.init so nothing is configured or requested.
		if (AdUtils.isBlocked()) {
			Toast.makeText(context, Constants.BLOCKED_MESSAGE, Toast.LENGTH_LONG).show();
			Log.d(LogTags.TAG, Constants.BLOCKED_MESSAGE);
			return ;
		}
		// Math.random()*9 truncates to a slot from 0 to 8, which replaces RANDOM before the
		// controller sees it.
		if (position == RANDOM) {
			position = (int)(Math.random()*9);
		}
		AdConfig.init(context, appId, alternativeChanelId);
		// mode should be MODE_APPIN or MODE_APPOUT; it decides whether the controller stays alive
		// after the first ad.
		BannerController.getInstance().show(context, position, 0, 0, null, mode);
	}
	
	/**
	 * <ul>浮动广告内容，设置浮动广告界面的透明度
	 * @param alpha 透明度参数，取值限制在127-255
	 */
	public static void setAlpha(int alpha) {
		BannerController.getInstance().setAlpha(alpha);
	}
	
	public static MyBMDevListner getBMListner() {
		return mBmListner;
	}
	
	transient private static Class mainChildActivity = null;
	/**
	 * The first result is cached, so later calls ignore their context argument.
	 */
	protected static Class getMainChildActivity(Context context) {
		if (mainChildActivity == null) {
			mainChildActivity = AdUtils.getActivityClass(context, MyBActivity.class);
		}
		return mainChildActivity;
	}
}
