package com.minevan.bubbles.cute.squishy.wallpapers;

import android.content.Context;

/** Finds the theme that the app runs under. */
public final class ThemeResolver {

	private ThemeResolver() {
	}

	/** @return The resource id of the theme that the app's manifest names. */
	public static int resolve(Context context) {
		return context.getApplicationInfo().theme;
	}
}
