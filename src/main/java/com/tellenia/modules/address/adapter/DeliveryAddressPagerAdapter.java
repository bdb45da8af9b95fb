/*
 * Pages a fixed list of ready-made Views through a ViewPager: each page object is the View itself,
 * added to the container when a page is created and removed when it is destroyed.
 */
package com.tellenia.modules.address.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DeliveryAddressPagerAdapter extends PagerAdapter {

	// 传递进来的ViewPager数据源
	private List<View> mDeliveryAddressList;




	public DeliveryAddressPagerAdapter(List<View> mDeliveryAddressList) {
		this.mDeliveryAddressList = mDeliveryAddressList;
	}


	@Override
	public int getCount() {
		return mDeliveryAddressList.size();

	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mDeliveryAddressList.get(position));

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mDeliveryAddressList.get(position));

		return mDeliveryAddressList.get(position);
	}

	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Comparing by identity works because instantiateItem returns the same View instance it
		// added to the container.
		return arg0 == arg1;

	}

}
