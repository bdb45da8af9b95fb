/*
 * Chains two results: the picker's answer is copied into a cache file, whose path goes to
 * CropImageActivity as "filepath", and the crop's answer is returned unchanged. Any cancelled
 * step, missing data or copy failure ends the activity with RESULT_CANCELED.
 */
package com.tellenia.modules.zoomphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user choose one photo and crop it (CropImageActivity); answers with the crop's extras
 * ("thumb_file", "pic_file"). Extra "album": choose in the gallery (true) or among the files (false).
 */
public class CropImgsActivity extends Activity {
	private static final int REQ_PICK = 1;
	private static final int REQ_CROP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker starts only on a fresh launch, so a recreated activity waits for the pending
		// result instead of opening a second picker.
		if (savedInstanceState == null) {
			Intent pick;
			if (getIntent().getBooleanExtra("album", false)) {
				pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			} else {
				pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
			}
			startActivityForResult(pick, REQ_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (requestCode == REQ_PICK) {
			// The crop screen takes a file path, so the picked content is copied to a file first.
			File file = ZoomPhootUtil.newCacheFile("picked", ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			Intent crop = new Intent(this, CropImageActivity.class);
			crop.putExtra("filepath", file.getAbsolutePath());
			startActivityForResult(crop, REQ_CROP);
		} else {
			// Any other request code here is the crop's answer, passed back with its extras as
			// received.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
