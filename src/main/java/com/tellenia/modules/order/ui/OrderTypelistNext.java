/*
 * Shows the child product categories of one category, the last id in a "/"-joined path passed in
 * the fragment arguments, and lets the user go one level deeper or open a product list. onAttach
 * stores the path, and init builds the views once, then starts a GetDBInfoTask on each call. That
 * task queries the child classes off the main thread, converts them to adapter rows, appends them
 * on the UI thread and sets the title. Search text passes between pages through the shared
 * OrderInstance.searchText, which init hands to the task and then clears. clean releases the views
 * and closes the suggestion cursor.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductClassDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.dao.touibean.DbBeanToUiBean;
import com.tellenia.modules.order.ui.adapter.OrderProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.OrderProductlistAdapter.OrderProductlistAdapterBean;
import com.tellenia.modules.order.ui.adapter.SearchCursorAdpter;
import com.tellenia.modules.order.ui.subpage.OrderTypelistLevelnextLefttype;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class OrderTypelistNext extends ISSFragment implements AbsListView.OnScrollListener {

	public View containView;
	//调出按钮
	Button buyProductlistPickupBtn;
	//后退
	Button buyProductlistBackBtn;
	//搜素
	Button buyProductlistSearchBtn;
	//产品名称
	TextView buyProductlistTitleTxtview;
	//搜素区域
	AutoCompleteTextView buyProductlistSearchEdittxt;
	//产品列表
	ListView buyProductlistListview;

	OrderProductlistAdapter adapter;

	Context context;
	/**
	 * Set in onAttach from the "OrderTypelistNext" argument. It is passed to the left-hand pane
	 * and extended by one id for each deeper page.
	 */
	String typeid = "";//ProductClassBean中字段productClassId的合集，以"/"分隔

	SearchCursorAdpter searchCursorAdpter;
	//搜索对象
	String searchText;
	LinearLayout left_contain;
	OrderTypelistLevelnextLefttype orderTypelistLevelnextLefttype;
	//购物车数量提示
	BadgeView badgeView;
	/**
	 * Assigned in onAttach and used as the Context for every view and database call, so
	 * onISSCreateView depends on onAttach having run first.
	 */
	MainTabActivity activity;
	

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		};
	};

	GetDBInfoTask getNetInfoTask;

	// 从数据库中读取当前分类下的子分类的异步任务类
	private class GetDBInfoTask extends
			AsyncTask<String, Integer, List<OrderProductlistAdapterBean>> {
		String searchText;
		/**
		 * This same list instance is handed to the adapter in onPreExecute and filled in
		 * onPostExecute from the result built in doInBackground. Click positions
		 * index into it directly.
		 */
		List<OrderProductlistAdapterBean> list = new ArrayList<OrderProductlistAdapterBean>();
		String parentTypeCode = "";

		@Override
		protected void onPreExecute() {
			// Each task creates a new list and sets a new adapter binding, so a repeated init
			// rebuilds the rows from empty instead of appending duplicates to the old ones.
			adapter.setList(list);
			buyProductlistListview.setAdapter(adapter);
			buyProductlistListview.setOnScrollListener(OrderTypelistNext.this);
			//产品分类-选中跳转
			buyProductlistListview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0, View view,
												int position, long id) {

							// Positions index the task's own list, which holds the same rows the
							// adapter shows once onPostExecute has appended them.
							OrderProductlistAdapterBean adapterbean = list
									.get(position);

							// This query runs again for the clicked class. A non-null, non-empty
							// result means it has children, so another level of this page is
							// pushed; otherwise the product list is opened.
							List<ProductClassBean> productTypebean = OrderDbService
									.queryChirldProductTypeList(context, adapterbean.id, "");

							// 如果点击的时侯，还存在下层
							// 务必保存唯一id做为传递参数
							if (productTypebean != null
									&& (productTypebean == null || productTypebean
											.size() != 0)) {
								Fragment fragment = new OrderTypelistNext();
								Bundle bundle = new Bundle();
								// The path grows by one id, e.g. typeid "A/B" and a clicked id "C"
								// give "A/B/C".
								bundle.putString("OrderTypelistNext", typeid + "/"
										+ adapterbean.id);
								fragment.setArguments(bundle);

								MainTabActivity activity = (MainTabActivity) getActivity();
								activity.pushFragment(fragment);
							}

							// 如果没有下层那就进入产品列表
							else {
								Fragment fragment = new OrderProductlist();
								Bundle bundle = new Bundle();
								bundle.putString("OrderProductlist", typeid + "/"
										+ adapterbean.id);
								fragment.setArguments(bundle);

								MainTabActivity activity = (MainTabActivity) getActivity();
								activity.pushFragment(fragment);
							}
						}
					});

		}

		protected List<OrderProductlistAdapterBean> doInBackground(
				String... params) {

			// The shared search text is taken when execute is called, before init clears the field
			// at the end.
			searchText = params[0];

			// Only the last path segment is queried. "A/B/C" splits into three parts and gives
			// "C", while a single id such as "A" (length 1) falls through to the whole typeid. A
			// null typeid would throw here.
			String ids[] = typeid.split("/");
			if (ids != null && ids.length > 1) {
				parentTypeCode = ids[ids.length - 1];
			} else {
				parentTypeCode = typeid;
			}
			List<ProductClassBean> productTypebean = OrderDbService
					.queryChirldProductTypeList(context, parentTypeCode, "");//获取父类下所有的子类类型

			List<OrderProductlistAdapterBean> result = new ArrayList<OrderProductlistAdapterBean>();
			if (productTypebean != null) {
				// Beans are appended into a separate result list. Nothing is appended when the query
				// returns null, and the page shows no rows.
				DbBeanToUiBean.ProductClassBean2OrderProductlistAdapterBean(result,
						productTypebean);
			}

			return result;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		// UI类的更新
		protected void onPostExecute(List<OrderProductlistAdapterBean> list) {
			// clean() sets containView to null. This check skips the refresh and the title update
			// when the view was torn down before the task finished.
			if (containView == null) {
				return;
			}
			// The returned result is appended into the field list, not swapped in, because that
			// field is the instance the click listener reads.
			GetDBInfoTask.this.list.addAll(list);
			adapter.notifyDataSetChanged();
			
			ProductClassDBContentResolver dBContentResolver = new ProductClassDBContentResolver(context);
			// The title keeps its layout text when no class matches parentTypeCode; otherwise the
			// first match's name is shown.
			List<ProductClassBean> productClassBeans = dBContentResolver.queryProductClassByProductClassId(parentTypeCode);
			if (productClassBeans != null && productClassBeans.size()>0) {
				ProductClassBean temp = productClassBeans.get(0);
				//分类名称显示在标题中
				buyProductlistTitleTxtview.setText(temp.getProductClassName());
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			// Cancelling empties the row list, so a cancelled task leaves no partial rows.
			list.clear();
		}

	}

	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The attached MainTabActivity is used as the context, not the inflater's.
		return OrderProductlist(activity);
	}

	public View OrderProductlist(Context context) {
		this.context = context;

		return init();

	}

	public View init() {// 初始化界面
		// Views and listeners are built only on the first call; later calls reuse containView and
		// only rerun the loading task.
		if (containView == null) {
			containView = inflateView(R.layout.order_productlist);

			bgContainer = (LinearLayout) containView.findViewById(R.id.buy_productlist_list_layout);
			bgTitle = (RelativeLayout) containView.findViewById(R.id.buy_productlist_title_layout);
			imgBarLeft = (ImageView) containView.findViewById(R.id.b_linearLayout);
			imgBarRight = (ImageView) containView.findViewById(R.id.a_linearLayout);

			buyProductlistPickupBtn = (Button) containView
					.findViewById(R.id.buy_productlist_pickup_btn);
			
			// orderType 0 selects the pickup mode and any other value the shopping-cart mode. The
			// click handler below makes the same choice, so the button's look and target stay in
			// step.
			if (OrderInstance.getInstance(context).orderType.intValue() == 0) {
				buyProductlistPickupBtn.setBackgroundResource(R.drawable.sl_order_pickup_btn);
			}else{
				buyProductlistPickupBtn.setBackgroundResource(R.drawable.order_shoppingcar_top_sl);
			}
			
			
			//加载订单界面左边的子类目录
			left_contain = (LinearLayout)containView.findViewById(R.id.left_contain);
			// The left pane gets the full path as it stands when the view is first built.
			orderTypelistLevelnextLefttype = new OrderTypelistLevelnextLefttype(context,typeid);
			left_contain.addView(orderTypelistLevelnextLefttype.containView);
			
			//保存的产品列表界面
			buyProductlistPickupBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (OrderInstance.getInstance(context).orderType.intValue() == 0) {
								Fragment fragment = new OrderPickupProductlist();
								MainTabActivity activity = (MainTabActivity) getActivity();
								if(activity != null && fragment != null) {
									activity.pushFragment(fragment);
								}	
							}else {
								Fragment fragment = new OrderShoppingcarProductlist();
								MainTabActivity activity = (MainTabActivity) getActivity();
								if(activity != null && fragment != null) {
									activity.pushFragment(fragment);
								}	
							}

						}
					});
			
			//后退
			buyProductlistBackBtn = (Button) containView
					.findViewById(R.id.buy_productlist_back_btn);
			buyProductlistBackBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MainTabActivity activity = (MainTabActivity) getActivity();
							activity.popFragment();
						}
					});
			//搜索
			buyProductlistSearchBtn = (Button) containView
					.findViewById(R.id.buy_productlist_search_btn);
			buyProductlistSearchBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The typed text is left in the shared OrderInstance field, and the
							// product list is pushed with an empty path argument.
							OrderInstance.getInstance(context).searchText = buyProductlistSearchEdittxt.getText().toString();

							Fragment fragment = new OrderProductlist();
							Bundle bundle = new Bundle();
							bundle.putString("OrderProductlist", "");
							fragment.setArguments(bundle);

							MainTabActivity activity = (MainTabActivity) getActivity();
							activity.pushFragment(fragment);
						}
					});

			buyProductlistTitleTxtview = (TextView) containView
					.findViewById(R.id.buy_productlist_title_txtview);
			buyProductlistSearchEdittxt = (AutoCompleteTextView) containView
					.findViewById(R.id.buy_productlist_search_edittxt);

			searchCursorAdpter = new SearchCursorAdpter(context, null, 0);
			buyProductlistSearchEdittxt.setAdapter(searchCursorAdpter);
			buyProductlistSearchEdittxt
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {

							InputMethodManager m = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(
									buyProductlistTitleTxtview.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							// The chosen suggestion row's text becomes the shared search text,
							// after the soft keyboard is hidden.
							OrderInstance.getInstance(context).searchText = ((TextView) arg1)
									.getText().toString();

							Fragment fragment = new OrderProductlist();
							Bundle bundle = new Bundle();
							bundle.putString("OrderProductlist", "");
							fragment.setArguments(bundle);

							MainTabActivity activity = (MainTabActivity) getActivity();
							if(activity != null) {
								// The current page is popped before the product list is pushed,
								// and both calls are skipped when the fragment is no longer
								// attached.
								activity.popFragment();
							}	
							if(activity != null && fragment != null) {
								activity.pushFragment(fragment);
							}	
						}
					});

			// Suggestions start after one typed character.
			buyProductlistSearchEdittxt
					.setThreshold(1);
			buyProductlistSearchEdittxt
					.setText(OrderInstance.getInstance(context).searchText);

			containView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

					InputMethodManager m = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(containView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Returning false lets the touch carry on to child views after the keyboard is
					// hidden.
					return false;
				}
			});

			//设置badgeView 圆形tips数字
			badgeView = (BadgeView) containView.findViewById(R.id.badgeView);
			// Hidden by default. onResume shows it only in mode 1 with a positive count.
			badgeView.setVisibility(View.INVISIBLE);

			buyProductlistListview = (ListView) containView
					.findViewById(R.id.buy_productlist_listview);
			adapter = new OrderProductlistAdapter(context);//获取适配器

		}

		// A new task is started on every init call, including when the view was already built.
		GetDBInfoTask getNetInfoTask = new GetDBInfoTask();
		getNetInfoTask
				.execute(OrderInstance.getInstance(context).searchText);

		// Clearing here stops the same search text from being reused by the next page that reads
		// it.
		OrderInstance.getInstance(context).searchText = null;

		return containView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainTabActivity) activity;
		// The arguments must carry the "OrderTypelistNext" key. If they are null this line throws,
		// and if the key is missing typeid becomes null.
		typeid = getArguments().getString("OrderTypelistNext");//这里的typeid非常重要
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params from XML are not applied until the
		// view is added somewhere.
		return vi.inflate(resource, null);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	public void tread() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
			}
		});
		thread.start();
	}

	@Override
	public void onResume() {
		
		// The badge count is read only in mode 1, from the value stored under key 5. In other
		// modes the badge stays as init left it.
		if (OrderInstance.getInstance(context).orderType.intValue() == 1) {
			BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(getActivity());
			Integer tipCount = badgeInfoManager.get(5);
			if (tipCount > 0) {
				badgeView.setText(String.valueOf(tipCount));
				badgeView.setVisibility(View.VISIBLE);		
			} else {
				badgeView.setVisibility(View.INVISIBLE);	
			}
		}
		
		
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.hideBackBackground();
		
		super.onResume();
	};
	
	/**
	 * Themed views are found in init and changed by loadTheme and onCleanTheme.
	 */
	private LinearLayout bgContainer;
	private RelativeLayout bgTitle;
	private ImageView imgBarLeft, imgBarRight;
	/**
	 * Set only when a non-"normal" skin was applied, so onCleanTheme undoes only what loadTheme
	 * changed.
	 */
	private boolean isLoadSkin = false;


	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The layout's own backgrounds are kept for the "normal" skin.
		if (!"normal".equals(them.getFileName())) {

			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBarLeft.setBackgroundDrawable(them.getDrawable("img_bar"));
			imgBarRight.setBackgroundDrawable(them.getDrawable("img_bar"));


			isLoadSkin = true;

		}
	}

	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			Drawable drawable = null;

			// For each themed view, the background is removed and the drawable's callback cleared,
			// so the drawable no longer refers back to the view.
			drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = imgBarLeft.getBackground();
			if (drawable != null) {
				imgBarLeft.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = imgBarRight.getBackground();
			if (drawable != null) {
				imgBarRight.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}


	@Override
    public void onPause() {
    	super.onPause();
    	// peekDecorView returns null when the window's decor has not been created yet, and then
    	// there is nothing to hide.
    	View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
    }
    
    @Override
	public void clean() {
    	super.clean();
    	
    	//关闭软键盘
    	InputMethodManager m = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden with containView's window token, so this must run before
        // containView is set to null.
        m.hideSoftInputFromWindow(containView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
    	// A null containView is the signal onPostExecute checks to skip updating views that have
    	// been torn down.
    	containView = null;
    	
		buyProductlistPickupBtn = null;
		buyProductlistBackBtn = null;
		buyProductlistSearchBtn = null;
		buyProductlistTitleTxtview = null;
		buyProductlistSearchEdittxt = null;
		buyProductlistListview = null;
		
		// Empties the adapter's row list before the adapter reference is dropped.
		adapter.list.clear();
		adapter = null;
		
		// The suggestion adapter's cursor, if one was ever set, is closed here because nothing
		// else in this fragment closes it.
		Cursor cursor = searchCursorAdpter.getCursor();
		if(cursor != null) {
			cursor.close();
		}
	}
}
