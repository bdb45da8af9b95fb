/*
 * Loads the detail of one order, named by the "orderCode" fragment argument, and lists its
 * products. OrderTask shows a progress dialog, calls OrderFormBiz.getOrderDetail in the
 * background, and parses the JSON into Product entries. On success it fills the title with a
 * localized prefix plus the order code returned in the response, and sets a new ProductInfoAdapter
 * on the list. Otherwise it shows the error message as a toast, and when the request itself failed
 * it also hides the code line. loadTheme and onCleanTheme apply and release skin backgrounds for
 * the title bar and the strip image.
 */
package com.tellenia.modules.orderform.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.tellenia.common.entity.Product;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.adapter.ProductInfoAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderQueryDetailFragment extends ISSFragment {
	private ImageView ivBack;
	private TextView tvOrderCode;
	private ListView lv;
	private List<Product> list = new ArrayList<Product>();
	/**
	 * Read once when the view is created. The fragment needs arguments carrying "orderCode",
	 * because a null arguments Bundle makes the read throw.
	 */
	private String orderCode;
	private ImageView imgBar;
	private RelativeLayout bgTitle;
	private boolean isLoadSkin = false;
	
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lm = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = lm.inflate(R.layout.order_form_query_detail, container, false);
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		initView(v);

		orderCode = getArguments().getString("orderCode");
		// Started only after initView, because onPostExecute writes tvOrderCode and lv.
		new OrderTask().execute("");
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});
		return v;
	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		tvOrderCode = (TextView) v.findViewById(R.id.tv_code);
		// Starts empty, so the order code appears only after a successful load.
		tvOrderCode.setText("");
		lv = (ListView) v.findViewById(R.id.lv_my_order);
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" skin keeps the layout backgrounds. Any other skin swaps in the theme's
		// drawables and records that it did.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}

	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if (isLoadSkin) {
			// Each skin drawable is removed from its view and has its callback cleared, so it
			// stops referring to that view.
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

	/**
	 * 获取订单详情列表
	 * 
	 */

	private class OrderTask extends AsyncTask<Object, Object, InvokeResult> {
		// 定义一个进度条
		private ProgressDialog pd;

		// 任务启动，可以在这里显示一个对话框，这里简单处理：当任务执行之前开始调用此方法，可以在这里显示进度对话框。
		@Override
		protected void onPreExecute() {
			// 在显示ProgressDialog的情况下，是不能与用户交互的。
			pd = new ProgressDialog(OrderQueryDetailFragment.this.getActivity());
			pd.setMessage("数据加载中...");
			// 将加载图显示出来
			pd.show();
		}

		// 主要是完成耗时操作
		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// Reads orderCode as it was set when the view was created.
			InvokeResult result = biz.getOrderDetail(orderCode);
			return result;
		}

		// 任务完成
		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means returnObject is the JSON body. Otherwise it is a message string,
			// shown as a toast.
			if (result.status == 0) {
				String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Product>>() {
				}.getType();
				CommonResponseEntity<Product> response = (CommonResponseEntity<Product>) JsonParser.json2Object(
						content, type);
				// A failed response keeps the title visible but empty and shows only the server
				// message; a fragment the user left (no activity) is not filled.
				if (response.result == 0 && response.data != null && getActivity() != null) {
					tvOrderCode
							.setText(getString(R.string.order_form_person_num)+ response.orderCode);
					// The products go into a fresh adapter on each load. The list field is not
					// filled.
					List<Product> tempList = Arrays.asList(response.data);
					lv.setAdapter(new ProductInfoAdapter(OrderQueryDetailFragment.this.getActivity(), tempList));
				} else {
					if (OrderQueryDetailFragment.this.getActivity() != null) {
						ViewUtil.showLongToast(OrderQueryDetailFragment.this.getActivity(),
								response.msg);
					}
				}
			} else {
				// Hides the code line only when the request itself failed, not when the server
				// rejected it.
				tvOrderCode.setVisibility(View.GONE);
				if (OrderQueryDetailFragment.this.getActivity() != null) {
					ViewUtil.showLongToast(OrderQueryDetailFragment.this.getActivity(),
							(String) result.returnObject);
				}
			}
			// Dismissed on every outcome. pd is always non-null here, because onPreExecute creates
			// it unconditionally.
			pd.dismiss();
		}
	}
}
