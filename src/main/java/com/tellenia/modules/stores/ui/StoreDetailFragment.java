/*
 * Shows a two-column table comparing store details for the region passed in the fragment
 * arguments. onISSCreateView binds the views, reads the arguments, attaches the adapter to the
 * shared row list and then starts StoreDetailTask. That task fetches the details through StoreBiz
 * on a worker thread. On the UI thread it parses the JSON, keeps two records and has parseData
 * append six labelled rows to the list before the adapter is notified. loadTheme applies skin
 * drawables to the title bar, and onCleanTheme releases them only when loadTheme did so.
 */
package com.tellenia.modules.stores.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.stores.adapter.StoreTableAdapter;
import com.tellenia.modules.stores.biz.StoreBiz;
import com.tellenia.modules.stores.entity.StoreDetail;
import com.tellenia.modules.stores.entity.StoreDetailRow;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreDetailFragment extends ISSFragmentEx {
	private ListView lvStoreTable;
	private TextView tvTip;
	private StoreTableAdapter adapter;
	/**
	 * The adapter wraps this same list object, so rows that parseData appends show up after
	 * notifyDataSetChanged; rows are only appended, never cleared.
	 */
	private List<StoreDetailRow> list = new ArrayList<StoreDetailRow>();
	private int queryCountAvaiable; // 剩余查询次数
	private String provinces = ""; // 省
	private String city = ""; // 市
	private String area = ""; // 区
	private Integer type;
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	/**
	 * Set only when loadTheme replaced the backgrounds, so onCleanTheme leaves the layout's own
	 * drawables alone.
	 */
	private boolean isLoadSkin=false;
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.business_query_store_detail, null);
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		// initView must run first because initData uses lvStoreTable and tvTip.
		initView(v);
		initData();
		// Started after initData so that provinces, city, area and type are already set when
		// doInBackground reads them.
		new StoreDetailTask().execute("");

		ImageView iv_back = (ImageView) v.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});

		return v;
	}

	private void initData() {
		Bundle bundle = getArguments();
		// Missing int keys read as 0 and missing string keys as null, replacing the field
		// defaults.
		queryCountAvaiable = bundle.getInt("queryCountAvaiable");
		provinces = bundle.getString("provinces");
		city = bundle.getString("city");
		area = bundle.getString("area");
		type = bundle.getInt("type");
		adapter = new StoreTableAdapter(getActivity(), list);
		lvStoreTable.setAdapter(adapter);
		// The tip's format placeholder is filled with the remaining query count.
		tvTip.setText(String.format(getString(R.string.business_store_tip),
				queryCountAvaiable));
		
	}

	private void initView(View v) {
		lvStoreTable = (ListView) v.findViewById(R.id.lv_store_table);
		tvTip = (TextView) v.findViewById(R.id.tv_business_store_tip);
	}

	/**
	 * 数据请求异步类
	 *
	 */
	private class StoreDetailTask extends
			AsyncTask<Object, Object, InvokeResult> {
		/**
		 * Shown in onPreExecute and dismissed at the start of onPostExecute, so it covers the
		 * whole request.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			// Runs on the worker thread; the first two query arguments are passed as empty
			// strings.
			StoreBiz biz = new StoreBiz(getActivity());
			InvokeResult result = biz.getStoreDetailList("", "", provinces,
					city, area, type);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Status 0 means returnObject holds the JSON text; otherwise returnObject is shown as
			// the error message.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				// The anonymous TypeToken subclass keeps the generic argument, so the parser can
				// build CommonResponseEntity<StoreDetail>.
				Type type = new TypeToken<CommonResponseEntity<StoreDetail>>() {
				}.getType();
				CommonResponseEntity<StoreDetail> response;
				try {
					response = (CommonResponseEntity<StoreDetail>) JsonParser
							.json2Object(content, type);
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure the exception message is shown and the table stays
					// unchanged.
					ViewUtil.showShortToast(getActivity(), e.getMessage());
					return;
				}
				// A result of 0 means success; any other value shows the server's msg.
				if (response.result.intValue() == 0) {
					if (response.data != null && response.data.length > 0) {
						List<StoreDetail> tempList = Arrays
								.asList(response.data);
						List<StoreDetail> list = new ArrayList<StoreDetail>();
						int mCount = 1;
						// Example: with 5 records, mCount is 2 and the first two are copied; with
						// 1 record, mCount is 1 and a blank record is added below, so parseData
						// always gets exactly two entries at indexes 0 and 1.
						if (tempList.size() >= 2) {
							mCount = 2;
						} else {
							mCount = 1;
						}
						for (int i = 0; i < mCount; i++) {
							list.add(tempList.get(i));
						}
						if (mCount == 1) {
							// All fields are empty strings, so the second column shows blank
							// cells, and its isValid of "" maps to an empty status.
							StoreDetail model = new StoreDetail();
							model.contactPhone = "";
							model.dealerNo = "";
							model.address = "";
							model.name = "";
							model.code = "";
							model.type = "";
							model.accreditNo = "";
							model.isValid = "";
							model.telephone = "";
							list.add(model);
						}
						parseData(list);
						adapter.notifyDataSetChanged();
					} else {
						// The fragment may be detached by the time the task finishes, so the toast
						// is only shown while an activity exists.
						if (getActivity() != null) {
							ViewUtil.showShortToast(getActivity(),"无数据");
						}
					}
				} else {
					if (getActivity() != null) {
						ViewUtil.showShortToast(getActivity(),response.msg);
					}
				}
			} else {
				if (getActivity() != null) {
					ViewUtil.showShortToast(getActivity(),(String) result.returnObject);
				}
			}
		}
	}

	/**
	 * 解析并填充列表项数据
	 */
	private void parseData(List<StoreDetail> tempList) {
		// Each row pairs a label with the matching field from record 0 (first column) and record 1
		// (second column), in this order: name, accreditNo, type, isValid status, address,
		// telephone.
		StoreDetailRow row = new StoreDetailRow();
		row.setTag("负责人");
		row.setColumnFir(tempList.get(0).name);
		row.setColumnSec(tempList.get(1).name);
		list.add(row);
		StoreDetailRow row1 = new StoreDetailRow();
		row1.setTag("授权编码");
		row1.setColumnFir(tempList.get(0).accreditNo);
		row1.setColumnSec(tempList.get(1).accreditNo);
		list.add(row1);
		StoreDetailRow row2 = new StoreDetailRow();
		row2.setTag("店铺类型");
		String typeFirt = tempList.get(0).type;
		String typeSec = tempList.get(1).type;
		row2.setColumnFir(typeFirt);
		row2.setColumnSec(typeSec);
		list.add(row2);
		StoreDetailRow row3 = new StoreDetailRow();
		row3.setTag("运作状态");
		// isValid "1" maps to the running label, "0" to the not-running label, and any other
		// value, null included, to an empty cell.
		if("1".equals(tempList.get(0).isValid)){
			row3.setColumnFir("正常运行");
		}else if("0".equals(tempList.get(0).isValid)){
			row3.setColumnFir("非正常运行");
		}else{
			row3.setColumnFir("");
		}
		if("1".equals(tempList.get(1).isValid)){
			row3.setColumnSec("正常运行");
		}else if("0".equals(tempList.get(1).isValid)){
			row3.setColumnSec("非正常运行");
		}else{
			row3.setColumnSec("");
		}
		list.add(row3);
		StoreDetailRow row4 = new StoreDetailRow();
		row4.setTag("地址");
		row4.setColumnFir(tempList.get(0).address);
		row4.setColumnSec(tempList.get(1).address);
		list.add(row4);

		// The row3 variable is reused for a new row object; the status row was already added, so
		// it stays in the list.
		row3 = new StoreDetailRow();
		row3.setTag("固话");
		row3.setColumnFir(tempList.get(0).telephone);
		row3.setColumnSec(tempList.get(1).telephone);
		list.add(row3);
	}
	
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The theme file name "normal" means the default skin, so no drawables are replaced.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin=true;
		}
	}
	
	//更换皮肤的时候需要调用这个方法来释放资源
		@Override
		public void onCleanTheme() {
			super.onCleanTheme();
			//对drawable的回收更改要同时更改loadTheme方法
			if(isLoadSkin){
				Drawable dr=bgTitle.getBackground();
				if(dr!=null){
					// The background is detached first and its callback then cleared, so the
					// drawable no longer refers to the view.
					bgTitle.setBackgroundDrawable(null);
					dr.setCallback(null);
				}
				dr=imgBar.getBackground();
				if(dr!=null){
					imgBar.setBackgroundDrawable(null);
					dr.setCallback(null);
				}
			}

		}
}
