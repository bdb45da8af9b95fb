/*
 * Shows a person's orders in a pull-to-refresh list with load-more paging, fetched through
 * OrderFormBiz.getPersonOrderList on AsyncTasks. RefreshOrderTask asks for page 0, replaces the
 * contents of list and resets indexPage to 1. LoadMoreOrderTask asks for indexPage, appends to
 * list and advances indexPage on success. The same list object backs the ServiceOrderAdapter, so
 * both tasks change it in place. Filter values sit in fields that are sent with every request, and
 * onResume picks up new values left in the fragment arguments by the filter screen and reloads.
 */
package com.tellenia.modules.orderform.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.common.component.refreshlistview.RefreshListView.LoadMoreListener;
import com.tellenia.common.component.refreshlistview.RefreshListView.OnRefreshListener;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.Order;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.adapter.ServiceOrderAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceOrderFragment extends  ISSFragment{
	private ImageView ivBack;
	private RefreshListView lv;
	private Button btnFilter;
	/**
	 * Backing list handed to the adapter in initData; it is never reassigned, only cleared and
	 * filled, so the adapter keeps seeing the same instance.
	 */
	private List<Order> list=new ArrayList<Order>();
	private String orderTime ="All";
	private String orderType ="";
	private String keyword = "";
	
	public String isReturn = "";
	public String pickStatus = "";
	public String recStatus = "";
	public String sendStatus = "";
	public String deliveryType = "10";
	
	/**
	 * Next page for load-more. A refresh fetches page 0 and sets this to 1, so the first load-more
	 * after a refresh requests page 1 and, on success, leaves 2 for the next one.
	 */
	private Integer indexPage=1;
	private boolean isShowFootView = false;
	/**
	 * When true, RefreshOrderTask skips its progress dialog; pull-to-refresh sets it and a filter
	 * reload in onResume clears it.
	 */
	private boolean isRefresh = false;
	private RelativeLayout bgTitle;//标题区域背景
	private ImageView imgBar;
	/**
	 * Set only when loadTheme swapped in skin drawables, so onCleanTheme leaves the layout's
	 * default backgrounds alone.
	 */
	private boolean isLoadSkin = false;
	
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		LayoutInflater lif = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = lif.inflate(R.layout.order_form_person_service, container,false);
		
		bgTitle=(RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar=(ImageView) v.findViewById(R.id.img_bar);
		
		initView(v);
		initData();
		
		// The first load runs with isRefresh false, so it shows the progress dialog.
		new RefreshOrderTask().execute("");
		lv.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefresh = true;
				new RefreshOrderTask().execute("");
			}
		});
		
		lv.setLoadMoreListener(new LoadMoreListener() {
			
			@Override
			public void loadMoreData() {
				new LoadMoreOrderTask().execute("");
			}
			
		});
		
		//跳转到详情
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row id arg3 is used as the index into list, so this relies on the adapter's
				// item ids matching list positions.
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment fragment = new ServiceOrderDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("orderCode", list.get((int)arg3).orderCode);
				bundle.putString("mType", list.get((int)arg3).orderType);
				fragment.setArguments(bundle);
				activity.pushFragment(fragment);
			}
		});
		//筛选
		btnFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment fragment = new  ServiceConditionFragment();
				activity.pushFragment(fragment);
			}
		});
		
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return v;
	}
	/**
	 * 从条件筛选后返回更新视图
	 */
	public void onResume(){
		super.onResume();
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.showNavigateBar();
		
		Bundle bundle = getArguments();
		// The arguments hold entries only after the filter screen has set them, and clearing them
		// below stops a later resume from reloading with the same filters again.
		if(bundle!=null && bundle.size()>0){
			orderTime = bundle.getString("date");
			orderType = bundle.getString("type");
			isReturn = bundle.getString("isReturn");
			pickStatus = bundle.getString("pickStatus");
			keyword = bundle.getString("keyword");
			getArguments().clear();
			// A filter-triggered reload shows the progress dialog even if an earlier
			// pull-to-refresh left isRefresh true.
			isRefresh = false;
			new RefreshOrderTask().execute("");
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		ServiceOrderAdapter ad=new ServiceOrderAdapter(getActivity(),list);
		lv.setAdapter(ad);
	}
	/**
	 * 初始化视图
	 * @param v
	 */
	private void initView(View v) {
		ivBack=(ImageView) v.findViewById(R.id.iv_back);
		btnFilter=(Button) v.findViewById(R.id.btn_filter);
		lv=(RefreshListView) v.findViewById(R.id.lv_my_order);
	}
	
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them=ThemeInfoManger.getInstance(getActivity());
		// Any theme file other than "normal" replaces the three backgrounds with its own
		// drawables; the default theme keeps the layout's backgrounds.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));	
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			btnFilter.setBackgroundDrawable(them.getDrawable("bg_btn"));
			
			isLoadSkin = true;
		}
		
	}
	
	/**
	 * 处理皮肤资源回收
	 */
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Each background is unset and its callback detached, so the skin drawable no longer
		// refers back to its view.
		if(isLoadSkin){
			Drawable drawable;
			drawable = bgTitle.getBackground();
			if( drawable != null ) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if( drawable != null ) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = btnFilter.getBackground();
			if( drawable != null ) {
				btnFilter.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
		}
	}
	
	/**
	 * 刷新Adapter
	 * 
	 */
	private class RefreshOrderTask extends AsyncTask<Object, Object, InvokeResult> {
		private ProgressDialog pd;

		protected void onPreExecute() {
			// pd is created only in this case, and onPostExecute dismisses it whenever it was
			// created, even if isRefresh has changed while the task ran.
			if(!isRefresh){
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getPersonOrderList(0,orderTime,orderType,keyword,isReturn,pickStatus,recStatus,sendStatus,deliveryType);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			// Status 0 means the call returned content to parse; otherwise returnObject carries a
			// message string, and the current rows are kept.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser.json2Object(content, type);
				// A successful reply replaces all rows, while a reply with a nonzero result or no
				// data empties the list and shows its msg.
				if (response.result == 0 && response.data != null) {
					indexPage = 1;
					List<Order> tempList = Arrays.asList(response.data);
					list.clear();
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}
				} else {
					list.clear();
					// The task can finish after the fragment is detached, when getActivity returns
					// null and no toast can be shown.
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
				}
			}

			// The footer decision uses the total row count here: 20 or more rows keep load-more
			// available, and 13 rows would hide it.
			if (list.size() < 20) {
				isShowFootView = false;
			} else {
				isShowFootView = true;
			}
			lv.onRefreshComplete(isShowFootView);
			if(pd != null){
				pd.dismiss();
			}
		}
	}
	
	/**
	 * 加载更多
	 * 
	 */
	private class LoadMoreOrderTask extends AsyncTask<Object, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getPersonOrderList(indexPage,orderTime,orderType,keyword,isReturn,pickStatus,recStatus,sendStatus,deliveryType);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser.json2Object(content, type);
				if (response.result == 0 && response.data != null) {
					indexPage++;
					List<Order> tempList = Arrays.asList(response.data);

					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}
					// Only the newly fetched page counts here: 20 rows keep the footer, while 7
					// rows mean the end was reached and hide it.
					if (tempList.size() < 20) {
						isShowFootView = false;
					} else {
						isShowFootView = true;
					}
				} else {
					// A server-side error hides the footer; a failed call (the outer else) leaves
					// it at its previous value.
					isShowFootView = false;
					if  (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if  (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
				}
			}
			lv.onLoadMoreDataComplete(isShowFootView);
		}
	}
}
