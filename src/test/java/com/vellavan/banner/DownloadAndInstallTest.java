/*
 * Tests the path from an ad's detail screen or download task to an installed app. Clicking the APK
 * link starts a download. When it finishes, the ad is recorded as awaiting install. A
 * package-added broadcast then clears the record, tells the listener and sends a report. The tests
 * also check that a partial download resumes and that a connectivity broadcast restarts a paused
 * download after a delay. Each test polls with await, because downloads and reports finish off the
 * test thread.
 */
package com.vellavan.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.vellavan.SdkTestSupport;
import com.vellavan.ads.ui.BannerContentView;
import com.vellavan.banner.queue.DownloadItem;
import com.vellavan.banner.queue.DownloadManager;
import com.vellavan.download.AdPackage;
import com.vellavan.download.AdProvider;
import com.vellavan.download.AdStorage;
import com.vellavan.download.AdTracker;
import com.vellavan.download.AdUtils;
import com.vellavan.download.DownloadHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndInstallTest extends SdkTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void detailScreenApkLinkDownloadsAppAndRecordsItAwaitingInstall() throws Exception {
		AdPackage ad = ad(7);
		ad.url = serve("/ad7.apk");
		// The serialized ad goes into the detail intent, so the screen renders from that copy
		// rather than from storage.
		MyBActivity screen = Robolectric.buildActivity(MyBActivity.class, MyBActivity.createDetailIntent(app, ad.serialize())).setup().get();
		BannerContentView content = (BannerContentView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(content.page).getLastLoadDataWithBaseURL().data.contains("Ad title 7"));
		// Passing the ad URL to the page's WebViewClient acts as a tapped link and starts the
		// download.
		shadowOf(content.page).getWebViewClient().shouldOverrideUrlLoading(content.page, ad.url);
		await(() -> AdTracker.getPendingInstalls(app).contains(7));
		// The saved file takes its name from the package, com.example.ad7.apk, inside the ad's
		// download directory. It must match the served body byte for byte.
		assertArrayEquals(body, Files.readAllBytes(new File(AdUtils.getDownloadDir(ad), "com.example.ad7.apk").toPath()));
		assertNotNull(AdStorage.findById(app, "7", 0));
	}

	@Test
	public void downloadGoesOnFromWhatAnEarlierTryLeft() throws Exception {
		File target = new File(app.getFilesDir(), "part.apk");
		// The ten bytes in the .tmp file beside the target are the part an earlier try left.
		Files.write(new File(target + ".tmp").toPath(), "0123456789".getBytes());
		// A finished file of exactly these twenty bytes means the ten bytes already on disk were
		// neither lost nor written twice.
		body = "0123456789ABCDEFGHIJ".getBytes();
		DownloadItem item = new DownloadItem(serve("/part.apk"), target, 1);
		item.start();
		await(() -> item.getState() == DownloadItem.FINISHED);
		assertEquals("0123456789ABCDEFGHIJ", new String(Files.readAllBytes(target.toPath())));
	}

	@Test
	public void packageAddedReportsAdAwaitingInstallRemovesItAndTellsListeners() throws Exception {
		AdStorage.save(app, ad(9), "");
		AdTracker.markInstallPending(app, 9);
		// A one-element array lets the anonymous listener record the id it receives.
		int[] installed = { 0 };
		BManager.setBMListner(new MyBMDevListner() {
			public void onShowBanner() {
			}

			public void onInstall(int appId) {
				installed[0] = appId;
			}
		});
		// The package name com.example.ad9 in the URI is what the receiver matches against the ad
		// awaiting install.
		new MyBReceive().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad9")));
		await(() -> installed[0] == 9);
		assertNull(AdStorage.findById(app, "9", 0));
		// The event 12 report for ad 9 is awaited because it is sent asynchronously.
		await(() -> AdProvider.sent.toString().contains("id=9&event=12&"));
	}

	@Test
	public void packageNotAwaitingInstallChangesNothing() {
		AdStorage.save(app, ad(10), "");
		// Ad 10 was saved but never marked pending, so the installed package must leave it stored.
		new MyBReceive().handlePackageInstalled(app, "com.example.ad10");
		assertNotNull(AdStorage.findById(app, "10", 0));
	}

	@Test
	public void connectivityChangeResumesUnfinishedDownload15sLater() throws Exception {
		AdPackage ad = ad(11);
		ad.url = serve("/ad11.apk?appid=11");
		// With down set before the start, the download is expected to stop in the PAUSED state.
		down = true;
		DownloadHelper.startDownload(app, ad, new Handler(Looper.getMainLooper()), false);
		await(() -> DownloadManager.getInstance().getTasks().stream().anyMatch(t -> t.getUrl().equals(ad.url) && t.getState() == DownloadItem.PAUSED));
		down = false;
		new MyBReceive().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// After 14 seconds plus a short real wait, no install may be pending yet. The resume is
		// delayed by 15 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		Thread.sleep(300);
		assertTrue(AdTracker.getPendingInstalls(app).isEmpty());
		// The fifteenth second releases the delayed resume, and the download then completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> AdTracker.getPendingInstalls(app).contains(11));
	}
}
