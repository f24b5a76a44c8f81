package com.vellavan.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Images from files on storage; null when the file is missing or not an image.
 */
public class DrawableLoader {
	public static Drawable loadDrawable(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable loadFrame(Context context, String path) {
		return loadDrawable(context, path);
	}
}
