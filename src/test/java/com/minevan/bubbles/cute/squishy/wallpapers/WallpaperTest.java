package com.minevan.bubbles.cute.squishy.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 3 and 4: the context menu, and "Set as wallpaper" with its permission and fallbacks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the full photo asset of an entry, which gives the bytes that a saved copy must equal.
	 */
	private byte[] photo(int index) throws Exception {
		String name = app.getResources().getStringArray(R.array.Gallery210931_photo_files)[index];
		try (InputStream in = app.getAssets().open("Gallery210931/gallery_0/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The file the app is expected to write: the given name inside the "Cute Squishy Wallpaper"
	 * folder of the public Pictures directory.
	 */
	private static File saved(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Cute Squishy Wallpaper/" + name);
	}

	/** The "set as" chooser that the gallery started: the ATTACH_DATA intent inside it. */
	private static Intent setAsChooser(Activity gallery) {
		// getNextStartedActivity removes the intent it returns, so each chooser the app starts
		// needs its own call.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		return attach;
	}

	@Test
	public void longPressOffersSetAsWallpaperAndShare() throws Exception {
		Activity gallery = AppStart.launch();
		AlertDialog menu = AppStart.contextMenu(gallery, 2);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		ListAdapter entries = menu.getListView().getAdapter();
		// The menu must hold exactly two entries, with the wallpaper entry first and share second.
		assertEquals(2, entries.getCount());
		assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), entries.getItem(0).toString());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), entries.getItem(1).toString());
	}

	@Test
	public void grantedCopiesEachPhotoUnderANewNameAndStartsTheChooser() throws Exception {
		// The permission is granted before launch, so the choice saves the photo at once and makes
		// no permission request.
		shadowOf(app).grantPermissions(STORAGE);
		Activity gallery = AppStart.launch();

		AppStart.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
		assertArrayEquals(photo(0), Files.readAllBytes(saved("wallpaper.png").toPath()));
		Uri inserted = setAsChooser(gallery).getData();
		// Only the scheme of this URI is checked. The exact URI is checked below, where the
		// MediaStore query returns a row.
		assertEquals("content", inserted.getScheme());

		// A row that the MediaStore already has is used as it is.
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new BaseCursor() {
					// This cursor has a first row, reports every column at index 0 and returns 42
					// from getInt. Any id the app reads is therefore 42, which it must append to
					// EXTERNAL_CONTENT_URI instead of inserting a new row.
					@Override public boolean moveToFirst() { return true; }
					@Override public int getColumnIndex(String column) { return 0; }
					@Override public int getInt(int column) { return 42; }
					@Override public void close() { }
				});
		AppStart.choose(gallery, 3, R.string.photo_context_menu_wallpaper);
		// wallpaper.png already exists, so this copy must be named wallpaper1.png rather than
		// overwrite the first one.
		assertArrayEquals(photo(3), Files.readAllBytes(saved("wallpaper1.png").toPath()));
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"),
				setAsChooser(gallery).getData());
	}

	@Test
	public void withoutPermissionItIsRequestedAndOnlyAGrantAppliesThePhoto() throws Exception {
		Activity gallery = AppStart.launch();
		ShadowActivity shadow = shadowOf(gallery);
		AppStart.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
		// The same request code 2 is passed back below, so the activity treats the result as its
		// storage request.
		assertEquals(2, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { STORAGE }, shadow.getLastRequestedPermission().requestedPermissions);
		// Clearing the queue means the null check below sees only what the denial starts.
		shadow.clearNextStartedActivities();

		gallery.onRequestPermissionsResult(2, new String[] { STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		// A denial must start nothing and write nothing.
		assertNull(shadow.getNextStartedActivity());

		gallery.onRequestPermissionsResult(2, new String[] { STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// The grant must carry on with the photo chosen before the request, item 1, so the
		// activity has to keep that choice while it waits.
		setAsChooser(gallery);
		assertArrayEquals(photo(1), Files.readAllBytes(saved("wallpaper.png").toPath()));
	}

	@Test
	public void rationaleDialogRequestsThePermissionFromItsPositiveButton() throws Exception {
		// With the rationale flag set, the app shows its explanation dialog first, and no
		// permission is requested until the user answers it.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Activity gallery = AppStart.launch();
		AppStart.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		android.support.v7.app.AlertDialog dialog =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The dialog's positive button makes the same request, with code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when no
		// activity resolves the intent. This sends the app down the path that sets the wallpaper
		// directly.
		shadowOf(app).checkActivities(true);
		Activity gallery = AppStart.launch();
		AppStart.choose(gallery, 2, R.string.photo_context_menu_wallpaper);

		byte[] photo = photo(2);
		// The image from the shadow's setStream must match the chosen photo at pixel (0,0).
		assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0),
				WallpaperManagerShadow.wallpaper.getPixel(0, 0));
		// Two wallpaper-changed broadcasts are sent, yet exactly one success toast must appear.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
