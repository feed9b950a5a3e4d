package com.minevan.bubbles.cute.squishy.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image from the app's assets off the main thread, caches it, and sets it on the
 * view while the view's tag still names that path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView view;
	private final String path;
	private final Context context;

	public ImageLoadTask(ImageView view, String path) {
		this.view = view;
		this.path = path;
		this.context = view.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream is = context.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
			ImageCache.getInstance(context).put(path, image);
			return image;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable image) {
		if (image != null && path.equals(view.getTag())) {
			view.setImageDrawable(image);
		}
	}
}
