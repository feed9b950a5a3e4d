package com.minevan.bubbles.cute.squishy.wallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * Takes the place of Robolectric 4.18.1's own WallpaperManager shadow, which can't load on SDK 35
 * (it names android.app.wallpaper.WallpaperDescription, a class of SDK 36): it keeps the image
 * that the app sets. Named in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

	static Bitmap wallpaper;

	@Implementation
	protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
		wallpaper = BitmapFactory.decodeStream(data);
		return 1;
	}

	@Resetter
	public static void reset() {
		wallpaper = null;
	}
}
