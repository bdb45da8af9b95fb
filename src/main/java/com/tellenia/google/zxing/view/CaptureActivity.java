/*
 * Decodes a barcode from the image file named by the static picture field as soon as the screen is
 * created, hands the outcome back to the starting activity and finishes in the same call, so no
 * screen is shown. From onCreate until onDestroy the application's captureActivity field points at
 * this instance. decode reads the file into ARGB pixels and runs zxing on a binarized luminance
 * image.
 */
package com.tellenia.google.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.tellenia.chameleon.Application;

/**
 * The barcode scanner screen. This build has no device camera: a stand-in camera sees the picture
 * {@link #picture} (an image file's path, set by a test or a run) and the screen decodes it with
 * zxing at once, answering RESULT_OK with "SCAN_RESULT" (the text) and "SCAN_RESULT_FORMAT"; with
 * no picture or no code in it, RESULT_CANCELED as a scan the user cancelled. Either way the
 * caller's "isClose" is handed back. While open it is the application's captureActivity, which a
 * page's closeBarcode finishes.
 */
public class CaptureActivity extends Activity {

	/** The picture in front of the stand-in camera: an image file's path, or null. */
	public static String picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application application = (Application) getApplication();
		// Registered before the result is computed, so the field is set even though finish follows
		// in the same call.
		application.captureActivity = this;
		Intent data = new Intent();
		// isClose defaults to false when the caller did not supply it, and it is copied into both
		// the success reply and the cancel reply.
		data.putExtra("isClose", getIntent().getBooleanExtra("isClose", false));
		Result result = decode(picture);
		if (result != null) {
			data.putExtra("SCAN_RESULT", result.getText());
			data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name());
		}
		// Finishing inside onCreate ends the activity before it becomes visible; onDestroy then
		// clears the application field.
		setResult(result != null ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}

	/** The code in the picture, or null when there is no picture or no code in it. */
	private static Result decode(String path) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel in ARGB, row by row with stride width; a 1000x800 picture needs an
		// 800000-int array.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// HybridBinarizer turns the luminance into black and white by local thresholds, and
			// MultiFormatReader tries each supported format on it.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		Application application = (Application) getApplication();
		// Compared by identity, so an older instance being destroyed cannot unset a newer one
		// already registered.
		if (application.captureActivity == this) {
			application.captureActivity = null;
		}
		super.onDestroy();
	}
}
