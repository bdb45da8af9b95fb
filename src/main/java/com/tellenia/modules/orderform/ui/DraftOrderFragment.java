/*
 * Shows a paged list of draft orders in a RefreshListView, filtered by type, date, delivery style,
 * status and keyword values that onResume reads from the fragment arguments. Three AsyncTasks
 * fetch through OrderFormBiz: a refresh that replaces list from page 0, a load-more that appends
 * the page held in indexPage, and a modify task that loads one draft into the OrderInstance
 * singleton and the local database before opening OrderDeliverway. The shared list backs
 * DraftOrderAdapter, and handler, given to that adapter, turns message 1 into a modify and message
 * 2 into a delete confirmation handled by listener. loadTheme and onCleanTheme apply and release
 * skin drawables on the title, bar and filter button.
 */
package com.tellenia.modules.orderform.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tellenia.common.entity.Product;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.ui.OrderDeliverway;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.orderform.adapter.DraftOrderAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.orderform.entity.DraftEntity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选配草稿箱
 */
public class DraftOrderFragment extends ISSFragment {
	private ImageView ivBack;
	private Button btnFilter;
	private RefreshListView lv;
	/**
	 * Rows shown by the adapter; the same instance is given to DraftOrderAdapter, so every task
	 * changes it in place with clear, add and remove rather than replacing it.
	 */
	private List<DraftEntity> list = new ArrayList<DraftEntity>();

	/**
	 * Query filters sent with every list request; onResume overwrites them from the arguments
	 * bundle, and orderDate starts as "All" so the first load sends that value.
	 */
	private String orderType = "";
	private String orderDate = "All";
	private String orderStatus = "";
	private String keyword = "";
	public String deliType = "";
	/**
	 * Next page number for load-more. A refresh requests page 0 and resets this to 1; each
	 * successful load-more requests this page and then increments it, so requests go 0, 1, 2 and
	 * so on.
	 */
	private Integer indexPage = 1;

	/**
	 * Whether RefreshListView shows its load-more footer; set true only when the count checked
	 * after a fetch or delete reaches 20.
	 */
	private boolean isShowFootView = false;
	/**
	 * True during a pull-down refresh so RefreshDraftOrderTask skips its progress dialog; code
	 * that starts a refresh itself sets it false first so the dialog appears.
	 */
	private boolean isRefresh = false;
	/**
	 * Row position of the draft awaiting delete confirmation; set by handler case 2 and read by
	 * listener both when starting the delete and when removing the row after success.
	 */
	private int index = 0;
	private RelativeLayout bgTitle;
	private ImageView imgBar;

	/**
	 * msg.obj carries the row position as a String parsed with Integer.parseInt; what 1 starts
	 * ModifyDraftTask with that row's orderCode, what 2 remembers the position and asks for delete
	 * confirmation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 修改草稿
				new ModifyDraftTask().execute(list.get(Integer.parseInt((String) msg.obj)).orderCode);
				break;

			case 2:// 删除草稿
				index = Integer.parseInt((String) msg.obj);
				showTipDialog();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.order_form_draft, container, false);

		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);

		initView(v);
		initData();

		// Initial load at view creation; isRefresh is still false here, so a progress dialog is
		// shown.
		new RefreshDraftOrderTask().execute("");

		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Marks this as a pull-down refresh so no progress dialog is shown.
				isRefresh = true;
				new RefreshDraftOrderTask().execute("");
			}

		});
		lv.setLoadMoreListener(new RefreshListView.LoadMoreListener() {

			@Override
			public void loadMoreData() {
				new LoadMoreDraftOrderTask().execute("");
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item id arg3 is used as the index into list, and the row's deliveryType
				// picks the detail screen: "05" opens DraftDetailStoreFragment, "10"
				// DraftDetailServiceFragment, "12" DraftDetailHomeFragment; any other value
				// ignores the click.
				DraftEntity model = list.get((int) arg3);
				System.out.println(model.orderCode + "    "
						+ model.deliveryType);

				MainTabActivity activity = (MainTabActivity) getActivity();
				// The detail screen receives the row's orderCode and its orderType under the key
				// "mType".
				Bundle bundle = new Bundle();
				bundle.putString("orderCode",
						list.get((int) arg3).orderCode);
				bundle.putString("mType", list.get((int) arg3).orderType);

				Fragment fragment = null;
				if ("05".equals(model.deliveryType)) {
					fragment = new DraftDetailStoreFragment();
				} else if ("10".equals(model.deliveryType)) {
					fragment = new DraftDetailServiceFragment();
				} else if ("12".equals(model.deliveryType)) {
					fragment = new DraftDetailHomeFragment();
				} else {
					return;
				}

				fragment.setArguments(bundle);
				activity.pushFragment(fragment);
			}
		});

		btnFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				Fragment fragment = new FilterOrderFragment();
				activity.pushFragment(fragment);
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

	private void initData() {
		// The adapter receives the shared list and handler, so row actions come back through
		// handler as messages.
		lv.setAdapter(new DraftOrderAdapter(getActivity(), list, handler));
	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		btnFilter = (Button) v.findViewById(R.id.btn_filter);
		lv = (RefreshListView) v.findViewById(R.id.lv_my_order);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.showNavigateBar();

		// 接收查询参数，供查询使用
		Bundle bundle = getArguments();
		// A non-empty arguments bundle carries new filter values; a key missing from it sets that
		// filter to null, since Bundle.getString returns null for absent keys.
		if (bundle != null && bundle.size() > 0) {
			orderType = bundle.getString("type");
			orderDate = bundle.getString("date");
			deliType = bundle.getString("style");
			orderStatus = bundle.getString("status");
			keyword = bundle.getString("keyword");

			// 清空bundle数据，避免下次进入再次请求
			getArguments().clear();

			isRefresh = false;
			new RefreshDraftOrderTask().execute("");
		} else {
			// With no new filters, the list is reloaded only when OrderInstance.isModify is set,
			// and the flag is cleared first so later resumes do not reload again.
			if (OrderInstance.getInstance(getActivity()).isModify) {
				OrderInstance.getInstance(getActivity()).isModify = false;
				isRefresh = false;
				new RefreshDraftOrderTask().execute("");
			}
		}
	}

	/**
	 * Fetches the full draft for one order code and, on success, primes OrderInstance and the
	 * order tables so the ordering flow can edit it.
	 */
	private class ModifyDraftTask extends
			AsyncTask<String, String, InvokeResult> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(String... arg0) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// The order code was taken from list on the UI thread when the row was tapped, so a
			// refresh in the meantime cannot change which draft is modified.
			InvokeResult result = biz.modifyDraftOrderInfo(arg0[0]);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			pd.dismiss();

			// http请求 处理(status为0代表请求HTTP成功)
			if (result.status == 0) {
				String content = (String) result.returnObject;

				// 得到对象类型
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType();

				// json转换为对象
				CommonResponseEntity<Object> response = (CommonResponseEntity<Object>) JsonParser
						.json2Object(content, type);

				// 处理业务是否成功（result为0代表业务处理成功）
				if (response.result == 0) {

					// orderId and orderType must be set before adapterBeanToDbBean runs, because
					// it reads both to fill each product row's order id and choose its price.
					OrderInstance.getInstance(getActivity()).orderId = response.orderNo;
					// orderType must be a decimal string, as Integer.parseInt throws otherwise;
					// only type 1 also stores recommendData.
					int tempType = Integer.parseInt(response.orderType);
					OrderInstance.getInstance(getActivity()).orderType = tempType;
					if (tempType == 1) {
						OrderInstance.getInstance(getActivity()).submitRecommendParam = response.recommendData;
					}
					OrderInstance.getInstance(getActivity()).orderIsModify = 1;
					Product[] products = response.productData;
					if (products != null && products.length != 0) {
						MainTabActivity context = (MainTabActivity) getActivity();
						List<PromotionDeliverOrderProductBean> selProducts = new ArrayList<PromotionDeliverOrderProductBean>();

						// 数据处理，点击修改后把数据存数据库
						if (adapterBeanToDbBean(context, products, selProducts) == null) {
							ViewUtil.showShortToast(getActivity(), "该订单数据异常，不能修改");
							return;
						}

						OrderDbService drDbService = new OrderDbService();
						boolean isOk = drDbService
								.insertOrderFormForModifyOrderForm(context,
										response, selProducts);

						// OrderDeliverway opens only when the database insert returns true; on
						// false nothing further happens.
						if (isOk) { // 入库后跳转至选购方式页面
							Fragment fragment = new OrderDeliverway();
							MainTabActivity activity = (MainTabActivity) getActivity();
							activity.pushFragment(fragment);
						}
					} else {
						ViewUtil.showShortToast(getActivity(), "该订单数据异常，不能修改");
					}

				} else {
					// On a business failure the server message is shown and the list is reloaded
					// with a progress dialog.
					ViewUtil.showLongToast(getActivity(), response.msg);
					isRefresh = false;
					new RefreshDraftOrderTask().execute("");
				}
			} else {
				ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
			}
		}
	}

	private class RefreshDraftOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			if (!isRefresh) { // 手动下拉在加载，不弹出dialog
				pd = new ProgressDialog(getActivity());
				pd.setMessage("数据加载中...");
				pd.show();
			}
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// Always asks for page 0; success then resets indexPage to 1 so the next load-more
			// continues with page 1.
			InvokeResult result = biz.getDraftOrderList(0, orderDate,
					orderType, orderStatus, keyword, deliType);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(InvokeResult result) {
			// http请求处理(status为0代表请求HTTP成功)
			if (result.status == 0) {
				String content = (String) result.returnObject;

				// 得到对象类型
				Type type = new TypeToken<CommonResponseEntity<DraftEntity>>() {
				}.getType();

				// json转换为对象
				CommonResponseEntity<DraftEntity> response = (CommonResponseEntity<DraftEntity>) JsonParser
						.json2Object(content, type);

				// 处理业务是否成功（result为0代表业务处理成功）
				if (response.result == 0 && response.data != null) {

					indexPage = 1;

					// response.data is an array; its rows replace list's contents in place so the
					// adapter keeps the same list.
					List<DraftEntity> tempList = Arrays.asList(response.data);
					list.clear();
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}
				} else {
					// A business failure or missing data empties the list, while an HTTP failure
					// keeps the rows already shown.
					list.clear();
					// getActivity returns null once the fragment is detached, which can happen
					// before a background task finishes.
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
				}
			}
			// 判断加载完成后是否显示尾部
			if (list.size() < 20) {
				isShowFootView = false;
			} else {
				isShowFootView = true;
			}
			// Runs on every outcome so the pull-down header is always reset.
			lv.onRefreshComplete(isShowFootView);

			// pd exists only when onPreExecute saw isRefresh false, so it is dismissed whenever
			// it was created.
			if (pd != null) { // 手动下拉在加载，不弹出dialog
				pd.dismiss();
			}
		}
	}

	/**
	 * Appends the next page to list; shows no progress dialog and leaves existing rows untouched
	 * on failure.
	 */
	private class LoadMoreDraftOrderTask extends
			AsyncTask<Object, Object, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getDraftOrderList(indexPage, orderDate,
					orderType, orderStatus, keyword, deliType);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// http请求处理(status为0代表请求HTTP成功)
			if (result.status == 0) {
				String content = (String) result.returnObject;

				// 得到对象类型
				Type type = new TypeToken<CommonResponseEntity<DraftEntity>>() {
				}.getType();

				// json转换为对象
				CommonResponseEntity<DraftEntity> response = (CommonResponseEntity<DraftEntity>) JsonParser
						.json2Object(content, type);

				// 处理业务是否成功（result为0代表业务处理成功）
				if (response.result == 0 && response.data != null) {
					// Incremented only on success, so a failed load asks for the same page next
					// time.
					indexPage++;

					List<DraftEntity> tempList = Arrays.asList(response.data);
					for (int i = 0; i < tempList.size(); i++) {
						list.add(tempList.get(i));
					}

					// 判断加载完成后是否显示尾部
					if (tempList.size() < 20) {
						isShowFootView = false;
					} else {
						isShowFootView = true;
					}
				} else {
					// A business failure hides the footer; an HTTP failure leaves isShowFootView
					// at its previous value.
					isShowFootView = false;
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if (getActivity() != null) {
					ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
				}
			}
			lv.onLoadMoreDataComplete(isShowFootView);
		}
	}

	/**
	 * Adapter结构bean转换成数据库结构bean
	 */
	public List<PromotionDeliverOrderProductBean> adapterBeanToDbBean(
			Context context, Product[] products,
			List<PromotionDeliverOrderProductBean> selProducts) {
		// Converts each server Product into a database row, taking picture, style, integral and
		// price from the first local ProductShoppingcarStoreUpBean matching its product code. Rows
		// are added to the caller's selProducts and that same list is returned, or null as soon as
		// one product has no local record; rows added for earlier products then stay in the
		// caller's list.
		PromotionDeliverOrderProductBean promotionDeliverOrderProductBean;
		for (Product adapterBean : products) {
			promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
			List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService
					.queryProductListByProductId(context,
							adapterBean.productCode);
			// A null and an empty query result both count as a missing local record.
			if (productShoppingcarStoreUpBeans == null
					|| productShoppingcarStoreUpBeans != null
					&& productShoppingcarStoreUpBeans.size() < 1) {
				selProducts = null;
				break;
			}
			ProductShoppingcarStoreUpBean productShoppingcarStoreUpBean = productShoppingcarStoreUpBeans
					.get(0);
			promotionDeliverOrderProductBean.setOrderId(OrderInstance
					.getInstance(context).orderId);
			promotionDeliverOrderProductBean
					.setProductId(adapterBean.productCode);
			promotionDeliverOrderProductBean
					.setProductName(adapterBean.productName);
			promotionDeliverOrderProductBean
					.setProductPic(productShoppingcarStoreUpBean
							.getProductPic());
			// The quantity comes from the server draft; canBuyNumber starts blank.
			promotionDeliverOrderProductBean.setBuyNumber(adapterBean.buyAmount);
			promotionDeliverOrderProductBean.setCanBuyNumber("");
			// orderType 0 takes the personal buy price; every other type takes the online
			// recommended price.
			if (OrderInstance.getInstance(context).orderType == 0) {
				promotionDeliverOrderProductBean
						.setProductPrice(productShoppingcarStoreUpBean
								.getPersonBuyPrice());
			} else {
				promotionDeliverOrderProductBean
						.setProductPrice(productShoppingcarStoreUpBean
								.getOnlineRecommendPrice());
			}
			promotionDeliverOrderProductBean
					.setProductStype(productShoppingcarStoreUpBean
							.getProductStype());
			promotionDeliverOrderProductBean
					.setProductIntegrate(productShoppingcarStoreUpBean
							.getProductIntegrate());
			// The total price starts at "0" and the product is neither a delivery product nor a
			// promotion give-away (those the server adds). These fields are left to later screens to fill in.
			promotionDeliverOrderProductBean.setProductTotalPrice("0");
			promotionDeliverOrderProductBean.setisPromotionProduct("false");
			promotionDeliverOrderProductBean.setisDeliverProduct("false");
			selProducts.add(promotionDeliverOrderProductBean);

		}
		return selProducts;
	}

	/**
	 * 显示确认删除对话框
	 */
	private void showTipDialog() {
		// The dialog reports to listener, whose ok button starts the delete for the row at index.
		CommonDialog tip = new CommonDialog(getActivity(), R.style.dialog,
				listener);
		tip.setAlertMsg("是否删除此订单？");
		tip.setCancelable(true);
		tip.setAlertBtnCount(true);
		tip.setHaveCheckBox(false);
		tip.setCancelBtnText("否");
		tip.setOkBtnText("是");
		tip.show();
	}

	private IAlertDialogListener listener = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			// The dialog is closed before the delete task starts.
			dialog.cancel();
			// 调用删除方法
			AsyncTask<String, Integer, Boolean> removeOrderTask = new AsyncTask<String, Integer, Boolean>() {
				ProgressDialog pd;

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(getActivity());
					pd.setMessage("正在删除中...");
					pd.setCanceledOnTouchOutside(false);
					pd.show();
				}

				@Override
				protected Boolean doInBackground(String... params) {
					OrderFormNet orderFormNet = new OrderFormNet(getActivity());
					// The order code was taken from list on the UI thread before the task started,
					// so a refresh in the meantime cannot change which draft is deleted.
					Boolean pickupok = orderFormNet.RemoveOrderRequest(params[0]);
					return pickupok;
				}

				@Override
				protected void onPostExecute(Boolean pickupok) {
					// On success only the local row is removed and the footer recalculated, with
					// no server reload; on failure the whole list is reloaded with a progress
					// dialog.
					if (pickupok) {
						list.remove(index);
						if (list.size() < 20) {
							isShowFootView = false;
						} else {
							isShowFootView = true;
						}
						ViewUtil.showShortToast(getActivity(), "删除成功");
						lv.onRefreshComplete(isShowFootView);
					} else {
						ViewUtil.showShortToast(getActivity(), "删除失败");
						isRefresh = false;
						new RefreshDraftOrderTask().execute("");
					}
					// Dismissed after either branch.
					pd.dismiss();
				}
			};
			// index is read again in onPostExecute to choose which row to remove.
			removeOrderTask.execute(list.get(index).orderCode);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}

	};
	/**
	 * Records whether loadTheme applied skin drawables, so onCleanTheme releases only backgrounds
	 * it set.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// 如果当前没有安装皮肤包则不进行换肤处理
		if ("normal".equals(them.getFileName())) {
			return;
		}
		// 标题
		bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
		imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));

		// 按钮
		btnFilter.setBackgroundDrawable(them.getDrawable("bg_btn"));
		isLoadSkin = true;
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();

		if (!isLoadSkin)
			return;
		// 清理背景

		Drawable d;
		// Each background is detached from its view and its callback cleared, so the drawable no
		// longer holds a reference to the view.
		d = bgTitle.getBackground();
		if (d != null) {
			bgTitle.setBackgroundDrawable(null);
			d.setCallback(null);
		}
		d = imgBar.getBackground();
		if (d != null) {
			imgBar.setBackgroundDrawable(null);
			d.setCallback(null);
		}
		d = btnFilter.getBackground();
		if (d != null) {
			btnFilter.setBackgroundDrawable(null);
			d.setCallback(null);
		}

	}

}
