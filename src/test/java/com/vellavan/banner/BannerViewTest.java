/*
 * Tests BannerView inside a bare Activity. With an ad served, showBanner fills adResponsePackage
 * and shows the ad, and a click passes the ad's data to the detail screen under
 * Constants.EXTRA_AD_DATA. With nothing served, the ad stays null, a retry timer is set, and
 * clicks start nothing.
 */
package com.vellavan.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vellavan.SdkTestSupport;
import com.vellavan.download.AdPackage;
import com.vellavan.download.AdProvider;
import com.vellavan.download.Constants;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest extends SdkTestSupport {

	@Test
	public void showBannerShowsServedAdAndOpensDetailOnClick() throws Exception {
		installUiPack();
		AdProvider.serve(ad(5));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerView banner = new BannerView(activity);
		banner.showBanner("app", "channel");
		// The ad is fetched in the background, so the test waits until adResponsePackage is set.
		await(() -> banner.adResponsePackage != null);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(showsText(banner, "Ad title 5"));
		banner.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		AdPackage shown = new AdPackage();
		// parse returns true only when the extra can be read back into an AdPackage.
		assertTrue(shown.parse(detail.getStringExtra(Constants.EXTRA_AD_DATA)));
		assertEquals("Ad text 5", shown.content);
		banner.stopBanner();
		banner.showBanner("app", "channel");
		// After stopBanner, showing again starts with the image GONE.
		assertEquals(View.GONE, banner.adView.imageView.getVisibility());
		banner.finishBanner();
	}

	@Test
	public void showBannerWithNoAdSchedulesRetry() throws Exception {
		installUiPack();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerView banner = new BannerView(activity);
		// timer is private, so it is read by reflection; a non-null value shows that a retry was
		// scheduled.
		Field timer = BannerView.class.getDeclaredField("timer");
		timer.setAccessible(true);
		banner.showBanner("app", "channel");
		await(() -> timer.get(banner) != null);
		assertEquals(null, banner.adResponsePackage);
		banner.performClick();
		// Without an ad, clicking the banner starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		banner.finishBanner();
	}
}
