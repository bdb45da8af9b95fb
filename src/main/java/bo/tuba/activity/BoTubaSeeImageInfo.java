/*
 * Shows one picture full screen in a touch-zoom view, taking its address from the "imgurl" extra
 * of the launching intent. The view is given the screen size first, and the picture is then set
 * either from the loader's immediate return or later through its callback. A tap on the second
 * view and the Back key both close the screen with a custom transition on API level 5 and above.
 */
package bo.tuba.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoTouchImageView;

import com.tellenia.R;

public class BoTubaSeeImageInfo extends Activity {
	public static final String TAG = BoTubaSeeImageInfo.class.getSimpleName();
	public static final int FLING = 100;
	private BoTouchImageView imgv;
	private String imgurl;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BoPhoneTools.setFullSCreen(this);
		setContentView(2130903061);
		imgv = (BoTouchImageView) findViewById(R.style.order_form_detail_btn);
		// Screen height and width reach the view before any bitmap is set on it.
		imgv.setScHeight(BoPhoneTools.getSCHeight(this));
		imgv.setScWidth(BoPhoneTools.getSCWidth(this));
		Intent intent = this.getIntent();
		// The launching intent must carry extras; getExtras() returns null when it has none, and
		// this line would then throw.
		imgurl = intent.getExtras().getString("imgurl");
		BoLog.e(TAG, imgurl);

		BoAsyncImage ai = new BoAsyncImage(this);

		// A non-null return means the picture is already at hand and is set below; otherwise it
		// arrives through imageLoaded, where a null bitmap leaves the view unchanged.
		Bitmap img = ai.loadImage(imgurl,
				new BoAsyncImage.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imgpath) {
						if (bitmap != null) {
							imgv.setImageBitmap(bitmap);
						}

					}
				});

		if (img != null) {
			imgv.setImageBitmap(img);
		}
		findViewById(R.style.order_form_detail_tv).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						int currentapiVersion = Integer
								.valueOf(android.os.Build.VERSION.SDK);
						// overridePendingTransition exists from API level 5, so below that a tap
						// does nothing at all.
						if (currentapiVersion >= 5) {
							finish();
							overridePendingTransition(
									R.layout.activity_cropimage,
									R.layout.activity_cube_module_main);
						}
						
					}
				});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int currentapiVersion = Integer
					.valueOf(android.os.Build.VERSION.SDK);
			// The custom exit is handled here and true is returned so the default Back handling
			// does not also run; older platforms fall through to it.
			if (currentapiVersion >= 5) {
				finish();
				overridePendingTransition(R.layout.activity_cropimage,
						R.layout.activity_cube_module_main);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
