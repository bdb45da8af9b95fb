/*
 * Backs a list of StoreDetailRow items, showing each row's tag and its two column values in one
 * inflated row view. Rows are kept by reference and read by position each time a view is needed.
 */
package com.tellenia.modules.stores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.stores.entity.StoreDetailRow;

import java.util.List;

/**
 * 专卖店对比表：每行一个项目名和两家店的值。
 */
public class StoreTableAdapter extends BaseAdapter {

	private Context context;
	private List<StoreDetailRow> rows;

	public StoreTableAdapter(Context context, List<StoreDetailRow> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the layout's own size
			// settings; the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.business_query_store_detail_item, parent, false);
		}
		// A recycled row is reused as is, and all three texts are set again so nothing from its
		// previous row remains.
		StoreDetailRow row = rows.get(position);
		((TextView) convertView.findViewById(R.id.tv_store_row_tag)).setText(row.getTag());
		((TextView) convertView.findViewById(R.id.tv_store_row_first)).setText(row.getColumnFir());
		((TextView) convertView.findViewById(R.id.tv_store_row_second)).setText(row.getColumnSec());
		return convertView;
	}
}
