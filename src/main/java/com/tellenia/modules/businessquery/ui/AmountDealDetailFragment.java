/*
 * Shows the details of one balance transaction. onISSCreateView reads the transaction code from
 * the "code" argument and starts AccountDealDetailTask. That task queries BusinessQueryBiz off the
 * main thread, then fills six text views or shows a toast with the error. loadTheme swaps skin
 * drawables into the title bar and records that it did, so onCleanTheme releases only what it
 * applied.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.businessquery.biz.BusinessQueryBiz;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;

/**
 * 
 * <p>
 * 功能说明：余额交易详细
 * </p>
 * 
 * @类名称：AmountDealDetailFragment
 */
public class AmountDealDetailFragment extends ISSFragmentEx {

	private String balanceCode = "";
	private String mType = "";

	private TextView tvDealTime;
	private TextView tvDealType;
	private TextView tvDealAmount;
	private TextView tvDealAmountAvailable;
	private TextView tvDealNumber;
	private TextView tvDealRemark;

	/**
	 * Set only when a non-default skin was applied, so onCleanTheme detaches only drawables that
	 * loadTheme installed.
	 */
	private boolean isLoadSkin = false; // 是否已经加载皮肤

	private RelativeLayout bgTitle;
	private ImageView imgBar;

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.business_deal_detail, null);

		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		initView(v);

		// getArguments() must be non-null; the history list puts the tapped row's code under
		// "code", and that code is the only input to the query.
		balanceCode = getArguments().getString("code");
		mType = getArguments().getString("type");
		// Started after initView, because onPostExecute writes into the text views assigned there.
		new AccountDealDetailTask().execute("");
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

	/**
	 * 初始化界面view
	 * 
	 */
	private void initView(View v) {
		tvDealTime = (TextView) v.findViewById(R.id.tv_business_deal_time);
		tvDealType = (TextView) v.findViewById(R.id.tv_business_deal_type);
		tvDealAmount = (TextView) v.findViewById(R.id.tv_business_deal_amount);
		tvDealAmountAvailable = (TextView) v
				.findViewById(R.id.tv_business_deal_amount_available);
		tvDealNumber = (TextView) v.findViewById(R.id.tv_business_deal_number);
		tvDealRemark = (TextView) v.findViewById(R.id.tv_business_deal_remark);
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
				// Clearing the callback drops the drawable's reference to this view once it is
				// taken off the view.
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
	 * 
	 * 余额交易详细异步请求
	 * 
	 * 
	 */
	private class AccountDealDetailTask extends
			AsyncTask<Object, Object, InvokeResult> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the main thread and dismissed first in onPostExecute, whatever the
			// outcome.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			// Runs on a worker thread; each request builds its own BusinessQueryBiz and so its own
			// common parameters.
			BusinessQueryBiz biz = new BusinessQueryBiz(getActivity());
			InvokeResult result = biz.getAmountDealDetail(balanceCode);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pd.dismiss();
			// status 0 means the call itself succeeded and returnObject holds the JSON text;
			// otherwise returnObject is cast to a String and shown as the message.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				// Object is the data type because the detail fields are read from the response
				// itself, not from its data array.
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType();
				CommonResponseEntity<Object> response;
				try {
					response = (CommonResponseEntity) JsonParser.json2Object(content, type);
				} catch (Exception e) {
					e.printStackTrace();
					// getActivity() returns null once the fragment is detached, and the request
					// may still be running then.
					if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), e.getMessage());
					return;
				}

				// This is the server's business result code: 0 fills the views, while any other
				// value or null shows the server's msg.
				if (null != response.result && response.result == 0) {
					tvDealTime.setText(response.transationTime);
					tvDealType.setText(response.transationType);
					// Amounts are shown with two decimals: an account of 12.5 becomes "12.50" and
					// displays as "￥12.50".
					String tempDealAmount = String
							.format("%.2f", response.account);
					tvDealAmount.setText("￥" + tempDealAmount);
					String tempAmountAvaiable = String.format("%.2f",
							Double.valueOf(response.balance));
					tvDealAmountAvailable.setText("￥" + tempAmountAvaiable);
					tvDealNumber.setText(response.orderNo);
					tvDealRemark.setText(response.remark);
				} else {
					if (getActivity() != null)
						ViewUtil.showShortToast(getActivity(), response.msg);
				}
			} else {
				if (getActivity() != null)
					ViewUtil.showShortToast(getActivity(),
							(String) result.returnObject);
			}
		}
	}

}
