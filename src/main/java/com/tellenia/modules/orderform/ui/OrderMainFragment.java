/*
 * Shows the order centre as a four-cell grid of icons and labels built by getMenuData. Each tapped
 * position pushes its own screen onto MainTabActivity: drafts, personal orders, order query or
 * gifts. The back icon pops this fragment. loadTheme puts skin backgrounds on the title bar and
 * the strip image. onCleanTheme removes those, plus the backgrounds of the icon containers in the
 * grid cells that are currently attached.
 */
package com.tellenia.modules.orderform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.CommonGridViewAdapter;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单中心
 */
public class OrderMainFragment extends ISSFragment {
	private ImageView imgBar;
	private RelativeLayout bgTitle;
	private GridView gridView;
	/**
	 * Map keys under which each menu entry stores its label text and its drawable resource id.
	 */
	private String itemText = "itemText";
	private String itemImage = "itemImage";
	private boolean isLoadSkin = false;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lm = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = lm.inflate(R.layout.order_form_main, container, false);
		bgTitle = (RelativeLayout) layout
				.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) layout.findViewById(R.id.img_bar);
		gridView = (GridView) layout
				.findViewById(R.id.gv_orderform);
		gridView.setAdapter(new CommonGridViewAdapter(getActivity(),
				getMenuData()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment f;
				// Positions follow the order in which getMenuData adds its entries, so reordering
				// the menu means changing these cases too. Positions above 3 do nothing.
				switch (position) {
				case 0:
					
					f = new DraftOrderFragment();
					activity.pushFragment(f);
					break;
				case 1:
					f = new PersonOrderFragment();
					activity.pushFragment(f);
					break;
				case 2:
					f = new OrderQueryFragment();
					activity.pushFragment(f);
					break;
				case 3:
					f = new GiftFragment();
					activity.pushFragment(f);
					break;
				default:
					break;
				}

			}
		});

		ImageView ivBack = (ImageView) layout.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		MainTabActivity activity = (MainTabActivity) (getActivity());
		activity.showBackBackground();
	}

	/**
	 * 初始化gridview数据
	 */
	private List<HashMap<String, Object>> getMenuData() {

		// Entries are added in grid order: position 0 is drafts, then personal orders, query and
		// gifts.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Stores the drawable's resource id as an Integer, not a Drawable object.
		map.put(itemImage, R.drawable.icon_draft_order);
		map.put(itemText, getResources().getString(R.string.order_from_draft));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(itemImage, R.drawable.img_order_form);
		map.put(itemText, getResources().getString(R.string.order_form_person));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(itemImage, R.drawable.icon_order_query);
		map.put(itemText, getResources().getString(R.string.order_form_query));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put(itemImage, R.drawable.img_gift);
		map.put(itemText, getResources().getString(R.string.my_present));
		list.add(map);

		return list;
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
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
		// Nothing to undo when the default skin was kept.
		if (!isLoadSkin) {
			return;
		} else {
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
			
			// getCount counts adapter items, but getChildAt indexes only the cell views currently
			// attached. An index with no attached cell returns null and is skipped. With all 4
			// cells on screen, items 0 to 3 match children 0 to 3.
			for (int i = 0; i < gridView.getCount(); i++) {
				View view = gridView.getChildAt(i); 
				if(view == null){
					continue;
				} 
				// The cell's ll_img container loses its background, and its callback is cleared
				// the same way as for the title views.
				LinearLayout childView = (LinearLayout) gridView.getChildAt(i).findViewById(R.id.ll_img);
				if(childView != null){
					drawable = childView.getBackground();
					if(drawable != null){
						childView.setBackgroundDrawable(null);
						drawable.setCallback(null);
					}
				}
				
			}
		}
	}
}
