/*
 * Reads a photo's EXIF orientation to turn it upright, either by rewriting the file or by
 * returning the rotated bitmap, and encodes bitmaps as JPEG Base64 without line breaks.
 * bitmapToBase64 downsamples by powers of two while decoding, so a large photo is never loaded at
 * full size.
 */
package com.tellenia.chameleon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Camera photos for the web pages: upright, and as Base64 JPEG text.
 */
public class BitmapUtils {

	/** Longest side of the images bitmapToBase64 sends. */
	private static final int MAX_SIDE = 1024;

	/** Turns the photo at path upright (by its EXIF orientation), in place. */
	public static void checkImagePath(String path) {
		// Files without a rotation tag, or whose EXIF cannot be read, are left as they are and
		// never re-encoded.
		if (readDegree(path) == 0) {
			return;
		}
		Bitmap bitmap = checkImagePathForBase64(path);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The rewritten JPEG carries no EXIF data, so the new file has no rotation tag and is
			// not turned a second time.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The photo at path, turned upright; null when it cannot be read. */
	public static Bitmap checkImagePathForBase64(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int degree = readDegree(path);
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap with the rotation matrix returns a new bitmap, with width and height
		// swapped for 90 and 270 degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The bitmap as Base64 JPEG at full size and quality; "" for none. */
	public static String bitmapToBase64NoCompress(Bitmap bitmap) {
		return bitmap == null ? "" : toBase64(bitmap, 100);
	}

	/** The image at path scaled to at most 1024 px a side, as Base64 JPEG; "" when it cannot be read. */
	public static String bitmapToBase64(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size until the longest side fits: a 4000 x 3000 photo tries 1 (4000),
		// 2 (2000) and then 4 (1000), so it decodes at 1000 x 750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap == null ? "" : toBase64(bitmap, 80);
	}

	private static String toBase64(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private static int readDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
