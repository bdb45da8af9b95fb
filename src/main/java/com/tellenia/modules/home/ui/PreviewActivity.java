/*
 * Reads the "urls" extra as a JSON array, flattens it into one list of picture addresses, and
 * shows one ImageView per address in a ViewPager built in code. The anonymous PagerAdapter shares
 * that final list for its page count and each page's address, and every page closes the activity
 * when tapped.
 */
package com.tellenia.modules.home.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;

/**
 * Pages through the pictures a web module asks to preview: the "urls" extra holds the plug-in's
 * arguments, picture addresses given one by one or as one array. A tap closes the preview.
 */
public class PreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> urls = new ArrayList<String>();
		try {
			// Each element is one address or an array of them, so ["a","b"], [["a","b"]] and
			// ["a",["b","c"]] give two, two and three pages.
			JSONArray args = new JSONArray(getIntent().getStringExtra("urls"));
			for (int i = 0; i < args.length(); i++) {
				JSONArray inner = args.optJSONArray(i);
				if (inner == null) {
					urls.add(args.getString(i));
				} else {
					for (int j = 0; j < inner.length(); j++) {
						urls.add(inner.getString(j));
					}
				}
			}
		} catch (JSONException e) {
			// A parse error keeps the addresses added before it, possibly none, which leaves an
			// empty pager rather than ending the activity.
			e.printStackTrace();
		}
		ViewPager pager = new ViewPager(this);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so view and key
				// are the same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PreviewActivity.this);
				ImageLoader.getInstance(PreviewActivity.this).setImgToImageView(urls.get(position), image,
						R.drawable.comm_default_loading_image, ImageLoader.LOAD_TYPE_FROM_ALL);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view balances the addView in instantiateItem, so pages scrolled
				// away do not pile up.
				container.removeView((View) object);
			}
		});
	}
}
