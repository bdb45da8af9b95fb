/*
 * Binds order query results to rows and reuses each row's views through a ViewHolder kept in its
 * tag. Each field is shown after its label string, with the order code in colored HTML and the
 * month split into year and month.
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
import com.tellenia.modules.orderform.entity.OrderInfo;

import java.util.List;

public class OrderInfoAdapter extends BaseAdapter
{

    private Context context;
    private List<OrderInfo> list;
    private LayoutInflater mInflater = null;

    public OrderInfoAdapter(Context context, List<OrderInfo> list)
    {
    	this.context = context;
    	this.list = list;
    }

    @Override
    public int getCount() {
         return list.size();
    }

   @SuppressWarnings("unchecked")
   @Override
    public Object getItem(int pos) {
    	return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
         return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OrderInfo model = list.get(position);
        ViewHolder holder;
        if (null == convertView)
        {
             if (mInflater == null) {
                mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
             convertView = mInflater.inflate(R.layout.order_form_query_item,null);
             holder = new ViewHolder();
             holder.tvNumber = (TextView)convertView.findViewById(R.id.tv_code);
             holder.tvPlace = (TextView)convertView.findViewById(R.id.tv_place);
             holder.tvAmount = (TextView)convertView.findViewById(R.id.tv_amount);
             holder.tvPoints = (TextView)convertView.findViewById(R.id.tv_points);
             holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
             holder.tvMonth = (TextView)convertView.findViewById(R.id.tv_month);
             convertView.setTag(holder);
         } else
         {
             holder = (ViewHolder) convertView.getTag();
         }
        
        // Html.fromHtml parses the wrapped code, so any markup inside orderCode is interpreted
        // instead of displayed.
        String tempCode = context.getString(R.string.order_form_person_num)+"<font color=\"#ce3000\">"+model.orderCode+"</font>";
        holder.tvNumber.setText(Html.fromHtml(tempCode));
        
        holder.tvPlace.setText(context.getString(R.string.orde_formr_query_place)+model.address);
        // The amount is shown as given, without the two-decimal formatting the other order
        // adapters apply.
        holder.tvAmount.setText(context.getString(R.string.orde_formr_query_amount)+"\uffe5"+model.amount);
        holder.tvPoints.setText(context.getString(R.string.orde_formr_query_points)+model.orderPoints);
        holder.tvDate.setText(context.getString(R.string.orde_formr_query_date)+model.shoppingTime);
        // Expects month to have at least six characters in yyyyMM form and shows it as yyyy-MM. A
        // shorter value throws StringIndexOutOfBoundsException and null throws
        // NullPointerException, so the whole row fails to bind.
        holder.tvMonth.setText(context.getString(R.string.orde_formr_query_month)+model.month.substring(0, 4)+"-"+model.month.substring(4, 6));

        return convertView;
    }
    
    private class ViewHolder
    {
    	private TextView tvNumber;
    	private TextView tvPlace;
    	private TextView tvAmount;
    	private TextView tvPoints;
    	private TextView tvDate;
    	private TextView tvMonth;
    }
}
