/*
 * Adapter that shows a grid of icon-and-label cells from a list of maps, each holding "itemText"
 * and "itemImage". Cells are recycled through a ViewHolder kept in the view's tag. Each cell gets
 * a themed background unless the current theme file name is "normal".
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.HashMap;
import java.util.List;

public class CommonGridViewAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> list;
	private Context context;
	private LayoutInflater mInflater = null;

	public CommonGridViewAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HashMap<String, Object> model = list.get(position);
		if (convertView == null) {
			// The inflater is fetched on first need and reused for every later cell.
			if (mInflater == null) {
				mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView = mInflater.inflate(R.layout.order_form_main_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_order_form_item);
			holder.ly = (LinearLayout) convertView.findViewById(R.id.ll_img);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_order_form_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThemeInfoManger them = ThemeInfoManger.getInstance(context);
		if (!"normal".equals(them.getFileName()))
			holder.ly.setBackgroundDrawable(them.getSelectDrawable("bgGridviewItem"));
		
		holder.tvName.setText(model.get("itemText").toString());
		// itemImage may be an Integer resource id or its decimal string, since its toString() is
		// parsed. A missing key throws NullPointerException, and a non-numeric value throws
		// NumberFormatException.
		holder.iv.setBackgroundResource(Integer.parseInt(model.get("itemImage").toString()));

		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		ImageView iv;
		LinearLayout ly;
	}

}
