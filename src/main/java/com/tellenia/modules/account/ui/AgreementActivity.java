/*
 * Shows an agreement HTML page from the app's assets in a WebView, under a title bar that
 * ThemeInfoManger may re-skin. The int extra "activityId" (default 0) decides how closing works,
 * through both the back image and the back key. With 0, it sets RESULT_OK with an intent naming
 * LoginActivity and finishes. With 1, it starts SettingUpdateActivity and finishes. Any other
 * value just finishes. onDestroy detaches the skin drawables only when they were loaded.
 */
package com.tellenia.modules.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tellenia.R;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.setting.ui.update.SettingUpdateActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

public class AgreementActivity extends Activity {

	private WebView web;
	private int id;
	private ImageView back;
	private ImageView titleBg;
	private ImageView imgBar;
	/**
	 * Set only when skin drawables were applied, so onDestroy clears backgrounds only in that
	 * case.
	 */
	private boolean isLoadSkin = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_layout);
		init();
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		// Any file name other than "normal" replaces the title and bar backgrounds with the
		// drawables "bg_title" and "img_bar".
		if(!"normal".equals(them.getFileName())) {
			titleBg.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	private void init() {
		titleBg = (ImageView)findViewById(R.id.agreement_title_bg);
		imgBar = (ImageView)findViewById(R.id.img_bar);
		// A missing extra yields 0, which takes the LoginActivity result path.
		id = getIntent().getIntExtra("activityId", 0);
		back = (ImageView) findViewById(R.id.agree_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 0 returns a result to the caller instead of starting a new screen.
				if (id == 0) {	
					Intent intent = new Intent(AgreementActivity.this,	LoginActivity.class);
					AgreementActivity.this.setResult(Activity.RESULT_OK, intent);
				} else if (id == 1) {
					Intent intent = new Intent(AgreementActivity.this, SettingUpdateActivity.class);
					overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
					startActivity(intent);
				}
				finish();
			}
		});
	    web = (WebView)findViewById(R.id.webView);
	    // Loads a page packaged in the app's assets folder, so no network is involved.
	    web.loadUrl("file:///android_asset/agreements/agreements.htm");
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release, and the method returns false for every key, including
		// back after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (id == 0) {
				Intent intent = new Intent(this, LoginActivity.class);
				setResult(Activity.RESULT_OK, intent);
			} else if (id == 1) {
				Intent intent = new Intent(this, SettingUpdateActivity.class);
				startActivity(intent);
			}
			// Runs for every back release, whatever the id.
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
		}
		return false;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLoadSkin) {
			// Clearing the view's background and the drawable's callback removes the link between
			// the skin drawable and this destroyed activity's view.
			Drawable drawable = titleBg.getBackground();
			if(drawable!=null) {
				titleBg.setBackgroundDrawable(null); 
				drawable.setCallback(null); 
			}
			drawable = imgBar.getBackground();
			if(drawable!=null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null); 
			}
		}
	}
	

}
