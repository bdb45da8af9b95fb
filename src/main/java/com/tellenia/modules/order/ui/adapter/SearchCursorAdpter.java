/*
 * Backs a text dropdown with product names from the shopping-cart and store-up content provider,
 * matching any name that contains the typed text. runQueryOnBackgroundThread builds the filter
 * cursor, changeCursor installs it, and newView, bindView and convertToString all read the column
 * at the index given to the constructor.
 */
package com.tellenia.modules.order.ui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.util.ToastPrompt;

public class SearchCursorAdpter extends CursorAdapter {
	private int columnIndex;
	Context context;

	public SearchCursorAdpter(Context context, Cursor c, int col) {
		super(context, c);
		this.columnIndex = col;
		this.context=context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		TextView tv = (TextView) li.inflate(
				android.R.layout.simple_dropdown_item_1line, parent, false);
		tv.setText(cursor.getString(columnIndex));
		return tv;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(columnIndex));
	}

	public String convertToString(Cursor cursor) {
		String queryString = cursor.getString(columnIndex);
		return queryString;
	}

	/**
	 * The text is wrapped in % on both sides and bound as the LIKE argument, so typing "tea"
	 * matches "green tea set"; a null constraint returns a null cursor.
	 */
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		System.out.println(constraint);
		Cursor c=null;
		if (constraint != null) {
			String like=" like ?";
			ContentResolver cr=context.getContentResolver();

			c = cr.query(
					DBTableDescribe.ProductShoppingcarStoreUpTable.CONTENT_URI,  
					new String[] {
							"product_name",
							"_id" },
							"product_name"+like,// 查询条件
							new String[] { "%" + constraint.toString() + "%" }, null);
		}
		return c;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// An empty result only shows a toast and keeps the current cursor, so earlier suggestions
		// stay; a null or non-empty cursor replaces it and the old one is closed.
		if (cursor != null && cursor.getCount() == 0) {
			ToastPrompt.showToast(context, "无相关产品", 1*1000);
		}else{
			Cursor old = swapCursor(cursor);
			if (old != null) {
				old.close();
			}
		}
	}
}
