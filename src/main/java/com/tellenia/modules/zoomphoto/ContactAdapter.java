/*
 * Binds a list of ContactMember objects to rows that each hold a checkbox, a name and a phone
 * number. Each checkbox's state lives in the member's isCheck flag rather than in the view. Rows
 * can therefore be rebuilt from the model at any time, for example after a select-all followed by
 * notifyDataSetChanged.
 */
package com.tellenia.modules.zoomphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellenia.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; the row checkboxes write isCheck straight into these shared
	 * members.
	 */
	private List<ContactMember> list;
	

	/**
	 * Leaves context and list null, so the two-argument constructor must be used before the
	 * adapter backs a list.
	 */
	public ContactAdapter() {
		super();
	}
	
	public ContactAdapter(Context context , List<ContactMember> list){
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem( int position) {
		return list.get(position);
	}

	@Override
	public long getItemId( int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView( final int position,  View convertView,  ViewGroup parent) {
		final ContactMember member = list.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.cootract_adapter_activity, null);
		final Viewhandle viewhandle = new Viewhandle(); 
		viewhandle.cb_contract = (CheckBox) view.findViewById(R.id.cb_contract);
		// The listener captures the member for this position and mirrors the box's state into
		// isCheck whenever the user taps it.
		viewhandle.cb_contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				CheckBox cBox = (CheckBox) v;
				if (cBox.isChecked() ) {
					member.isCheck = true;
				}else{
					member.isCheck = false;
				}
			}
		});
		viewhandle.tv_name = (TextView) view.findViewById(R.id.textView1);
		viewhandle.tv_phone = (TextView) view.findViewById(R.id.textView2);
		
		// The box is restored from the model after the listener is attached; setChecked does not
		// fire an OnClickListener, so this does not write back.
		if (member.isCheck) {
			viewhandle.cb_contract.setChecked(true);
		}else {
			viewhandle.cb_contract.setChecked(false);
		}
		viewhandle.tv_name.setText(member.contact_name);
		viewhandle.tv_phone.setText(member.contact_phone);
		return view;
	}
	/**
	 * Groups the child views looked up in getView for one row.
	 */
	class Viewhandle {
		CheckBox cb_contract;
		TextView tv_name;
		TextView tv_phone;
	}

}
