/*
 * Loads images as drawables or bitmaps from a plain file path or from the app's assets, and
 * returns null instead of throwing when the source cannot be read. getScaleImage decodes twice:
 * first only to read the image's size, then for the pixels, using a sample size chosen from the
 * view's size.
 */
package com.tellenia.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.InputStream;

/**
 * Images for skins, tips and ads, read from files or the assets.
 */
public class ImageUtil {

	/** The image file at path as a drawable; null when it cannot be read. */
	public static Drawable getDrawble(String path) {
		return Drawable.createFromPath(path);
	}

	/** The asset file (or, for an absolute path, the file) as a drawable; null when it is not there. */
	public static Drawable getDrawbleForAssets(Context context, String fileName) {
		try {
			// A leading slash is the only test used: such names are opened as files, and every
			// other name is opened as an asset.
			InputStream in = fileName.startsWith("/") ? new java.io.FileInputStream(fileName) : context.getAssets().open(fileName);
			try {
				return Drawable.createFromStream(in, fileName);
			} finally {
				// Closing in finally runs even when decoding throws; an exception from close
				// itself reaches the outer catch, so the method then returns null.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The image file at path decoded no larger than needed for the view (by a power-of-two sample);
	 * null when it cannot be read.
	 */
	public static Bitmap getScaleImage(View view, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = view == null ? 0 : view.getWidth();
		int height = view == null ? 0 : view.getHeight();
		int sample = 1;
		// With no view, or a view not yet laid out (width or height 0), sample stays 1 and the
		// full image is decoded.
		if (width > 0 && height > 0) {
			// Doubles while one more halving would still cover the view in both directions: a
			// 2000x1500 image for a 400x300 view goes 1, 2, 4 (500x375) and stops, since 8 would
			// give 250x187.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		// Fresh options clear inJustDecodeBounds, so this second pass returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
