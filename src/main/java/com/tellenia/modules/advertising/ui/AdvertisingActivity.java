/*
 * Full-screen ad pager shown before the home screen. SynchronizeADsTask syncs ads from the network
 * into the database and reads the big-ad list back. A non-empty list builds one image page per ad
 * plus indicator dots, while an empty or null list posts message 101 so the handler opens
 * HomeGroupActivity. The user reaches home by the page_change button or by swiping left at least
 * 100 px on the last page. The inHome flag is checked on all three paths, so HomeGroupActivity
 * starts at most once. A touch listener records the start and current x positions that
 * onPageScrolled compares.
 */
package com.tellenia.modules.advertising.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.advertising.ui.biz.AdvertisingBiz;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.albetor.sdk.proxy.Proxy;

import java.util.ArrayList;
import java.util.List;

public class AdvertisingActivity extends ISSBaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Written by the pager's touch listener and read in onPageScrolled; both are reset to 0 when
	 * the finger lifts.
	 */
	private float startTouchX, currentTouchX;// 当前touch的x点

	@ViewInject(id = R.id.big_ads_container)
	RelativeLayout container;

	@ViewInject(id = R.id.home_ads_big)
	ViewPager viewPager;

	@ViewInject(click = "entranceToHomeListener", id = R.id.page_change)
	Button entranceToNext;
	
	@ViewInject(id = R.id.home_ads_indicator_big)
	LinearLayout indicator;

	/**
	 * Stays null until ads load; the adapter, onPageScrolled and buildSlideView all read it
	 * afterwards.
	 */
	private ArrayList<View> pageViews = null;

	List<AdsDBEntity> list = new ArrayList<AdsDBEntity>();

	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	ImageView previous;
	/**
	 * Guards the button, the last-page swipe and the empty-list handler so only the first of them
	 * starts the home screen.
	 */
	boolean inHome;

	private ImageLoader imageLoader;

	private AdvertisingBiz mAdvertisingBiz;

	/**
	 * Position seen by the previous onPageScrolled call, used to tell that the pager had already
	 * settled on the last page.
	 */
	int currentpage;

	/**
	 * One indicator dot per page, in page order, built by buildSlideView.
	 */
	private ImageView[] imageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Proxy.start(this);
		setContentView(R.layout.big_ads_layout);
		init();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		AuthenticationDialog.getInstance(this).setContext(this);
		Application application = (Application) getApplicationContext();
		application.setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		// On the empty-list path loading is never dismissed before finish, so it is dismissed
		// here.
		dismissLoading();

		// 释放图片
		for (int i = 0; i < bitmapList.size(); i++) {
			Bitmap bitmap = bitmapList.get(i);
			bitmap.recycle();
		}
		bitmapList.clear();

		super.onDestroy();
	}

	/**
	 * 功能描述：加载数据
	 */
	private void loadData() {
		showLoading();
		// 同步网络数据
		new SynchronizeADsTask().execute();
	}

	/**
	 * 功能描述：初始化
	 * 
	 */
	private void init() {

		// Must run before loadData, because the sync task uses the mAdvertisingBiz created here
		// over this database.
		db = DBUtil.getDB(this);
		entranceToNext.setBackgroundResource(R.drawable.bnt_banner);
		mAdvertisingBiz = new AdvertisingBiz(this, db);
		imageLoader = ImageLoader.getInstance(getApplicationContext());

		BaiduStatUtil.onEvent(this, "大广告");
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 在最后一页继续向左滑动时进入首页
		if (position
				== pageViews.size() - 1 && position == currentpage) {
			// Reached only when the pager was already on the last page at the previous callback.
			// E.g. finger down at x=400 and moved to 280 gives 120 ≥ 100, so home opens; moving
			// right (current ≥ start) does nothing.
			if (startTouchX <= currentTouchX) {
			} else if (startTouchX - currentTouchX >= 100 && !inHome) {
				inHome = true;
				Intent intent = new Intent(AdvertisingActivity.this,
						HomeGroupActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				finish();
			}
		
		}
		// Updated after the check, so the check always compares against the previous callback's
		// position.
		currentpage = position;
	}

	public void onPageSelected(int position) {

		// The selected page's dot gets page_unselect and every other dot page_select, the same
		// scheme buildSlideView uses for page 0 at start.
		if (position <= imageViews.length - 1) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.page_unselect);

				if (position != i) {

					imageViews[i].setBackgroundResource(R.drawable.page_select);
				}
			}
		}
	}

	/**
	 * 
	 * <pre>
	 * 描述：大广告页面构建滚动视图
	 */
	private void buildADViewList(List<AdsDBEntity> ads) {
		// One page per ad in list order; called only with a non-empty list.
		pageViews = new ArrayList<View>(ads.size());
		for (int i = 0; i < ads.size(); i++) {
			pageViews.add(buildADItemView(ads.get(i)));
		}
		buildSlideView();
	}

	private void buildSlideView() {

		imageViews = new ImageView[pageViews.size()];

		Drawable dr = getResources().getDrawable(R.drawable.pagectr_active);
		// Dots are half the minimum size of pagectr_active, e.g. a 20×20 drawable gives 10×10 dots
		// with 5 px margins on each side.
		int w = dr.getMinimumWidth() / 2;
		int h = dr.getMinimumHeight() / 2;
		for (int i = 0; i < imageViews.length; i++) {

			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;

			if (i == 0) {

				imageViews[i].setBackgroundResource(R.drawable.page_unselect);
			} else {

				imageViews[i].setBackgroundResource(R.drawable.page_select);
			}
			indicator.addView(imageViews[i]);
			// Adapter and listeners are set on every pass of the loop, each pass replacing the
			// last, so the pager ends up with one adapter over all pages.
			viewPager.setAdapter(new BigADSAdapter());
			viewPager.setOnPageChangeListener(this);
			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						startTouchX = event.getX();
						currentTouchX = startTouchX;
						break;
					}
					case MotionEvent.ACTION_UP: {
						// 抬起时将原来的x,y清零
						startTouchX = 0;
						currentTouchX = 0;
						break;

					}
					case MotionEvent.ACTION_MOVE: {
						currentTouchX = event.getX();
						break;
					}
					default:
						break;
					}

					// Returning false lets the pager still handle the event; the listener only
					// records x positions.
					return false;
				}
			});
		}
	}

	private View buildADItemView(AdsDBEntity ad) {
		ImageView imv = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.home_ad_item_pic, null);
		imageLoader.setImgToImageView(AppConstants.URL_DOMAIN_CDN
				+ ad.bigPhoto, imv, 0, false);
		return imv;
	}

	/**
	 * 
	 * <pre>
	 * 描述：广告的点击事件
	 * @param v
	 */
	public void entranceToHomeListener(View v) {
		// Disabled at once so repeated taps are ignored.
		v.setEnabled(false);
		if (!inHome) {
			inHome = true;
			Intent intent = new Intent(AdvertisingActivity.this,
					HomeGroupActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super sees every key first; back additionally opens the exit dialog, and false is
		// returned for every key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewUtil.showExitDialog(this, R.string.exit_info, exitListener);
		}
		return false;
	}


	class BigADSAdapter extends PagerAdapter {

		/**
		 * Pages are the prebuilt views in pageViews: destroyItem removes one and instantiateItem
		 * adds the same view back, and isViewFromObject matches by identity.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public Object instantiateItem(View view, int position) {
			// A failing addView, for example while the view is still attached, is swallowed and
			// the view is returned anyway.
			try {
				((ViewPager) view).addView(pageViews.get(position), 0);
			} catch (Exception e) {
			}
			return pageViews.get(position);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 确定
	 */
	private IAlertDialogListener exitListener = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			// Sends a HOME intent so the launcher comes to the front, then finishes this screen.
			dialog.cancel();
			// 创建Intent
			final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			// 设置为HOME启动.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			// 启动HOME.
			startActivity(homeIntent);
			AdvertisingActivity.this.finish();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}
	};

	// 从网上同步广告数据到本地
		private class SynchronizeADsTask extends
				AsyncTask<Void, Void, List<AdsDBEntity>> {

			/**
			 * The list is read from the database after the sync, so the pages show whatever the
			 * database holds at that point.
			 */
			@Override
			protected List<AdsDBEntity> doInBackground(Void... params) {
				// 从网络同步大广告
				mAdvertisingBiz.synchronizeDataFromNet();
				// 从数据库里取大广告数据
				List<AdsDBEntity> fullList = mAdvertisingBiz.getBigADSListFromDB();

				return fullList;
			}

			@Override
			protected void onPostExecute(List<AdsDBEntity> showList) {

				list = showList;
				// 判断是否需要显示大广告

				if (null != list && list.size() != 0) {
					dismissLoading();
					buildADViewList(list);
				} else {
					// 101 is the only message mHandler handles; it opens the home screen unless
					// inHome is already set.
					mHandler.sendEmptyMessage(101);
				}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// 如果没有大广告则跳到首页
				if (!inHome) {
					inHome = true;
					Intent intent = new Intent(AdvertisingActivity.this,
							HomeGroupActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_exit);
					finish();
				}
				break;
			}
		}
	};
}
