/*
 * Shows a business menu screen: a four-cell grid built from icon and text entries. Tapping a cell
 * pushes another fragment onto the hosting MainTabActivity, and the back image pops the current
 * one. getMenuData supplies the cells in a fixed order, and the click handler's switch maps grid
 * positions to fragments by that same order, so the two must change together. loadTheme applies
 * skin drawables to the title bar and image bar when the active theme is not "normal" and records
 * this in isLoadSkin. onCleanTheme checks that flag before detaching those backgrounds.
 */
package com.tellenia.modules.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.CommonGridViewAdapter;
import com.tellenia.modules.address.fragment.DeliveryAddressFragment;
import com.tellenia.modules.businessquery.ui.BusinessQueryMainFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.recommend.ui.RecommendCustomerProtocolFragment;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.ui.QueryStoreFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessFragment extends ISSFragment {
	
	private GridView gridView;
	/**
	 * Keys under which each menu entry stores its drawable resource id and its label text.
	 */
	private String itemImage = "itemImage";
	private String itemText = "itemText";
	/**
	 * Set only when loadTheme applied skin drawables; while it is false, onCleanTheme clears
	 * nothing.
	 */
	private boolean isLoadSkin = false;
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	
	
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			   .inflate(R.layout.business, container, false);
		bgTitle = (RelativeLayout)layout.findViewById(R.id.rl_order_title);
		imgBar = (ImageView)layout.findViewById(R.id.img_bar);
		
		gridView = (GridView) layout.findViewById(R.id.gv_orderform);
		// The adapter receives the four entries from getMenuData in list order, which fixes the
		// grid position of each cell.
		gridView.setAdapter(new CommonGridViewAdapter(getActivity(),getMenuData()));
		gridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Fragment fragment = null;
				// Assumes the host activity is a MainTabActivity; if it is not, the cast throws
				// ClassCastException.
				MainTabActivity  activity = (MainTabActivity)getActivity();
				// Positions follow the order of getMenuData: 0 recommend, 1 business query, 2
				// delivery address, 3 stores. Any other position does nothing.
				switch (position) {
				case 0:

					fragment = new RecommendCustomerProtocolFragment();
					activity.pushFragment(fragment);
					break;
				case 1: 
					fragment = new BusinessQueryMainFragment();
					activity.pushFragment(fragment);
				    break;
				case 2:
					fragment = new DeliveryAddressFragment();
					activity.pushFragment(fragment);
					break;
				case 3:
					fragment = new QueryStoreFragment();
					activity.pushFragment(fragment);
					break;
				default:
					break;
				}
				
			} 
		});
		
		ImageView ivBack = (ImageView)layout.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity)getActivity();
				activity.popFragment();
			}
		});
		
		
		return layout;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the navigation bar and back background are shown again each
		// time this screen becomes active.
		MainTabActivity activity = (MainTabActivity)getActivity();
		activity.showNavigateBar();
		activity.showBackBackground();
	}
	
	private List<HashMap<String, Object>> getMenuData(){
		// Each entry is a map holding a drawable id under itemImage and a label read from string
		// resources under itemText. Because the labels come from getResources, the fragment must
		// be attached to an activity when this runs.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
		/////Recommend customer 
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put(itemImage,R.drawable.icon_business_recommend);
		map.put(itemText,getResources().getString(R.string.business_recommend));
		
		data.add(map);
		//Business Query 
		HashMap<String,Object> map1 = new HashMap<String, Object>();
		map1.put(itemImage, R.drawable.icon_business_query);
		map1.put(itemText, getResources().getString(R.string.business_query));
		
		data.add(map1);
		//delivery address
		HashMap<String,Object> map2 = new HashMap<String, Object>();
		map2.put(itemImage, R.drawable.icon_business_address);
		map2.put(itemText, getResources().getString(R.string.business_address));
		data.add(map2);
		//stores
		HashMap<String,Object> map3 = new HashMap<String, Object>();
		map3.put(itemImage, R.drawable.icon_business_store);
		map3.put(itemText, getResources().getString(R.string.business_stores));
		
		data.add(map3);
		
		return data;
	}
	@Override
	public void loadTheme() {
		super.loadTheme();
		// A theme file name of "normal" leaves the layout's built-in backgrounds in place; any
		// other theme replaces them with drawables looked up by the names "bg_title" and
		// "img_bar".
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Each background is removed from its view and its callback cleared, so the skin drawable
		// no longer refers back to the view.
		if(isLoadSkin){
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null){
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if(drawable != null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			// Clears the ll_img background of each grid cell the same way. getChildAt returns null
			// for a position that has no child view, and the null check skips it.
			for(int i=0;i<gridView.getCount();i++){
				View view = gridView.getChildAt(i);
				if(view != null){
					LinearLayout childView = (LinearLayout)(LinearLayout)gridView.getChildAt(i).findViewById(R.id.ll_img);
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
	
}
