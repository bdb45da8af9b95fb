/*
 * Binds draft orders to list rows and reuses inflated rows through a ViewHolder kept in each row's
 * tag. Each bind turns coded delivery and status fields into display labels, formats the amount to
 * two decimals, and styles the modify button for unpaid drafts. Button taps do no work here: they
 * post a Message to the handler given at construction, what 1 to modify and 2 to delete, with the
 * row position as a decimal string in obj. Whoever owns that handler carries out the edit or
 * removal.
 */
package com.tellenia.modules.orderform.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.orderform.entity.DraftEntity;

import java.util.List;

public class DraftOrderAdapter extends BaseAdapter
{

    private Context context;
    private List<DraftEntity> list;
    /**
     * Receives every modify and delete request; it must be non-null before any button is tapped.
     */
    private Handler handler;
    /**
     * Created on the first row that needs inflating and reused for every later one.
     */
    private LayoutInflater mInflater = null;

    public DraftOrderAdapter(Context context, List<DraftEntity> list, Handler lis)
    {
    	this.context = context;
    	this.list = list;
    	this.handler = lis;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        DraftEntity model = list.get(position);
        ViewHolder holder;
        // convertView is null only when the list offers no recycled row. In that case the row is
        // inflated and its views are looked up once; otherwise the holder stored in the tag saves
        // those lookups.
        if (null == convertView)
        {
             if (mInflater == null) {
                mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
             convertView = mInflater.inflate(R.layout.order_form_draft_item,null);
             holder = new ViewHolder();
             holder.tvNumber = (TextView)convertView.findViewById(R.id.tv_order_form_draft_number);
             holder.tvType = (TextView)convertView.findViewById(R.id.tv_order_form_draft_type);
             holder.tvDate = (TextView)convertView.findViewById(R.id.tv_order_form_draft_date);
             holder.tvAmount = (TextView)convertView.findViewById(R.id.tv_order_form_draft_amount);
             holder.tvPoints = (TextView)convertView.findViewById(R.id.tv_order_form_draft_points);
             holder.tvDeliveryStyle = (TextView)convertView.findViewById(R.id.tv_order_form_draft_delivery_style);
             holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_order_form_draft_status);
             holder.tvCardId = (TextView)convertView.findViewById(R.id.tv_order_form_draft_card_id);
             holder.tvName = (TextView)convertView.findViewById(R.id.tv_order_form_draft_name);
             holder.btnModify = (ImageButton)convertView.findViewById(R.id.ib_modify);
             holder.btnDelete = (ImageButton)convertView.findViewById(R.id.ib_delete);
             holder.lly = (LinearLayout)convertView.findViewById(R.id.lly_click);
             
             convertView.setTag(holder);
         } else
         {
             holder = (ViewHolder) convertView.getTag();
         }
        
        String htmlContent = context.getString(R.string.order_form_draft_number)+"<font color=\"#ce3000\">"+model.orderCode+"</font>";
        holder.tvNumber.setText(Html.fromHtml(htmlContent));
        holder.tvType.setText(context.getString(R.string.order_form_draft_type)+model.orderType);
        String date = model.orderTime;
        holder.tvDate.setText(context.getString(R.string.order_form_draft_date)+date);
        // Parses the amount text, so a null or non-numeric amount throws. "12.5" becomes "12.50"
        // and is shown after the fullwidth yen sign; the format uses the default locale, so the
        // decimal separator follows the device.
        String tempAmount = String.format("%.2f", Double.valueOf(model.amount));
        holder.tvAmount.setText(context.getString(R.string.order_form_draft_amount)+"\uffe5"+tempAmount);
        holder.tvPoints.setText(context.getString(R.string.order_form_draft_points)+model.orderPoints);
        String deliStyle = model.deliveryType;
        // Codes 05, 10 and 12 get named labels; any other value, null included, shows the
        // catch-all label.
        if("05".equals(deliStyle))
        	deliStyle = "专卖店";
        else if("10".equals(deliStyle))
        	deliStyle = "服务中心";
        else if("12".equals(deliStyle))
        	deliStyle = "家居配送";
        else
        	deliStyle = "全部";
        holder.tvDeliveryStyle.setText(context.getString(R.string.order_form_draft_delivery_style)+deliStyle);
        String status = model.orderStatus;
        // Only codes 00, 01, 03 and 04 map to labels; anything else, 02 included, leaves the
        // status blank.
        if("00".equals(status))
        	status = "未付款";
        else if("01".equals(status))
        	status = "支付中";
        else if("03".equals(status))
        	status = "预览中";
        else if("04".equals(status))
        	status = "解锁中";
        else
        	status = "";
        // Matching the mapped label is the same as matching code "00", since only that code
        // produces it.
        if("未付款".equals(status))
        {
        	holder.btnModify.setBackgroundResource(R.drawable.sl_modify_order);
        	holder.btnModify.setClickable(true);
        }
        else
        {
        	holder.btnModify.setBackgroundResource(R.drawable.btn_order_update2);
        	holder.btnModify.setClickable(false);
        }
        holder.tvStatus.setText(context.getString(R.string.order_form_draft_status)+status);
        holder.tvCardId.setText(context.getString(R.string.order_form_draft_card_id)+model.dealerNo);
        holder.tvName.setText(context.getString(R.string.order_form_draft_name)+model.dealerName);
        
        // Listeners are set on every bind, not only at inflation, so a recycled row reports the
        // position it currently shows.
        holder.btnModify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rechecks the status at tap time from the list rather than the bound model, so
				// only a draft still at "00" sends message 1.
				if("00".equals(list.get(position).orderStatus))//未付款
				{
					Message msg = new Message();
					msg.what = 1;
					// The position goes out as text, so the receiver must parse it back; it
					// indexes list as it stood when the row was last bound.
					msg.obj = position+"";
					handler.sendMessage(msg);
				}
			}
		});
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = position+"";
				handler.sendMessage(msg);
			}
		});
        
        // These empty listeners still make the views clickable, so taps on them stop here and do
        // nothing instead of reaching the row.
        holder.lly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        holder.tvCardId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        return convertView;
    }
    
    private class ViewHolder
    {
    	private TextView tvNumber;
    	private TextView tvType;
    	private TextView tvDate;
    	private TextView tvAmount;
    	private TextView tvPoints;
    	private TextView tvDeliveryStyle;
    	private TextView tvStatus;
    	private TextView tvCardId;
    	private TextView tvName;
    	private LinearLayout lly;
    	
    	private ImageButton btnModify;
    	private ImageButton btnDelete;
    	
    }
}
