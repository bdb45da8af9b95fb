/*
 * Binds a list of Product entries to rows of an order-form product list, showing each product's
 * name, its quantity and a line total of quantity times unit price. Rows are recycled through a
 * holder kept in each row's tag, and the inflater is fetched once, on first use.
 */
package com.tellenia.modules.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.Product;

import java.util.List;

public class ProductInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	private LayoutInflater mInflater = null;
	
	private String mType = "";
	
	public ProductInfoAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * @return the mType
	 */
	public String getmType() {
		return mType;
	}

	/**
	 * @param mType the mType to set
	 */
	public void setmType(String mType) {
		this.mType = mType;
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
		// Row ids are just positions, so an id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product model = list.get(position);
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// three TextViews are cached in a holder stored as the view's tag.
		if (convertView == null) {
			if (mInflater == null) {
				mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView = mInflater.inflate(R.layout.order_form_product_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_order_detail_product_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_order_detail_product_count);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_order_detail_product_money);
			convertView.setTag(holder);
		} else {
			// A recycled row was created by the branch above, so its tag holds a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(model.productName);
		// Concatenating with an empty string turns productNum into text, and a null value shows as
		// "null".
		holder.tvCount.setText(""+model.productNum);
		
		// A null or empty price shows "-" instead of a total. Otherwise both strings are trimmed
		// and parsed, and a non-numeric value makes parseDouble throw NumberFormatException.
		// Example: productNum "3" and productPrice "12.5" give 37.5, shown as "￥37.50".
		if(model.productPrice != null && !"".equals(model.productPrice)) {
			Double mPrice = Double.parseDouble(model.productNum.trim()) * Double.parseDouble(model.productPrice.trim());
			String tempPrice = String.format("%.2f", mPrice);
			holder.tvPrice.setText("￥" + tempPrice);
		} else {
			holder.tvPrice.setText("-");
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvCount;
		TextView tvPrice;
	}
}
