/*
 * Static helpers shared by the SDK's download and display code: paths and files under external
 * storage, manifest and package queries, notifications and toasts, unit conversion, and a
 * once-a-day reset of the per-seat request counts kept in the SDK preferences. The blocked flag is
 * the only static state; prepare writes it and isBlocked reads it. The daily reset takes three
 * calls: isRefreshDue compares the stored day with today, refreshState clears the counts, and
 * refreshSchedule stores today.
 */
package com.vellavan.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdUtils {
	private static boolean blocked = false;

	/**
	 * True once prepare has found that the SDK's storage folder cannot be made.
	 */
	public static boolean isBlocked() {
		return blocked;
	}

	public static void prepare(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.STORAGE_DIR);
		// blocked becomes true only when the folder is missing and mkdirs fails; a folder that
		// already exists clears it.
		blocked = !dir.isDirectory() && !dir.mkdirs();
	}

	/**
	 * The app's own activity that extends the given class, or the class itself when the manifest
	 * declares none.
	 */
	public static Class getActivityClass(Context context, Class base) {
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
			for (int i = 0; activities != null && i < activities.length; i++) {
				// Class.forName throws for an activity that can't be loaded, and since the catch
				// is outside the loop, that ends the whole scan and base is returned.
				Class c = Class.forName(activities[i].name);
				if (base.isAssignableFrom(c)) {
					return c;
				}
			}
		} catch (Exception e) {
		}
		return base;
	}

	/**
	 * The ad id in a download URL's "appid" parameter, or -1.
	 */
	public static int parseAppId(String url) {
		// For example, "…?appid=42&x=1" gives 42 and a null URL gives -1; a digit run beyond int
		// range makes parseInt throw.
		Matcher m = Pattern.compile("[?&]appid=(\\d+)").matcher(url == null ? "" : url);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	public static int getBit(int value, int bit) {
		// Example: value 6 (binary 110) gives 1 for bit 1 and 0 for bit 0.
		return (value >> bit) & 1;
	}

	/**
	 * flags are Notification flags, such as FLAG_AUTO_CANCEL; an unfinished one shows its
	 * progress.
	 */
	public static void showNotification(Context context, int icon, String text, int id, int flags,
			Intent intent, String title, int progress, boolean finished) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists does not duplicate it; channels and
		// this Builder constructor need API level 26.
		nm.createNotificationChannel(new NotificationChannel("vellavan", "vellavan", NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = new Notification.Builder(context, "vellavan")
				.setSmallIcon(icon).setContentTitle(title).setContentText(text);
		if (intent != null) {
			// The notification id doubles as the PendingIntent request code, so each notification
			// keeps its own intent.
			builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE));
		}
		if (!finished) {
			// The maximum is 100, so progress is a percentage.
			builder.setProgress(100, progress, false);
		}
		Notification n = builder.build();
		n.flags |= flags;
		nm.notify(id, n);
	}

	public static void showMessage(Handler handler, final Context context, final String msg) {
		// Posting lets callers on background threads show the Toast on the handler's thread.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static String getFileName(AdPackage pack) {
		return pack.packageName + ".apk";
	}

	public static String getDownloadDir(AdPackage pack) {
		return Environment.getExternalStorageDirectory() + "/" + Constants.STORAGE_DIR + pack.id + "/";
	}

	/**
	 * The downloaded APK's path, or null while it is not there.
	 */
	public static String findApk(String dir, String packageName) {
		File apk = new File(dir, packageName + ".apk");
		return apk.exists() ? apk.getPath() : null;
	}

	/**
	 * Free external storage in KB.
	 */
	public static long getFreeSpace() {
		// getUsableSpace returns bytes: 5242880 bytes gives 5120 KB.
		return Environment.getExternalStorageDirectory().getUsableSpace() / 1024;
	}

	public static long getFileLength(String path) {
		// File.length returns 0 for a missing file, which is what makes a first download start at
		// offset 0.
		return new File(path).length();
	}

	/**
	 * Makes the folder; the file itself is left for the download to write.
	 */
	public static File createFile(Context context, String path, String name) {
		new File(path).mkdirs();
		return new File(path, name);
	}

	public static File getFile(Context context, String path, String name) {
		return new File(path, name);
	}

	/**
	 * The folder's files in name order, under the keys 1 to n.
	 */
	public static HashMap listFrameFiles(String path) {
		String[] names = new File(path).list();
		// list returns null when the path is not a directory or cannot be read.
		if (names == null) {
			return null;
		}
		// The sort is by string, so "f10" comes before "f2".
		Arrays.sort(names);
		HashMap files = new HashMap();
		for (int i = 0; i < names.length; i++) {
			files.put(i + 1, names[i]);
		}
		return files;
	}

	public static boolean isInstalled(Context context, String packageName, int id) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 gives 4.5 + 0.5, which
		// becomes 5, not 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The request counts start again each day.
	 */
	public static boolean isRefreshDue(Context context) {
		// The default of -1 makes the very first check due.
		return context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).getLong("day", -1) != today();
	}

	public static void refreshState(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit();
		for (int seat = 0; seat < 4; seat++) {
			editor.remove("count" + seat);
		}
		editor.commit();
	}

	public static void refreshSchedule(Context context) {
		context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit().putLong("day", today()).commit();
	}

	private static long today() {
		// Counts whole days since the epoch in UTC, so the day changes at UTC midnight, not at
		// local midnight.
		return System.currentTimeMillis() / (24 * 3600 * 1000L);
	}
}
