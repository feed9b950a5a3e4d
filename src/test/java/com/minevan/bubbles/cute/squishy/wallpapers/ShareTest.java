/*
 * Chooses Share from the context menu of item 1 and checks that the started chooser, titled
 * share_using, wraps an ACTION_SEND typed image/jpeg. Reading its EXTRA_STREAM through the
 * ContentResolver must give exactly the bytes of the photo asset, which shows that the URI
 * resolves through FileAssetProvider. The test then checks the type that the provider reports and
 * that a path with no asset fails.
 */
package com.minevan.bubbles.cute.squishy.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Job 5: "Share" hands the receiving app the photo's bytes through FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareStreamsThePhotoAndAMissingAssetIsNotFound() throws Exception {
		Activity gallery = AppStart.launch();
		AppStart.choose(gallery, 1, R.string.photo_context_menu_share);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());

		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String photo = gallery.getResources().getStringArray(R.array.Gallery210931_photo_files)[1];
		ContentResolver resolver = gallery.getContentResolver();
		try (InputStream shared = resolver.openInputStream(stream);
				InputStream asset = gallery.getAssets().open("Gallery210931/gallery_0/" + photo)) {
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
		// The resolver's type comes from FileAssetProvider.getType, which guesses from the asset's
		// extension, so it can differ from the type declared on the send intent.
		assertEquals("image/png", resolver.getType(stream));

		// The builder keeps the scheme and authority and replaces only the path. The provider
		// therefore opens an asset that does not exist, and openFd's FileNotFoundException is
		// rethrown to the caller unchanged.
		assertThrows(FileNotFoundException.class,
				() -> resolver.openInputStream(stream.buildUpon().path("Gallery210931/none.png").build()));
	}
}
