/*
 * Groups a ListView with its adapter, footer, button and loading views. Adapter must be a
 * BaseAdapter subclass.
 */
package com.tellenia.common.entity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

public class MoreListEntity<Adapter extends BaseAdapter> {
	public Adapter adapter;
	public ListView listview;
	public View footerView;
	public Button moreBtn;
	public View loadingView;
}
