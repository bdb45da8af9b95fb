/*
 * Binds a list of Order entries to rows of a personal service-order list. Each row shows the order
 * code and orderPassword in a highlight colour, plus type, date, amount, points and pick status,
 * each prefixed with a label from string resources. Row views are inflated only when none can be
 * reused, then recycled through a holder stored in the view tag, and the inflater is looked up
 * once, on the first inflate.
 */
package com.tellenia.modules.orderform.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.Order;

import java.util.List;

public class ServiceOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> list;
	private LayoutInflater mInflater = null;
	
	public ServiceOrderAdapter(Context context, List<Order> list) {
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
		// Ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order model = list.get(position);
		ViewHolder holder;
		// With no view to reuse, the row is inflated and its seven TextViews are looked up once
		// and stored in the tag.
		if (convertView == null) {
			if (mInflater == null) {
				mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView = mInflater.inflate(R.layout.order_form_person_service_item, null);
			holder = new ViewHolder();
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_order_form_person_num);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_order_form_draft_type);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_order_form_draft_date);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_order_form_draft_amount);
			holder.tvPoints = (TextView) convertView.findViewById(R.id.tv_order_form_draft_points);
			holder.tvPwd = (TextView) convertView.findViewById(R.id.tv_order_form_person_pwd);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_form_person_status);
			convertView.setTag(holder);
		} else {
			// Reused rows came from the branch above, so the cast to ViewHolder holds.
			holder = (ViewHolder) convertView.getTag();
		}
		// The label and the code are joined into HTML so that Html.fromHtml colours only the code
		// with #ce3000, while the label text is also parsed as HTML.
		String htmlContent = context.getString(R.string.order_form_person_num) + "<font color=\"#ce3000\">" + model.orderCode + "</font>";
		holder.tvNumber.setText(Html.fromHtml(htmlContent));
		holder.tvType.setText(context.getString(R.string.order_form_draft_type) + model.orderType);
		
		// A null orderTime stays null, so the check below shows "-" for it. A value of 10
		// characters or fewer shows "-"; a longer one keeps the part before
		// the first space, so "2014-03-05 10:20:00" shows "2014-03-05".
		String date = model.orderTime == null ? null : model.orderTime.trim();
		if(date != null && date.length() > 10) {
			// If the trimmed value has no space, split returns it whole, so a long value without a
			// space is shown unchanged.
			date = date.split(" ")[0];
		} else {
			date = "-";
		}
		
		holder.tvDate.setText(context.getString(R.string.order_form_draft_date) + date);
		
		// The amount becomes a Double for %.2f, which rounds to two decimals in the default
		// locale, so 12.5 shows as "￥12.50".
		String tempAmount = String.format("%.2f", Double.valueOf(model.amount));
		holder.tvAmount.setText(context.getString(R.string.order_form_draft_amount) + "￥" + tempAmount);
		holder.tvPoints.setText(context.getString(R.string.order_form_draft_points) + model.orderPoints);
		
		// orderPassword is highlighted with the same colour markup as the order code.
		String htmlPwd = context.getString(R.string.order_form_person_pwd) + "<font color=\"#ce3000\">" + model.orderPassword + "</font>";
		holder.tvPwd.setText(Html.fromHtml(htmlPwd));
		holder.tvStatus.setText(context.getString(R.string.order_form_person_status) + model.pickStatus);
		
		return convertView;
	}

	/**
	 * Holds the row's TextViews so that rebinding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView tvNumber;
		private TextView tvType;
		private TextView tvDate;
		private TextView tvAmount;
		private TextView tvPoints;
		private TextView tvPwd;
		private TextView tvStatus;
	}
}
