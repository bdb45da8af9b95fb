/*
 * A filter form for the stores order list, with six spinners and an order-number field. On OK,
 * each spinner position is turned into a request code through a parallel lookup array. The values
 * are packed into a Bundle set as arguments on the StoresOrderFragment that MainTabActivity
 * already holds, and the form is then popped so that fragment can read them. Cancel pops without
 * touching any arguments. Spinner choices are read only at that moment, so the selection callbacks
 * do nothing.
 */
package com.tellenia.modules.orderform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;

public class StoresConditionFragment extends ISSFragment implements OnItemSelectedListener {
	private Spinner spType;
	private Spinner spDate;
	private Spinner spCancleOrder;
	private Spinner spCompanyStatus;
	private Spinner spStoresStatus;
	private Spinner spReceiveStatus;
	private EditText etNo;// 订单号
	private Button btnOK;
	private Button btnCancel;
	private TextView bgTitle;//标题背景
	private boolean isLoadSkin = false;
	
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

		LayoutInflater lif = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = lif.inflate(R.layout.order_form_person_store_condition, container,false);
		
		bgTitle=(TextView) v.findViewById(R.id.tv_order_form_draft_filter_condition);
		initView(v);
		initData();
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each lookup array is indexed by spinner position, so its length must cover every
				// entry of the matching resource array. Positions 0 and 1 both map to an empty
				// string, which means no filter; position 2 of spType, for example, yields the
				// third code.
				String[] tempType = { "", "", "G001","G003", "G008" };
				String type = tempType[spType.getSelectedItemPosition()];
				
				// The date is matched by its displayed label: two labels map to "All", one to
				// "Today" and one to "Week". Any other entry, such as the month labels written in
				// initSpData, is sent exactly as shown.
				String date = spDate.getSelectedItem().toString();	
				if (date.equalsIgnoreCase("下单时间")||date.equalsIgnoreCase("全部")){
					date="All";
				}else if (date.equalsIgnoreCase("今天")){
					date="Today";
				}else if (date.equalsIgnoreCase("本周")){
					date="Week";
				}
				
				String[] tempIsreturn = { "", "", "1", "0" };
				String isReturn = tempIsreturn[spCancleOrder.getSelectedItemPosition()];
				
				String[] tempSendStatus = { "", "", "N", "A","B","C" };
				String sendStatus = tempSendStatus[spCompanyStatus.getSelectedItemPosition()];
				
				String[] tempRecStatus = { "", "", "00", "01", "02" };
				String recStatus = tempRecStatus[spStoresStatus.getSelectedItemPosition()];
				
				String[] tempPickStatus = { "", "", "N", "Y" };
				String pickStatus = tempPickStatus[spReceiveStatus.getSelectedItemPosition()];
				
				// Surrounding whitespace is trimmed, and an empty field sends an empty keyword.
				String keyword = etNo.getText().toString().trim();
				
				MainTabActivity activity = (MainTabActivity) getActivity();
				// Arguments go onto the existing list fragment rather than a new one, so popping
				// back returns to it with the filters in place.
				Fragment fragment = activity.findFragment(StoresOrderFragment.class);
				
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("date", date);
				bundle.putString("isReturn", isReturn);
				bundle.putString("sendStatus", sendStatus);
				bundle.putString("recStatus", recStatus);
				bundle.putString("pickStatus", pickStatus);
				bundle.putString("keyword", keyword);
				fragment.setArguments(bundle);
				
				activity.popFragment();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return v;
	}

	private void initData() {
		initSpData(spType, R.array.order_type_array);
		initSpData(spDate, R.array.select_time_array);
		initSpData(spCancleOrder, R.array.order_cancel_order_array);
		initSpData(spCompanyStatus, R.array.order_company_status_array);
		initSpData(spStoresStatus, R.array.order_stores_status_array);
		initSpData(spReceiveStatus, R.array.order_receive_status_array);
	}

	private void initSpData(Spinner sp, int arrayId) {
		// Only the date spinner is built from a string array, so that entries 3 to 5 can be
		// replaced with month labels computed by OrderUtils at creation; the resource array
		// therefore needs at least six entries.
		if (arrayId == R.array.select_time_array) {
			String[] ss = getResources().getStringArray(arrayId);
			ss[3] = OrderUtils.getCurrenttMonthDate();
			ss[4] = OrderUtils.getLastMonthDate();
			ss[5] = OrderUtils.getLastLastMonthDate();
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, ss);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(mAdapter);
		} else {
			// The other spinners show their resource arrays unchanged.
			ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(),arrayId, android.R.layout.simple_spinner_item);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(mAdapter);
		}
	}

	private void initView(View v) {
		btnOK = (Button) v.findViewById(R.id.btn_ok);
		btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		spType = (Spinner) v.findViewById(R.id.sp_type);
		spDate = (Spinner) v.findViewById(R.id.sp_date);
		spCancleOrder = (Spinner) v.findViewById(R.id.sp_style);
		spCompanyStatus = (Spinner) v.findViewById(R.id.sp_status);
		spStoresStatus = (Spinner) v.findViewById(R.id.sp_stores_status);
		spReceiveStatus = (Spinner) v.findViewById(R.id.sp_receive_status);

		spType.setOnItemSelectedListener(this);
		spDate.setOnItemSelectedListener(this);
		spCancleOrder.setOnItemSelectedListener(this);
		spCompanyStatus.setOnItemSelectedListener(this);
		spStoresStatus.setOnItemSelectedListener(this);
		spReceiveStatus.setOnItemSelectedListener(this);

		etNo = (EditText) v.findViewById(R.id.et_num);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainTabActivity activity = (MainTabActivity) getActivity();
		// Hides the navigation bar while the form is on screen.
		activity.hideNavigateBar();
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them=ThemeInfoManger.getInstance(getActivity());
		// A non-"normal" theme skins the title and both buttons, and the buttons get their
		// drawables from getSelectDrawable.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));			
			btnOK.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			btnCancel.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));

			isLoadSkin = true;
		}
	}



	/**
	 * 处理皮肤资源回收
	 */
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Runs only when loadTheme applied a skin: each background is unset and its drawable's
		// callback detached, so the drawable no longer refers back to the view.
		if(isLoadSkin){
			Drawable drawable;
			drawable = bgTitle.getBackground();
			if( drawable != null ) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = btnOK.getBackground();
			if( drawable != null ) {
				btnOK.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = btnCancel.getBackground();
			if( drawable != null ) {
				btnCancel.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
