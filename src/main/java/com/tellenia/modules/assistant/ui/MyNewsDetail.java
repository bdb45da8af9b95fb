/*
 * Shows one message on a white page: the string passed in the "URL" argument goes into a TextView
 * as plain text and is not loaded. A back button pops this fragment off MainTabActivity. loadTheme
 * swaps in skin drawables for the title bar and records that in isLoadSkin, and onCleanTheme
 * checks that flag before detaching them.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

/*
 * 展示我的消息详情
 */
public class MyNewsDetail extends ISSFragment {
	private RelativeLayout bgTitle;
	private ImageView imgBar;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater _inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = _inflater.inflate(R.layout.assistant_my_news_detail,
				container, false);

		layout.setBackgroundColor(Color.WHITE);
		
		TextView tv=(TextView)layout.findViewById(R.id.tv_content);
		bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) layout.findViewById(R.id.img_bar);
		// 设置我的消息内容
		
		Bundle bundle = this.getArguments();
		// The fragment must have been given an arguments Bundle; without one, bundle is null and
		// this line throws a NullPointerException.
		String URL = bundle.getString("URL");
		tv.setText(URL);
		
		ImageView ivBack=(ImageView)layout.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes the host is MainTabActivity; any other host throws
				// ClassCastException here.
				MainTabActivity activity=(MainTabActivity)getActivity();
				activity.popFragment();
			}
		});
		return layout;
	}

	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Any theme file other than "normal" counts as a skin; the normal theme keeps the layout's
		// own backgrounds.
		if (!("normal".equals(them.getFileName()))) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Only acts if loadTheme applied a skin; clearing each callback stops the drawable from
		// referring back to its view.
		if (isLoadSkin) {
			Drawable d = bgTitle.getBackground();
			if (d != null) {
				bgTitle.setBackgroundDrawable(null);
				d.setCallback(null);
			}
			d = imgBar.getBackground();
			if (d != null) {
				imgBar.setBackgroundDrawable(null);
				d.setCallback(null);
			}
		}
	}

}
