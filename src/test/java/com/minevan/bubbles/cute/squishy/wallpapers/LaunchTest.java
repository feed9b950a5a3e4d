/*
 * Launches the app and checks that the launch activity is Gallery210931, with its title string in
 * the action bar. The check also needs one grid child for each entry of the thumbnail file array.
 * For each thumbnail it waits until a drawable is set, then checks that the view is square with a
 * nonzero width and that its top-left pixel matches that of the decoded asset.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** Job 1: the launcher shows the gallery grid of the thumbnails, under the activity title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launcherShowsOneSquareThumbnailPerEntryFromItsAsset() throws Exception {
		Activity gallery = AppStart.launch();
		assertEquals(Gallery210931.class, gallery.getClass());
		assertEquals(gallery.getString(R.string.Gallery210931_activity_title),
				((AppCompatActivity) gallery).getSupportActionBar().getTitle().toString());

		String[] files = gallery.getResources().getStringArray(R.array.Gallery210931_photo_index_files);
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// getChildCount counts only the children that have been laid out, so this holds only when
		// every entry fits on the screen.
		assertEquals(files.length, recycler.getChildCount());
		for (int i = 0; i < files.length; i++) {
			ImageView thumbnail = AppStart.thumbnail(gallery, i);
			// The drawable may appear only after queued main-looper work has run, so the test
			// polls rather than asserting at once.
			AppStart.idleUntil(() -> thumbnail.getDrawable() != null);
			assertTrue(thumbnail.getWidth() > 0);
			assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
			try (InputStream asset = gallery.getAssets().open("Gallery210931/gallery_0/" + files[i])) {
				// A thumbnail is compared with its asset only at pixel (0,0), so the test allows
				// scaling but requires the same image.
				assertEquals(BitmapFactory.decodeStream(asset).getPixel(0, 0),
						((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
			}
		}
	}
}
