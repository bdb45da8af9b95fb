/*
 * Filter form for the service order list, with four spinners filled from string-array resources
 * and a keyword field. OK maps each spinner position or label to a request value. It puts all five
 * values as arguments on the ServiceOrderFragment instance found on MainTabActivity's stack and
 * then pops back to it; Cancel only pops. All spinners use this fragment as a listener whose
 * methods do nothing, so values are read only when OK is pressed. onResume hides the navigation
 * bar.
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

public class ServiceConditionFragment extends ISSFragment implements
		OnItemSelectedListener {
	private Spinner spType;
	private Spinner spDate;// 全部、今日
	private Spinner spCancleOrder;
	private Spinner spReceiveStatus;
	private EditText etNo;

	private Button btnOK;
	private Button btnCancel;

	private TextView bgTitle;
	/**
	 * Set only when loadTheme applied a skin, so onCleanTheme clears only the title and button
	 * backgrounds it set.
	 */
	private boolean isLoadSkin = false;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(
				R.layout.order_form_person_service_condition, container, false);
		// The title TextView is kept only for the theme hooks.
		bgTitle = (TextView) v
				.findViewById(R.id.tv_order_form_draft_filter_condition);

		initView(v);
		initData();

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spinner position picks the type code: positions 0 and 1 give "", and positions
				// 2, 3 and 4 give "G001", "G003" and "G008". The order_type_array resource must
				// list its entries in this same order, and it must not have more than five, or the
				// index runs past this array.
				String[] tempType = new String[] { "", "", "G001", "G003",
						"G008" };
				String type = tempType[spType.getSelectedItemPosition()];
				// The date label is mapped to a keyword: "下单时间" or "全部" become "All", "今天" becomes
				// "Today" and "本周" becomes "Week". Any other label, such as the month strings set
				// in initSpData, is sent as displayed.
				String date = spDate.getSelectedItem().toString();
				if (date.equalsIgnoreCase("下单时间")
						|| date.equalsIgnoreCase("全部")) {
					date = "All";
				} else {
					if (date.equalsIgnoreCase("今天")) {
						date = "Today";
					} else if (date.equalsIgnoreCase("本周")) {
						date = "Week";
					}
				}
				// Positions 0 and 1 give "", position 2 gives "1" and position 3 gives "0".
				String[] tempIsreturn = new String[] { "", "", "1", "0" };
				String isReturn = tempIsreturn[spCancleOrder
						.getSelectedItemPosition()];

				// Positions 0 and 1 give "", position 2 gives "N" and position 3 gives "Y".
				String[] tempPickStatus = new String[] { "", "", "N", "Y" };
				String pickStatus = tempPickStatus[spReceiveStatus
						.getSelectedItemPosition()];

				String keyword = etNo.getText().toString().trim();

				MainTabActivity activity = (MainTabActivity) getActivity();
				// The arguments are put on the existing ServiceOrderFragment found by class before
				// popFragment, so that fragment holds them when it is shown again.
				Fragment fragment = activity
						.findFragment(ServiceOrderFragment.class);

				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("date", date);
				bundle.putString("isReturn", isReturn);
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
		initSpData(spReceiveStatus, R.array.order_receive_status_array);
	}

	/**
	 * For select_time_array, entries 3 to 5 are overwritten with the current month, the previous
	 * month and the month before that from OrderUtils, so that resource needs at least six
	 * entries. The other arrays are bound as they are.
	 */
	private void initSpData(Spinner sp, int arrayId) {
		if (arrayId == R.array.select_time_array) {
			String[] ss = getResources().getStringArray(arrayId);
			ss[3] = OrderUtils.getCurrenttMonthDate();
			ss[4] = OrderUtils.getLastMonthDate();
			ss[5] = OrderUtils.getLastLastMonthDate();
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item, ss);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(mAdapter);
		} else {
			ArrayAdapter<CharSequence> mAdapter = ArrayAdapter
					.createFromResource(getActivity(), arrayId,
							android.R.layout.simple_spinner_item);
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
		spReceiveStatus = (Spinner) v.findViewById(R.id.sp_status);

		// 设置监听
		spType.setOnItemSelectedListener(this);
		// The shared listener does nothing; selections are read from the spinners only in the OK
		// handler.
		spDate.setOnItemSelectedListener(this);

		spCancleOrder.setOnItemSelectedListener(this);
		spReceiveStatus.setOnItemSelectedListener(this);

		etNo = (EditText) v.findViewById(R.id.et_num);

	}

	@Override
	public void onResume() {
		super.onResume();
		MainTabActivity activity = (MainTabActivity) getActivity();
		// The navigation bar is hidden while this form is open; PersonOrderFragment shows it again
		// in its own onResume.
		activity.hideNavigateBar();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		// load theme
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			btnOK.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			btnCancel.setBackgroundDrawable(them
					.getSelectDrawable("bgDialog"));
			isLoadSkin = true;
		}

	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// 清除界面上皮肤的背景
		if (isLoadSkin) {
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = btnOK.getBackground();
			if (drawable != null) {
				btnOK.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = btnCancel.getBackground();
			if (drawable != null) {
				btnCancel.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
