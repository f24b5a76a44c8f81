/*
 * A single test that asks the package manager for this package's launch intent and builds that
 * activity through the full setup lifecycle. It then prints the activity's class name and, depth
 * first, the text of each shown TextView in its window.
 */
package com.peldaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the manifest's LAUNCHER activity as Android would and prints the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class named in the intent must be an Activity; asSubclass throws otherwise.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("== " + launcher.getName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View v) {
		// isShown skips text in hidden views or under hidden ancestors. Groups are still
		// descended, but their hidden children print nothing.
		if (v instanceof TextView && v.isShown()) {
			System.out.println("[" + ((TextView) v).getText() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
