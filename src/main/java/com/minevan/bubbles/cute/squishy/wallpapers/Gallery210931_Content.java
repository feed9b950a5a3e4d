/*
 * Shows one photo of the gallery at full size. onCreate reads the "index_position" extra (0 when
 * absent), takes that entry of the photo file array, and asks the shared ImageCache for the asset:
 * a cached image is set at once, or else an ImageLoadTask sets it later. The path is stored as the
 * view's tag so the task sets its result only while the view still shows that path. Up leads to
 * the last class of the parent array when ParentChecker accepts it.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of Gallery210931 in full: the one at the "index_position" extra.
 */
public class Gallery210931_Content extends AndromoActivity {

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	protected ImageView photoView;

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(photoView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate calls setContentView(), which creates photoView, so photoView must not be
		// used before this call.
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery210931_activity_title);

		int index = getIntent().getIntExtra("index_position", 0);
		String[] files = getResources().getStringArray(R.array.Gallery210931_photo_files);
		String path = "Gallery210931/gallery_0/" + files[index];
		photoView.setTag(path);
		BitmapDrawable image = ImageCache.getInstance(this).loadBitmap(path,
				new ImageLoadTask(photoView, path));
		if (image != null) {
			photoView.setImageDrawable(image);
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210931_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
