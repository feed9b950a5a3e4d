/*
 * Stand-in for the ad network's loader, which can't be had here: it serves no ad, and the ad
 * area is hidden so that it takes no room on the screen.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
