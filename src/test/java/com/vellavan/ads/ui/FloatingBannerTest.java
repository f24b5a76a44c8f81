/*
 * Tests the floating ad window that starting mainActivity brings up. It covers whether the window
 * is added to the window manager, what it shows, how the close button and a tap remove it, and the
 * timed close. floating() looks for the window among the views the shadow window manager holds.
 * startWithAd prepares the UI pack and a served ad, starts mainActivity, waits for the window,
 * then idles 600 ms more.
 */
package com.vellavan.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.peldaren.mainActivity;
import com.vellavan.SdkTestSupport;
import com.vellavan.banner.BannerController;
import com.vellavan.banner.MyBActivity;
import com.vellavan.download.AdPackage;
import com.vellavan.download.AdProvider;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingBannerTest extends SdkTestSupport {

	@After
	public void destroyController() {
		// The controller is a shared singleton, so each test destroys it to leave no window or
		// state for the next.
		BannerController.getInstance().destroy();
	}

	private static FloatingWindowView floating() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Shadow.extract reaches the Robolectric window manager's list of added views.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatingWindowView) {
				return (FloatingWindowView) v;
			}
		}
		return null;
	}

	private static FloatingWindowView startWithAd() throws Exception {
		installUiPack();
		AdProvider.serve(ad(3));
		Robolectric.buildActivity(mainActivity.class).setup();
		await(() -> floating() != null);
		// The extra 600 ms lets delayed work posted when the window appeared run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return floating();
	}

	@Test
	public void startWithNoAdEndsQuietly() throws Exception {
		BannerController controller = BannerController.getInstance();
		Robolectric.buildActivity(mainActivity.class).setup();
		// With nothing served, the run ends by replacing the singleton; a new instance signals it
		// is over, and no window may exist.
		await(() -> BannerController.getInstance() != controller);
		assertNull(floating());
	}

	@Test
	public void servedAdShowsInWindowAtAlphaAndCloses() throws Exception {
		FloatingWindowView window = startWithAd();
		assertTrue(showsText(window, "Ad title 3"));
		assertTrue(showsText(window, "Ad text 3"));
		// The content view's alpha is 200 of 255, about 0.784.
		assertEquals(200 / 255f, window.adView.contentView.getAlpha(), 0.001);
		window.adView.closeButton.performClick();
		assertNull(floating());
	}

	@Test
	public void tapClosesWindowAndOpensDetailScreen() throws Exception {
		FloatingWindowView window = startWithAd();
		// A down and then an up moved by (2, 1) px count as a tap: the window must go away and the
		// detail screen start.
		window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		window.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 22, 21, 0));
		assertNull(floating());
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyBActivity.class.getName(), detail.getComponent().getClassName());
		MyBActivity screen = Robolectric.buildActivity(MyBActivity.class, detail).setup().get();
		// The detail screen's first content child is a BannerContentView whose page was loaded
		// with the ad's data.
		BannerContentView content = (BannerContentView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(content.page).getLastLoadDataWithBaseURL().data.contains("Ad title 3"));
		// Opening the detail sends a report whose query holds id=3 and event=1, which
		// AdProvider.sent records.
		await(() -> AdProvider.sent.toString().contains("id=3&event=1&"));
	}

	@Test
	public void showTimeClosesWindowOnce() throws Exception {
		installUiPack();
		AdPackage ad = ad(3);
		// showTime 1 is well inside the 5 s of looper time idled below.
		ad.showTime = 1;
		int[] paused = { 0 };
		// The window is built directly with a listener that counts pauseRefresh calls.
		FloatingWindowView window = new FloatingWindowView(RuntimeEnvironment.getApplication(), ad, new Handler(Looper.getMainLooper()), 0, 1,
				new BannerEventListener() {
					public void pauseRefresh() {
						paused[0]++;
					}

					public void destroy() {
					}

					public boolean isAvailable() {
						return true;
					}
				}, 0, 0, null);
		window.showContent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(floating());
		// The timed close removes the window and calls pauseRefresh exactly once.
		assertEquals(1, paused[0]);
	}
}
