/*
 * Shows a three-page swipeable image guide with a row of indicator dots and, on its last page, a
 * button that opens AdvertisingActivity and closes this screen. onCreate inflates the layout, then
 * init finds the pager and the indicator row and builds the page views. buildSlideView then turns
 * those pages into dots and wires up the GuideAdapter and the page listener. pageViews and
 * imageViews are shared by the adapter and onPageSelected, both indexed by page position. The
 * activity registers itself as the application's current activity while resumed, and Back opens an
 * exit dialog instead of closing.
 */
package com.tellenia.modules.guide.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.advertising.ui.AdvertisingActivity;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;

import java.util.ArrayList;

/**
 * 新手引导页面
 *
 */
public class NewbieGuideActivity extends ISSBaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Drawable resources shown one per page, in order; the length of this array sets both the page
	 * count and the dot count.
	 */
	private final int[] pics = { R.drawable.bg_guide1, R.drawable.bg_guide2,
			R.drawable.bg_guide3 };

	private ViewPager mViewpager;

	private LinearLayout mGroup;

	ImageView imageViews[];
	/**
	 * 引导项List
	 */
	private ArrayList<View> pageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbie_guide_layout);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		Application application = (Application) getApplicationContext();
		// Re-registers on each resume so the application's current activity points here again
		// after returning from another screen.
		if (application.getCurrentActivity() != this) {
			application.setCurrentActivity(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Application application = (Application) getApplicationContext();
		// Clears the reference only when it still points here, so an activity that has taken over
		// since is not unset.
		if (application.getCurrentActivity() == this) {
			application.setCurrentActivity(null);
		}
	}

	/**
	 * 引导页面初始化
	 * 
	 */
	private void init() {
		mViewpager = (ViewPager) findViewById(R.id.guide_image);

		mGroup = (LinearLayout) findViewById(R.id.guide_indicator);

		// 构建引导List
		buildGuideViewList(pics);
	}

	/**
	 * 构建引导项List
	 * 
	 */
	private void buildGuideViewList(int[] pics) {
		pageViews = new ArrayList<View>(pics.length);
		for (int i = 0; i < pics.length; i++) {
			RelativeLayout rl = (RelativeLayout) LayoutInflater
					.from(NewbieGuideActivity.this).inflate(
							R.layout.guide_item, null);

			ImageView imv_in = (ImageView) rl
					.findViewById(R.id.guide_img_inside);

			imv_in.setImageResource(pics[i]);
			// Only the last page makes its finish button visible and clickable.
			if (i == pics.length - 1) {
				final Button btn = (Button) rl.findViewById(R.id.guide_over);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabling the button first makes a repeat tap before finish takes effect
						// do nothing, so the next screen is started once.
						btn.setEnabled(false);
						Intent intent = new Intent(NewbieGuideActivity.this,
								AdvertisingActivity.class);
						NewbieGuideActivity.this.startActivity(intent);
						NewbieGuideActivity.this.finish();
						overridePendingTransition(R.anim.anim_enter,
								R.anim.anim_exit);
					}
				});
			}
			pageViews.add(rl);
		}
		buildSlideView();
	}

	private void buildSlideView() {
		imageViews = new ImageView[pageViews.size()];
		Drawable mDrawable = getResources().getDrawable(
				R.drawable.pagectr_active);
		// Each dot is half the minimum size of the active indicator drawable; for example, a 20x20
		// drawable gives 10x10 dots.
		int width = mDrawable.getMinimumWidth() / 2;
		int height = mDrawable.getMinimumHeight() / 2;
		for (int i = 0; i < imageViews.length; i++) {
			ImageView imageView = new ImageView(NewbieGuideActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;

			// Dot 0 starts with page_unselect and the rest with page_select, the same pattern
			// onPageSelected applies when page 0 is selected.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_unselect);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_select);
			}

			mGroup.addView(imageViews[i]);
			mViewpager.setAdapter(new GuideAdapter());
			mViewpager.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < imageViews.length; i++) {
			// The selected position gets page_unselect and every other dot gets page_select; with
			// three pages and arg0 = 1, dots 0 and 2 become page_select and dot 1 page_unselect.
			imageViews[arg0].setBackgroundResource(R.drawable.page_unselect);

			if (arg0 != i) {
				imageViews[i].setBackgroundResource(R.drawable.page_select);
			}
		}
	}

	/**
	 * 指引页面Adapter
	 * 
	 */
	class GuideAdapter extends PagerAdapter {
		/**
		 * Pages stay cached in pageViews, so destroying a page only detaches it from the pager and
		 * instantiateItem can attach the same view again.
		 */
		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(pageViews.get(arg1), 0);
			} catch (Exception e) {
			}
			// Returns the page view itself as the item key, which isViewFromObject compares by
			// identity; any exception thrown by addView is ignored.
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter saves no state of its own.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 退出确认对话框监听
	 */
	private IAlertDialogListener exitListener = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();
			showLoading();
			// A failure while cleaning the skin cache is swallowed so the exit call below still
			// runs.
			try {
				ClearCache cc = new ClearCache(getBaseContext()
						.getApplicationContext());
				cc.cleanSkin();
			} catch (Exception e) {
			}
			ExitApp exitApp = new ExitApp(getApplicationContext());
			exitApp.exit(new RequestCallback() {
				@Override
				public void done(int code, Object res) {
					dismissLoading();
					showToast("退出失败，请重试!");
				}
			});
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}
	};

	@Override
	public void onBackPressed() {
		// Back is intercepted to show a confirmation dialog whose buttons are handled by
		// exitListener.
		ViewUtil.showExitDialog(this, R.string.exit_info, exitListener);
	}
}
