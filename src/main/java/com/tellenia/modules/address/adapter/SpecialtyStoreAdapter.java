/*
 * Binds SpecialtyStore records to rows that show a store's contact details, with a checkbox whose
 * state is kept in each record's checkStatus and passed on to one optional outside listener. Rows
 * are recycled through a holder stored in the view tag. Each bind rebinds every view from the
 * record, so no values are left over from a previous position.
 */
package com.tellenia.modules.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.address.entity.SpecialtyStore;

import java.util.List;

/**
 * 自取门店
 *
 */
public class SpecialtyStoreAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SpecialtyStore> mSpecialtyStroreList = null;
	
	/**
	 * While it is null, checkbox changes only update the record. Rows already bound pick up a
	 * replacement, because their listeners read this field at the moment the box changes.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;
	
	public SpecialtyStoreAdapter(Context context, List<SpecialtyStore> list) {
		mContext = context;
		this.mSpecialtyStroreList = list;
		this.mInflater = LayoutInflater.from(mContext);

	}
	

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener ){
		this.mOnCheckedChangeListener = listener;
	}
	
	@Override
	public int getCount() {
		return mSpecialtyStroreList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpecialtyStroreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are looked up once, when the row is inflated; recycled rows reuse the holder
		// from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.business_address_specialty_store_item, null);
			holder.specialtyStoreImg = (ImageView) convertView.findViewById(R.id.specialty_store_img);
			holder.specialtyStoreCBox = (CheckBox) convertView.findViewById(R.id.specialty_store_cbox);
			holder.specialtyStoreTelePhoneTv = (TextView) convertView.findViewById(R.id.specialty_store_telephone_tv);
			holder.specialtyStoreIdTv = (TextView) convertView.findViewById(R.id.specialty_store_id_tv);
			holder.specialtyStoreNameTv = (TextView) convertView.findViewById(R.id.specialty_store_name_tv);
			holder.specialtyStoreCodeTv = (TextView) convertView.findViewById(R.id.specialty_store_code_tv);
			holder.specialtyStoreAddressTv = (TextView) convertView.findViewById(R.id.specialty_store_address_tv);
			holder.specialtyStoreMobileTv = (TextView) convertView.findViewById(R.id.specialty_store_mobile_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null isDefault throws here; "1" shows the default icon, and any other value makes it
		// INVISIBLE, which keeps its space.
		if (mSpecialtyStroreList.get(position).isDefault.equals("1")) {
			holder.specialtyStoreImg.setVisibility(View.VISIBLE);	
		} else {
			holder.specialtyStoreImg.setVisibility(View.INVISIBLE);
		}
		// contactPhone goes to the mobile view and telephone to the telephone view; accreditNo
		// fills the view held in the id field.
		holder.specialtyStoreMobileTv.setText(mSpecialtyStroreList.get(position).contactPhone);
		holder.specialtyStoreAddressTv.setText(mSpecialtyStroreList.get(position).address);
		holder.specialtyStoreNameTv.setText(mSpecialtyStroreList.get(position).name);
		holder.specialtyStoreIdTv.setText(mSpecialtyStroreList.get(position).accreditNo);
		holder.specialtyStoreCodeTv.setText(mSpecialtyStroreList.get(position).code);
		holder.specialtyStoreTelePhoneTv.setText(mSpecialtyStroreList.get(position).telephone);
		// A captured copy of position lets the listener write to the record at the position being
		// bound.
		final int index = position;

		holder.specialtyStoreCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				mSpecialtyStroreList.get(index).checkStatus = isChecked;
				
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
				
			}
		});
		
		
		// The listener is set before setChecked, so restoring a recycled row notifies this row's
		// own record, and only if the box's state actually changes. The record then gets back the
		// value it already had.
		if (mSpecialtyStroreList.get(position).checkStatus ) {
			
			holder.specialtyStoreCBox.setChecked(true);
		} else {
			
			holder.specialtyStoreCBox.setChecked(false);
		}
		return convertView;
	}
	
	
	
	public class ViewHolder{
		public ImageView specialtyStoreImg;
		public CheckBox specialtyStoreCBox;
		public TextView specialtyStoreTelePhoneTv;
		public TextView specialtyStoreIdTv;
		public TextView specialtyStoreNameTv;
		public TextView specialtyStoreCodeTv;
		public TextView specialtyStoreAddressTv;
		public TextView specialtyStoreMobileTv;
	}
}
