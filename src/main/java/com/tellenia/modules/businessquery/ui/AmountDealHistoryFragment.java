/*
 * Lists the user's balance transactions page by page and shows the remaining balance above the
 * list. The first load and every pull-to-refresh run RefreshAmountDealTask, which replaces the
 * rows with the first page. LoadMoreAmountDealTask appends the next page and advances pageIndex.
 * Both tasks share list with the adapter and use the page size of 20 to decide whether the footer
 * offers more. Tapping a row opens AmountDealDetailFragment with that row's code and type.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.businessquery.adapter.AmountDealHistoryAdapter;
import com.tellenia.modules.businessquery.biz.BusinessQueryBiz;
import com.tellenia.modules.businessquery.entity.AmountDeal;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 余额交易历史
 * 
 * @类名称：AmountDealHistoryFragment
 */
public class AmountDealHistoryFragment extends ISSFragmentEx {

	private RefreshListView lvAmountDeal;
	private TextView tvAmount;

	private RelativeLayout bgTitle;
	private ImageView imgBar;

	private AmountDealHistoryAdapter adapter;
	/**
	 * Shared with the adapter by reference, so the tasks change it in place rather than replacing
	 * it.
	 */
	private List<AmountDeal> list = new ArrayList<AmountDeal>();

	/**
	 * The page the next load-more asks for, while refresh always asks for page 0. Example: a
	 * refresh gets page 0 with 20 rows; load more asks for page 1, gets 20 rows, and pageIndex
	 * becomes 2.
	 */
	private int pageIndex = 1;
	/**
	 * Set by the first pull-to-refresh and never cleared, so only the initial load shows a
	 * progress dialog.
	 */
	private boolean isRefres = false;
	/**
	 * Whether the load-more footer is shown.
	 */
	private boolean isShowFootView = false;
	private boolean isLoadSkin = false; // 是否已经加载皮肤

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.business_amount_deal_history, null);

		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		initView(v);
		// Must follow initView, since it uses lvAmountDeal and tvAmount.
		initData();
		new RefreshAmountDealTask().execute("");
		lvAmountDeal.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefres = true;
				// Resets the load-more position so that, after the refreshed first page, loading
				// more starts again at page 1.
				pageIndex = 1;
				new RefreshAmountDealTask().execute("");
			}
		});
		lvAmountDeal.setLoadMoreListener(new RefreshListView.LoadMoreListener() {

			@Override
			public void loadMoreData() {
				new LoadMoreAmountDealTask().execute("");
			}
		});
		lvAmountDeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fragment fragment = new AmountDealDetailFragment();
				MainTabActivity activity = (MainTabActivity) getActivity();
				Bundle bundle = new Bundle();
				// id is used as the index into list; the row's code becomes the detail query's
				// balanceCode.
				bundle.putString("code", list.get((int) id).code);
				bundle.putString("type", list.get((int) id).transationType);
				fragment.setArguments(bundle);
				activity.pushFragment(fragment);
			}
		});
		ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return v;
	}

	private void initData() {
		adapter = new AmountDealHistoryAdapter(getActivity(), list);
		lvAmountDeal.setAdapter(adapter);
		// The balance stays blank until the first response; Html.fromHtml renders the grey label
		// and the red amount.
		String amount = "";
		String amountHtml = "<font color=\"#cacaca\">剩余:</font>"
				+ "<font color=\"#ce3000\"> " + amount + "</font>";
		tvAmount.setText(Html.fromHtml(amountHtml));
	}

	private void initView(View v) {
		lvAmountDeal = (RefreshListView) v.findViewById(R.id.lv_amount_deal);
		tvAmount = (TextView) v
				.findViewById(R.id.tv_business_account_amount_available);
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		// 判断当前应用的是何种皮肤
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// 一部分一部分的替换Drawable
		if (!"normal".equals(them.getFileName())) {

			// 背景色
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));

			// 将是否已经加载皮肤置为true
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// 当加载过皮肤的时候清理资源
		if (isLoadSkin) {
			Drawable drawable = bgTitle.getBackground();
			if (null != drawable) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (null != drawable) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

		}
	}

	/**
	 * 刷新余额交易信息列表请求
	 */
	private class RefreshAmountDealTask extends
			AsyncTask<Object, Object, InvokeResult> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The same isRefres test guards the dismiss in onPostExecute.
			if (!isRefres) {
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			BusinessQueryBiz biz = new BusinessQueryBiz(getActivity());
			// Refresh asks for page 0 whatever pageIndex holds.
			InvokeResult result = biz.getAmountDealList(0);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (!isRefres) {
				pd.dismiss();
			}
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<AmountDeal>>() {
				}.getType();
				CommonResponseEntity<AmountDeal> response;
				try {
					response = (CommonResponseEntity) JsonParser.json2Object(content, type);
				} catch (Exception e) {
					e.printStackTrace();
					if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), e.getMessage());
					return;
				}
				// On result 0 with rows, the list is replaced and the balance updated; on result 0
				// with no rows, the old list stays and a "无数据" toast appears.
				if (response.result == 0) {
					if (response.data != null && response.data.length > 0) {
						List<AmountDeal> tempList = Arrays.asList(response.data);
						// Cleared only after the new page has parsed and proved non-empty, so a
						// refresh that fails keeps the old rows.
						list.clear();
						for (int i = 0; i < tempList.size(); i++) {
							list.add(tempList.get(i));
						}
						// The balance is shown with two decimals: 1234.5 displays as "￥1234.50".
						String tempAmount = String.format("%.2f",
								Double.valueOf(response.balance));
						String amountHtml = "<font color=\"#cacaca\">剩余:</font>"
								+ "<font color=\"#ce3000\"> ￥"
								+ tempAmount
								+ "</font>";
						tvAmount.setText(Html.fromHtml(amountHtml));
					} else
						if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), "无数据");
				} else {
					if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), response.msg);
				}
			} else {

				if (getActivity() != null)
					ViewUtil.showShortToast(getActivity(),
							(String) result.returnObject);
			}

			// Checked after success and after request or result-code failures, against the list as
			// it now stands: 20 or more rows counts as a full first page, so the footer is
			// offered.
			if (list.size() >= 20) {

				isShowFootView = true;

			} else {
				isShowFootView = false;
			}

			lvAmountDeal.onRefreshComplete(isShowFootView);
		}

	}

	/**
	 * 加载更多余额交易信息列表请求
	 */
	private class LoadMoreAmountDealTask extends
			AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			BusinessQueryBiz biz = new BusinessQueryBiz(getActivity());
			// pageIndex advances only after this page returns rows, so a failed request asks for
			// the same page next time.
			InvokeResult result = biz.getAmountDealList(pageIndex);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<AmountDeal>>() {
				}.getType();
				CommonResponseEntity<AmountDeal> response;
				try {
					response = (CommonResponseEntity) JsonParser.json2Object(content, type);
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtil.showShortToast(getActivity(), e.getMessage());
					return;
				}
				if (response.result == 0) {
					if (response.data != null && response.data.length > 0) {
						List<AmountDeal> tempList = Arrays.asList(response.data);
						pageIndex++;
						for (int i = 0; i < tempList.size(); i++) {
							list.add(tempList.get(i));
						}
						
						// A page shorter than 20 is treated as the last one, so the footer is
						// hidden.
						if (tempList.size() >= 20) {
							isShowFootView = true;
						} else {
							isShowFootView = false;
						}

					} else {
						// An empty page also ends paging.
						isShowFootView = false;
						if (getActivity() != null)
							ViewUtil.showShortToast(getActivity(), "无数据");
					}
				} else {
					if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), response.msg);
				}
			} else {
				if (getActivity() != null)
					ViewUtil.showShortToast(getActivity(),
							(String) result.returnObject);
			}

			// After a failed request or a non-zero result code, isShowFootView keeps its earlier
			// value, so the footer stays as it was.
			lvAmountDeal.onLoadMoreDataComplete(isShowFootView);
		}

	}

}
