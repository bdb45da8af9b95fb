/*
 * Keeps bitmaps keyed by url with a running byte total, updated on every put and reset by clear,
 * and evicts in access order after each put until the total fits the limit.
 */
package com.tellenia.common.utils.image;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by url in memory, up to an eighth of the VM's memory; the least recently used go first.
 */
public class ImgSizeLimitMemoryCache {

	private final long limit = Runtime.getRuntime().maxMemory() / 8;
	private long size = 0;
	/**
	 * Access order (the third argument true) makes get move an entry to the end, so iteration
	 * starts at the least recently used.
	 */
	private final LinkedHashMap<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);

	public synchronized Bitmap get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		Bitmap old = cache.put(url, bitmap);
		if (old != null) {
			size -= old.getByteCount();
		}
		size += bitmap.getByteCount();
		// The entry just put is last, so it goes only after all others; a single bitmap larger
		// than the limit empties the cache, itself included.
		Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
		while (size > limit && it.hasNext()) {
			Map.Entry<String, Bitmap> eldest = it.next();
			size -= eldest.getValue().getByteCount();
			it.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}
}
