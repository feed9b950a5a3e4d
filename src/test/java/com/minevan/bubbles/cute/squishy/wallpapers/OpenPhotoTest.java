/*
 * Launches the gallery and checks that it shows no Up control, then clicks the parent of thumbnail
 * 1. The started intent must name Gallery210931_Content, carry index 1 and set
 * FLAG_ACTIVITY_CLEAR_TOP. The test then builds that detail activity from the same intent and
 * waits for its photo, which must match the decoded full asset. Finally it presses home and checks
 * that Gallery210931 is started and the detail screen is finishing.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** Job 2: a tap on a thumbnail opens its photo, and Up returns to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPhotoTest {

	private static boolean showsUp(Activity activity) {
		ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
		// This flag is set by setDisplayHomeAsUpEnabled, which AndromoActivity.onCreate calls with
		// the result of isParentReachable.
		return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
		Activity gallery = AppStart.launch();
		assertEquals(false, showsUp(gallery));

		((View) AppStart.thumbnail(gallery, 1).getParent()).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery210931_Content.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing extra fail, where a default of 0 or 1 could hide it.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Gallery210931_Content detail =
				Robolectric.buildActivity(Gallery210931_Content.class, intent).setup().get();
		// The detail's onCreate either sets a cached image or starts an ImageLoadTask, whose
		// onPostExecute sets the drawable on the main looper.
		AppStart.idleUntil(() -> detail.photoView.getDrawable() != null);
		String photo = gallery.getResources().getStringArray(R.array.Gallery210931_photo_files)[1];
		try (InputStream asset = gallery.getAssets().open("Gallery210931/gallery_0/" + photo)) {
			Bitmap expected = BitmapFactory.decodeStream(asset);
			Bitmap shown = ((BitmapDrawable) detail.photoView.getDrawable()).getBitmap();
			// Equal widths show that the full photo from the photo file array is displayed, not
			// its thumbnail from the index array.
			assertEquals(expected.getWidth(), shown.getWidth());
			assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
		}

		assertTrue(showsUp(detail));
		// clickMenuItem returns the result of onOptionsItemSelected. True comes from the branch
		// that starts the last parent class with CLEAR_TOP and then calls finish.
		assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
		assertEquals(Gallery210931.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}
}
