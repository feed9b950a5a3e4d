package com.minevan.bubbles.cute.squishy.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** A memory cache of the images read from the app's assets, keyed by asset path. */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> memoryCache;

	private ImageCache() {
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * @param path The asset path of the image.
	 * @param task The load to run off the main thread when the image is not cached.
	 * @return The cached image, or <code>null</code> when the task was started instead.
	 */
	public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
		BitmapDrawable image = memoryCache.get(path);
		if (image == null) {
			task.execute();
		}
		return image;
	}

	void put(String path, BitmapDrawable image) {
		memoryCache.put(path, image);
	}
}
