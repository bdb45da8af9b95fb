/*
 * Adapts PointsDeal records to rows of a points history list. Each row shows a 1-based row number,
 * the use date, the use type, the points value and the order number. Recycled rows are reused
 * through a ViewHolder kept as the view's tag. Backgrounds alternate between white and a
 * theme-dependent colour, as in the amount history adapter.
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
import com.tellenia.modules.businessquery.entity.PointsDeal;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.List;

public class PointsDealHistoryAdapter extends BaseAdapter{

	private List<PointsDeal> list;
	private LayoutInflater inflater = null;
	private Context mContext;
	
	public PointsDealHistoryAdapter(Context context, List<PointsDeal> list) {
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
		final PointsDeal model = (PointsDeal) list.get(position);
		ViewHolder holder;

		// Inflates and caches the five text views only when no recycled row is passed in;
		// otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_points_deal_history_item, null);
			holder = new ViewHolder();
			holder.tvDealNumber = (TextView)convertView.findViewById(R.id.tv_business_account_deal_number);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_business_account_deal_date);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_business_account_deal_type);
			holder.tvPoints = (TextView)convertView.findViewById(R.id.tv_business_account_deal_points);
			holder.tvOrderNumber = (TextView)convertView.findViewById(R.id.tv_business_account_deal_order_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// 1-based numbering: position 0 shows "1".
		holder.tvDealNumber.setText(position+1+"");
		holder.tvDate.setText(model.useDate);
		holder.tvType.setText(model.useType);
		// The points value is a string and is displayed unchanged; it is parsed only to choose the
		// colour.
		holder.tvPoints.setText(model.integral);
		holder.tvOrderNumber.setText(model.orderNo);
		// Green only when integral is non-empty text that parses to a number above zero. For
		// example, "15" shows green, while null, "", "0" and "-5" show red. The null and empty
		// checks run first, so parseDouble is never called on those values.
		if (model.integral != null && !"".equals(model.integral)
				&& Double.parseDouble(model.integral) > 0) {
			holder.tvPoints.setTextColor(Color.GREEN);
		} else {
			holder.tvPoints.setTextColor(Color.RED);
		}
		
		// Even rows are white. Odd rows take the skin's bg_color when a non-"normal" theme is
		// active, or the bg_color resource otherwise. Setting a colour in every branch stops
		// recycled rows from keeping a stale colour.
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
		TextView tvType;
		TextView tvPoints;
		TextView tvOrderNumber;
	}
}
