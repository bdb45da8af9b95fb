/*
 * Shows the user's orders for one chosen month in a list that supports pull-to-refresh and
 * load-more. When the view is created, a background call fetches the available months and fills
 * the spinner with a prompt entry plus three months shown as yyyy-MM. Selecting a month sets
 * shoppingTime (yyyyMM), which every order request sends. The query button and pull-to-refresh run
 * RefreshOrderTask, which fetches page 0 of 20 and replaces the shared list; load-more runs
 * LoadMoreOrderTask, which fetches page indexPage and appends to it. Both tasks show the footer
 * only when a full 20 came back, and tapping a row opens the detail fragment with that order's
 * orderCode.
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.adapter.OrderInfoAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.orderform.entity.OrderInfo;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单-订单查询
 * 
 */
public class OrderQueryFragment extends ISSFragment {

	private ImageButton ibQuery;
	private Spinner sp;
	/**
	 * Month key in yyyyMM form passed to getOrder. It is first set to the raw first month from
	 * getMonth, then to the selected spinner text with dashes removed, so "yyyy-MM" becomes
	 * "yyyyMM".
	 */
	private String shoppingTime;
	private RefreshListView lv;

	/**
	 * Backing list handed to OrderInfoAdapter in initData. The tasks only clear and add to it, so
	 * the adapter keeps the same instance.
	 */
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	/**
	 * Next page for load-more. A successful refresh asks for page 0 and resets this to 1, and each
	 * successful load-more increments it, so requests go 0, 1, 2, and so on.
	 */
	private Integer indexPage = 1;
	/**
	 * Footer flag passed to the list. It is true only when the last fetch filled a page of 20.
	 */
	private boolean isShowFootView = false;
	/**
	 * True when the refresh comes from the pull gesture, which shows its own indicator, so
	 * RefreshOrderTask skips its progress dialog; the query button sets it to false.
	 */
	private boolean isRefresh = false;

	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private ImageView ivBack;
	/**
	 * Set only when loadTheme applied a non-"normal" skin, so onCleanTheme clears only the
	 * backgrounds that were set.
	 */
	private boolean isLoadSkin = false;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with the activity's inflater service rather than the inflater
		// passed in; attachToRoot is false and the created view is returned.
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.order_form_query, container,
				false);

		// The title views are found here, outside initView, and are used only by loadTheme and
		// onCleanTheme.
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		// initView must run first because initData and every listener below use lv, sp, ibQuery or
		// ivBack.
		initView(v);
		initData();

		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Position 0 is the "请选择下单时间" prompt added in initData, so no query runs. The pull
				// state is ended with the footer flag false.
				if (sp.getSelectedItemPosition() == 0) {
					ViewUtil.showLongToast(getActivity(), "请先选择[下单时间]再查询");
					lv.onRefreshComplete(false);
				} else {
					isRefresh = true;
					new RefreshOrderTask().execute("");
				}
			}
		});
		lv.setLoadMoreListener(new RefreshListView.LoadMoreListener() {

			@Override
			public void loadMoreData() {
				new LoadMoreOrderTask().execute("");

			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MainTabActivity activity = ((MainTabActivity) getActivity());
				Fragment fragment = new OrderQueryDetailFragment();
				Bundle bundle = new Bundle();
				// The row is looked up in list by the row id arg3, not by the position arg2.
				bundle.putString("orderCode", list.get((int) arg3).orderCode);
				fragment.setArguments(bundle);
				activity.pushFragment(fragment);
			}
		});

		sp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// For the prompt at position 0, entry 1 (the first month) is used instead, so
				// shoppingTime still holds a month. The dash is stripped to turn the shown yyyy-MM
				// back into yyyyMM.
				if (arg2 == 0) {
					shoppingTime = arg0.getItemAtPosition(arg2 + 1).toString()
							.replace("-", "");
				} else {
					shoppingTime = arg0.getItemAtPosition(arg2).toString()
							.replace("-", "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		ibQuery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sp.getSelectedItemPosition() == 0) {
					ViewUtil.showLongToast(getActivity(), "请先选择[下单时间]再查询");
				} else {
					// 刷新list
					isRefresh = false;
					// Unlike the pull gesture, the button path leaves isRefresh false so the task
					// shows a progress dialog.
					new RefreshOrderTask().execute("");
				}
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
	 * Binds the adapter to the shared list, then loads the month choices from
	 * OrderFormBiz.getMonth on a background thread behind a progress dialog.
	 */
	private void initData() {
		lv.setAdapter(new OrderInfoAdapter(getActivity(), list));
		new AsyncTask<Object, Object, InvokeResult>() {
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}

			@Override
			protected InvokeResult doInBackground(Object... params) {
				OrderFormBiz biz = new OrderFormBiz(getActivity());
				InvokeResult invokeResult = biz.getMonth();
				return invokeResult;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(InvokeResult result) {
				pd.dismiss();
				// The spinner is filled only when the call status is 0 and the JSON "result" is 0;
				// on any other outcome, or a JSONException, no adapter is set on it.
				if (result.status == 0) {
					String content = (String) result.returnObject;
					JSONObject obj;
					try {
						obj = new JSONObject(content);
						if (obj.getInt("result") == 0) {
							JSONArray array = obj.getJSONArray("data");
							// Index 0 holds the prompt and indexes 1 to 3 hold the first three
							// "data" entries. getString(i - 1) throws JSONException when data has
							// fewer than three items, and the catch below then leaves the spinner
							// unset.
							String[] ss = new String[4];
							ss[0] = "请选择下单时间";
							for (int i = 1; i < 4; i++) {
								// Each data element is read as a string and parsed again as an
								// object carrying "month".
								JSONObject obj1 = new JSONObject(array
										.getString(i - 1));
								String time = obj1.getString("month");

								if (i == 1) {
									// The raw six-character first month becomes the default, the
									// same value the spinner listener derives when position 0 is
									// selected.
									shoppingTime = time;
								}
								// A six-character value such as yyyyMM is shown as yyyy-MM; any
								// other length is shown unchanged.
								if (time != null && time.length() == 6) {
									time = time.substring(0, 4)
											+ "-"
											+ time.substring(4, 6);

								}

								ss[i] = time;
							}

							ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_item, ss);
							mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							sp.setAdapter(mAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}.execute();
	}

	/**
	 * Fetches page 0 with 20 rows for shoppingTime and replaces the list contents, then ends the
	 * list's refresh state.
	 */
	private class RefreshOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// The dialog exists only when isRefresh is false, and onPostExecute dismisses it only
			// if this task created it.
			if (!isRefresh) {
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getOrder(0, 20, shoppingTime);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {

			// There are three outcomes. On success with data, the list is replaced and indexPage
			// is reset. If the server result is non-zero or data is null, the list is emptied and
			// the server msg is toasted. If the call status is non-zero, returnObject is toasted
			// and the list keeps its old rows.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<OrderInfo>>() {
				}.getType();
				CommonResponseEntity<OrderInfo> response = (CommonResponseEntity<OrderInfo>) JsonParser
						.json2Object(content, type);
				if (response.result == 0 && response.data != null) {
					indexPage = 1;
					// Arrays.asList only wraps response.data; rows are copied one by one into list
					// so the adapter's instance stays the same.
					List<OrderInfo> tempList = Arrays.asList(response.data);
					list.clear();
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}

				} else {
					list.clear();
					ViewUtil.showLongToast(getActivity(), response.msg);
				}
			} else {
				ViewUtil.showLongToast(getActivity(),
						(String) result.returnObject);
			}

			// The footer is judged on the whole list after this step. For example, 20 rows shows
			// it and 19 hides it; after a failed call the old row count decides.
			if (list.size() < 20) {
				isShowFootView = false;
			} else {
				isShowFootView = true;
			}

			lv.onRefreshComplete(isShowFootView);
			// pd is null when isRefresh was true, because onPreExecute then created no dialog.
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Fetches page indexPage with 20 rows for shoppingTime and appends it to the list, with no
	 * progress dialog.
	 */
	private class LoadMoreOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getOrder(indexPage, 20,shoppingTime);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<OrderInfo>>() {
				}.getType();
				CommonResponseEntity<OrderInfo> response = (CommonResponseEntity<OrderInfo>) JsonParser
						.json2Object(content, type);
				if (response.result == 0 && response.data != null) {
					// indexPage advances only on success, so a failed load asks for the same page
					// next time.
					indexPage++;
					List<OrderInfo> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}
					// Unlike a refresh, this load judges the footer on this page alone. For
					// example, a page of 7 rows hides the footer.
					if (tempList.size() < 20) {
						isShowFootView = false;
					} else {
						isShowFootView = true;
					}
				} else {
					isShowFootView = false;
					// getActivity() is null once the fragment is detached, so the toast is skipped
					// when the task ends after that.
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(),
							(String) result.returnObject);
				}
			}
			// When the call status is non-zero, isShowFootView keeps its previous value, so the
			// footer stays as it was.
			lv.onLoadMoreDataComplete(isShowFootView);
		}

	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		ibQuery = (ImageButton) v.findViewById(R.id.ib_seek);
		sp = (Spinner) v.findViewById(R.id.sp_time);
		lv = (RefreshListView) v.findViewById(R.id.lv_my_order);
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		// load theme
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));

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

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

		}
	}

}
