/*
 * A payment screen for the current order. It loads the account's points, balance and coupons from
 * the network and the order's prices from local storage. The user can apply coupons, points and
 * balance against the order total, and the rest is paid through the embedded OrderPaywayBank
 * section. onISSCreateView calls init, which builds the view once, wires the buttons and starts
 * GetNetInfoTask to fill score, blance, balancedue and the price fields. Every checkbox or coupon
 * change ends in level(), which recomputes the deductions and pushes the amount still due to
 * now_Price_Txtview and orderPaywayBank. The pay button reads those labels and calls quickPay or
 * commonPay on a background thread. onResume handles the "type" argument for a payment that
 * returns to this screen.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.CommPopupWindow;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.lottery.LotteryFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderBalanceNet;
import com.tellenia.modules.order.net.OrderBalanceNet.CouponDataBean;
import com.tellenia.modules.order.net.OrderBalanceNet.GetAccountBalanceResultBean;
import com.tellenia.modules.order.net.OrderCompleteNet;
import com.tellenia.modules.order.net.OrderCompleteNet.PayRequestParam;
import com.tellenia.modules.order.net.OrderCompleteNet.PayResultBean;
import com.tellenia.modules.order.net.OrderCompleteNet.TenpayPayRequestParam;
import com.tellenia.modules.order.net.OrderCompleteNet.coupon;
import com.tellenia.modules.order.net.OrderCompleteNet.couponTenPay;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.ui.subpage.OrderPaywayBank;
import com.tellenia.modules.order.ui.subpage.OrderPaywayCoupon;
import com.tellenia.modules.order.ui.subpage.OrderPaywayCouponAdapter;
import com.tellenia.modules.order.ui.subpage.OrderPaywayCouponAdapter.OrderPaywayCouponAdapterBean;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.orderform.ui.DraftOrderFragment;
import com.tellenia.modules.orderform.ui.HomeOrderFragment;
import com.tellenia.modules.orderform.ui.ServiceOrderFragment;
import com.tellenia.modules.orderform.ui.StoresOrderFragment;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayway extends ISSFragment {
	/**
	 * Host activity, cast in onAttach. The cast throws if the fragment is attached to anything
	 * other than a MainTabActivity.
	 */
	MainTabActivity activity;
	/*
	 * 获取context
	 */
	Context context;
	/**
	 * Points available on the account, parsed from the balance response in GetNetInfoTask.
	 * scoreCheck never deducts more than this.
	 */
	double score;

	/**
	 * Account balance from the balance response. It can be negative: GetNetInfoTask then copies
	 * its magnitude into balancedue, and the money checkbox refuses to be checked.
	 */
	double blance;

	/*
	 * 优惠券信息
	 */
	double coupon;

	/**
	 * Root view, inflated only while null. clean() sets it back to null, so the next init inflates
	 * and wires a fresh layout.
	 */
	public View containView;
	/*
	 * 定义布局元素
	 */

	Button buy_Payway_Cancel_Btn;
	Button buy_Payway_Pay_Btn;
	TextView buy_Payway_Title_Txtview;
	TextView getAccountBalanceResultBean_Score_Select_Txtview;
	TextView getAccountBalanceResultBean_Score2_Select_Txtview;
	TextView getAccountBalanceResultBean_Money_Select_Txtview;
	TextView getAccountBalanceResultBean_Money2_Select_Txtview;
	TextView totalprice_Txtview;
	TextView use_Score_Txtview;
	TextView use_Money_Txtview;
	TextView get_Score_Txtview;
	TextView use_Coupon_Txtview;
	TextView couponDeleteIntegerTextview;
	TextView now_Price_Txtview;
	TextView now_Score_Txtview;
	/**
	 * A plain container, not a spinner widget. GetNetInfoTask passes it to OrderPaywayCoupon,
	 * which builds the coupon list inside it.
	 */
	LinearLayout coupon_Spinner;
	CheckBox score_Checkbox;
	CheckBox money_Checkbox;
	/**
	 * Disabled and not clickable in init. Its checked state is set only by refreshByCouponSelect,
	 * to show whether any coupon is still selected.
	 */
	CheckBox coupon_Checkbox;
	CheckBox buy_Payway_Ishelppay1_Checkbox;

	/**
	 * Summary rows that init hides when orderType is not 0 and that GetNetInfoTask hides when the
	 * matching account value is zero or there are no coupons.
	 */
	LinearLayout coupon_value_LinearLayout;
	LinearLayout score_value_LinearLayout;
	LinearLayout balence_value_LinearLayout;
	LinearLayout balancedue_value_LinearLayout;

	LinearLayout score_empty;
	TextView use_balancedue_txtview; //应付欠款
	LinearLayout score_LinearLayout;
	LinearLayout balence_LinearLayout;
	public RelativeLayout coupon_RelativeLayout;

	/**
	 * Product total plus delivery price of the order form, set in GetNetInfoTask. Every "amount
	 * still due" calculation starts from this value, with balancedue added in most of them.
	 */
	public double totalPrice = 0;
	/**
	 * Set to totalPrice minus deliverPrice minus fuxiaopingPrice. The fuxiaoping items are
	 * therefore counted inside the order's product total.
	 */
	public double totalProductPrice = 0;
	public double deliverPrice = 0;
	public double fuxiaopingPrice = 0;
	/**
	 * Point count of the order's products. Coupon use subtracts each coupon's couponInteger from
	 * it; refreshByCouponSelect also uses it as the running point budget that coupons require.
	 */
	public double totalInteger;

	/**
	 * Progress dialog used by the save-draft task. The pay tasks and GetNetInfoTask each declare
	 * their own dialog with the same name, which hides this one.
	 */
	LoadingProgressDialog loading;

	public int countCoupon = 0;

	/*
	 * 优惠券代替的使用积分
	 */
	public double couponDeleteInteger;
	/**
	 * Overwritten at the end of refreshByCouponSelect with the summed face value of every coupon
	 * that was checked when that call started.
	 */
	public double couponDeletecache;
	/*
	 * 优惠券的值
	 */
	double couponDelete;
	/**
	 * Face-value sum over all checked coupons before any capping or rejection. couponDelete, by
	 * contrast, holds only what was actually applied.
	 */
	double couponDelete2;
	/*
	 * 积分的值
	 */
	double scoreDelete;
	/*
	 * 金额的值
	 */
	double blanceDelete;

	/**
	 * Positive amount owed when the account balance is negative, otherwise 0. It is added to the
	 * displayed amount due, sent to the bank section, and included in the withholding amount in
	 * commonPay.
	 */
	public double balancedue = 0;
	/**
	 * Read by commonPay as the agency amount. balancedue is added to it when withholding with a
	 * selected card is chosen.
	 */
	public double allMoney;
	boolean isBalancedue = true;

	String searchText;
	RelativeLayout bank_contain;
	OrderPaywayBank orderPaywayBank;
	List<OrderPaywayCouponAdapterBean> orderPaywayCouponAdapterBeans;
	OrderPaywayCoupon orderPaywayCoupon;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};
	/**
	 * Kept in a field so that its own button listeners can dismiss it after starting their task.
	 */
	OrderPopupWindow menuPopupWindow2;
	/**
	 * Set in onPreExecute of a pay task and cleared at the end of its onPostExecute. While it is
	 * true, the pay button's click does nothing.
	 */
	boolean isClick = false;
	/**
	 * Last balance response stored by GetNetInfoTask. It is null when the request returned
	 * nothing.
	 */
	GetAccountBalanceResultBean netBean;
	OrderPopupWindowForWebview menuPopupWindow;
	/**
	 * Sent as the agency amount by quickPay, and only when the quick-pay checkbox is checked.
	 */
	public double quickAllMoney;

	/**
	 * Reset at the start of refreshByCouponSelect and set only when a coupon whose value is "80"
	 * is actually applied.
	 */
	public boolean hascheck80;

	/**
	 * Records that loadTheme replaced the backgrounds, so onCleanTheme releases them only in that
	 * case.
	 */
	private boolean isLoadSkin = false;


	/**
	 * Drops references to the views so they can be collected. Because containView becomes null,
	 * the next init inflates the layout and attaches the listeners again.
	 */
	@Override
	public void clean() {
		super.clean();
		containView = null;
		buy_Payway_Cancel_Btn = null;
		buy_Payway_Pay_Btn = null;
		buy_Payway_Title_Txtview = null;
		getAccountBalanceResultBean_Score_Select_Txtview = null;
		getAccountBalanceResultBean_Score2_Select_Txtview = null;
		getAccountBalanceResultBean_Money_Select_Txtview = null;
		getAccountBalanceResultBean_Money2_Select_Txtview = null;
		totalprice_Txtview = null;
		use_Score_Txtview = null;
		use_Money_Txtview = null;
		get_Score_Txtview = null;
		use_Coupon_Txtview = null;
		couponDeleteIntegerTextview = null;
		now_Price_Txtview = null;
		now_Score_Txtview = null;
		coupon_Spinner = null;
		score_Checkbox = null;
		money_Checkbox = null;
		coupon_Checkbox = null;
		buy_Payway_Ishelppay1_Checkbox = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainTabActivity) activity;
	}

	/**
	 * activity must already be set by onAttach. Everything below uses it as the context, including
	 * casts back to MainTabActivity.
	 */
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return OrderPayway(activity);
	}

	/**
	 * A method with the class's name, not a constructor. It stores the context that every later
	 * call relies on and returns the view built by init.
	 */
	public View OrderPayway(Context context) {
		this.context = context;
		return init();

	}
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	/**
	 * Builds and wires the view only on the first call, or after clean(), so repeated calls reuse
	 * the same listeners and embedded bank view. The account reload via runAsyncTask still happens
	 * on every call, which resets the labels and the price fields.
	 */
	public View init() {
		if (containView == null) {
			containView = inflateView(R.layout.order_payway);
			bgTitle = (RelativeLayout)containView.findViewById(R.id.title);
			imgBar = (ImageView)containView.findViewById(R.id.b_linearLayout);
			coupon_RelativeLayout = (RelativeLayout) containView
					.findViewById(R.id.coupon_RelativeLayout);
			score_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.score_LinearLayout);
			balence_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.balence_LinearLayout);

			score_value_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.score_value_LinearLayout);
			coupon_value_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.coupon_value_LinearLayout);
			balence_value_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.balence_value_LinearLayout);

			balancedue_value_LinearLayout = (LinearLayout) containView
					.findViewById(R.id.balancedue_value_LinearLayout);
			use_balancedue_txtview = (TextView) containView
					.findViewById(R.id.use_balancedue_txtview);
			score_empty = (LinearLayout) containView
					.findViewById(R.id.score_empty);
			// Only orderType 0 shows the coupon and points sections. For any other order type the
			// user cannot apply coupons or points here.
			if (OrderInstance.getInstance(context).orderType == 0) {

				coupon_RelativeLayout.setVisibility(View.VISIBLE);
				score_LinearLayout.setVisibility(View.VISIBLE);
				score_value_LinearLayout.setVisibility(View.VISIBLE);
				coupon_value_LinearLayout.setVisibility(View.VISIBLE);
			} else {
				coupon_RelativeLayout.setVisibility(View.GONE);
				score_LinearLayout.setVisibility(View.GONE);
				score_value_LinearLayout.setVisibility(View.GONE);
				coupon_value_LinearLayout.setVisibility(View.GONE);
			}
			bank_contain = (RelativeLayout) containView
					.findViewById(R.id.bank_contain);

			buy_Payway_Cancel_Btn = (Button) containView
					.findViewById(R.id.buy_payway_cancel_btn);
			// Cancel leaves this screen without any network call. Stock reserved for the order is
			// released only by the draft path or by cancelOrderPay.
			buy_Payway_Cancel_Btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MainTabActivity fragmentActivity = (MainTabActivity) context;
					fragmentActivity.popFragment();
				}
			});
			buy_Payway_Pay_Btn = (Button) containView
					.findViewById(R.id.buy_payway_pay_btn);
			buy_Payway_Pay_Btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Three outcomes follow. A positive amount with no pay method chosen shows a
					// toast. A negative remaining balance with something to pay asks first.
					// Anything else pays at once.
					if (!isClick) {
						// Reads the remaining-balance label, not the blance field. A "-" in that
						// text is taken to mean the account is in debt.
						String blance = getAccountBalanceResultBean_Money2_Select_Txtview.getText().toString();
						double now_price ;
						// An empty label counts as nothing to pay. StringToDouble also returns 0
						// for empty text, and this check keeps that case explicit.
						if(now_Price_Txtview.getText().toString().equals("")){
							now_price = 0.0;
						}else{
							now_price = StringToDouble(now_Price_Txtview.getText()
									.toString());
						}
						// Only the quick and withholding checkboxes of the bank section count as a
						// pay method. When nothing is due, neither is needed.
						if (now_price != 0 && !orderPaywayBank.quick_Checkbox.isChecked() &&
								!orderPaywayBank.weituodaikou_Checkbox.isChecked()) {
								Toast.makeText(context, "支付未完成，请选择支付方式支付！", Toast.LENGTH_SHORT).show();
							
						}
						else if(blance.indexOf("-") != -1 && now_price != 0){
							// The first listener pays now, including the debt. The second releases
							// stock and saves the order as a draft. The message and both button
							// labels follow the listeners.
							menuPopupWindow2 = new OrderPopupWindow(context,
									new OnClickListener() {

										// Same payment flow as the direct branch further down,
										// except that the completion page receives no "isLottery"
										// argument.
										@Override
										public void onClick(View v) {
											//跳转到payforweb接口web
											AsyncTask<String, Integer, PayResultBean> task = new AsyncTask<String, Integer, PayResultBean>() {
								
												LoadingProgressDialog loading;
												// Captured in onPreExecute on the UI thread.
												// doInBackground and onPostExecute then use one
												// fixed value instead of reading the label again.
												double now_price = 0.0;
								
												@Override
												protected void onPreExecute() {
													isClick = true;
													if (loading == null) {
														loading = new LoadingProgressDialog();
									
													}
													loading.showProgressDailg(
															"提示",
															getResources()
																	.getString(
																			R.string.loading_data_tip),
															context);
													
													now_price = StringToDouble(now_Price_Txtview.getText()
															.toString());
								
												}
								
												@Override
												protected PayResultBean doInBackground(
														String... params) {
													// Chooses the request. Quick pay with a positive
													// amount calls quickPay. Withholding with a positive
													// amount calls commonPay. A zero amount also calls
													// commonPay, carrying only points, balance and
													// coupons. Any other combination returns null, and
													// onPostExecute then shows nothing.
													if (orderPaywayBank != null && orderPaywayBank.quick_Checkbox.isChecked()
															&& now_price > 0.0) {
														PayResultBean payResultBean = quickPay();
														return payResultBean;
													}
													else if (orderPaywayBank != null && orderPaywayBank.weituodaikou_Checkbox.isChecked()
															&& now_price > 0.0){
														PayResultBean payResultBean = commonPay();
														return payResultBean;
													} else if (now_price == 0.0) {
														PayResultBean payResultBean = commonPay();
														return payResultBean;
													}
													return null;
												}
								
												@Override
												protected void onPostExecute(
														PayResultBean payResultBean) {
													loading.cancelProgressDialog();
													// The same condition as in doInBackground picks how
													// the result is shown. Quick pay opens a web page
													// with the returned token; the other routes go to a
													// completion page.
													if (orderPaywayBank != null && orderPaywayBank.quick_Checkbox.isChecked()
															&& now_price > 0.0) {										
														// A result code of 0 means success here. Any other
														// code, or a null result field, shows the server's
														// msg when a bean came back.
														if (payResultBean != null
																&& payResultBean.result != null && payResultBean.result == 0) {
															//跳转到新的页面
															//webview显示
															String token = payResultBean.tokenId;
															Fragment orderPayForWebView = new OrderPayForWebView();
															MainTabActivity fragmentActivity = (MainTabActivity ) getActivity();
															Bundle args = new Bundle();
													        args.putString("token", token);
															orderPayForWebView.setArguments(args);
													        fragmentActivity.pushFragment(orderPayForWebView);
														} else {
															if (payResultBean != null) {
																Toast.makeText(context,
																		payResultBean.msg,
																		Toast.LENGTH_SHORT).show();
															}
														}
													}
													else {
										
														if (payResultBean != null
																&& payResultBean.result != null && payResultBean.result == 0) {
															// Stored on the shared OrderInstance so the
															// completion page can read the payment result.
															OrderInstance.getInstance(context).payResultBean = payResultBean;
															Fragment orderPaycomplete;
															// orderType 0 gets OrderPaycomplete and any other
															// type gets OrderPaycompleteForRecomment, matching
															// the sections that init shows for each type.
															if (OrderInstance.getInstance(context).orderType == 0) {
																orderPaycomplete = new OrderPaycomplete();
											
															} else {
																orderPaycomplete = new OrderPaycompleteForRecomment();
											
															}
															Bundle args = new Bundle();
															orderPaycomplete.setArguments(args);
											
															MainTabActivity fragmentActivity = (MainTabActivity) getActivity();
											
															if (orderPaycomplete != null
																	&& fragmentActivity != null) {
																fragmentActivity.popToFragment(orderPaycomplete);
															}
														} else {
															if (payResultBean != null) {
																Toast.makeText(context,
																		payResultBean.msg,
																		Toast.LENGTH_SHORT).show();
															}
														}
													}
													// Runs after every outcome, including a null result,
													// so the pay button works again.
													isClick = false;
												}
								
											};
											task.execute("");
											// The popup is dismissed right after the task starts.
											// The progress dialog from onPreExecute is already
											// showing by then.
											menuPopupWindow2.dismiss();
										}
							
							}, 
							new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Save-draft path. It uses the fragment-level
												// loading dialog and, unlike the pay tasks, does not
												// set isClick.
												AsyncTask<String, Integer, Boolean> asyncTask = new AsyncTask<String, Integer, Boolean>() {
							
													@Override
													protected void onPreExecute() {
														if (loading == null) {
															loading = new LoadingProgressDialog();
										
														}
														loading.showProgressDailg(
																"提示",
																getResources()
																		.getString(
																				R.string.loading_data_tip),
																context);
							
													}
							
													@Override
													protected Boolean doInBackground(
															String... params) {
														// Releases the reserved stock first. It then reads
														// the order form and its promotion delivery products
														// from local storage by orderId and uploads them
														// with SaveOrderRequest. Only the save result
														// decides which toast is shown.
														OrderCompleteNet completeNet = new OrderCompleteNet(
																context);
														// 1.释放库存
														completeNet.ReleaseStockRequest();
														//2.保存草单
														OrderDbService orderDbService = new OrderDbService();

														OrderFormBean formbean = orderDbService
																.queryOrderForm(
																		context,
																		OrderInstance
																				.getInstance(context).orderId);

														PromotionDeliverOrderProductDBContentResolver dbContentResolver = new PromotionDeliverOrderProductDBContentResolver(
																context);
														List<PromotionDeliverOrderProductBean> list = dbContentResolver
																.queryPromotionDeliverOrderProductByOrderId(OrderInstance
																		.getInstance(context).orderId);

														OrderFormNet orderFormNet = new OrderFormNet(
																context);
														Boolean isSave = orderFormNet
																.SaveOrderRequest(
																		formbean,
																		list);
														return isSave;
													}
							
													@Override
													protected void onPostExecute(
															Boolean result) {
														loading.cancelProgressDialog();
														if (result) {
															Toast.makeText(context,
																	"保存成功",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(context,
																	"保存失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														// 跳转到草单
														MainTabActivity fragmentActivity = (MainTabActivity) getActivity();
														Fragment fragment = new OrderTypelist();
														if (fragment != null
																&& fragmentActivity != null) {
											
															fragmentActivity
																	.popToFragment(fragment);
														}
													}
							
												};
												asyncTask.execute("");
												menuPopupWindow2.dismiss();
											}
									
									},
									"您的账户余额为负数,如果连同欠款一起支付即可完成本订单,是否一起支付?",
									"是,确认支付","否,保存草稿单");
							// Anchored on the pay button that was clicked.
							menuPopupWindow2.show(v);
						}
						else {
							
							// Direct payment when the balance label is not negative or nothing is
							// due. It matches the popup's payment task except for the "isLottery"
							// argument.
							AsyncTask<String, Integer, PayResultBean> asyncTask = new AsyncTask<String, Integer, PayResultBean>() {
								LoadingProgressDialog loading;
								// Read on the UI thread before the background work starts, for the
								// same reason as in the popup's task.
								double now_price = 0.0;
								@Override
								protected void onPreExecute() {
									isClick = true;
									if (loading == null) {
										loading = new LoadingProgressDialog();

									}
									loading.showProgressDailg(
											"提示",
											getResources()
													.getString(
															R.string.loading_data_tip),
											context);
									
									now_price = StringToDouble(now_Price_Txtview.getText()
											.toString());

								}

								@Override
								protected PayResultBean doInBackground(
										String... params) {
									if (orderPaywayBank != null && orderPaywayBank.quick_Checkbox.isChecked()
											&& now_price > 0.0) {
										PayResultBean payResultBean = quickPay();
										return payResultBean;
									}
									else if (orderPaywayBank != null && orderPaywayBank.weituodaikou_Checkbox.isChecked()
											&& now_price > 0.0){
										PayResultBean payResultBean = commonPay();
										return payResultBean;
									} else if (now_price == 0.0) {
										PayResultBean payResultBean = commonPay();
										return payResultBean;
									}
									return null;
								}

								@Override
								protected void onPostExecute(
										PayResultBean payResultBean) {
									loading.cancelProgressDialog();
									if (orderPaywayBank != null && orderPaywayBank.quick_Checkbox.isChecked()
											&& now_price > 0.0) {										
										if (payResultBean != null
												&& payResultBean.result != null && payResultBean.result == 0) {
											//跳转到新的页面
											//webview显示
											String token = payResultBean.tokenId;
											Fragment orderPayForWebView = new OrderPayForWebView();
											MainTabActivity fragmentActivity = (MainTabActivity ) getActivity();
									        Bundle args = new Bundle();
									        args.putString("token", token);
											orderPayForWebView.setArguments(args);
									        fragmentActivity.pushFragment(orderPayForWebView);
										} else {
											if (payResultBean != null) {
												Toast.makeText(context,
														payResultBean.msg,
														Toast.LENGTH_SHORT).show();
											}
										}
									}
									else {
						
										if (payResultBean != null
												&& payResultBean.result != null && payResultBean.result == 0) {
											OrderInstance.getInstance(context).payResultBean = payResultBean;
											Fragment orderPaycomplete;
											if (OrderInstance.getInstance(context).orderType == 0) {
												orderPaycomplete = new OrderPaycomplete();
							
											} else {
												orderPaycomplete = new OrderPaycompleteForRecomment();
							
											}
											Bundle args = new Bundle();
											// Passes the server's lottery flag to the completion
											// page; the popup-confirmed path leaves it out.
											args.putString("isLottery", payResultBean.isLottery);
											orderPaycomplete.setArguments(args);
						
											MainTabActivity fragmentActivity = (MainTabActivity) getActivity();
						
											if (orderPaycomplete != null
													&& fragmentActivity != null) {
												fragmentActivity.popToFragment(orderPaycomplete);
											}
										} else {
											if (payResultBean != null) {
												Toast.makeText(context,
														payResultBean.msg,
														Toast.LENGTH_SHORT).show();
											}
										}
									}
									isClick = false;
								}

							};
							asyncTask.execute("");
						}
					}
					
					
				}
			});
			buy_Payway_Title_Txtview = (TextView) containView
					.findViewById(R.id.buy_payway_title_txtview);
			getAccountBalanceResultBean_Score_Select_Txtview = (TextView) containView
					.findViewById(R.id.GetAccountBalanceResultBean_score_select_txtview);
			getAccountBalanceResultBean_Score2_Select_Txtview = (TextView) containView
					.findViewById(R.id.GetAccountBalanceResultBean_score2_select_txtview);
			getAccountBalanceResultBean_Money_Select_Txtview = (TextView) containView
					.findViewById(R.id.GetAccountBalanceResultBean_money_select_txtview);
			getAccountBalanceResultBean_Money2_Select_Txtview = (TextView) containView
					.findViewById(R.id.GetAccountBalanceResultBean_money2_select_txtview);
			totalprice_Txtview = (TextView) containView
					.findViewById(R.id.totalprice_txtview);
			use_Score_Txtview = (TextView) containView
					.findViewById(R.id.use_score_txtview);
			use_Money_Txtview = (TextView) containView
					.findViewById(R.id.use_money_txtview);
			get_Score_Txtview = (TextView) containView
					.findViewById(R.id.get_score_txtview);
			use_Coupon_Txtview = (TextView) containView
					.findViewById(R.id.use_coupon_txtview);
			// Despite its id, this label shows couponDeleteInteger, the points taken away by the
			// applied coupons. couponCheck updates it.
			couponDeleteIntegerTextview = (TextView) containView
					.findViewById(R.id.balance_score_txtview);
			now_Price_Txtview = (TextView) containView
					.findViewById(R.id.now_price_txtview);
			now_Score_Txtview = (TextView) containView
					.findViewById(R.id.now_score_txtview);
			coupon_Spinner = (LinearLayout) containView
					.findViewById(R.id.coupon_spinner);
			score_Checkbox = (CheckBox) containView
					.findViewById(R.id.score_checkbox);

			// A CheckBox toggles itself before its click listener runs, so level() already sees
			// the new checked state.
			score_Checkbox
					.setOnClickListener(new OnCheckedChangeListener());

			money_Checkbox = (CheckBox) containView
					.findViewById(R.id.money_checkbox);
			money_Checkbox
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// While the account is in debt the box is forced back to unchecked and
							// level() is skipped, so the balance can never be deducted then.
							// GetNetInfoTask sets balancedue before the user can click.
							if (balancedue != 0) {
								((CheckBox) v).setChecked(false);
								Toast.makeText(context, "余额为负数,不能使用",
										Toast.LENGTH_SHORT).show();
							} else {
								getAccountBalanceResultBean_Money_Select_Txtview
										.getText().toString();
								getAccountBalanceResultBean_Money2_Select_Txtview
										.getText().toString();
								level();
							}
						}
					});
			coupon_Checkbox = (CheckBox) containView
					.findViewById(R.id.coupon_checkbox);
			// The user cannot toggle this box directly; refreshByCouponSelect drives it from the
			// coupon list.
			coupon_Checkbox.setEnabled(false);
			coupon_Checkbox.setClickable(false);

			buy_Payway_Ishelppay1_Checkbox = (CheckBox) containView
					.findViewById(R.id.buy_payway_ishelppay1_checkbox);
			buy_Payway_Ishelppay1_Checkbox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (buy_Payway_Ishelppay1_Checkbox.isChecked()) {

							}
						}
					});

			// The bank section receives this fragment and is placed in bank_contain. Its
			// quick_Checkbox, weituodaikou_Checkbox and selected card decide how the pay button
			// and commonPay behave. Each calculation here reports the amount still due to it
			// through notifyDataSetChange.
			orderPaywayBank = new OrderPaywayBank(context, this);
			View view = orderPaywayBank.init();
			bank_contain.addView(view);
			deliver_price_txtview = (TextView) containView
					.findViewById(R.id.deliver_price_txtview);
			fuxiaoping_price_txtview = (TextView) containView
					.findViewById(R.id.fuxiaoping_price_txtview);
			products_price_txtview = (TextView) containView
					.findViewById(R.id.products_price_txtview);
		}

		// 加载账户余额等数据
		runAsyncTask();

		return containView;
	}

	/**
	 * A new task every time, because an AsyncTask instance can execute only once.
	 */
	public void runAsyncTask() {

		GetNetInfoTask task = new GetNetInfoTask();
		task.execute("");
	}

	/**
	 * Recomputes the applied coupon amount from scratch for the given coupon beans, in list order.
	 * checkboxAll is the select-all box or null, and toasts about missing points appear only when
	 * it is null. Example: totalPrice 250, deliverPrice 10, fuxiaopingPrice 40 gives 200 to cover
	 * and a point budget of totalInteger, say 3000. An "80" coupon (canUsePoint 2000,
	 * couponInteger 500) deducts 80, leaving 120 and 2500 points. A 150 coupon (canUsePoint 1000,
	 * couponInteger 300) then deducts only the remaining 120, leaving 0 and 2200 points. A third
	 * coupon hits the zero branch and is unchecked.
	 */
	public void refreshByCouponSelect(OrderPaywayCouponAdapter adapter,
			List<OrderPaywayCouponAdapterBean> orderPaywayCouponAdapterBeans,
			CheckBox checkboxAll) {
		this.orderPaywayCouponAdapterBeans = orderPaywayCouponAdapterBeans;

		// Resetting all totals first makes the result depend only on the current checked states,
		// not on earlier calls.
		couponDelete = 0.0;
		couponDelete2 = 0.0;
		couponDeleteInteger = 0.0;
		hascheck80 = false;
		boolean isCouponOver = false;
		boolean isPVOver = false;
	
		//先计算出所有选择的红利券的金额
		double productsPrice = totalPrice - deliverPrice-fuxiaopingPrice;
		double blanceCoupon = productsPrice;
		// The point budget is truncated to an int, for example 2999.9 becomes 2999, so it can
		// block an "80" coupon that needs 2000 only at exact whole values.
		int blanceCouponPoint = (int) totalInteger;
		// Sums the face value of every checked coupon, including ones the loop below may reject.
		// The result goes into couponDeletecache.
		for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : orderPaywayCouponAdapterBeans) {
			if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {
				couponDelete2 += StringToDouble(orderPaywayCouponAdapterBean.couponValue);

			}
		}
		
		// List order matters: earlier coupons use up the amount and points first, and later
		// coupons may be capped or rejected.
		for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : orderPaywayCouponAdapterBeans) {
			if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {						
				// Coupons whose value is exactly the string "80" have an extra rule: the remaining
				// point budget must be at least 2000 before their own canUsePoint is checked.
				if (orderPaywayCouponAdapterBean.couponValue.equals("80")) {
					//拿到所需点数
					double canUsepoint = StringToDouble(orderPaywayCouponAdapterBean.canUsePoint);
					if (blanceCouponPoint >= 2000) {
						// Full deduction: the remaining product amount covers the face value and
						// the points reach canUsePoint. The coupon's couponInteger is then taken
						// from the point budget.
						if (blanceCoupon >= StringToDouble(orderPaywayCouponAdapterBean.couponValue)
								&& blanceCouponPoint >= canUsepoint && blanceCoupon >0.0) {				
							//直接扣减
							couponDelete += StringToDouble(orderPaywayCouponAdapterBean.couponValue);
                            couponDeleteInteger += StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                            blanceCoupon -= StringToDouble(orderPaywayCouponAdapterBean.couponValue);
                            blanceCouponPoint -= (int)StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        	orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = true;
                        	hascheck80 = true;
						}
						else if ( blanceCoupon < Double.valueOf(orderPaywayCouponAdapterBean.couponValue)
								&& blanceCouponPoint >= canUsepoint && blanceCoupon > 0.0) {
                            couponDelete += blanceCoupon;
                            couponDeleteInteger += StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                            blanceCoupon -= blanceCoupon;
                            blanceCouponPoint -= (int)StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        	orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = true;
                        	hascheck80 = true;
                        }
						
						else if(blanceCouponPoint < canUsepoint){
                            //不能使用，判断是不是全选		                            
                            if (checkboxAll == null) {
                            	int temp = (int)canUsepoint;
                            	Toast.makeText(context, "点数达到" + temp + "才可以使用", Toast.LENGTH_SHORT).show();		                            	
							}
                            orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = false;
                        }
						
						else if (blanceCoupon == 0) {
                            Toast.makeText(context, "应付金额等于0,无需再使用", Toast.LENGTH_SHORT).show();		                            
                            orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = false;
						}
						
					}			                     
					else {
						// Below 2000 points the "80" coupon is refused and unchecked. The
						// select-all box is cleared too, because not every coupon can be selected.
						Toast.makeText(context, "购物满2000点才可以使用80元优惠券", Toast.LENGTH_SHORT).show();
						orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = false;
						if (checkboxAll != null) {
							checkboxAll.setChecked(false);
						}
					}
					
				} else {					
					// Same full, partial, no-points and zero-amount rules as the "80" coupon,
					// without the 2000-point minimum.
					double canUsepoint = StringToDouble(orderPaywayCouponAdapterBean.canUsePoint);
					
					if (blanceCoupon >= Double.valueOf(orderPaywayCouponAdapterBean.couponValue)
							&& blanceCouponPoint >= canUsepoint && blanceCoupon > 0.0) {
						couponDelete += StringToDouble(orderPaywayCouponAdapterBean.couponValue);
                        couponDeleteInteger += StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        blanceCoupon -= StringToDouble(orderPaywayCouponAdapterBean.couponValue);
                        blanceCouponPoint -= (int)StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = true;
                    }
					else if ( blanceCoupon < Double.valueOf(orderPaywayCouponAdapterBean.couponValue)
							&& blanceCouponPoint >= canUsepoint && blanceCoupon > 0.0) {
                        couponDelete += blanceCoupon;
                        couponDeleteInteger += StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        blanceCoupon -= blanceCoupon;
                        blanceCouponPoint -= (int)StringToDouble(orderPaywayCouponAdapterBean.couponInteger);
                        orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = true;
                    }
					
					else if(blanceCouponPoint < canUsepoint){
                        //不能使用，判断是不是全选
                        
                        if (checkboxAll == null) {
                        	int temp = (int)canUsepoint;
                        	Toast.makeText(context, "点数达到" + temp + "才可以使用", Toast.LENGTH_SHORT).show();
                        	
						}
                        orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = false;
                    }
					
					else if (blanceCoupon == 0) {
                        Toast.makeText(context, "应付金额等于0,无需再使用", Toast.LENGTH_SHORT).show();
                        orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState = false;
					}
				}
			}
		}
		
		if (isPVOver) {
			Toast.makeText(context, "使用电子券的订单所含的PV必须大于电子券所扣减的PV",
					Toast.LENGTH_SHORT).show();
		}
		if (isCouponOver) {
			Toast.makeText(context, "使用的订单的金额必须不小于2倍的电子券面额",
					Toast.LENGTH_SHORT).show();
			couponDeletecache = 0.0;
		}
		
		// Counts the coupons still checked after the rejections above and mirrors the result in
		// the disabled coupon checkbox.
		boolean hascheck = false;
		for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : orderPaywayCouponAdapterBeans) {
			if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {
				hascheck = true;
			}
		}
		
		
		if (hascheck) {
			coupon_Checkbox.setChecked(true);
		} else {
			coupon_Checkbox.setChecked(false);
		}
		
		// couponDelete2 was summed before any coupon was unchecked, so this can exceed
		// couponDelete.
		couponDeletecache = couponDelete2;
		// The adapter redraws coupons unchecked above. level() then reapplies points and balance
		// on top of the new couponDelete.
		adapter.notifyDataSetChanged();
		level();
	}

	/**
	 * Inflates with a null parent using the context stored in OrderPayway, not the inflater passed
	 * to onISSCreateView.
	 */
	private View inflateView(int resource) {
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);

	}

	/**
	 * Always clears the point and balance deductions first, updates the coupon display, then lets
	 * points and then balance cover what remains. Priority is therefore coupons, points, balance.
	 * Example: totalPrice 250, deliverPrice 10, fuxiaopingPrice 40, couponDelete 100, score 500
	 * and blance 1000. Points then cover 250-100-10-40 = 100 and balance covers the remaining 50.
	 */
	public void level() {
		if (score_Checkbox.isChecked() && money_Checkbox.isChecked()) {

			scoreCheck(false);
			blanceCheck(false);
			couponCheck();
			scoreCheck(true);
			blanceCheck(true);
		} else {
			if (score_Checkbox.isChecked()) {

				scoreCheck(false);
				blanceCheck(false);
				couponCheck();
				scoreCheck(true);
			} else if (money_Checkbox.isChecked()) {

				scoreCheck(false);
				blanceCheck(false);
				couponCheck();
				blanceCheck(true);
			} else {

				scoreCheck(false);
				blanceCheck(false);
				couponCheck();
			}

		}

	}

	/**
	 * With check true it deducts as many whole points as the remaining product part allows, capped
	 * by score. With false it removes the point deduction. Both paths end by showing the amount
	 * still due, including balancedue. When nothing is due on the plain total, it returns early
	 * and leaves the labels unchanged.
	 */
	public void scoreCheck(boolean check) {
		// 点数部分的操作
		if (check) {

			// Amounts are summed as whole hundredths and divided back, so float drift cannot make
			// payed slightly below totalPrice. This first check ignores balancedue; the debt is
			// added only at the end.
			double payed = (scaleHundredToLong(scoreDelete) + scaleHundredToLong(blanceDelete) + scaleHundredToLong(couponDelete)) / 100.0;
			double needPay;
			if (payed >= totalPrice) {
				needPay = 0.0;
			} else {
				needPay = (scaleHundredToLong(totalPrice) - scaleHundredToLong(payed)) / 100.0;
			}
			if (needPay == 0.0) {
				return;
			}
			// 点数只抵扣商品部分（不含运费和辅销品）
			double tempNeed = (scaleHundredToLong(needPay)-scaleHundredToLong(deliverPrice)-scaleHundredToLong(fuxiaopingPrice)) / 100.0;
			// The remaining product part fits within the available points, so exactly that much is
			// deducted, minus any fraction.
			if (tempNeed <= score) {
				scoreDelete = (scaleHundredToLong(needPay)-scaleHundredToLong(deliverPrice)-scaleHundredToLong(fuxiaopingPrice)) / 100.0;
				/*
				 * 去掉小数部分
				 */
				
				String scoreDeleteString = scoreDelete+"";
				int p = scoreDeleteString.indexOf(".");
				if (p!= -1) {
					String left = scoreDeleteString.substring(0, p);
					scoreDelete = Double.valueOf(left);
				}
				getAccountBalanceResultBean_Score_Select_Txtview
						.setText(String.valueOf(doubleToInt(convert(scoreDelete))));
				// Remaining points after the deduction, computed in hundredths: score 500 with
				// scoreDelete 100 shows 400.0.
				double remain = (scaleHundredToLong(score) - scaleHundredToLong(scoreDelete)) / 100.0;
				getAccountBalanceResultBean_Score2_Select_Txtview
						.setText(String.valueOf(convert(remain)));
			} else {
				/*
				 * 去掉小数部分
				 */
				
				String scoreDeleteString = score+"";
				int p = scoreDeleteString.indexOf(".");
				if (p!= -1) {
					String left = scoreDeleteString.substring(0, p);
					scoreDelete = Double.valueOf(left);
				} else {
					scoreDelete = score;
				}
				getAccountBalanceResultBean_Score_Select_Txtview
						.setText(String.valueOf(doubleToInt(convert(scoreDelete))));
				getAccountBalanceResultBean_Score2_Select_Txtview
						.setText(String.valueOf(convert(score - scoreDelete)));
			}
			use_Score_Txtview
					.setText(String.valueOf(doubleToInt(convert(scoreDelete))));

		} else {
			/*
			 * 未勾选时恢复为不使用点数
			 */
			getAccountBalanceResultBean_Score_Select_Txtview
					.setText(String.valueOf("0"));
			getAccountBalanceResultBean_Score2_Select_Txtview
					.setText(String.valueOf(score));
			// Unchecking sets scoreDelete to 0, so the total below is computed without points.
			scoreDelete = 0;
			use_Score_Txtview
			.setText(String.valueOf(doubleToInt(convert(scoreDelete))));

		}
		// Shared tail for both paths: the amount due now includes balancedue. It is written to
		// now_Price_Txtview, which the pay button reads, and passed to the bank section.
		double payed = (scaleHundredToLong(scoreDelete) + scaleHundredToLong(blanceDelete) + scaleHundredToLong(couponDelete)) / 100.0;
		double needPay;
		if (payed >= totalPrice+balancedue) {
			needPay = 0.0;
		} else {
			needPay = (scaleHundredToLong(totalPrice+balancedue) - scaleHundredToLong(payed)) / 100.0;
		}

		now_Price_Txtview.setText(String.valueOf(convert(needPay)));
		orderPaywayBank.notifyDataSetChange(needPay);

	}

	/**
	 * Like scoreCheck, but the balance can cover the whole remaining amount, including delivery
	 * and fuxiaoping. It is not truncated to whole units. Example: 50 due with blance 1000 deducts
	 * 50 and shows 950 left.
	 */
	public void blanceCheck(boolean check) {
		// 余额部分的操作
		if (check) {

			double payed = (scaleHundredToLong(scoreDelete) + scaleHundredToLong(blanceDelete) + scaleHundredToLong(couponDelete)) / 100.0;
			double needPay;
			if (payed >= totalPrice) {
				needPay = 0.0;
			} else {
				needPay = (scaleHundredToLong(totalPrice) - scaleHundredToLong(payed)) / 100.0;
			}
			// Nothing left on the plain total, so the balance labels keep their reset values from
			// level().
			if (needPay == 0.0) {
				return;
			}
			// When the balance covers the rest, exactly the amount due is used. Otherwise the
			// whole balance is used and 0 is shown as left.
			if (needPay <= blance) {
				getAccountBalanceResultBean_Money_Select_Txtview
						.setText(String.valueOf(needPay));
				double remain = (scaleHundredToLong(blance) - scaleHundredToLong(needPay)) / 100.0;
				getAccountBalanceResultBean_Money2_Select_Txtview
						.setText(String.valueOf(kexue(remain)));
				blanceDelete = needPay;
			} else {
				getAccountBalanceResultBean_Money_Select_Txtview
						.setText(String.valueOf(blance));
				getAccountBalanceResultBean_Money2_Select_Txtview
						.setText(String.valueOf("0"));
				blanceDelete = blance;
			}
			use_Money_Txtview.setText(String.valueOf(convert(blanceDelete)));
		} else {
			/*
			 * 未勾选时恢复为不使用余额
			 */
			blanceDelete = 0;
			getAccountBalanceResultBean_Money_Select_Txtview
					.setText(String.valueOf("0"));
			// Rounded to cents and then formatted without exponent notation.
			getAccountBalanceResultBean_Money2_Select_Txtview
					.setText(String.valueOf(kexue(convert(blance))));
			use_Money_Txtview.setText(String.valueOf(convert(blanceDelete)));
		}
		// Same amount-due tail as in scoreCheck, with balancedue included.
		double payed = (scaleHundredToLong(scoreDelete) + scaleHundredToLong(blanceDelete) + scaleHundredToLong(couponDelete))/ 100.0;
		double needPay;
		if (payed >= totalPrice+balancedue) {
			needPay = 0.0;
		} else {
			needPay = (scaleHundredToLong(totalPrice+balancedue) - scaleHundredToLong(payed)) / 100.0;
		}

		now_Price_Txtview.setText(String.valueOf(convert(needPay)));
		orderPaywayBank.notifyDataSetChange(needPay);
	}

	/**
	 * Changes no deduction. It shows couponDelete and couponDeleteInteger, the remaining order
	 * points and the amount still due. level() calls it after both deductions have been reset, so
	 * the amount shown then is totalPrice plus balancedue minus couponDelete.
	 */
	public void couponCheck() {

		double payed = (scaleHundredToLong(scoreDelete) + scaleHundredToLong(blanceDelete) + scaleHundredToLong(couponDelete)) / 100.0;
		double needPay;
		if (payed >= totalPrice+balancedue) {
			needPay = 0.0;
		} else {
			needPay = (scaleHundredToLong(totalPrice+balancedue) - scaleHundredToLong(payed)) / 100.0;
		}

		use_Coupon_Txtview.setText(String.valueOf(convert(couponDelete)));

		/*
		 * 当前的总积分-优惠券减免的积分=实际积分
		 */
		couponDeleteIntegerTextview.setText(String.valueOf(doubleToInt(couponDeleteInteger)));

		// Keeps the remaining-points label at 0 instead of a negative number when coupons use more
		// points than the order has.
		if (totalInteger >= couponDeleteInteger) {
			double remain = (scaleHundredToLong(totalInteger) - scaleHundredToLong(couponDeleteInteger)) / 100.0;
			now_Score_Txtview.setText(String.valueOf(doubleToInt(remain)));
		} else {
			now_Score_Txtview.setText("0");
		}
		now_Price_Txtview.setText(String.valueOf(convert(needPay)));
		orderPaywayBank.notifyDataSetChange(needPay);
	}

	/**
	 * Builds the quick-pay request and sends it with a blocking network call, so it must run off
	 * the UI thread, as it does in the pay tasks. point and amount are parsed from the labels that
	 * scoreCheck and blanceCheck wrote, so the request carries exactly what is displayed.
	 */
	public PayResultBean quickPay() {
		TenpayPayRequestParam requestParam = new TenpayPayRequestParam();
		/*
		 * 通用参数
		 */
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);

		requestParam.orderNo = OrderInstance.getInstance(context).orderId;
		requestParam.point = StringToDouble(use_Score_Txtview.getText()
				.toString());
		requestParam.amount = StringToDouble(use_Money_Txtview.getText()
				.toString());

		/*
		 * 优惠券列表
		 */
		if (orderPaywayCouponAdapterBeans != null) {
			List<couponTenPay> listcoupon = new ArrayList<OrderCompleteNet.couponTenPay>();
			for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : orderPaywayCouponAdapterBeans) {
				if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {
					couponTenPay couponBean = new OrderCompleteNet.couponTenPay();
					couponBean.couponId = orderPaywayCouponAdapterBean.id;
					couponBean.couponType = orderPaywayCouponAdapterBean.couponType;
					listcoupon.add(couponBean);
				}
			}

			int size = listcoupon.size();
			couponTenPay coupons[] = new couponTenPay[size];
			requestParam.couponData = listcoupon.toArray(coupons);

		} else {
			List<couponTenPay> listcoupon = new ArrayList<OrderCompleteNet.couponTenPay>();
			int size = listcoupon.size();
			couponTenPay coupons[] = new couponTenPay[size];
			requestParam.couponData = listcoupon.toArray(coupons);
		}

		double payed = scoreDelete + blanceDelete + couponDelete;
		double needPay;
		if (payed >= totalPrice) {
			needPay = 0.0;
		} else {
			needPay = totalPrice - payed;
		}

		// The quick-pay amount is attached only when the quick-pay checkbox is checked.
		if (orderPaywayBank != null
				&& orderPaywayBank.quick_Checkbox.isChecked()) {
			requestParam.agency = quickAllMoney;
		}

		OrderCompleteNet completeNet = new OrderCompleteNet(context);
		PayResultBean result = completeNet.TenpayPayRequest(requestParam);

		return result;

	}

	/**
	 * Builds the general payment request and sends it with a blocking network call from a
	 * background thread. It is used for withholding and for orders where nothing remains to be
	 * paid.
	 */
	public PayResultBean commonPay() {

		PayRequestParam requestParam = new PayRequestParam();
		/*
		 * 通用参数
		 */
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);

		requestParam.orderNo = OrderInstance.getInstance(context).orderId;
		requestParam.point = StringToDouble(use_Score_Txtview.getText()
				.toString());
		requestParam.amount = StringToDouble(use_Money_Txtview.getText()
				.toString());

		/*
		 * 优惠券列表
		 */
		if (orderPaywayCouponAdapterBeans != null) {
			List<coupon> listcoupon = new ArrayList<OrderCompleteNet.coupon>();
			for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : orderPaywayCouponAdapterBeans) {
				if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {
					coupon couponBean = new coupon();
					couponBean.couponId = orderPaywayCouponAdapterBean.id;
					couponBean.couponType = orderPaywayCouponAdapterBean.couponType;
					listcoupon.add(couponBean);
				}
			}

			int size = listcoupon.size();
			coupon coupons[] = new coupon[size];
			requestParam.couponData = listcoupon.toArray(coupons);

		} else {
			List<coupon> listcoupon = new ArrayList<OrderCompleteNet.coupon>();
			int size = listcoupon.size();
			coupon coupons[] = new coupon[size];
			requestParam.couponData = listcoupon.toArray(coupons);
		}

		double payed = scoreDelete + blanceDelete + couponDelete;
		double needPay;
		if (payed >= totalPrice) {
			needPay = 0.0;
		} else {
			needPay = totalPrice - payed;
		}

		// Withholding counts only when its checkbox is checked and a card entry is selected in the
		// bank adapter. The debt is then paid with it and the card id is sent, or "" when that id
		// is null.
		if (orderPaywayBank != null
				&& orderPaywayBank.weituodaikou_Checkbox.isChecked()
				&& orderPaywayBank.adapter != null
				&& orderPaywayBank.adapter.selectAdapterbean != null) {
			requestParam.isAgency = true;
			/*
			 * 由于欠款部分很特别
			 */
			requestParam.agency = allMoney + balancedue;

			if (orderPaywayBank.adapter.selectAdapterbean.id == null) {
				requestParam.carId = "";
			} else {
				requestParam.carId = orderPaywayBank.adapter.selectAdapterbean.id;
			}

		} else {
			requestParam.isAgency = false;
			requestParam.agency = allMoney;
			requestParam.carId = "";
		}
		
		OrderCompleteNet completeNet = new OrderCompleteNet(context);
		PayResultBean result = completeNet.PayRequest(requestParam);

		return result;

	}
	/**
	 * Rounds to two decimals with Math.round, which rounds halves upward: 3.456 becomes 345.6,
	 * then 346, then 3.46.
	 */
	double convert(double value) {
		long l1 = Math.round(value * 100); // 四舍五入
		double ret = (double) l1 / 100;
		return ret;
	}
	
	/**
	 * Converts an amount to whole hundredths so that sums and differences are exact long
	 * arithmetic. As doubles, 0.1 + 0.2 gives 0.30000000000000004, but 10 + 20 = 30 gives 0.3
	 * after dividing by 100.
	 */
	long scaleHundredToLong(double value){
		return Math.round(value*100);
		
	}
	/**
	 * Formats with the default locale's NumberFormat and without grouping. Large values print as
	 * plain digits rather than the exponent form that String.valueOf(double) uses, such as 1.0E7.
	 * The decimal separator follows the device locale.
	 */
	String kexue(double value) {
		NumberFormat f = NumberFormat.getInstance();
		f.setGroupingUsed(false);
		String coupon_Checkbox_CheckBoxStrin = f.format(value);
		return coupon_Checkbox_CheckBoxStrin;
	}

	TextView deliver_price_txtview,products_price_txtview,fuxiaoping_price_txtview;

	/**
	 * A click listener, despite its name. Each click on the points checkbox reruns level().
	 */
	private class OnCheckedChangeListener implements View.OnClickListener {

		public OnCheckedChangeListener() {
		}

		@Override
		public void onClick(View v) {
			getAccountBalanceResultBean_Score_Select_Txtview
					.getText().toString();
			getAccountBalanceResultBean_Score2_Select_Txtview
					.getText().toString();
			level();
		}

	}

	/**
	 * Returns 0 for null or empty text. Any other non-numeric text makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public double StringToDouble(String s) {
		double value = 0.0;
		if (s != null && !s.equals("")) {
			value = Double.valueOf(s);

		} else {

			value = 0.0;
		}
		return value;
	}
	/**
	 * Casts toward zero: 99.9 becomes 99 and -1.5 becomes -1.
	 */
	public int doubleToInt(double d){
		return (int)d;
	}

	/**
	 * 加载皮肤
	 * 当前皮肤不是默认皮肤时，采用皮肤包的图片
	 */
	@Override
	public void loadTheme() {

		// bgTitle and imgBar are assigned in init, so replacing the backgrounds relies on the view
		// having been built. The "normal" skin keeps the layout's own backgrounds.
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if(!"normal".equals(them.getFileName())) {
			//背景
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	/**
	 * 清除资源
	 */
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin) {
			Drawable d = null;
			d = bgTitle.getBackground();
			if(d != null) {
				bgTitle.setBackgroundDrawable(null);
				d.setCallback(null);
			}

			d = imgBar.getBackground();
			if(d != null) {
				imgBar.setBackgroundDrawable(null);
				d.setCallback(null);
			}

		}
	}

	@Override
	public void onResume() {
		// getActivity() is cast and used at once, so this assumes the fragment is attached.
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.hideNavigateBar();
		super.onResume();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing "type" reads as 0 and matches no case. 1 cancels the order, 2 reports a
			// failed payment, and 3 parses "result" as JSON describing a successful payment.
			int type = bundle.getInt("type");
			String result = bundle.getString("result");
			switch (type) {
				case 1:
					cancelOrderPay();
					break;
				case 2:
					handlePayFail();
					break;
				case 3:
					try {
						handlePaySucess(new JSONObject(result));
					} catch (JSONException e) {
						e.printStackTrace();
						ViewUtil.showShortToast(getActivity(),"支付返回结果异常:" + e.getMessage());
					}
					break;
				default:break;
			}

			// The same arguments bundle is returned on every resume, so it is cleared to stop the
			// result from being handled again the next time this screen resumes.
			bundle.clear();
		}
	}

	/**
	 * 快捷支付失败取消订单
	 */

	private void cancelOrderPay() {
		// Releases the reserved stock in the background, then goes to the draft order list
		// whatever the release returned.
		AsyncTask<String, Integer, Boolean> cancelOrderTask = new AsyncTask<String, Integer, Boolean>() {

			private LoadingProgressDialog loadingProgressDialog  = null;
			@Override
			protected void onPreExecute() {
				if(loadingProgressDialog == null){
					loadingProgressDialog = new LoadingProgressDialog();
				}
				loadingProgressDialog.showProgressDailg("提示", "数据加载中.....", context);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				OrderCompleteNet completeNet = new OrderCompleteNet(context);
				Boolean resultRs = completeNet.ReleaseStockRequest();
				return resultRs;
			}

			@Override
			protected void onPostExecute(Boolean resultRs) {
				if(loadingProgressDialog!= null){
					loadingProgressDialog.cancelProgressDialog();
				}

				MainTabActivity fragmentActivity = (MainTabActivity) context;
				Fragment fragment = new DraftOrderFragment();
				if (fragment != null && fragmentActivity != null) {

					fragmentActivity.popToFragment(fragment);
				}
			}
		};
		cancelOrderTask.execute("");
	}

	private void handlePayFail() {
		// The background step does nothing. Running through AsyncTask only delays showing the
		// popup until onPostExecute runs on the UI thread, after the current callback.
		AsyncTask<String, Integer, PayResultBean> asyncTask = new AsyncTask<String, Integer, PayResultBean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected PayResultBean doInBackground(String... params) {
				return null;
			}

			@Override
			protected void onPostExecute(PayResultBean payResultBean) {
				// The popup's only action dismisses it and goes to the draft order list.
				failPopupWindow = new OrderPopupWindow(
						getActivity(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								failPopupWindow.dismiss();
								MainTabActivity fragmentActivity = (MainTabActivity) getActivity();
								Fragment fragment = new DraftOrderFragment();
								if (fragment != null
										&& fragmentActivity != null) {

									fragmentActivity
											.popToFragment(fragment);
								}
							}
						},
						"        快捷支付失败             ");

				failPopupWindow.show(containView);
			}
		};
		asyncTask.execute("");
	}

	private OrderPopupWindow successPopupWindow;
	private OrderPopupWindow failPopupWindow;

	/**
	 * Reads "isLottery" from the payment JSON. A missing key leaves the flag null, and any value
	 * other than "1" shows the plain success popup.
	 */
	public void handlePaySucess(final JSONObject jsonPayResult) {
		AsyncTask<String, Integer, PayResultBean> asyncTask = new AsyncTask<String, Integer, PayResultBean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected PayResultBean doInBackground(String... params) {
				return null;
			}

			@Override
			protected void onPostExecute(PayResultBean payResultBean) {
				String lotteryFlagString = null;
				try {
					lotteryFlagString = jsonPayResult.getString("isLottery");
				} catch (JSONException e) {
				}

				if ("1".equals(lotteryFlagString)) {
					showLotteryPopupWindow();
				} else {
					showPaySuccessPopupWindow();
				}
			}
		};
		asyncTask.execute("");
	}

	/**
	 * 显示支付成功弹窗
	 */
	protected void showPaySuccessPopupWindow() {
		// Dismissing the success popup goes to the order list chosen by jumpToFragment.
		successPopupWindow = new OrderPopupWindow(
				context,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						successPopupWindow.dismiss();
						jumpToFragment();
					}
				},
				" 支付成功 !\n\n\n系统正在处理收款,订单状态会有几分钟\n的滞后,感谢您的耐心等待.\n\n\n支付成功!");
		successPopupWindow.show(containView);

	}

	protected void showLotteryPopupWindow() {
		// The first listener goes to the order list and the second opens the lottery page. Both
		// dismiss the popup first.
		commPopupWindow = new CommPopupWindow(
				context,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commPopupWindow.dismiss();
						jumpToFragment();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commPopupWindow.dismiss();
						jumpToLottery();
					}
				},
				"支付",
				" 支付成功 !\n\n恭喜您，获得一次抽奖机会!");
		commPopupWindow.setButton1Text("稍候再看");
		commPopupWindow.setButton2Text("马上查看");
		commPopupWindow.show(containView);

	}

	private CommPopupWindow commPopupWindow = null;
	/**
	 * Chooses the order list by whichAddress: "Z", "F" and "J" each map to one list fragment. Any
	 * other value leaves fragment null, and the screen does not change.
	 */
	private void jumpToFragment() {
		MainTabActivity fragmentActivity = (MainTabActivity) context;
		Fragment fragment =null;
		if (OrderInstance.getInstance(context).whichAddress.equals("Z")) {
			fragment = new StoresOrderFragment();
		}else if (OrderInstance.getInstance(context).whichAddress.equals("F")) {
			fragment = new ServiceOrderFragment();
		}else if (OrderInstance.getInstance(context).whichAddress.equals("J")) {
			fragment = new HomeOrderFragment();
		}

		if (fragment != null && fragmentActivity != null) {
			fragmentActivity.popToFragment(fragment);
		}

	}

	/**
	 * Opens a page bundled in the app's assets, with parameters added by buildWebViewUrl, inside
	 * LotteryFragment.
	 */
	private void jumpToLottery() {
		String baseUrl = "file:///android_asset/lottery2/showLottery.html";

		String url = UECCommonUtil.buildWebViewUrl(context,baseUrl);
		Bundle bundle = new Bundle();
		bundle.putString("title", "抽奖活动");
		bundle.putString("URL", url);
		Fragment newFragment = new LotteryFragment();
		newFragment.setArguments(bundle);
		MainTabActivity fragmentActivity = (MainTabActivity) context;
		fragmentActivity.popToFragment(newFragment);
	}

	/**
	 * Loads the account balance, then fills every price and balance field from the response and
	 * the locally stored order form. The calculations in level() and refreshByCouponSelect depend
	 * on these fields.
	 */
	private class GetNetInfoTask extends
			AsyncTask<String, Integer, GetAccountBalanceResultBean> {

		LoadingProgressDialog loading;
		@Override
		protected void onPreExecute() {
			if (loading == null) {
				loading = new LoadingProgressDialog();

			}
			loading.showProgressDailg("提示", getResources().getString(
					R.string.loading_data_tip), context);

		}

		@Override
		protected GetAccountBalanceResultBean doInBackground(String... params) {
			OrderBalanceNet netOrderBalance = new OrderBalanceNet(context);
			GetAccountBalanceResultBean netBean = netOrderBalance
					.GetAccountBalanceRequest();
			return netBean;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(GetAccountBalanceResultBean netBeans) {
			// The dialog is closed first, so it also disappears when the response is null. The
			// labels and price fields then keep their previous values.
			loading.cancelProgressDialog();
			netBean = netBeans;
			if (netBean != null) {
				/*
				 * 填充数据
				 */
				getAccountBalanceResultBean_Score_Select_Txtview
						.setText("0");
				getAccountBalanceResultBean_Score2_Select_Txtview
						.setText(netBean.point);
				if (netBean.point.equals("")) {
					score = Double.valueOf("0");
				} else {
					score = StringToDouble(netBean.point);
				}
				// With no points, the points rows are hidden and the user cannot apply points.
				if (score == 0) {
					score_value_LinearLayout.setVisibility(View.GONE);
					score_LinearLayout.setVisibility(View.GONE);
					score_empty.setVisibility(View.GONE);
					
				}
				
				getAccountBalanceResultBean_Money_Select_Txtview
						.setText("0");
				getAccountBalanceResultBean_Money2_Select_Txtview
						.setText(netBean.balance);
				/*
				 * 判断netBean.blance是为空或者为负数
				 */
				if (netBean.balance.equals("")) {
					blance = Double.valueOf("0");
				} else {
					blance = StringToDouble(netBean.balance);
				}
				// The debt row is hidden by default and shown only for a negative balance. A zero
				// balance hides the balance rows instead.
				balancedue_value_LinearLayout.setVisibility(View.GONE);
				if (blance == 0){
					balence_LinearLayout.setVisibility(View.GONE);
					balence_value_LinearLayout.setVisibility(View.GONE);
					score_empty.setVisibility(View.GONE);
				} else if (blance < 0) {
					balancedue_value_LinearLayout.setVisibility(View.VISIBLE);
					// Strips the sign from the text: -35.5 gives "35.5", so balancedue becomes
					// 35.5 and is added to the amount due.
					String temp = String.valueOf(blance).replace("-", "");
					use_balancedue_txtview.setText(temp);
					balancedue = Double.valueOf(temp);
				}

				// 不管是否有积分，都需要显示今日获取积分
				OrderFormBean orderForm = OrderDbService.queryOrderForm(context,OrderInstance.getInstance(context).orderId);
				
				List<PromotionDeliverOrderProductBean> fuxiaopingBeans = OrderDbService.queryPromotionDeliverOrderProductByOrderIdForFuxiaoping(context,OrderInstance.getInstance(context).orderId);
				fuxiaopingPrice = 0;
				for (PromotionDeliverOrderProductBean promotionDeliverOrderProductBean : fuxiaopingBeans) {
					// fuxiaopingPrice is reset above, so each reload of this task counts the
					// items once.
					fuxiaopingPrice += StringToDouble(promotionDeliverOrderProductBean.getProductTotalPrice());
				}

				totalInteger = StringToDouble(orderForm
						.getProductTotalIntegrate());
				String deliverPriceString = orderForm.getDeliverPrice();
				if (deliverPriceString.equals("")) {
					deliverPriceString = "0";
				}
				String totalString = orderForm.getProductTotalPrice();
				if (totalString.equals("")) {
					totalString = "0";
				}
				/*
				 * 总额计算
				 */
				totalPrice = StringToDouble(totalString)
						+ StringToDouble(deliverPriceString);
				deliverPrice = StringToDouble(deliverPriceString);

				// The bank section starts with the full amount due, including any debt, before any
				// deduction is applied.
				orderPaywayBank.notifyDataSetChange(totalPrice+balancedue);
				
				totalProductPrice = totalPrice-deliverPrice-fuxiaopingPrice;
				
				get_Score_Txtview.setText(orderForm
						.getProductTotalIntegrate());
				totalprice_Txtview.setText(String.valueOf(convert(totalPrice)));
				// With no deduction yet applied, the amount due is the order total plus any debt.
				now_Price_Txtview.setText(String.valueOf(convert(totalPrice + balancedue)));
				if (totalInteger >= couponDeleteInteger) {
					now_Score_Txtview.setText(String
							.valueOf(doubleToInt(convert(totalInteger - couponDeleteInteger))));
				} else {
					now_Score_Txtview.setText("0");
				}
				// Deduction labels start at 0; the pay requests read these labels directly.
				use_Coupon_Txtview.setText("0");
				use_Money_Txtview.setText("0");
				use_Score_Txtview.setText("0");
				List<CouponDataBean> coupons = netBean.couponData;
				// With no coupons the coupon section is hidden. Otherwise OrderPaywayCoupon builds
				// the list inside coupon_Spinner, with this fragment and the coupon checkbox.
				if (coupons == null || (coupons != null && coupons.size() < 1)) {
					coupon_value_LinearLayout.setVisibility(View.GONE);
					coupon_RelativeLayout.setVisibility(View.GONE);
				} else {
					/*
					 * 加载优惠券
					 */
					orderPaywayCoupon = new OrderPaywayCoupon(context,
							coupon_Spinner, OrderPayway.this,
							coupons,coupon_Checkbox);
				}
				// Breakdown shown to the user, each part rounded to cents: delivery, products
				// without fuxiaoping, and fuxiaoping.
				deliver_price_txtview.setText(String.valueOf(convert(deliverPrice)));
				products_price_txtview.setText(String.valueOf(convert(totalPrice-deliverPrice-fuxiaopingPrice)));
				fuxiaoping_price_txtview.setText(String.valueOf(convert(fuxiaopingPrice)));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
