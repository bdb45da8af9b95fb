/*
 * Lists marketing promotions fetched from a server in a pull-to-refresh list. Creating the view
 * builds the lists, the adapter and the business object, then starts a GetSalesPromotionInfoTask;
 * pulling down starts another one through onRefresh. Each result is checked twice, first its
 * transport status and then the JSON "result" code. It is then parsed into SalesPromotion items
 * that refill the adapter's list. Every completion ends in onLoad, which stops the list's refresh
 * state, and loading more is switched off on each resume.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.DateTimeUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.assistant.biz.SalesPromotionBiz;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.assistant.entity.SalesPromotion;
import com.tellenia.modules.assistant.refreshListView.AssistantXListView;
import com.tellenia.modules.assistant.ui.adapter.SalesPromotionAdapter;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesPromotionFragment extends ISSFragmentEx implements
		AssistantXListView.IXListViewListener {

	private TextView mTitileTv;// 标题
	private ImageView mCancleBtn;// 取消
	private AssistantXListView mLvPromotion;// 营销活动的ListView
	private String TAG = SalesPromotionFragment.class.getSimpleName();
	private SalesPromotionBiz mSalesBiz;
	private SalesPromotionAdapter mPromotionAdapter;
	/**
	 * Becomes true after the first load that returned at least one promotion; once set, later
	 * tasks dismiss their progress dialog as soon as they start.
	 */
	private boolean mLvPromotionFinishRefreshing = false;// 判断营销活动的listView是否已刷新完成
	/**
	 * The list handed to the adapter in init(); its contents are what the ListView shows.
	 */
	private List<SalesPromotion> mSalesPromotionsNum;// 营销活动的集合
	/**
	 * Holds the most recently parsed array; its items are copied into mSalesPromotionsNum.
	 */
	private List<SalesPromotion> mSalesPromotionsNumTotal;
	private SalesPromotion mSalesPromotion;// 营销活动实体
	private RelativeLayout bgTitle;// 背景图片
	private ImageView imgBar;// 标题图片

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater _inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = _inflater.inflate(
				R.layout.assistant_sales_promotion_listview, container, false);

		bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) layout.findViewById(R.id.img_bar);
		mLvPromotion = (AssistantXListView) layout
				.findViewById(R.id.assistant_sales_promotion_list);
		mTitileTv = (TextView) layout.findViewById(R.id.title);

		mCancleBtn = (ImageView) layout.findViewById(R.id.cancel);
		mCancleBtn.setOnClickListener(mCancleBtnClickListener);

		// These must exist before init(), which builds the adapter over mSalesPromotionsNum.
		mSalesPromotionsNum = new ArrayList<SalesPromotion>();
		mSalesPromotionsNumTotal = new ArrayList<SalesPromotion>();
		mSalesPromotion = new SalesPromotion();
		// Routes pull-to-refresh to onRefresh and load-more to the empty onLoadMore.
		mLvPromotion.setXListViewListener(this);

		setTitle();// 设置标题
		init();// 初始化
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeated on every resume, so load-more stays disabled and the footer stays removed each
		// time the page returns.
		mLvPromotion.setPullLoadEnable(false);// 加载更多失效
		mLvPromotion.removeFooterView(mLvPromotion.mFooterView);// 去掉底部信息
		// Needs init() to have run in onISSCreateView first, because mPromotionAdapter is created
		// there.
		mPromotionAdapter.setImageLoader(imageLoader);// 图片加载类
		mPromotionAdapter.notifyDataSetChanged();// 重新设置数据
		MainTabActivity activity = (MainTabActivity) getActivity();
		if (activity != null) {
			activity.hideBackBackground();
		}
	}

	/**
	 * 取消的btn set OnClickListener事件
	 */
	private View.OnClickListener mCancleBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainTabActivity activity = (MainTabActivity) getActivity();
			if (activity != null) {
				activity.popFragment();
			}
		}
	};

	/**
	 * 页面初始化
	 */
	private void init() {
		// The adapter starts over an empty list; rows appear only once onPostExecute fills it and
		// notifies the adapter.
		MainTabActivity contex = (MainTabActivity) getActivity();
		mPromotionAdapter = new SalesPromotionAdapter(contex,
				mSalesPromotionsNum, imageLoader, db);
		mLvPromotion.setAdapter(mPromotionAdapter);
		mSalesBiz = new SalesPromotionBiz(getActivity());
		GetSalesPromotionInfoTask task = new GetSalesPromotionInfoTask(
				(MainTabActivity) getActivity());
		task.execute();
	}

	/**
	 * 停止刷新和加载
	 */
	private void onLoad() {
		// Runs at the end of every task result, success or failure, so the pull-to-refresh header
		// is always stopped; the time shown is when the task finished.
		mLvPromotion.stopRefresh();
		mLvPromotion.stopLoadMore();
		mLvPromotion.setRefreshTime(DateTimeUtil.getCurrentDateTime());
	}

	/**
	 * 下拉刷新ListView
	 */
	@Override
	public void onRefresh() {
		// Refetches the whole list; the result replaces the current rows rather than adding to
		// them.
		GetSalesPromotionInfoTask task = new GetSalesPromotionInfoTask(
				(MainTabActivity) getActivity());
		task.execute();
	}

	/**
	 * ListView加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		mTitileTv.setText(getResources().getString(R.string.sales_promotion_action));
	}

	/**
	 * 获取营销活动列表的线程
	 */
	private class GetSalesPromotionInfoTask extends
			UIAsyncTask<String, Integer, InvokeResult> {
		InvokeResult result = null;

		public GetSalesPromotionInfoTask(Context context) {
			super(context);
			setDialogInfo("", "数据加载中...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Before any non-empty load, for example after an empty first result, the dialog stays
			// up during loading; after one, refreshes close it right after super.onPreExecute
			// shows whatever it shows.
			if (mLvPromotionFinishRefreshing) {
				progressDialog.dismiss();// 是否加载进度条
			}
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			// The result is kept in the field as well as returned to onPostExecute.
			result = mSalesBiz.getSalesPromotionInfo();
			return result;
		}

		@Override
		protected void updateProgress(Integer entity) {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			Log.e(TAG, "onPostExecute begin ");
			super.onPostExecute(result);
			// Status 0 means the call succeeded and returnObject holds the JSON text; any other
			// status leaves a message string in returnObject, which is toasted below.
			if (result.status == 0) {
				try {
					JSONObject jsonObj;
					// The same text is parsed twice: here only for the "result" code and "msg",
					// and again by JsonParser for the data array.
					jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					// A "result" of 0 is the server's success code; any other value toasts "msg"
					// and leaves the current rows as they were.
					if (returnResult == 0) {
						// 网络通信成功
						mLvPromotion.mFooterView.show();
						// The same list object given to the adapter is cleared and refilled rather
						// than replaced.
						mSalesPromotionsNum.clear();
						// 解析返回的数据
					Type type = new TypeToken<CommonRequestResult<SalesPromotion>>() {
						}.getType();
						CommonRequestResult<SalesPromotion> salesRequestresult = (CommonRequestResult<SalesPromotion>) JsonParser
								.json2Object((String) result.returnObject, type);
						// Arrays.asList wraps the parsed data array in a fixed-size list; for
						// example, an array of 3 promotions gives size 3 and the loop copies all 3
						// into mSalesPromotionsNum.
						mSalesPromotionsNumTotal = Arrays
								.asList(salesRequestresult.data);
						// An empty array leaves the list cleared (and shown so) but does not mark
						// refreshing finished, so the next load shows the dialog again.
						if (mSalesPromotionsNumTotal.size() > 0
								&& mSalesPromotionsNumTotal != null) {
							for (int i = 0; i < mSalesPromotionsNumTotal.size(); i++) {
								mSalesPromotion = mSalesPromotionsNumTotal
										.get(i);
								mSalesPromotionsNum.add(mSalesPromotion);
							}
							mLvPromotionFinishRefreshing = true;// 重新刷新ListView完成
						}
						// Also runs when no items came back, so an empty response shows an empty
						// list.
						mPromotionAdapter.notifyDataSetChanged();
					} else {
						if (getActivity() != null) {
							ViewUtil.showShortToast(getActivity(), returnMsg);
						}
					}
				} catch (JSONException e1) {
					// On a JSON error the rows are left as they were, and control still reaches
					// onLoad below.
					e1.printStackTrace();
				}
			} else {
				// getActivity() is checked because the fragment may have been detached while the
				// task ran.
				if (getActivity() != null) {
					ViewUtil.showShortToast(getActivity(),
							(String) result.returnObject);
				}
			}
			onLoad();// 结束刷新或加载
		}

		@Override
		protected void onUserCancel() {
			// Cancelling only logs; onLoad is not called from here.
			LogUtil.d(TAG, "用户取消");
		}
	}

	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Any theme file other than "normal" counts as a skin and replaces both backgrounds.
		if (!("normal".equals(them.getFileName()))) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Only acts if a skin was applied; clearing the callbacks stops the drawables from
		// referring back to the views.
		if (isLoadSkin) {
			Drawable d = bgTitle.getBackground();
			if (d != null) {
				bgTitle.setBackgroundDrawable(null);
				d.setCallback(null);
			}
			d = imgBar.getBackground();
			if (d != null) {
				imgBar.setBackgroundDrawable(null);
				d.setCallback(null);
			}
		}
	}
}
