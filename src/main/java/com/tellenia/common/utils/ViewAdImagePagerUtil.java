/*
 * Runs a looping image carousel on a ViewPager: the adapter reports far more pages than there are
 * views and maps each index back onto the views by modulo, so swiping seems endless.
 * buildSlideView sets the adapter and, with two or more views, adds one indicator dot per view to
 * the group. It also installs a listener that relights the dots on each selection, and jumps to a
 * high start index so there is room to swipe back.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenia.R;

import java.util.ArrayList;

/**
 * 焦点图处理实现
 */
public class ViewAdImagePagerUtil {

	private ArrayList<View> mPageViews;

	private ViewPager mViewPager;

	private ViewGroup mGroup;

	private Context mContext;

	/**
	 * Raw pager index from the last selection, not reduced by modulo; 0 until a page is selected.
	 */
	private int currentPage = 0;

	public ViewAdImagePagerUtil(Context context, ArrayList<View> pageViews, ViewPager viewPager, ViewGroup group) {
		mContext = context;
		mPageViews = pageViews;
		mViewPager = viewPager;
		mGroup = group;
	}

	public void buildSlideView() {
		mViewPager.setAdapter(new MyPagerAdapter(mContext, mPageViews));
		// With zero or one view there are no dots and no listener, and the page count equals the
		// view count.
		if (mPageViews.size() > 1) {
			// 所有的小点
			ImageView[] imageViews = new ImageView[mPageViews.size()];
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.pagectr_active);
			int width = drawable.getMinimumWidth() / 2;
			int height = drawable.getMinimumHeight() / 2;
			for (int i = 0; i < imageViews.length; i++) {
				ImageView imageView = new ImageView(mContext);
				// 每个小点的大小为pagectr_active图片尺寸的一半
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;

				imageView.setLayoutParams(layoutParams);
				imageViews[i] = imageView;
				// The dot for the shown page uses page_unselect, as onPageSelected also does.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.page_unselect);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.page_select);
				}

				mGroup.addView(imageViews[i]);
			}

			mViewPager.setOnPageChangeListener(new GuidePageChangeListener(imageViews));
			// With 3 views this is item 300, and 300 % 3 = 0 shows the first view with 300 pages
			// to its left.
			mViewPager.setCurrentItem(imageViews.length * 100);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Raw index 0 also shows the first view, but leaves no pages to its left.
	 */
	public void toPage1() {
		mViewPager.setCurrentItem(0);
	}

	public class MyPagerAdapter extends PagerAdapter {

		public ArrayList<View> pageViews;

		Context context = null;
		int mCount;

		public MyPagerAdapter(Context context, ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			this.context = context;
			// With two or more pages the count starts just past the start item used in
			// buildSlideView, and is raised or lowered in instantiateItem as higher or negative
			// indices are requested.
			mCount = pageViews.size() > 1 ? pageViews.size() * 100 + 1 : pageViews.size(); // 无限轮播图
		}

		@Override
		public void destroyItem(View collection, int index, Object object) {
			int position = index;
			if (index >= pageViews.size()) {
				position = position % pageViews.size();
			}
			if (index < 0) {
				position = -index;
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object instantiateItem(View collection, int index) {
			int position = index;
			if (index >= pageViews.size()) {
				// With 3 views, index 301 maps to 301 % 3 = 1, the second view, and the count
				// grows by one so the pager can move on.
				position = position % pageViews.size();
				mCount++;
			}
			if (index < 0) {
				// A negative index uses its absolute value, so -1 maps to view 1.
				position = -index;
				mCount--;
			}
			// Each View serves many indices, so addView throws when the view already has a parent;
			// that exception is ignored and the view is still returned.
			try {
				((ViewPager) collection).addView(pageViews.get(position), 0);
			} catch (Exception e) {
			}
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so identity decides.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		private ImageView[] imageViews;

		/**
		 * 构造函数
		 * 
		 * @param imageViews
		 */
		public GuidePageChangeListener(ImageView[] imageViews) {
			this.imageViews = imageViews;
		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int selected) {
			// 改变所有点的背景
			currentPage = selected;
			// With 3 views, selection 301 lights dot 1.
			int position = selected % mPageViews.size();
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.page_unselect);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.page_select);
				}
			}
		}

	}
}
