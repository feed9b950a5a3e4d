package com.minevan.bubbles.cute.squishy.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set when the "set as" chooser is not the way: the app's own switches,
 * and the system's wallpaper picker.
 */
public final class WallpaperFallback {

	private WallpaperFallback() {
	}

	/** @return <code>false</code>: the chooser is used only where the system offers it. */
	public static boolean isChooserForced() {
		return false;
	}

	/**
	 * @return <code>false</code>: when no app takes the chooser, the wallpaper is set
	 * directly rather than through the picker.
	 */
	public static boolean isAvailable() {
		return false;
	}

	/** Starts the system's wallpaper picker. */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
