/*
 * Binds ServiceCenterDelivery records to selectable rows, reusing rows through a holder kept in
 * the view tag. Each checkbox writes its state into the record's checkStatus and passes it on to
 * one optional outside listener. Every bind also reports the record's stored state to that
 * listener, so it hears about each visible row each time the list redraws.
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
import com.tellenia.modules.address.entity.ServiceCenterDelivery;

import java.util.List;

/**
 * 服务中心
 *
 */
public class ServiceCenterPickingAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ServiceCenterDelivery> mServiceDeliveryList = null;
	
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;
	public ServiceCenterPickingAdapter(Context context, List<ServiceCenterDelivery> mDelivery) {
		mContext = context;
		this.mServiceDeliveryList = mDelivery;
		this.mInflater = LayoutInflater.from(mContext);
		
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener ){
		this.mOnCheckedChangeListener = listener;
	}
	
	@Override
	public int getCount() {
		return mServiceDeliveryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mServiceDeliveryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.business_address_service_center_picking_item, null);
			holder.serviceCenterImg = (ImageView)convertView.findViewById(R.id.address_service_center_img);
			holder.serviceCenterCBox = (CheckBox)convertView.findViewById(R.id.address_service_center_cbox);
			holder.serviceCenterPhoneTv = (TextView)convertView.findViewById(R.id.address_service_center_phone__tv);
			holder.serviceCenterAddressTv = (TextView)convertView.findViewById(R.id.address_service_center_address__tv);
			holder.serviceCenterNameTv = (TextView)convertView.findViewById(R.id.address_service_center_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// equals is called on isDefault, so it must not be null; "1" shows the default icon, and
		// any other value hides it while keeping its space.
		if (mServiceDeliveryList.get(position).isDefault.equals("1")) {
			holder.serviceCenterImg.setVisibility(View.VISIBLE);
		} else {
			holder.serviceCenterImg.setVisibility(View.INVISIBLE);
		}
		// The phone view is set twice: mobile first, then telephone overwrites it, so telephone is
		// what the row shows.
		holder.serviceCenterPhoneTv.setText(mServiceDeliveryList.get(position).mobile);
		holder.serviceCenterAddressTv.setText(mServiceDeliveryList.get(position).address);
		holder.serviceCenterNameTv.setText(mServiceDeliveryList.get(position).name);
		holder.serviceCenterPhoneTv.setText(mServiceDeliveryList.get(position).telephone);
		// A final copy of position lets the anonymous listener update the record this row is bound
		// to now.
		final int index = position;
		holder.serviceCenterCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				mServiceDeliveryList.get(index).checkStatus = isChecked;
				
				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
				
			}
		});

		// The row's listener is already in place, so setChecked notifies it only when the state
		// changes. The outside listener is then also called directly, so it hears twice when the
		// state changes and once on every bind when it does not.
		if (mServiceDeliveryList.get(position).checkStatus ) {
			holder.serviceCenterCBox.setChecked(true);
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(holder.serviceCenterCBox, true);
			}
		} else {
			holder.serviceCenterCBox.setChecked(false);
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(holder.serviceCenterCBox, false);
			}
		}
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView serviceCenterImg;
		public CheckBox serviceCenterCBox;
		public TextView serviceCenterPhoneTv;
		public TextView serviceCenterAddressTv;
		public TextView serviceCenterNameTv;
	}
}
