package com.minevan.bubbles.cute.squishy.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a grid: half the spacing on each side, so neighbours are a whole apart. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	/** @param spacingDp The space between two items, in dp. */
	public SpacingItemDecoration(Context context, float spacingDp) {
		halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
