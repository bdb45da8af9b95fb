/*
 * Adapts Soupon coupon records to list rows showing the coupon name, expiry date, usage status and
 * remark. Each value is prefixed by a label read from string resources. getView inflates a new row
 * on every call and fills its four text views directly.
 */
package com.tellenia.modules.businessquery.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.businessquery.entity.Soupon;

import java.util.List;

public class SouponAdapter extends BaseAdapter{

	private List<Soupon> list;
	private LayoutInflater inflater = null;
	private Context mContext;
	
	public SouponAdapter(Context context, List<Soupon> list) {
		this.mContext = context;
		this.list = list;
		if (this.inflater == null) {
			this.inflater = LayoutInflater.from(context);
		}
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
		final Soupon model = (Soupon) list.get(position);
		View view = inflater.inflate(R.layout.business_accout_soupon_item, null);
		TextView tvName = (TextView)view.findViewById(R.id.tv_business_account_coupon_name);
		TextView tvDate = (TextView)view.findViewById(R.id.tv_business_account_coupon_out_of_date);
		TextView tvStatus = (TextView)view.findViewById(R.id.tv_business_account_coupon_status);
		TextView tvRemark = (TextView)view.findViewById(R.id.tv_business_account_coupon_remark);
		// Label and value are joined by plain string concatenation, so a null couponName or
		// lastDate appears as the text "null".
		tvName.setText(mContext.getString(R.string.business_account_coupon_name)+model.couponName);
		tvDate.setText(mContext.getString(R.string.business_account_coupon_out_of_date)+model.lastDate);
		String content;
		
		// couponStatus is unboxed with intValue. A value of 0 selects the first status label,
		// coloured #09995C, and any other value selects the second, coloured #797979.
		// Html.fromHtml turns the font tag into a coloured span.
		if(model.couponStatus.intValue() == 0){
			content = mContext.getString(R.string.business_account_coupon_status)
					+"<font color=\"#09995C\">未用</font>";
		}else{
			content = mContext.getString(R.string.business_account_coupon_status)
					+"<font color=\"#797979\">已用</font>";
		}
		tvStatus.setText(Html.fromHtml(content));
		tvRemark.setText(mContext.getString(R.string.business_account_coupon_remark)+model.couponRemark);
		return view;
	}
	
	
}
