/*
 * Decodes photos at a reduced sample size, scales them down further by a factor or a longest-side
 * limit, and writes them as JPEG, lowering the quality until the file meets a byte cap.
 * compressImage(List, ...) is the core pipeline: decode, resize, write, then recycle. The
 * JSONArray variants and the crop and save helpers are fixed presets over that pipeline or over
 * writeJpeg. Output names come from newCacheFile, which ImgsActivity also uses for its raw copies.
 */
package com.tellenia.modules.zoomphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.tellenia.common.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks photos before they are shown, cropped, shared or uploaded. Compressed copies go to the
 * cache folder image/ (or image/keep/ when they must outlast the cache clean-up).
 */
public class ZoomPhootUtil {
	/** Longest side of a picture shown on screen or uploaded. */
	private static final int SCREEN_PIXELS = 1280;
	/**
	 * Longest side of a thumbnail in pixels; it is also the decode target when thumb is true.
	 */
	private static final int THUMB_PIXELS = 200;

	/**
	 * Compressed copies of files, in their order. thumb makes small thumbnails; scale (0..1) shrinks
	 * the sides; maxPixel (> 0) caps the longest side; maxSize (> 0, in KB) caps the file size;
	 * persistence keeps the copies out of the cache clean-up. A file that cannot be read stays as it is.
	 */
	public static List<String> compressImage(List<String> files, boolean thumb, double scale, double maxPixel,
			double maxSize, boolean persistence) {
		List<String> result = new ArrayList<String>();
		for (String path : files) {
			// Thumbnails ignore maxPixel. A maxPixel of 0 or less means no side cap, and decoding
			// then aims at 2560, twice the screen size, so large photos are still sampled down.
			int limit = thumb ? THUMB_PIXELS : (int) maxPixel;
			Bitmap bitmap = decode(path, limit > 0 ? limit : SCREEN_PIXELS * 2);
			if (bitmap == null) {
				result.add(path);
				continue;
			}
			// The scale factor only shrinks: 0 and values of 1 or more are ignored, so the presets
			// that pass 1 change nothing here.
			if (scale > 0 && scale < 1) {
				bitmap = resize(bitmap, scale);
			}
			// Decode only halves sides, so the picture can still exceed the limit; a 3000 px side
			// with limit 1280 decodes at 1500 and is then scaled by 1280/1500 to 1280.
			if (limit > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > limit) {
				bitmap = resize(bitmap, (double) limit / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			}
			File out = newCacheFile(persistence ? "keep" : null, ".jpg");
			// maxSize is in KB; 0 gives maxBytes 0, which writeJpeg treats as no size cap.
			writeJpeg(bitmap, out, (int) (maxSize * 1024));
			// Only the file path is returned, so the bitmap is freed as soon as it has been
			// written.
			recycledBitmap(bitmap);
			result.add(out.getAbsolutePath());
		}
		return result;
	}

	/** Copies of the photos for the page, at most 100 KB each. */
	public static JSONArray compressImage(JSONArray paths) throws JSONException {
		// Scale 1 and maxPixel 0 leave the size to decode's 2560 sampling, so only the 100 KB cap
		// applies.
		return new JSONArray(compressImage(toList(paths), false, 1, 0, 100, false));
	}

	/** Copies of the photos for upload, their longest side at most 1280 pixels. */
	public static JSONArray compressImage2(JSONArray paths) throws JSONException {
		return new JSONArray(compressImage(toList(paths), false, 1, SCREEN_PIXELS, 0, false));
	}

	/** The photo at a size fit for the screen. */
	public static Bitmap getSmallBitmap(String filePath) {
		// The photo is only sampled, not scaled, so the longest side stays below 2560 and is at
		// least 1280 whenever sampling happened.
		return decode(filePath, SCREEN_PIXELS);
	}

	/**
	 * Only a non-null bitmap that is not yet recycled is recycled, so calling this twice on the
	 * same bitmap does nothing the second time.
	 */
	public static void recycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Saves a cropped picture, at most 100 KB. */
	public static void compressImageForCrop(Bitmap bitmap, File file) {
		writeJpeg(bitmap, file, 100 * 1024);
	}

	public static void saveBitmap(Bitmap bitmap, File file) {
		// A maxBytes of 0 writes once at quality 90 with no size cap.
		writeJpeg(bitmap, file, 0);
	}

	/** A width x height thumbnail of the photo, cut from its centre; null when it cannot be read. */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		// Decoding at twice the larger requested side leaves detail for the centre crop;
		// OPTIONS_RECYCLE_INPUT frees the decoded bitmap after cropping.
		Bitmap bitmap = decode(imagePath, Math.max(width, height) * 2);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Decodes the photo sampled down so that its longest side is near maxSide. */
	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while halving once more would still leave the longest side at or
		// above maxSide; 4000 px with maxSide 1280 gives sample 2 (2000 px), because 4000/4 = 1000
		// is below 1280.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap resize(Bitmap bitmap, double factor) {
		// Each side is truncated and kept at a minimum of 1 pixel, since createScaledBitmap
		// rejects a size of zero.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
				Math.max(1, (int) (bitmap.getHeight() * factor)), true);
		// createScaledBitmap can return the same bitmap when the size does not change, so the
		// source is recycled only when a new bitmap was made.
		if (scaled != bitmap) {
			recycledBitmap(bitmap);
		}
		return scaled;
	}

	/** Writes a JPEG, lowering the quality until it fits maxBytes (0: no limit). */
	private static void writeJpeg(Bitmap bitmap, File file, int maxBytes) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		// Quality drops from 90 in steps of 10 and stops at 10, where the file is written even if
		// it is still too large; with a 100 KB cap, 180 KB at 90 and 120 KB at 80 retry, and 95 KB
		// at 70 is written.
		while (maxBytes > 0 && bytes.size() > maxBytes && quality > 10) {
			quality -= 10;
			bytes.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bytes.writeTo(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static File newCacheFile(String sub, String suffix) {
		// The folder is created on demand; sub adds one level, such as image/keep or image/picked.
		File dir = new File(FileUtil.getSystemCachePath() + "/image" + (sub == null ? "" : "/" + sub));
		dir.mkdirs();
		return new File(dir, "img" + System.nanoTime() + suffix);
	}

	/**
	 * getString throws JSONException for an element it cannot read as text, and callers pass that
	 * exception on.
	 */
	private static List<String> toList(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}
}
