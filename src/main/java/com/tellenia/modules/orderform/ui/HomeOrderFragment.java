/*
 * Shows a pull-to-refresh, paged list of the user's orders, filtered by time, type, keyword,
 * return flag and status fields, fetched through OrderFormBiz.getPersonOrderList and parsed from
 * JSON into Order entries. Both background tasks write into the same list that initData hands to
 * the adapter: RefreshOrderTask replaces its contents with page 0, and LoadMoreOrderTask appends
 * the page at indexPage and then advances it. New filters arrive as fragment arguments, which
 * onResume reads once, clears, and follows with a refresh. Tapping a row opens
 * HomeOrderDetailFragment with that order's code and type, and the filter button opens
 * HomeConditionFragment. loadTheme and onCleanTheme apply and release skin backgrounds for the
 * title bar, the strip image and the filter button.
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
import com.tellenia.modules.orderform.adapter.HomeOrderAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeOrderFragment extends ISSFragment {
	private ImageView ivBack;
	private ImageView imgBar;
	private RelativeLayout bgTitle;
	private Button btnFilter;
	private RefreshListView lv;
	/**
	 * Changed in place rather than replaced, so the instance passed to the adapter in initData is
	 * the one the tasks fill.
	 */
	private List<Order> list = new ArrayList<Order>();
	/**
	 * These defaults are sent with the first load and every pull-refresh until arguments supply
	 * other filter values.
	 */
	private String orderTime = "All";
	private String orderType = "";
	private String keyword = ""; // 搜索关键字
	public String isReturn = ""; // 是否返单
	public String pickStatus = "";
	public String recStatus = "";
	public String sendStatus = "";
	/**
	 * Sent unchanged with every request, since nothing in this class reassigns it.
	 */
	public String deliveryType = "12";
	/**
	 * Next page for load-more. A refresh fetches page 0 and resets this to 1, and each successful
	 * load-more increments it, so the pages run 0, then 1, then 2, and so on.
	 */
	private Integer indexPage = 1;
	/**
	 * True when the last result suggests more pages exist, which tells the list to keep its
	 * load-more footer.
	 */
	private boolean isShowFootView = false;
	/**
	 * Set by a pull gesture so RefreshOrderTask skips its progress dialog. It is reset to false
	 * only when onResume reloads with new filters.
	 */
	private boolean isRefresh = false;
	/**
	 * Set only when a non-default skin was applied, so onCleanTheme strips only the backgrounds
	 * loadTheme installed.
	 */
	private boolean isLoadSkin = false;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lm = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = lm.inflate(R.layout.order_form_person_home, container, false);
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		initView(v);
		// Must follow initView, because it uses lv.
		initData();
		// The first load runs with isRefresh false, so it shows the progress dialog.
		new RefreshOrderTask().execute("");
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				new RefreshOrderTask().execute("");
			}
		});
		
		lv.setLoadMoreListener(new RefreshListView.LoadMoreListener() {

			@Override
			public void loadMoreData() {
				new LoadMoreOrderTask().execute("");
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment f = new HomeOrderDetailFragment();
				Bundle bundle = new Bundle();
				// Uses the row id rather than the position as the index into list, so this relies
				// on the adapter returning each row's list index as its id. For example, id 3
				// opens the fourth order.
				bundle.putString("orderCode", list.get((int) id).orderCode);
				bundle.putString("mType", list.get((int) id).orderType);
				f.setArguments(bundle);
				activity.pushFragment(f);
			}

		});

		btnFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment f = new HomeConditionFragment();
				activity.pushFragment(f);
			}
		});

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
		MainTabActivity activity = (MainTabActivity) (getActivity());
		activity.showNavigateBar();
		Bundle bundle = getArguments();
		// Only a bundle with entries counts as a new filter set. After it is cleared below, later
		// resumes do not reload.
		if (bundle != null && bundle.size() > 0) {
			// A key missing from the bundle yields null, and that null is then sent as the filter
			// value.
			orderTime = bundle.getString("date");
			orderType = bundle.getString("type");
			isReturn = bundle.getString("isReturn");
			sendStatus = bundle.getString("sendStatus");
			recStatus = bundle.getString("recStatus");
			keyword = bundle.getString("keyword");
			// Clearing makes the filters one-shot, so coming back to this screen does not refetch
			// the list.
			getArguments().clear();
			// Brings back the progress dialog for filter reloads, even after an earlier
			// pull-refresh set the flag.
			isRefresh = false;
			new RefreshOrderTask().execute("");
		}
	}

	private void initData() {
		lv.setAdapter(new HomeOrderAdapter(this.getActivity(), list));
	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		btnFilter = (Button) v.findViewById(R.id.btn_filter);
		lv = (RefreshListView) v.findViewById(R.id.lv_my_order);
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" skin keeps the layout's own backgrounds. Any other skin replaces three of
		// them with drawables from the theme.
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
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				// Clears the drawable's callback to the view it was just removed from, so the skin
				// drawable no longer refers to that view.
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

	/**
	 * 刷新列表
	 * 
	 */
	private class RefreshOrderTask extends AsyncTask<Object, Object, InvokeResult> {
		// 定义一个进度条
		private ProgressDialog pd;

		// 任务启动，可以在这里显示一个对话框，这里简单处理：当任务执行之前开始调用此方法，可以在这里显示进度对话框。
		@Override
		protected void onPreExecute() {
			// pd is created only here, so onPostExecute tests pd itself before dismissing it.
			if (!isRefresh) {
				// 在显示ProgressDialog的情况下，是不能与用户交互的。
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			// 将加载图显示出来
			pd.show();
			}
		}

		// 主要是完成耗时操作
		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// Always asks for page 0, whatever indexPage holds.
			InvokeResult result = biz.getPersonOrderList(0, orderTime, orderType, keyword,
					isReturn, pickStatus, recStatus, sendStatus, deliveryType);
			return result;
		}

		// 任务完成
		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means returnObject holds the JSON body. Any other status means it
			// holds an error message, which is shown as a toast.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser.json2Object(
						content, type);
				if (response.result == 0 && response.data != null) {
					// Resets the page counter so the next load-more asks for page 1.
					indexPage = 1;
					List<Order> tempList = Arrays.asList(response.data);
					list.clear();
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}

				} else {
					// A server-side rejection or missing data empties the list. A transport
					// failure, in the outer else, keeps the old rows.
					list.clear();
					if (HomeOrderFragment.this.getActivity() != null) {
						ViewUtil.showLongToast(HomeOrderFragment.this.getActivity(),
								response.msg);
					}
				}
			} else {
				if (HomeOrderFragment.this.getActivity() != null) {
					ViewUtil.showLongToast(HomeOrderFragment.this.getActivity(),
							(String) result.returnObject);
				}
			}
			// Decides from the size of the whole list: 20 orders show the footer, 19 hide it.
			if (list.size() < 20) {
				isShowFootView = false;
			} else {
				isShowFootView = true;
			}
			// Runs on every outcome so the pull header always finishes.
			lv.onRefreshComplete(isShowFootView);
			// pd is null when this task started without a dialog.
			if (pd != null) {
				pd.dismiss();
			}
		}
	}
	
	
	/**
	 * 加载列表
	 * 
	 */

	private class LoadMoreOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			
			// Reads the shared indexPage and filters at the moment the task runs in the
			// background.
			InvokeResult result = biz.getPersonOrderList(indexPage, orderTime, orderType, keyword,
					isReturn, pickStatus, recStatus, sendStatus, deliveryType);
			return result;
		}

		// 任务完成
		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Order>>() {
				}.getType();
				CommonResponseEntity<Order> response = (CommonResponseEntity<Order>) JsonParser.json2Object(
						content, type);
				if (response.result == 0 && response.data != null) {
					// Advances only on success, so a page that failed is requested again on the
					// next load-more.
					indexPage++;
					List<Order> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}
					// Decides from this page alone: a page of 20 keeps the footer, and a page of 7
					// hides it because no further page is expected.
					if (tempList.size() < 20) {
						isShowFootView = false;
					} else {
						isShowFootView = true;
					}
				} else {
					// Stops offering load-more after the server rejects the request or returns no
					// data.
					isShowFootView = false;
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				// On a transport failure isShowFootView keeps its previous value, so the footer
				// stays and the same page can be retried.
				if (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(),
							(String) result.returnObject);
				}
			}
			// Called on every outcome to end the list's loading state.
			lv.onLoadMoreDataComplete(isShowFootView);
		}

	}
}
