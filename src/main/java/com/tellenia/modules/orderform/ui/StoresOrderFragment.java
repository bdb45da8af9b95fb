/*
 * Shows a paged, filterable list of store orders and sends taps to a detail screen, a filter
 * screen or back. RefreshOrderTask fetches page 0 with the current filter fields and replaces the
 * contents of the shared list. LoadMoreOrderTask fetches page indexPage and appends to that list;
 * both tasks then decide whether the list's load-more footer is shown. Filter values arrive in
 * this fragment's arguments, which onResume reads once, clears and follows with a fresh fetch.
 * Skin drawables are applied in loadTheme and detached again in onCleanTheme.
 */
package com.tellenia.modules.orderform.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.Order;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.adapter.StoresOrderAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 社区店订单列表
 */
public class StoresOrderFragment extends ISSFragment {
	private ImageView ivBack; // 返回
	private Button btnFilter; // 筛选字段
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private RefreshListView lv;

	// 订单信息链表
	private List<Order> list = new ArrayList<Order>();
	
	// 订单下单时间
	private String orderTime = "All";
	
	// 订单类别
	private String orderType = "";
	
	// 搜索关键字
	private String keyword ="";
	
	// 退货订单标识
	public String isReturn = "";

	// 自提状态
	public String pickStatus = "";

	// 收货状态
	public String recStatus = "";
	
	// 发货状态
	public String sendStatus = "";
	
	// 配送类型
	public String deliveryType = "05";

	/**
	 * Next page number to request when loading more. A successful refresh resets it to 1 because
	 * the refresh itself asks for page 0, and each successful load-more adds 1: a refresh then two
	 * load-mores request pages 0, 1 and 2 and leave it at 3.
	 */
	private Integer indexPage = 1; // 当前页
	/**
	 * Handed to the list view after each fetch to show or hide the load-more footer; it becomes
	 * true only when 20 or more orders came back.
	 */
	private boolean isShowFootView = false; // 是否显示底部刷新表标识
	/**
	 * Pull-to-refresh sets this true, and only onResume with filter arguments sets it back to
	 * false.
	 */
	private boolean isRefresh = false; // 是否是刷新数据

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 使用xml布置页面
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		final View v = li.inflate(R.layout.order_form_person_stores, container,
				false);
		// bgTitle and imgBar are looked up here, not in initView, and loadTheme and onCleanTheme
		// need them set. initView must run before initData and the listener setup below, because
		// they use lv, ivBack and btnFilter, which initView assigns.
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		
		// 初始化视图
		initView(v);
		// 初始化列表数据
		initData();
		// 获取订单信息
		new RefreshOrderTask().execute("");
		// 刷新数据
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRefresh() {
				// With this flag set, RefreshOrderTask shows no progress dialog. Its onPostExecute
				// then has no dialog to dismiss.
				isRefresh = true;
				// 刷新数据
				new RefreshOrderTask().execute("");
			}
		});

		// 加载更多数据
		lv.setLoadMoreListener(new RefreshListView.LoadMoreListener() {
			@Override
			public void loadMoreData() {
				// 加载更多数据
				new LoadMoreOrderTask().execute("");
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every handler here and in onResume casts the host to MainTabActivity, so any
				// other host activity makes the cast throw.
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment fragment = new StoresOrderDetailFragment();
				Bundle bundle = new Bundle();
				// The row id, not the click position, is used as the index into list; an id
				// outside its range throws.
				bundle.putString("orderCode", list.get((int)id).orderCode);
				bundle.putString("mType", list.get((int)id).orderType);
				fragment.setArguments(bundle);
				activity.pushFragment(fragment);
				
			}
			
		});
		

		btnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				// The filter screen is pushed without arguments; the filter values this fragment
				// uses are read from its own arguments in onResume.
				Fragment fragment = new StoresConditionFragment();
				activity.pushFragment(fragment);
			}
		});
		
		// 设置返回按钮监听器
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 显示底部按钮栏
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.showNavigateBar();
		
		Bundle bundle = getArguments();
		// Absent or empty arguments mean no new filter, so the current filter and list are kept.
		// getString returns null for a missing key, so a bundle that lacks a key sets that field
		// to null rather than keeping its old value.
		if (bundle != null && bundle.size() > 0) {
			
			this.orderTime = bundle.getString("date");
			
			this.orderType = bundle.getString("type");
			
			this.isReturn = bundle.getString("isReturn");
			
			this.sendStatus = bundle.getString("sendStatus");
			
			this.recStatus = bundle.getString("recStatus");
			
			this.pickStatus = bundle.getString("pickStatus");	
			
			this.keyword = bundle.getString("keyword");
			
			//清除数据
			getArguments().clear();
			
			// Clearing the arguments makes later resumes, such as the return from the detail
			// screen, skip this block instead of fetching again. Resetting isRefresh makes this
			// fetch show the progress dialog.
			this.isRefresh = false;
			
			// 重新获取订单列表
			new RefreshOrderTask().execute("");
			
		}
	}
	

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter holds the same list instance that the tasks fill, so list is only ever
		// cleared and added to, never reassigned; a new list object would leave the adapter
		// showing the old one.
		StoresOrderAdapter adapter = new StoresOrderAdapter(getActivity(),
				list);
		lv.setAdapter(adapter);
	}

	/**
	 * 初始化视图
	 * 
	 * @param v
	 */
	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		btnFilter = (Button) v.findViewById(R.id.btn_filter);
		// 获取listview组件
		lv = (RefreshListView) v.findViewById(R.id.lv_my_order);
	}
	
	/**
	 * 刷新页面数据
	 */
	@SuppressWarnings("unchecked")
	private class RefreshOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {
		// 显示进度条
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// 如果不是下拉刷新，则显示进度条
			if (!isRefresh) {
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			// Runs off the UI thread. The first argument 0 asks for the first page, while
			// load-more passes indexPage.
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getPersonOrderList(0, orderTime,
					orderType, keyword, isReturn, pickStatus, recStatus,
					sendStatus,deliveryType);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			// Status 0 means returnObject holds the JSON body to parse; any other status shows
			// returnObject as the error text and leaves list as it was.
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;
				// The anonymous TypeToken subclass keeps the generic argument Order at runtime,
				// which a plain class literal would lose.
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser
						.json2Object(content, type);
				// A non-zero result code and missing data both clear the list and show the
				// response's msg, so the view empties rather than keeping stale orders.
				if (response.result == 0 && response.data != null) {
					// 成功请求数据 indexPage 置为1
					indexPage = 1;
					// data is an array; after the clear its orders are added to list in the order
					// received.
					List<Order> tempList = Arrays.asList(response.data);
					list.clear();
					for (int i = 0; i < tempList.size(); i++) {
						Order order = tempList.get(i);
						list.add(order);
					}
				}else{
					list.clear();
					if (StoresOrderFragment.this.getActivity()!= null)
						ViewUtil.showLongToast(
								StoresOrderFragment.this.getActivity(), response.msg);
				}
			} else {
				if (StoresOrderFragment.this.getActivity()!= null)
					ViewUtil.showLongToast(getActivity(),
							(String) result.returnObject);
			}
			
			// 如果取出的数据小于20条，不显示加载更多
			if (list.size() < 20) {
				// After a refresh this counts the whole list: 15 orders hide the load-more footer,
				// while 20 or more show it. On a failed status the list is unchanged, so its old
				// size decides.
				isShowFootView = false;
			} else{
				isShowFootView = true;
			}

			// 取出数据后在listview中显示
			lv.onRefreshComplete(isShowFootView); // 标识刷新完成
			if (pd != null){
				pd.dismiss();

			}
		}
	}
	
	/**
	 * 加载更多数据
	 */
	private class LoadMoreOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getPersonOrderList(indexPage,
					orderTime, orderType, keyword, isReturn, pickStatus, recStatus,
					sendStatus,deliveryType);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status.intValue() == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser
						.json2Object(content, type);
				if (response.result == 0 && response.data != null) { // 成功请求数据 indexPage 加1
					// indexPage only advances on success, so a failed load-more requests the same
					// page next time.
					indexPage++;
					List<Order> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						Order order = tempList.get(i);
						list.add(order);
					}
					// 如果查找的结果小于20条，则底部view不显示
					if (tempList.size() < 20) {
						// Unlike a refresh, this checks only the new page: a page of 20 keeps the
						// footer, and a page of 7 hides it until a refresh decides again.
						isShowFootView = false;
					} else{
						isShowFootView = true;
					}
				} else { // 请求的时候发生异常
					isShowFootView = false;
					if (StoresOrderFragment.this.getActivity()!= null)
						ViewUtil.showLongToast(
								StoresOrderFragment.this.getActivity(), response.msg);
				}
			} else {
				// A failed status leaves isShowFootView at its previous value, so the footer keeps
				// its previous state.
				if (StoresOrderFragment.this.getActivity()!= null)
					ViewUtil.showLongToast(getActivity(),
						(String) result.returnObject);
			}
			// 填充数据完成后，通知列表加载完成
			lv.onLoadMoreDataComplete(isShowFootView);
		}
	};
	
	
	/****************************** 换肤相关 ***************************************/
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" skin keeps the layout's own backgrounds. Any other skin replaces all three,
		// and isLoadSkin records that, which onCleanTheme depends on.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			btnFilter.setBackgroundDrawable(them.getDrawable("bg_btn"));
			isLoadSkin = true;

		}

	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			// Runs only after loadTheme replaced the backgrounds. Each one is detached from its
			// view and its callback cleared, so the drawable no longer refers to the view.
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = btnFilter.getBackground();
			if (drawable != null) {
				btnFilter.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}

	}

}
