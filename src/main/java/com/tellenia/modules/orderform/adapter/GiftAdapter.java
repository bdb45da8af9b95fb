/*
 * Binds gift records to list rows and reuses each inflated row's ViewHolder from its tag. Most
 * fields are shown after their label string. Missing stock, sale or dates show as "-", and dates
 * are cut down to the part before the first space.
 */
package com.tellenia.modules.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.Gift;

import java.util.List;

public class GiftAdapter extends BaseAdapter
{

    private Context context;
    private List<Gift> list;
    private LayoutInflater mInflater = null;

    public GiftAdapter(Context context, List<Gift> list)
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
        Gift model = list.get(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the inflater is fetched on
        // first need and then kept.
        if (null == convertView)
        {
             if (mInflater == null) {
                mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
             convertView = mInflater.inflate(R.layout.order_form_gift_item,null);
             holder = new ViewHolder();
             holder.tvGiftName = (TextView)convertView.findViewById(R.id.tv_gift_name);
             holder.tvGiftCode = (TextView)convertView.findViewById(R.id.tv_gift_code);
             holder.tvGiftAmount = (TextView)convertView.findViewById(R.id.tv_gift_amount);
             holder.tvGiftDeliveryType = (TextView)convertView.findViewById(R.id.tv_gift_delivery_type);
             holder.tvGiftstock = (TextView)convertView.findViewById(R.id.tv_gift_stock);
             holder.tvGiftSale = (TextView)convertView.findViewById(R.id.tv_gift_sale);
             holder.tvGiftDeliveryDate = (TextView)convertView.findViewById(R.id.tv_gift_delivery_date);
             holder.tvGiftEndDate = (TextView)convertView.findViewById(R.id.tv_gift_end_date);
             
             
             convertView.setTag(holder);
         } else
         {
             holder = (ViewHolder) convertView.getTag();
         }
        
        holder.tvGiftName.setText(context.getString(R.string.gift_name)+model.giftName);
        holder.tvGiftCode.setText(context.getString(R.string.gift_code)+model.giftCode);
        // Shown bare, with no label or number formatting, unlike the other fields.
        holder.tvGiftAmount.setText(model.amount+"");
        holder.tvGiftDeliveryType.setText(context.getString(R.string.gift_delivery_type)+model.deliveryType);
        String stock = model.stock;
        // Stock is not trimmed, so a value of only spaces is shown as is, while sale below is
        // trimmed first and such a value becomes "-".
        if(stock == null || "".equals(stock))
        	stock = "-";
        holder.tvGiftstock.setText(context.getString(R.string.gift_stock)+stock);
        String sale = model.sale;
        if(sale != null)
        	sale = sale.trim();
        if(sale == null || "".equals(sale))
        	sale = "-";
        holder.tvGiftSale.setText(context.getString(R.string.gift_sale)+sale);
        String date = model.deliveryDate;
        // Only values longer than 12 characters are kept, then trimmed and cut at the first space.
        // A "yyyy-MM-dd HH:mm" value shows as yyyy-MM-dd, while a bare 10-character date falls to
        // "-". The length test runs before trimming, so padding counts toward it.
        if(date != null && date.length() > 12)
        {
        	date = model.deliveryDate.trim().split(" ")[0];
        }else
        	date = "-";
        holder.tvGiftDeliveryDate.setText(context.getString(R.string.gift_delivery_date)+date);
        // The end date goes through the same rule with the same 12-character threshold.
        date = model.endDate;
        if(date != null && date.length() > 12)
        {
        	date = date.trim().split(" ")[0];
        }else
        	date = "-";
        holder.tvGiftEndDate.setText(context.getString(R.string.gift_end_date)+date);
        

        return convertView;
    }
    
    private class ViewHolder
    {
    	private TextView tvGiftName;
    	private TextView tvGiftCode;
    	private TextView tvGiftAmount;
    	private TextView tvGiftDeliveryType;
    	private TextView tvGiftstock;
    	private TextView tvGiftSale;
    	private TextView tvGiftDeliveryDate;
    	private TextView tvGiftEndDate;
    	
    }
}
