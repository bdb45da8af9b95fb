/*
 * Builds a focusable full-screen PopupWindow around a horizontal row of ImageViews, each exactly
 * one screen wide and high, so each photo fills one screen of scrolling. Web addresses load
 * through ImageLoader; other paths are decoded on a new thread and set on the UI thread. Tapping
 * any photo or the scroll view dismisses the window.
 */
package com.tellenia.modules.zoomphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tellenia.common.utils.image.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A full-screen window showing the page's photos side by side (imgs: a JSON array of paths or
 * web addresses, or one of them); a tap closes it.
 */
public class ImagePopWindowUtils {
	private final PopupWindow popupWindow;

	public ImagePopWindowUtils(String imgs, final Activity activity, DisplayMetrics dm) {
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.setBackgroundColor(Color.BLACK);
		LinearLayout row = new LinearLayout(activity);
		scroll.addView(row);
		popupWindow = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable lets the window close on the back key and on outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		};
		for (final String img : paths(imgs)) {
			final ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(close);
			row.addView(image, new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
			// Any text starting with "http", including "https", counts as a web address.
			if (img.startsWith("http")) {
				ImageLoader.getInstance(activity).setImgToImageView(img, image, 0, ImageLoader.LOAD_TYPE_FROM_ALL);
				continue;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Decoding runs off the UI thread, and the bitmap comes back through
					// runOnUiThread because views may only be changed there.
					final Bitmap bitmap = ZoomPhootUtil.getSmallBitmap(img);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				}
			}).start();
		}
		scroll.setOnClickListener(close);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	private static String[] paths(String imgs) {
		try {
			JSONArray array = new JSONArray(imgs);
			String[] paths = new String[array.length()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = array.getString(i);
			}
			return paths;
		} catch (JSONException e) {
			// Text that is not a JSON array is taken as one path, so "a.jpg" gives a one-element
			// array.
			return new String[] { imgs };
		}
	}
}
