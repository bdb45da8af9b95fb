/*
 * Backs a list of Attach items, one row each showing name, code and amount. The list is kept by
 * reference, so the caller's later changes show on the next refresh.
 */
package com.tellenia.modules.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.orderform.entity.Attach;

import java.util.List;

/**
 * 订单详情中的辅销品（附件）行：名称、代码、数量。
 */
public class WithProductInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Attach> list;

	public WithProductInfoAdapter(Context context, List<Attach> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and every field is set again below, so no text from a
		// previous item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_form_with_product_item, null);
		}
		Attach model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_with_product_name)).setText(model.name);
		((TextView) convertView.findViewById(R.id.tv_with_product_code)).setText(model.code);
		((TextView) convertView.findViewById(R.id.tv_with_product_amount)).setText(model.amount == null ? "-" : String.valueOf(model.amount));
		return convertView;
	}
}
