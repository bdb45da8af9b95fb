package com.tellenia.google.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellenia.chameleon.Application;

/**
 * The barcode scanner screen. This build has no camera scanner (it needs the device camera and a
 * decoder), so the screen answers at once as a scan the user cancelled: RESULT_CANCELED, with the
 * caller's "isClose" handed back. While open it is the application's captureActivity, which a
 * page's closeBarcode finishes.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application application = (Application) getApplication();
		application.captureActivity = this;
		Intent data = new Intent();
		data.putExtra("isClose", getIntent().getBooleanExtra("isClose", false));
		setResult(RESULT_CANCELED, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		Application application = (Application) getApplication();
		if (application.captureActivity == this) {
			application.captureActivity = null;
		}
		super.onDestroy();
	}
}
