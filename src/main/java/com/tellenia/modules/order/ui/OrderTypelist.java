/*
 * Shows product categories in a grid and lets the user search by name, open a pickup or
 * shopping-cart list, or drill into a category. onISSCreateView calls OrderTypelist(context),
 * which stores the context and calls init. init inflates and wires the layout once, binds the grid
 * through initList, and starts GetNetInfoTask. That task builds category beans from OrderDbService
 * on a worker thread and swaps them into the adapter on the UI thread. The shared
 * OrderInstance.orderType drives the mode: it picks the pickup button icon, whether the navigation
 * bar and badge show, and how the back button and back key leave the screen.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.business.BusinessFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.dao.touibean.DbBeanToUiBean;
import com.tellenia.modules.order.ui.adapter.OrderTypelistAdapter;
import com.tellenia.modules.order.ui.adapter.SearchCursorAdpter;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the grid's scroll listener in initList, but both scroll callbacks are empty.
 */
public class OrderTypelist
		extends
		ISSFragment implements AbsListView.OnScrollListener {
	/**
	 * Inflated on the first init call and kept, so later init calls reuse the same views and
	 * listeners; clean sets it back to null.
	 */
	public View
			containView;
	/**
	 * Set in OrderTypelist rather than onAttach, and used by every listener and task, so it must
	 * be assigned before init runs.
	 */
	Context
			context;
	GetNetInfoTask
			getNetInfoTask;
	/**
	 * Assigned in onAttach, although most methods cast getActivity() again instead of reading this
	 * field.
	 */
	MainTabActivity
			activity;
	/**
	 * Handed to the adapter in initList and filled by GetDBInfoTask; GetNetInfoTask writes into
	 * adapter.list instead.
	 */
	List<OrderTypelistAdapter.OrderTypelistAdapterBean>
			list = new ArrayList<OrderTypelistAdapter.OrderTypelistAdapterBean>();
	Button
			buyTypelistPickupBtn,
			buyTypelistBackBtn,
			buyTypelistSearchBtn;
	TextView
			buyTypelistTitleTxtview;
	AutoCompleteTextView
			buyTypelistSearchEdittxt;
	SearchCursorAdpter
			searchCursorAdpter;
	/**
	 * Written by both the search button and a suggestion click, but only the button copies it into
	 * OrderInstance.
	 */
	String
			searchText;
	GridView
			buyTypelistGridview;
	OrderTypelistAdapter
			adapter;
	/**
	 * Rebuilt on every back-button press in mode 1; both of its click handlers dismiss it.
	 */
	OrderPopupWindow
			menuPopupWindow;
	/**
	 * Hidden in init and shown by onResume only in mode 1 when the badge count is positive.
	 */
	BadgeView
			badgeView;

	@Override
	public void onPause() {
		super.onPause();
		// peekDecorView returns null while the window's decor has not been created, so the
		// keyboard is hidden only when there is a window token to pass.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager
					inputmanger = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void clean() {
		super.clean();
		InputMethodManager
				m = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden with containView's token before containView is nulled; reversing
		// these steps would dereference null.
		m.hideSoftInputFromWindow(
				containView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;
		buyTypelistPickupBtn = null;
		buyTypelistBackBtn = null;
		buyTypelistSearchBtn = null;
		buyTypelistTitleTxtview = null;
		buyTypelistSearchEdittxt = null;
		buyTypelistGridview = null;
		// The suggestion adapter was created without a cursor, so this stays null until a filter
		// has run; a cursor that exists is closed here because the adapter is being dropped.
		Cursor
				cursor = searchCursorAdpter.getCursor();
		if (cursor != null) {
			cursor.close();
		}
		badgeView = null;
	}

	@Override
	public View onISSCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a MainTabActivity, or this cast throws.
		MainTabActivity
				activity = (MainTabActivity) getActivity();
		activity.showBackBackground();
		return OrderTypelist(
				activity);
	}

	public View OrderTypelist(
			Context context) {
		this.context = context;
		// The returned instance is discarded; init and every listener fetch it again and read
		// orderType at the moment they run.
		OrderInstance
				.getInstance(context);
		return init();
	}

	@Override
	public void onResume() {
		MainTabActivity
				activity = (MainTabActivity) getActivity();
		// orderType 0 shows the navigation bar, and 1 hides it and refreshes the badge; any other
		// value skips both branches.
		if (OrderInstance.getInstance(
				context).orderType == 0) {
			activity.showNavigateBar();
		} else if (OrderInstance.getInstance(
				context).orderType == 1) {
			activity.hideNavigateBar();
			BadgeInfoManager
					badgeInfoManager = BadgeInfoManager
							.getInstance(getActivity());
			Integer
					tipCount = badgeInfoManager
							.get(
									5);
			// Example: a count of 3 shows the badge with text "3"; a count of 0 hides it.
			if (tipCount > 0) {
				badgeView.setText(String.valueOf(tipCount));
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.INVISIBLE);
			}
		}
		activity.showBackBackground();
		super.onResume();
	}

	public View init() {
		// A repeat call skips inflation and rewiring, but still rebinds the grid and starts a
		// fresh GetNetInfoTask.
		if (containView == null) {
			containView = inflateView(
					R.layout.order_typelist);
			// 标题条
			bgTitle = (RelativeLayout) containView.findViewById(
					R.id.buy_typelist_title_layout);
			// 导航条
			imgBarLeft = (ImageView) containView.findViewById(
					R.id.b_linearLayout);
			imgBarRight = (ImageView) containView.findViewById(
					R.id.a_linearLayout);

			buyTypelistPickupBtn = (Button) containView.findViewById(
					R.id.buy_typelist_pickup_btn);
			// The icon is chosen once, at inflation, while the click handler below reads orderType
			// again on every click.
			if (OrderInstance.getInstance(
					context).orderType == 0) {
				buyTypelistPickupBtn.setBackgroundResource(
						R.drawable.sl_order_pickup_btn);
			} else {
				buyTypelistPickupBtn.setBackgroundResource(
						R.drawable.order_shoppingcar_top_sl);
			}
			buyTypelistPickupBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Mode 0 opens OrderPickupProductlist; every other value opens
							// OrderShoppingcarProductlist.
							if (OrderInstance.getInstance(
									context).orderType == 0) {
								Fragment
										fragment = new OrderPickupProductlist();
								MainTabActivity
										activity = (MainTabActivity) getActivity();
								if (activity != null && fragment != null) {
									activity.pushFragment(
											fragment);
								}
							} else {
								Fragment
										fragment = new OrderShoppingcarProductlist();
								MainTabActivity
										activity = (MainTabActivity) getActivity();
								if (activity != null && fragment != null) {
									activity.pushFragment(
											fragment);
								}
							}
						}
					});

			buyTypelistBackBtn = (Button) containView.findViewById(
					R.id.buy_typelist_back_btn);
			buyTypelistBackBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// In mode 1 a confirmation popup appears: confirm pops to a new
							// BusinessFragment, and cancel only dismisses. Other modes pop one
							// fragment right away.
							if (OrderInstance.getInstance(
									context).orderType == 1) {
								menuPopupWindow = new OrderPopupWindow(
										context,
										new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {
												MainTabActivity
														activity = (MainTabActivity) getActivity();
												Fragment
														fragment = new BusinessFragment();
												if (fragment != null
														&& activity != null) {
													activity.popToFragment(
															fragment);
												}
												menuPopupWindow.dismiss();
											}
										},
										new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {
												menuPopupWindow.dismiss();
											}
										},
										"你是否要放弃本次推荐？");
								menuPopupWindow.show(
										v);
							} else {
								MainTabActivity
										activity = (MainTabActivity) getActivity();
								if (activity != null) {
									activity.popFragment();
								}
							}
						}
					});

			buyTypelistSearchBtn = (Button) containView.findViewById(
					R.id.buy_typelist_search_btn);
			buyTypelistSearchBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The text field is looked up again through containView rather than
							// read from the field. Its text becomes searchText and is stored in
							// OrderInstance for the next screen.
							AutoCompleteTextView
									buyTypelistSearchEdittxt = (AutoCompleteTextView) containView
											.findViewById(
													R.id.buy_typelist_search_edittxt);
							searchText = buyTypelistSearchEdittxt.getText().toString();
							OrderInstance.getInstance(
									context).searchText = searchText;
							Fragment
									fragment = new OrderProductlist();
							Bundle
									bundle = new Bundle();
							// The argument is an empty string, whereas the grid click path passes
							// a category id under this same key.
							bundle.putString(
									"OrderProductlist",
									"");
							fragment.setArguments(
									bundle);
							MainTabActivity
									activity = (MainTabActivity) getActivity();
							activity.pushFragment(
									fragment);
						}
					});

			buyTypelistTitleTxtview = (TextView) containView.findViewById(
					R.id.buy_typelist_title_txtview);
			buyTypelistSearchEdittxt = (AutoCompleteTextView) containView.findViewById(
					R.id.buy_typelist_search_edittxt);
			// The adapter starts with no cursor; a threshold of 1 makes suggestions appear from
			// the first typed character.
			searchCursorAdpter = new SearchCursorAdpter(
					context, null, 0);
			buyTypelistSearchEdittxt.setAdapter(
					searchCursorAdpter);
			buyTypelistSearchEdittxt.setThreshold(
					1);

			// 输入时候下拉框事件“单击选定事件”
			buyTypelistSearchEdittxt.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								int pos,
								long id) {
							parent.getItemAtPosition(
									pos);
							// The keyboard is hidden, then the chosen row's text is taken as
							// searchText, which assumes each suggestion row view is a TextView.
							InputMethodManager
									m = (InputMethodManager) context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(
									buyTypelistSearchEdittxt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							TextView
									foundNameTxt = (TextView) view;
							searchText = foundNameTxt.getText().toString();
						}
					});
			// Any touch on the page hides the keyboard; returning false leaves the event
			// unconsumed so it still reaches other handlers.
			containView.setOnTouchListener(
					// 触屏隐藏输入法的事件
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(
								View v,
								MotionEvent event) {
							InputMethodManager
									m = (InputMethodManager) context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
							m.hideSoftInputFromWindow(
									containView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							return false;
						}
					});

			badgeView = (BadgeView) containView.findViewById(
					R.id.badgeView);
			badgeView.setVisibility(
					View.INVISIBLE);

			buyTypelistGridview = (GridView) containView.findViewById(
					R.id.buy_typelist_gridview);

			// Created once, together with the view, so the same adapter instance is reused
			// whenever init runs again.
			adapter = new OrderTypelistAdapter(
					context);
		}
		initList();
		getNetInfoTask = new GetNetInfoTask();
		// The argument is ignored by doInBackground.
		getNetInfoTask.execute(
				"");
		return containView;
	}

	@Override
	public void onAttach(
			Activity activity) {
		super.onAttach(
				activity);
		this.activity = (MainTabActivity) activity;
	}

	public void initList() {
		adapter.setList(
				list);
		buyTypelistGridview.setAdapter(
				adapter);
		buyTypelistGridview.setOnScrollListener(
				this);
		// position indexes adapter.list, the list GetNetInfoTask fills, so a click reads the bean
		// shown in that cell.
		buyTypelistGridview.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						// 通过position点击事件获取的数据
						OrderTypelistAdapter.OrderTypelistAdapterBean
								adapterbean = adapter.list.get(
										position);

						// 将数据库赋值给list可以判断一下是否为空值
						List<ProductClassBean>
								typeDbBeans = OrderDbService.queryChirldProductTypeList(
										context, adapterbean.id, "");

						// 进行判断，如果没有子分类则进入产品清单
						if (typeDbBeans == null || (typeDbBeans != null && typeDbBeans.size() == 0)) {
							// 跳转产品清单界面：OrderProductlist
							Fragment
									fragment = new OrderProductlist();
							Bundle
									bundle = new Bundle();
							bundle.putString(
									"OrderProductlist",
									adapterbean.id);
							fragment.setArguments(
									bundle);
							MainTabActivity
									activity = (MainTabActivity) getActivity();
							if (activity != null && fragment != null) {
								activity.pushFragment(
										fragment);
							}
						} else {
							// 跳转分类界面：OrderTypelistNext
							Fragment
									fragment = new OrderTypelistNext();
							Bundle
									bundle = new Bundle();
							bundle.putString(
									"OrderTypelistNext",
									adapterbean.id);
							fragment.setArguments(
									bundle);
							MainTabActivity
									activity = (MainTabActivity) getActivity();
							if (activity != null && fragment != null) {
								activity.pushFragment(
										fragment);
							}
						}
					}
				});
	}

	private View inflateView(
			int resource) {
		LayoutInflater
				vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout is inflated standalone and returned as the fragment view.
		return vi.inflate(
				resource, null);
	}

	@Override
	public void onScrollStateChanged(
			AbsListView view,
			int scrollState) {
	}

	@Override
	public void onScroll(
			AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
	}

	public void tread() {
		Thread
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
					}
				});
		thread.start();
	}

	Handler
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int
							what = msg.what;

					super.handleMessage(msg);
				};
			};

	/**
	 * 后台线程从数据库读取分类数据
	 *
	 */
	private class GetDBInfoTask
			extends AsyncTask<String, Integer, List<OrderTypelistAdapter.OrderTypelistAdapterBean>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<OrderTypelistAdapter.OrderTypelistAdapterBean> doInBackground(
				String... params) {
			// The fixed arguments are passed to the same query the grid click uses. The beans are
			// appended to the shared list on the worker thread.
			List<ProductClassBean>
					typeDbBeans = OrderDbService.queryChirldProductTypeList(
							context, "ProductClassInWhere", "ProductClassInWhere");
			DbBeanToUiBean.ProductShoppingcarStoreUpBean2OrderTypelistAdapterBean(
					list, typeDbBeans, getActivity());
			return list;
		}

		@Override
		protected void onProgressUpdate(
				Integer... values) {
		}

		@Override
		protected void onPostExecute(
				List<OrderTypelistAdapter.OrderTypelistAdapterBean> result) {
			// Runs on the UI thread after the list is filled, so the grid redraws from the
			// appended beans.
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancellation drops whatever the background step had already appended.
			list.clear();
		}
	}

	@Override
	public boolean onBackKeyUp() {
		// Mode 1 pops back to an existing BusinessFragment and does nothing if none is found;
		// other modes pop one fragment. Returning true consumes the key in both cases.
		if (OrderInstance.getInstance(
				context).orderType == 1) {
			MainTabActivity
					activity = (MainTabActivity) getActivity();
			Fragment
					fragment = activity.findFragment(
							BusinessFragment.class);
			if (fragment != null && activity != null) {
				activity.popToFragment(
						fragment);
			}
		} else {
			MainTabActivity
					activity = (MainTabActivity) getActivity();
			if (activity != null) {
				activity.popFragment();
			}
		}
		return true;
	}

	private class GetNetInfoTask
			extends AsyncTask<String, Integer, List<OrderTypelistAdapter.OrderTypelistAdapterBean>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<OrderTypelistAdapter.OrderTypelistAdapterBean> doInBackground(
				String... arg0) {
			// The categories are built into a separate list on the worker thread. adapter.list is
			// replaced only in onPostExecute, on the UI thread.
			List<OrderTypelistAdapter.OrderTypelistAdapterBean>
					loaded = new ArrayList<OrderTypelistAdapter.OrderTypelistAdapterBean>();
			// The same query runs with the arguments "P" and "*". Its beans are converted into the
			// local list, not the shared one.
			List<ProductClassBean>
					dbBeans = OrderDbService.queryChirldProductTypeList(
							context, "P", "*");
			DbBeanToUiBean.ProductShoppingcarStoreUpBean2OrderTypelistAdapterBean(
					loaded, dbBeans, getActivity());

			return loaded;
		}

		@Override
		protected void onProgressUpdate(
				Integer... values) {
		}

		@Override
		protected void onPostExecute(
				List<OrderTypelistAdapter.OrderTypelistAdapterBean> list) {
			// Clearing and refilling keeps the adapter's list object in place. An empty result
			// therefore empties the grid, and each new task replaces rather than appends.
			adapter.list.clear();
			adapter.list.addAll(
					list);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/* 皮肤相关 */

	private RelativeLayout
			bgTitle;
	private ImageView
			imgBarLeft;
	private ImageView
			imgBarRight;

	/**
	 * Records whether loadTheme replaced any backgrounds, so onCleanTheme only strips drawables
	 * when a skin was applied.
	 */
	private boolean
			isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger
				them = ThemeInfoManger.getInstance(
						getActivity());
		// Any theme other than "normal" replaces the title and bar backgrounds with drawables
		// looked up by name. These views are found in init, so init must run before this method.
		if (!"normal".equals(
				them.getFileName())) {
			bgTitle.setBackgroundDrawable(
					them.getDrawable(
							"bg_title"));
			imgBarLeft.setBackgroundDrawable(
					them.getDrawable(
							"img_bar"));
			imgBarRight.setBackgroundDrawable(
					them.getDrawable(
							"img_bar"));

			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			// Each skinned background is detached from its view, and its callback is cleared so
			// the drawable no longer refers back to the view.
			Drawable
					drawable = (bgTitle).getBackground();
			if (drawable != null) {
				(bgTitle).setBackgroundDrawable(
						null);
				drawable.setCallback(
						null);
			}

			drawable = (imgBarLeft).getBackground();
			if (drawable != null) {
				(imgBarLeft).setBackgroundDrawable(
						null);
				drawable.setCallback(
						null);
			}

			drawable = (imgBarRight).getBackground();
			if (drawable != null) {
				(imgBarRight).setBackgroundDrawable(
						null);
				drawable.setCallback(
						null);
			}
		}
	}

}
