/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page object is the view itself, so
 * instantiateItem adds it to the container, destroyItem removes it, and isViewFromObject compares
 * by identity.
 */
package bo.tuba.data.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages of a ViewPager, each one of the given views. */
public class BoTubaPagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	/**
	 * The given list is kept by reference, not copied, and the pager is told to rebuild its pages
	 * at once.
	 */
	public void setData(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
