/*
 * Holds decoded chat pictures by file path in one shared LRU cache; when the total passes the
 * limit, the least recently used bitmaps are dropped.
 */
package com.solvavo.res.chat;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The chat pictures already decoded, by their file path.
 */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();
	/**
	 * sizeOf counts each bitmap as row bytes times height, so the limit is 4194304 bytes of
	 * pixels; a 1000×1000 ARGB_8888 picture counts about 4000000 of them.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String path) {
		return cache.get(path);
	}

	public Bitmap put(String path, Bitmap bitmap) {
		return cache.put(path, bitmap);
	}
}
