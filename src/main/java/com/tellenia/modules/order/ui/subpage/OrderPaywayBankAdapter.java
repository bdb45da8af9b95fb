/*
 * Renders a list of bank beans as rows inside a ViewGroup supplied by the caller, and makes their
 * checkboxes act as a single-choice group. The caller sets the list and then calls getView, which
 * inflates one row per bean and remembers the parent. After that, notifyDataSetChanged and the
 * bulk select methods rewrite each checkbox from its bean's flag, so the beans hold the selection,
 * not the views. Each checking click updates the beans and records the chosen bean in
 * selectAdapterbean.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;

import java.util.List;

public class OrderPaywayBankAdapter  {
	private static final String TAG = "OrderPaywayBankAdapter";
	private Context mContext;
	private boolean isScrolling = false;
    public ImageLoader mImageLoader;
    public List<OrderPaywayBankAdapterBean> list;
    ViewGroup parent;
    /**
     * Holds the bean picked by the latest checking click. Only the click handler sets it, so the
     * bulk select methods leave it unchanged.
     */
    public OrderPaywayBankAdapterBean selectAdapterbean;
    int defaultImg = R.drawable.comm_default_loading_image;
	public OrderPaywayBankAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mImageLoader = null;
	}
	public void setFlagIsScrolling(boolean old) {
    	this.isScrolling = old;
    }
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	public void setList(List<OrderPaywayBankAdapterBean> list) {
		this.list = list;
	}
	/**
	 * Rebuilds the parent from scratch, and emptying it first keeps a repeat call from duplicating
	 * rows. Each row's checkbox tag and holder get the row's list index, which click handling and
	 * notifyDataSetChanged use to find the bean.
	 */
	public void getView(ViewGroup parent) {
		this.parent = parent;
		this.parent.removeAllViews();
		int position = 0;
		for (OrderPaywayBankAdapterBean adapterbean : list) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.order_payway_bank_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.bank_Number_Textview = (TextView)convertView.findViewById(R.id.bank_number_textview);
			viewHolder.isBank_Checkbox = (CheckBox)convertView.findViewById(R.id.isBank_checkbox);
			viewHolder.isBank_Checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					if (cb.isChecked()) {
						// Checking a row makes it the only checked bean: with three beans,
						// clicking row 1 leaves the flags false, true, false and sets
						// selectAdapterbean to bean 1.
						int position = Integer.valueOf(v.getTag().toString());
						for (int i = 0; i < list.size(); i ++) {
							OrderPaywayBankAdapterBean adapterbean =  list.get(i);
							if (i == position) {
								adapterbean.isBank_CheckboxCheckBoxState = true;
								selectAdapterbean = adapterbean;
							}	else	{
								adapterbean.isBank_CheckboxCheckBoxState = false;
							}
						}
					}	else	{
						// Clicking the checked row would uncheck it, so it is checked again, and a
						// click never leaves the group with nothing selected.
						cb.setChecked(true);
					}
					notifyDataSetChanged();
				}
			});
			if (adapterbean != null) {
				viewHolder.bank_Number_Textview.setText(adapterbean.bank_Number_TextviewValue);
				viewHolder.isBank_Checkbox.setTag(position);
				viewHolder.isBank_Checkbox.setText(adapterbean.bankName);
				viewHolder.isBank_Checkbox.setChecked(adapterbean.isBank_CheckboxCheckBoxState);
			}
			viewHolder.position = position ++;
			convertView.setTag(viewHolder); 
			parent.addView(convertView);
		}
	}
	/**
	 * Requires getView to have run, because parent is set only there. Each child's holder position
	 * indexes the list, so the list must not shrink after rendering.
	 */
	public void notifyDataSetChanged() {
		for (int i = 0; i < parent.getChildCount(); i ++) {
			View view = parent.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder) view.getTag(); 
			OrderPaywayBankAdapterBean adapterbean = list.get(viewHolder.position);
			viewHolder.isBank_Checkbox.setChecked(adapterbean.isBank_CheckboxCheckBoxState);
		}
	}
	public void beanChange (List<OrderPaywayBankAdapterBean> adapterBeans,List dbBeans) {
	}
	static class ViewHolder {
    	 int position;
         TextView  bank_Number_Textview;
         CheckBox  isBank_Checkbox;
    }
	/**
	 * Marks every bean as checked without the single-choice rule of the click handler, then
	 * resyncs the rows.
	 */
	public void selectAllCheckBox() {
    	for (int i = 0; i  < this.list.size(); i ++ ) {
    		this.list.get(i).isBank_CheckboxCheckBoxState = true;
    	}
    	notifyDataSetChanged();
    }
	public void disSelectAllCheckBox() {
    	for (int i = 0; i  < this.list.size(); i ++ ) {
    		this.list.get(i).isBank_CheckboxCheckBoxState = false;
    	}
    	notifyDataSetChanged();
    }
	/**
	 * Inverts each bean's flag, so flags true, false become false, true, then resyncs the rows.
	 */
	public void switchSelectCheckBox() {
    	for (int i = 0; i  < this.list.size(); i ++ ) {
    		OrderPaywayBankAdapterBean adapterbean = this.list.get(i);
    		boolean old = adapterbean.isBank_CheckboxCheckBoxState;
    		adapterbean.isBank_CheckboxCheckBoxState = !old;
    	}
    	notifyDataSetChanged();
    }
	public static class OrderPaywayBankAdapterBean {
		public String id;

		public String bank_Number_TextviewValue;
		
		public String bankName;
		
		public boolean isBank_CheckboxCheckBoxState;
	}
}
