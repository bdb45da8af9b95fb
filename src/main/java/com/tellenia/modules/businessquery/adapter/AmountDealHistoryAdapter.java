/*
 * Adapts a list of AmountDeal records to rows of a transaction history list. Each row shows a
 * 1-based row number, the transaction time, a coloured amount, the balance and the transaction
 * type. getView reuses recycled rows through a ViewHolder stored as the view's tag. It alternates
 * row backgrounds between white and a colour that depends on the active theme.
 */
package com.tellenia.modules.businessquery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.businessquery.entity.AmountDeal;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.List;

public class AmountDealHistoryAdapter extends BaseAdapter{

	private List<AmountDeal> list;
	private LayoutInflater inflater = null;
	private Context mContext;
	
	public AmountDealHistoryAdapter(Context context, List<AmountDeal> list) {
		this.mContext = context;
		this.list = list;
		// The inflater field starts as null, so this check always passes and each adapter gets one
		// inflater built from the given context.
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
		final AmountDeal model = (AmountDeal) list.get(position);
		ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// text views are cached in a ViewHolder tag. Otherwise the cached holder is reused,
		// avoiding repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_amount_deal_history_item, null);
			holder = new ViewHolder();
			holder.tvDealNumber = (TextView)convertView.findViewById(R.id.tv_business_account_deal_number);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_business_account_deal_date);
			holder.tvAmount = (TextView)convertView.findViewById(R.id.tv_business_account_deal_amount);
			holder.tvAmountAvailable = (TextView)convertView.findViewById(R.id.tv_business_account_deal_amount_available);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_business_account_deal_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
		holder.tvDealNumber.setText(position+1+"");
		holder.tvDate.setText(model.transationTime);
		// Formats to two decimals, so 12.5 becomes "12.50" and is shown as "￥12.50". Amounts above
		// zero are green; zero and negative amounts are red.
		String tempAmount = String.format("%.2f", model.account);
		if(model.account > 0){
			holder.tvAmount.setTextColor(Color.GREEN);
		}else{
			holder.tvAmount.setTextColor(Color.RED);
		}
		holder.tvAmount.setText("￥"+tempAmount);
		String tempAmountAvailable = String.format("%.2f", model.balance);
		holder.tvAmountAvailable.setText("￥"+tempAmountAvailable);
		holder.tvType.setText(model.transationType);
		// Even positions are white. Odd positions use the skin's bg_color under a non-"normal"
		// theme, and otherwise the app's bg_color resource. Every branch sets a colour, so a
		// recycled row never keeps the colour of the row it showed before.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
			if(!"normal".equals(them.getFileName())){
				convertView.setBackgroundColor(them.getColor("bg_color"));
			}else{
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
			}
        }
		
		return convertView;
	}

	private class ViewHolder {
		TextView tvDealNumber;
		TextView tvDate;
		TextView tvAmount;
		TextView tvAmountAvailable;
		TextView tvType;
	}
}
