/*
 * Drives a ViewPager whose pages are a fixed list of ready-made views and adds indicator dots when
 * there is more than one page. It tracks the shown page through the page-change listener, so
 * getCurrentPage answers without asking the pager. buildSlideView must run before the pager shows
 * anything, since it sets the adapter.
 */
package com.tellenia.common.utils;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenia.R;

/**
 * Pages of the home function grid, with one indicator dot a page (marked as ViewAdImagePagerUtil marks them).
 */
public class ViewPagerUtil {

	private final Context mContext;
	private final ArrayList<View> mPageViews;
	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private int currentPage = 0;

	public ViewPagerUtil(Context context, ArrayList<View> pageViews, ViewPager viewPager, LinearLayout indicator) {
		mContext = context;
		mPageViews = pageViews;
		mViewPager = viewPager;
		mIndicator = indicator;
	}

	public void buildSlideView() {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPageViews.get(position);
				// The same view object is added each time its page is shown. destroyItem must
				// remove it, because a view can have only one parent.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		final ImageView[] dots = new ImageView[mPageViews.size()];
		// A single page gets no dots. The listener below checks the same length, so it never
		// touches the empty entries.
		if (dots.length > 1) {
			for (int i = 0; i < dots.length; i++) {
				dots[i] = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not dp, so the gap looks smaller on denser
				// screens.
				lp.leftMargin = 5;
				lp.rightMargin = 5;
				dots[i].setLayoutParams(lp);
				dots[i].setBackgroundResource(i == 0 ? R.drawable.page_unselect : R.drawable.page_select);
				mIndicator.addView(dots[i]);
			}
		}
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if (dots.length > 1) {
					for (int i = 0; i < dots.length; i++) {
						// The dot at the shown position gets one drawable and every other dot the
						// other one, as in the starting state where page 0 is shown.
						dots[i].setBackgroundResource(i == position ? R.drawable.page_unselect : R.drawable.page_select);
					}
				}
			}
		});
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void toPage1() {
		mViewPager.setCurrentItem(0);
		// Set here as well, since setCurrentItem(0) on the page already shown fires no
		// onPageSelected.
		currentPage = 0;
	}
}
