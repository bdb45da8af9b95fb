/*
 * Binds a list of Order entries to rows of a personal store-order list. It shows the same fields
 * as the service list plus a return flag, send status and receive status, using its own item
 * layout. Each field gets a string-resource label, and the order code and orderPassword are
 * coloured through HTML. New rows are inflated only when none can be reused, and their TextViews
 * are cached in a holder kept in the view tag, so rebinding just sets text.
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

public class StoresOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> list;
	/**
	 * Created on the first inflate and reused for every new row after that.
	 */
	private LayoutInflater mInflater = null;
	
	public StoresOrderAdapter(Context context, List<Order> list) {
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
		// Positions serve as ids, so an id follows the slot and not the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order model = list.get(position);
		ViewHolder holder;
		// A fresh row has its ten TextViews looked up once and stored in a holder attached as the
		// tag.
		if (convertView == null) {
			if (mInflater == null) {
				mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView = mInflater.inflate(R.layout.order_form_person_stores_item, null);
			holder = new ViewHolder();
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_order_form_person_num);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_order_form_draft_type);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_order_form_draft_date);
			holder.tvIsReturn = (TextView) convertView.findViewById(R.id.tv_order_form_person_back);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_order_form_draft_amount);
			holder.tvPoints = (TextView) convertView.findViewById(R.id.tv_order_form_draft_points);
			holder.tvSendStatus = (TextView) convertView.findViewById(R.id.tv_order_form_person_send_status);
			holder.tvReceiveStatus = (TextView) convertView.findViewById(R.id.tv_order_form_person_receive_status);
			holder.tvPwd = (TextView) convertView.findViewById(R.id.tv_order_form_person_pwd);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_form_person_status);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// Html.fromHtml renders the code in #ce3000 after the plain label, and the label also goes
		// through the HTML parser.
		String htmlContent = context.getString(R.string.order_form_person_num) + "<font color=\"#ce3000\">" + model.orderCode + "</font>";
		holder.tvNumber.setText(Html.fromHtml(htmlContent));
		holder.tvType.setText(context.getString(R.string.order_form_draft_type) + model.orderType);
		// orderTime is trimmed only when present; null shows "-". Values up to 10
		// characters show "-"; longer ones keep the text before the first space, for example
		// "2014-03-05 10:20:00" becomes "2014-03-05".
		String date = model.orderTime == null ? null : model.orderTime.trim();
		// A value longer than 10 characters with no space is kept whole, because split then
		// returns the full string.
		if(date != null && date.length() > 10) {
			date = date.split(" ")[0];
		} else {
			date = "-";
		}
		holder.tvDate.setText(context.getString(R.string.order_form_draft_date) + date);
		// Labels are joined to the raw fields, so a null isReturn, sendStatus, recStatus or
		// pickStatus shows as the text "null".
		holder.tvIsReturn.setText(context.getString(R.string.order_form_person_back) + model.isReturn);
		
		// %.2f rounds to two decimals using the default locale's separator, so an amount of 8
		// shows as "￥8.00".
		String tempAmount = String.format("%.2f", Double.valueOf(model.amount));
		holder.tvAmount.setText(context.getString(R.string.order_form_draft_amount) + "￥" + tempAmount);
		
		holder.tvPoints.setText(context.getString(R.string.order_form_draft_points) + model.orderPoints);
		holder.tvSendStatus.setText(context.getString(R.string.order_form_person_send_status) + model.sendStatus);
		holder.tvReceiveStatus.setText(context.getString(R.string.order_form_person_receive_status) + model.recStatus);
		// orderPassword gets the same colour markup as the order code.
		String htmlPwd = context.getString(R.string.order_form_person_pwd) + "<font color=\"#ce3000\">" + model.orderPassword + "</font>";
		holder.tvPwd.setText(Html.fromHtml(htmlPwd));
		holder.tvStatus.setText(context.getString(R.string.order_form_person_status) + model.pickStatus);
		
		return convertView;
	}

	/**
	 * Caches every TextView of one inflated row so that later binds avoid repeated lookups.
	 */
	private class ViewHolder {
		private TextView tvNumber;
		private TextView tvType;
		private TextView tvDate;
		private TextView tvIsReturn;
		private TextView tvAmount;
		private TextView tvPoints;
		private TextView tvSendStatus;
		private TextView tvReceiveStatus;
		private TextView tvPwd;
		private TextView tvStatus;
	}
}
