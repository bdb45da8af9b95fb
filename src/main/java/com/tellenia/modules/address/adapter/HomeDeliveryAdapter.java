/*
 * Binds HomeDelivery records to ListView rows, reusing inflated rows through a holder kept in the
 * view tag. Each row shows the record's contact fields and shows a default icon when isDefault is
 * "1". A checkbox writes its state into the record's checkStatus and passes each change on to one
 * optional outside listener. Checked state lives in the records, not the views, so recycled rows
 * are restored from data.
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
import com.tellenia.modules.address.entity.HomeDelivery;

import java.util.ArrayList;
import java.util.List;

public class HomeDeliveryAdapter extends BaseAdapter{

	
	private final String TAG = HomeDeliveryAdapter.class.getSimpleName();
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private List<HomeDelivery> mHomeDeliveryList = null;
	
	/**
	 * Optional, set through setOnCheckedChangeListener; while it is null, checkbox changes only
	 * update the record.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;
	public HomeDeliveryAdapter(Context context, List<HomeDelivery> list) {
		mContext = context;
		mHomeDeliveryList = list;
		mInflater = LayoutInflater.from(mContext);

		
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener ){
		this.mOnCheckedChangeListener = listener;
	}
	
	@Override
	public int getCount() {
		return mHomeDeliveryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomeDeliveryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		deliveryViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the tag.
		if (convertView == null) {

			holder = new deliveryViewHolder();
			convertView = mInflater.inflate(R.layout.business_address_home_delivery_item, null);
			holder.addressImg = (ImageView) convertView.findViewById(R.id.address_img);
			holder.addressCBox = (CheckBox) convertView.findViewById(R.id.address_cbox);
			holder.ddressHomeDeliveryNameTv = (TextView) convertView.findViewById(R.id.address_home_delivery_name_tv);
			holder.addressIdTv = (TextView) convertView.findViewById(R.id.address_id_tv);
			holder.addressPhoneTv = (TextView) convertView.findViewById(R.id.address_phone_tv);
			holder.addressAddressTv = (TextView) convertView.findViewById(R.id.address_address_tv);
			holder.addressEffectiveTimeTv = (TextView)convertView.findViewById(R.id.address_effective_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (deliveryViewHolder) convertView.getTag();
		}
		
		
		final HomeDelivery homeDelivery = mHomeDeliveryList.get(position);
		// equals is called on isDefault, so a null value throws here; INVISIBLE rather than GONE
		// keeps the icon's space, so the row layout does not shift.
		if (homeDelivery.isDefault.equals("1")) {
			holder.addressImg.setVisibility(View.VISIBLE);
		} else {
			holder.addressImg.setVisibility(View.INVISIBLE);
		}
		holder.addressPhoneTv.setText(homeDelivery.mobile);
		holder.addressEffectiveTimeTv.setText(homeDelivery.effectTime);
		holder.addressIdTv.setText(homeDelivery.identity);
		holder.addressAddressTv.setText(homeDelivery.address);
		holder.ddressHomeDeliveryNameTv.setText(homeDelivery.name);
		// The listener is replaced before setChecked below, so the old listener of a recycled row,
		// which is bound to another record, does not fire while this row is restored. The new one
		// fires only if the box's state changes, and it writes back the value the record already
		// holds.
		holder.addressCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				homeDelivery.checkStatus = isChecked;
				
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
				
			}
		});
		
		
		if (homeDelivery.checkStatus ) {
			
			holder.addressCBox.setChecked(true);
		} else {
			
			holder.addressCBox.setChecked(false);
		}
		return convertView;
	}
	
	
	
	
	
	public class deliveryViewHolder {
		public ImageView addressImg;
		public CheckBox addressCBox;
		public TextView ddressHomeDeliveryNameTv;
		public TextView addressIdTv;
		public TextView addressPhoneTv;
		public TextView addressAddressTv;
		public TextView addressEffectiveTimeTv;
	}
	
	List<Integer> ids = new ArrayList<Integer>();

	private int size;
	
}
