/*
 * Opens the system image picker for several photos at once, then in onActivityResult collects the
 * chosen URIs and cuts the list to the "max" extra. On a background AsyncTask it copies each pick
 * into the cache, compresses the copies with ZoomPhootUtil and returns three path lists to the
 * caller. The picker is launched only on a fresh start. A cancelled pick or a reply with no data
 * answers RESULT_CANCELED and closes the activity.
 */
package com.tellenia.modules.zoomphoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose photos (the system picker, several at once) and answers with copies fit for
 * the page. Extras in: "max" (most photos, as text), "photoText" (also make thumbnails), "scale",
 * "maxPixel", "maxSize" (KB), "isPersistence", "isBase64Result" (handed back). Extras out:
 * "select_file_list" (the compressed photos), "file_list" (their thumbnails, empty without
 * photoText), "original_file_list" (the copies as chosen), "isBase64Result".
 */
public class ImgsActivity extends Activity {
	private static final int REQ_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the activity is being recreated while the picker is still open, so
		// launching it again here would open a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(pick, REQ_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		final List<Uri> uris = new ArrayList<Uri>();
		// Several picks arrive in ClipData, while a single pick may only set getData, so both
		// places are read.
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		// A missing or non-numeric "max" gives 0, which means no limit; with max "3" and five
		// picks, the last two are removed.
		int max = parseMax(getIntent().getStringExtra("max"));
		while (max > 0 && uris.size() > max) {
			uris.remove(uris.size() - 1);
		}
		// Copying and compressing read and write whole files, so this work runs off the main
		// thread; the result is set and the activity closed back on the main thread in
		// onPostExecute.
		new AsyncTask<Void, Void, Intent>() {
			@Override
			protected Intent doInBackground(Void... params) {
				return answer(uris);
			}

			@Override
			protected void onPostExecute(Intent result) {
				setResult(RESULT_OK, result);
				finish();
			}
		}.execute();
	}

	/**
	 * Picks that cannot be read are left out of originals, and both compressed lists are built
	 * from originals, so all three lists follow the order of the readable picks.
	 */
	private Intent answer(List<Uri> uris) {
		Intent in = getIntent();
		ArrayList<String> originals = new ArrayList<String>();
		for (Uri uri : uris) {
			String copy = copy(uri);
			if (copy != null) {
				originals.add(copy);
			}
		}
		boolean persistence = in.getBooleanExtra("isPersistence", false);
		// The caller's extras feed compressImage directly; a 0 for scale, maxPixel or maxSize
		// turns that limit off.
		ArrayList<String> pictures = new ArrayList<String>(ZoomPhootUtil.compressImage(originals, false,
				in.getDoubleExtra("scale", 0), in.getDoubleExtra("maxPixel", 0), in.getDoubleExtra("maxSize", 0), persistence));
		ArrayList<String> thumbs = new ArrayList<String>();
		if (in.getBooleanExtra("photoText", false)) {
			// Thumbnails ignore the caller's limits and use ZoomPhootUtil's fixed thumbnail size.
			thumbs.addAll(ZoomPhootUtil.compressImage(originals, true, 0, 0, 0, persistence));
		}
		Intent result = new Intent();
		result.putStringArrayListExtra("select_file_list", pictures);
		result.putStringArrayListExtra("file_list", thumbs);
		result.putStringArrayListExtra("original_file_list", originals);
		result.putExtra("isBase64Result", in.getBooleanExtra("isBase64Result", false));
		return result;
	}

	/** Copies a chosen photo into the cache folder; null when it cannot be read. */
	private String copy(Uri uri) {
		// Each copy gets a new name built from System.nanoTime under image/picked in the cache
		// folder.
		File file = ZoomPhootUtil.newCacheFile("picked", ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// The loop stops as soon as read returns no bytes.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Any parse failure, including a null extra, gives 0, which means no limit.
	 */
	private static int parseMax(String max) {
		try {
			return Integer.parseInt(max);
		} catch (Exception e) {
			return 0;
		}
	}
}
