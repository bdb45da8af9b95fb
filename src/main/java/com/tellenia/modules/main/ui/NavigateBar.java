/*
 * Shows a bottom navigation bar as a one-row GridView with one column per item, drawn by
 * NavigateBarAdapter from a shared list of NavigateBarItem. Construction builds five default tabs,
 * then inflates the layout and wires up the adapter and the click handler. A tap sets that item's
 * isSelected flag, which the adapter reads when it redraws, and then passes the position to the
 * registered listener. Callers can swap the list, change items in place and call refreshView to
 * redraw.
 */
package com.tellenia.modules.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.modules.main.ui.entity.NavigateBarItem;

import java.util.ArrayList;
import java.util.List;

public class NavigateBar extends RelativeLayout {
	private static final int TAG_0 = 0;
	private static final int TAG_1 = 1;
	private static final int TAG_2 = 2;
	private static final int TAG_3 = 3;
	private static final int TAG_4 = 4;
	/**
	 * The adapter is given this same list object, so changes made through getItemList are what the
	 * adapter draws.
	 */
	private List<NavigateBarItem> mItemList = null;
	/**
	 * -1 means nothing is selected yet; otherwise it is the position whose item currently has
	 * isSelected set.
	 */
	private int selectedItemIndex = -1;
	private NavigateBarAdapter adapter = null;
	private Context mContext = null;

	private OnUserChangeItemListener onUserChangeItemListener;

	private GridView gridView = null;

	public interface OnUserChangeItemListener {
		public void onUserChangeItem(int itemIndex);
	}

	public void setItemList(List<NavigateBarItem> list) {
		mItemList = list;
		adapter.setItemList(mItemList);
		gridView.setNumColumns(mItemList.size());
	}

	public List<NavigateBarItem> getItemList() {
		return mItemList;
	}

	public NavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public NavigateBar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		// This must run first, because the adapter and setNumColumns below both read mItemList.
		initData();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.main_bottom_bar, this, true);
		this.adapter = new NavigateBarAdapter(mContext);
		this.adapter.setItemList(mItemList);

		gridView = (GridView) layout.findViewById(R.id.gvBar);
		// A transparent selector hides the GridView's own press highlight, since the adapter draws
		// the selection instead.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridView.setNumColumns(mItemList.size());

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private void initData() {
		List<NavigateBarItem> list = new ArrayList<NavigateBarItem>();
		int[] imageResourceIdArray = new int[] { R.drawable.main_tab_home,
				R.drawable.main_tab_promotion, R.drawable.main_tab_shopping,
				R.drawable.main_tab_order_list, R.drawable.main_tab_cart };
		int[] stringResourceIdArray = new int[] { R.string.main_home,
				R.string.main_promotion, R.string.main_shopping,
				R.string.main_order, R.string.main_cart, };

		for (int i = 0; i < imageResourceIdArray.length; i++) {
			NavigateBarItem barItem = new NavigateBarItem();
			barItem.imageResourceId = imageResourceIdArray[i];
			barItem.isSelected = false;
			barItem.cornerMessageCount = 0;
			barItem.text = mContext.getResources().getString(
					stringResourceIdArray[i]);
			list.add(barItem);
		}
		this.mItemList = list;
	}

	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The selection is updated before the listener runs, so the listener sees the bar
			// already showing the new tab.
			setSelectedItem(position);
			if (onUserChangeItemListener != null) {
				onUserChangeItemListener.onUserChangeItem(position);
			}
		}
	};

	public void setSelectedItem(int currentItemIndex) {
		// -1 leaves the selection unchanged, and an index at or above the list size throws; with
		// three items, index 3 throws. Otherwise the previous item is cleared and the new one is
		// set, so going from 1 to 3 clears item 1, sets item 3 and redraws.
		if (currentItemIndex != -1) {
            if(currentItemIndex >= mItemList.size()){
            	throw new RuntimeException("the value of default bar item can not bigger than string array's length");
            }
			if (this.selectedItemIndex > -1) {
				adapter.getItem(this.selectedItemIndex).isSelected = false;
			}
			this.selectedItemIndex = currentItemIndex;
			NavigateBarItem selectItem = adapter.getItem(this.selectedItemIndex);

			if (!selectItem.isSelected) {
				selectItem.isSelected = true;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void setOnItemChangedListener(
			OnUserChangeItemListener onUserChangeItemListener) {
		this.onUserChangeItemListener = onUserChangeItemListener;
	}
}
