/*
 * Shows a menu of three order categories: store, service and home. Each row pushes its list
 * fragment onto MainTabActivity's stack, and the back icon pops this screen. onResume shows the
 * activity's navigation bar. The theme hooks swap the title and bar backgrounds when a
 * non-"normal" skin is active and remove them again in onCleanTheme.
 */
package com.tellenia.modules.orderform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

public class PersonOrderFragment extends ISSFragment {
	private RelativeLayout rlyStore;
	private RelativeLayout rlyService;
	private RelativeLayout rlyHome;

	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private ImageView ivBack;
	/**
	 * Set only when loadTheme applied a skin, so onCleanTheme clears only the backgrounds that
	 * loadTheme set.
	 */
	private boolean isLoadSkin = false;


	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with the activity's inflater service; attachToRoot is false and
		// the created view is returned.
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.order_form_person, container,
				false);

		// The title views are found here for the theme hooks; initView finds the clickable rows
		// and the back icon.
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		initView(v);
		initData();

		// Each category row creates a new fragment instance on every tap and pushes it onto the
		// activity's stack.
		rlyStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.pushFragment(new StoresOrderFragment());

			}
		});

		rlyService.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.pushFragment(new ServiceOrderFragment());

			}
		});

		rlyHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.pushFragment(new HomeOrderFragment());

			}
		});

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return v;
	}

	private void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The navigation bar is shown on each resume, including when returning from screens that
		// hide it, such as ServiceConditionFragment.
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.showNavigateBar();
		Bundle bundle = getArguments();
		if (null != bundle && bundle.size() > 0) {
		}
	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		rlyStore = (RelativeLayout) v
				.findViewById(R.id.rly_order_form_style_store);
		rlyService = (RelativeLayout) v
				.findViewById(R.id.rly_order_form_style_service);
		rlyHome = (RelativeLayout) v
				.findViewById(R.id.rly_order_form_style_home);

	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		// load theme
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));

			isLoadSkin = true;
		}

	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// 清除界面上皮肤的背景
		if (isLoadSkin) {
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}


		}
	}
}
