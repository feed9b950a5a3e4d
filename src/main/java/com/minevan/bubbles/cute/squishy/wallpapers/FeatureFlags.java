package com.minevan.bubbles.cute.squishy.wallpapers;

/** The app's own switches for its features. */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	/** @return <code>false</code>: photos can be set as wallpaper. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
