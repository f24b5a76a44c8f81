/*
 * Holds the fixed values the SDK reads. These are version and build labels, preference file names,
 * storage folder names, the UI pack download address, an intent action and extra key, the
 * preferred network label, and the texts shown to the user.
 */
package com.vellavan.download;

/**
 * Names, folders, addresses and messages shared by the SDK.
 */
public class Constants {
	public static final String SDK_VERSION = "1.0";
	public static final String SDK_BUILD = "1";
	public static final int PROJECT_ID = 100061;
	public static final String VERSION_LABEL = "version";
	public static final String BUILD_LABEL = "build";

	/**
	 * These are preference file names; InitTask keeps its first-start flag in the PREFS file.
	 */
	public static final String PREFS = "vellavan_sdk";
	public static final String PREFS_DOWNLOAD_FLAGS = "vellavan_flags";
	public static final String PREFS_TASK_INDEX = "vellavan_tasks";

	/** Everything lives under this external-storage folder; BASE_DIR + "/ui/" + UI_DIR is STORAGE_DIR + "ui/" + UI_PACKAGE_NAME. */
	public static final String STORAGE_DIR = "vellavan/";
	/**
	 * BASE_DIR and UI_DIR only alias STORAGE_DIR and UI_PACKAGE_NAME, so changing either source
	 * moves both spellings together; SdkTestSupport.installUiPack builds the unpacked UI folder
	 * from STORAGE_DIR and UI_PACKAGE_NAME.
	 */
	public static final String BASE_DIR = STORAGE_DIR;
	public static final String UI_PACKAGE_NAME = "pack";
	public static final String UI_DIR = UI_PACKAGE_NAME;
	public static final String UI_PACKAGE_URL = "http://localhost:18093/vellavan/ui.tar.gz";

	public static final String DETAIL_ACTION = "com.vellavan.DETAIL";
	/**
	 * Intent extra key that carries an ad's data string to the detail screen; BannerViewTest reads
	 * it back with AdPackage.parse.
	 */
	public static final String EXTRA_AD_DATA = "ad";
	public static final String NETWORK_WIFI = "WIFI";
	/**
	 * Defined from NETWORK_WIFI, so the two cannot drift apart.
	 */
	public static final String PREFERRED_NET_TYPE = NETWORK_WIFI;

	/**
	 * User-facing texts; DownloadRequest shows MSG_DOWNLOADED in its notification and
	 * MSG_DOWNLOAD_FAILED as a message.
	 */
	public static final String BLOCKED_MESSAGE = "广告存储不可用";
	public static final String INSTALLED_NOTICE = "安装完成";
	public static final String MSG_DOWNLOADING = "正在下载";
	public static final String MSG_DOWNLOADED = "下载完成，点击安装";
	public static final String MSG_DOWNLOAD_FAILED = "下载失败";
	public static final String MSG_NO_SPACE = "存储空间不足";
	public static final String MSG_STORAGE_UNMOUNTED = "没有存储卡";
	public static final String MSG_RANGES_UNSUPPORTED = "服务器不支持断点续传";
	public static final String MSG_RANGE_MISMATCH = "断点位置不符";
	public static final String BUTTON_TEXT = "安装";
	public static final String DOWNLOAD_TEXT = "下载";
}
