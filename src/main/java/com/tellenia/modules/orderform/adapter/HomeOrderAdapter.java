/*
 * Binds orders to the rows of a personal order list and reuses each row's views through a
 * ViewHolder kept in its tag. The order code is shown in colored HTML and the date is cut to its
 * day part. The amount is formatted to two decimals after a yen sign. Return, shipping, receiver
 * and receipt fields are shown as given after their labels.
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

public class HomeOrderAdapter extends BaseAdapter
{

    private Context context;
    private List<Order> list;
    private LayoutInflater mInflater = null;

    public HomeOrderAdapter(Context context, List<Order> list)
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
        Order model = list.get(position);
        ViewHolder holder;
        if (null == convertView)
        {
             if (mInflater == null) {
                mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
             convertView = mInflater.inflate(R.layout.order_form_person_home_item,null);
             holder = new ViewHolder();
             holder.tvNumber = (TextView)convertView.findViewById(R.id.tv_order_form_person_num);
             // Several of these views reuse the draft layout's ids, so order_form_person_home_item
             // must declare views with those same ids, or the lookups return null.
             holder.tvType = (TextView)convertView.findViewById(R.id.tv_order_form_draft_type);
             holder.tvDate = (TextView)convertView.findViewById(R.id.tv_order_form_draft_date);
             holder.tvAmount = (TextView)convertView.findViewById(R.id.tv_order_form_draft_amount);
             holder.tvPoints = (TextView)convertView.findViewById(R.id.tv_order_form_draft_points);
             holder.tvIsReturn = (TextView)convertView.findViewById(R.id.tv_order_form_person_back);
             holder.tvSendStatus = (TextView)convertView.findViewById(R.id.tv_order_form_person_logistics_status);
             holder.tvReceiveName = (TextView)convertView.findViewById(R.id.tv_order_form_person_receive_name);
             holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_order_form_person_receive_pro_status);
             
             convertView.setTag(holder);
         } else
         {
             holder = (ViewHolder) convertView.getTag();
         }
        
        // The code is wrapped in a font tag and passed through Html.fromHtml, so any characters in
        // orderCode that carry HTML meaning are parsed, not shown literally.
        String htmlContent = context.getString(R.string.order_form_person_num)+"<font color=\"#ce3000\">"+model.orderCode+"</font>";
        holder.tvNumber.setText(Html.fromHtml(htmlContent));
        holder.tvType.setText(context.getString(R.string.order_form_draft_type)+model.orderType);
        // Trims first, then keeps only values longer than 10 characters, cut at the first space.
        // "yyyy-MM-dd HH:mm:ss" shows as yyyy-MM-dd, but a date of exactly 10 characters, or null,
        // shows "-".
        String date = model.orderTime == null ? null : model.orderTime.trim();
        if(date != null && date.length() > 10)
        {
        	date = date.split(" ")[0];
        }else
        	date = "-";
        holder.tvDate.setText(context.getString(R.string.order_form_draft_date)+date);
        // amount must parse as a double: null or non-numeric text throws, and "8" is shown as
        // "8.00" in the device's default locale.
        String tempAmount = String.format("%.2f", Double.valueOf(model.amount));
        holder.tvAmount.setText(context.getString(R.string.order_form_draft_amount)+"\uffe5"+tempAmount);
        holder.tvPoints.setText(context.getString(R.string.order_form_draft_points)+model.orderPoints);
        holder.tvIsReturn.setText(context.getString(R.string.order_form_person_back)+model.isReturn);
        holder.tvSendStatus.setText(context.getString(R.string.order_form_person_logistics_status)+model.sendStatus);
        holder.tvReceiveName.setText(context.getString(R.string.order_form_person_receive_name)+model.dealerName);
        holder.tvStatus.setText(context.getString(R.string.order_form_person_receive_pro_status)+model.recStatus);

        return convertView;
    }
    
    private class ViewHolder
    {
    	private TextView tvNumber;
    	private TextView tvType;        //订单类型
    	private TextView tvDate;        //订单日期
    	private TextView tvAmount;      //订单金额
    	private TextView tvPoints;      //订单积分
    	private TextView tvIsReturn;    //退货状态
    	private TextView tvSendStatus;  //物流状态
    	private TextView tvReceiveName; //收货人姓名
    	private TextView tvStatus;      //收货状态
    	
    }
}
