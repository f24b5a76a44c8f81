/*
 * A horizontal row with the ad image on the left and, beside it, a white title over a light-gray
 * body, all on a dark slate background. The setters change only text or transparency; the nested
 * AdImage loads its picture from a stored file.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavan.ads.util.DrawableLoader;

import java.io.File;

/**
 * The text ad: its image beside its title and text.
 */
public class AdContentView extends LinearLayout {
	public final AdImage imageView;
	final TextView title;
	final TextView content;

	public AdContentView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(69, 86, 96));
		imageView = new AdImage(context);
		addView(imageView);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		content = new TextView(context);
		content.setTextColor(Color.LTGRAY);
		texts.addView(title);
		texts.addView(content);
		addView(texts);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setContentAlpha(int alpha) {
		// Maps a 0–255 value onto View alpha: 255 gives an opaque 1.0, and 128 gives about 0.5.
		setAlpha(alpha / 255f);
	}

	/**
	 * Shows the image stored for an URL; AdResourceLoader stores it.
	 */
	public static class AdImage extends ImageView {
		AdImage(Context context) {
			super(context);
		}

		public void load(String url, File file) {
			// A missing file keeps the current image; DrawableLoader returns null for a file that
			// isn't an image, and that clears it.
			if (file.exists()) {
				setImageDrawable(DrawableLoader.loadDrawable(getContext(), file.getPath()));
			}
		}
	}
}
