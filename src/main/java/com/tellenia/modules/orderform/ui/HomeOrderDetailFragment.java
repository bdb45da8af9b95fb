/*
 * Shows the full details of one order. Arguments supply orderCode and mType, and the content
 * layout stays hidden while an AsyncTask fetches the order through OrderFormBiz. The JSON reply is
 * parsed into a CommonResponseEntity on the UI thread, then updateUI fills the member, buyer,
 * delivery, product, settlement, payment, attachment and gift sections before the layout is made
 * visible. Tapping a product row pushes an OrderProduct fragment onto the hosting MainTabActivity,
 * and the back icon pops this one. loadTheme applies skin backgrounds and records that it did, so
 * onCleanTheme knows to detach them later.
 */
package com.tellenia.modules.orderform.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.BuyerInfo;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.Gift;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.Product;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderProduct;
import com.tellenia.modules.orderform.adapter.GiftAdapter;
import com.tellenia.modules.orderform.adapter.ProductInfoAdapter;
import com.tellenia.modules.orderform.adapter.WithProductInfoAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.orderform.entity.Attach;
import com.tellenia.modules.orderform.entity.DeliveryInfo;
import com.tellenia.modules.orderform.entity.PayInfo;
import com.tellenia.modules.orderform.entity.SettleInfo;
import com.tellenia.modules.orderform.entity.User;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class HomeOrderDetailFragment extends ISSFragment {
	/** 返回按钮 **/
	private ImageView ivBack;
	/** 订单详情内容层布局 **/
	private LinearLayout container;
	/** 订单号 **/
	private TextView tvOrderNo;
	/** 订单月 **/
	private TextView tvMonth;
	/** 购买时间 **/
	private TextView tvDateBuy;
	/** 订单录入时间 **/
	private TextView tvDatePay;
	/** 秘书卡号 **/
	private TextView tvCardId;
	/** 秘书名称 **/
	private TextView tvName;
	/** 秘书电话 **/
	private TextView tvTelephone;
	/** 推荐人信息 **/
	private TextView tvRecTitle;
	/** 推荐人层布局 **/
	private LinearLayout llyRec;
	/** 用户卡号 **/
	private TextView tvRecId;
	/** 用户姓名 **/
	private TextView tvRecName;
	/** 性别 **/
	private TextView tvRecSex;
	/** 证件类型 **/
	private TextView tvRecCardType;
	/** 证件号 **/
	private TextView tvRecCardId;
	/** 推荐人卡号 **/
	private TextView tvRecRefrees;
	/** 推荐人移动电话 **/
	private TextView tvRecMobile;
	/** 推荐人固话 **/
	private TextView tvRecContact;
	/** 推荐人地址 **/
	private TextView tvRecAddress;
	/** 配送方式 **/
	private TextView tvStyle;
	/** 配送地址 **/
	private TextView tvStyleAdd;
	/** 配送电话 **/
	private TextView tvStyleTel;
	/** 配送收件人名称 **/
	private TextView tvStyleName;

	/** 产品信息列表 **/
	private ListView lvProductInfo;
	/** 付款方式 **/
	private TextView tvPayStyle;
	/** 付款积分 **/
	private TextView tvPayPoints;
	/** 付款扣款 **/
	private TextView tvPayAmount;
	/** 付款优惠券 **/
	private TextView tvPaySounp;
	/** 附带品信息层布局 **/
	private LinearLayout llyWithProduct;
	/** 附带品信息列表 **/
	private ListView lvWithProduct;
	/** 赠品信息层布局 **/
	private LinearLayout llyGiftProduct;
	/** 赠品信息列表 **/
	private ListView lvGift;
	/** 订单编码 **/
	private String orderCode = "";
	/** 产品信息列表 **/
	private List<Product> productList;
	/**
	 * Type value from the arguments that is passed on to ProductInfoAdapter; it starts as an empty
	 * string but becomes null if the bundle has no "mType" key.
	 */
	private String mType = "";

	/**
	 * Bar image under the title that gets a skin background in loadTheme and has it released in
	 * onCleanTheme.
	 */
	private ImageView imgBar;

	/** 顶部标题背景栏 **/
	private RelativeLayout bgTitle;
	/**
	 * Only when this flag is true does onCleanTheme remove the backgrounds and clear their
	 * callbacks.
	 */
	private boolean isLoadSkin = false; // 标识是否加载过背景图片

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater comes from the activity's system service rather than the parameter;
		// attachToRoot is false, so the view is returned unattached for the fragment machinery to
		// add.
		LayoutInflater tempInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = tempInflater.inflate(R.layout.order_form_home_detail, container,
				false);
		// 顶部背景栏
		bgTitle = (RelativeLayout) view.findViewById(R.id.rl_order_title);

		imgBar = (ImageView) view.findViewById(R.id.img_bar);

		// initView must come first because initData hides container and the listeners below use
		// lvProductInfo and ivBack; initData must set orderCode before the task reads it in the
		// background.
		initView(view);
		initData();
		// The string argument is ignored by doInBackground; the task reads orderCode from the
		// fragment instead.
		new OrderDetailTask().execute("");
		/****************** 添加监听事件 ***************************************/
		lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks can only happen once updateUI has set an adapter, and that adapter is
				// built from productList, so position indexes the same list.
				OrderProduct orderProduct = new OrderProduct();
				Bundle bundle = new Bundle();
				// The target fragment receives the tapped product's code under the key
				// "OrderProduct".
				bundle.putString("OrderProduct",
						productList.get(position).productCode);
				orderProduct.setArguments(bundle);
				// The host activity must be a MainTabActivity, or this cast throws
				// ClassCastException.
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.pushFragment(orderProduct);
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});

		return view;
	}

	/**
	 * 初始化参数
	 */
	private void initData() {
		// The content stays hidden until onPostExecute gets a successful reply and makes it
		// visible, so the user never sees empty labels.
		container.setVisibility(View.GONE);
		// 获取传递来的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null for a missing key, which replaces the empty-string
			// default of these fields.
			orderCode = getArguments().getString("orderCode");
			mType = getArguments().getString("mType");
		}
	}

	/*
	 * 初始化面板
	 */
	private void initView(View view) {
		// 标题栏
		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		// 订单详情内容
		container = (LinearLayout) view.findViewById(R.id.lly);

		// 订单号
		tvOrderNo = (TextView) view.findViewById(R.id.tv_num);
		// 订单月
		tvMonth = (TextView) view.findViewById(R.id.tv_month);
		// 购买时间
		tvDateBuy = (TextView) view.findViewById(R.id.tv_date_buy);
		// 订单录入时间
		tvDatePay = (TextView) view.findViewById(R.id.tv_date_pay);
		// 秘书卡号
		tvCardId = (TextView) view.findViewById(R.id.tv_card_id);
		// 秘书姓名
		tvName = (TextView) view.findViewById(R.id.tv_name);
		// 秘书电话
		tvTelephone = (TextView) view.findViewById(R.id.tv_tel);
		// 推荐人信息标题
		tvRecTitle = (TextView) view.findViewById(R.id.tv_rec_title);
		// 推荐人层布局
		llyRec = (LinearLayout) view.findViewById(R.id.lly_rec);
		// 用户卡号
		tvRecId = (TextView) view.findViewById(R.id.tv_rec_id);
		// 用户姓名
		tvRecName = (TextView) view.findViewById(R.id.tv_rec_name);
		// 性别
		tvRecSex = (TextView) view.findViewById(R.id.tv_rec_sex);
		// 证件类型
		tvRecCardType = (TextView) view.findViewById(R.id.tv_rec_card_type);
		// 证件号
		tvRecCardId = (TextView) view.findViewById(R.id.tv_rec_card_id);
		// 推荐人卡号
		tvRecRefrees = (TextView) view.findViewById(R.id.tv_rec_mail);
		// 推荐人移动电话
		tvRecMobile = (TextView) view.findViewById(R.id.tv_rec_mobile);
		// 推荐人固话
		tvRecContact = (TextView) view.findViewById(R.id.tv_rec_contact);
		// 推荐人地址
		tvRecAddress = (TextView) view.findViewById(R.id.tv_rec_address);
		// 配送方式
		tvStyle = (TextView) view.findViewById(R.id.tv_delivery_style);
		// 配送地址
		tvStyleAdd = (TextView) view.findViewById(R.id.tv_order_form_draft_type);
		// 配送电话
		tvStyleTel = (TextView) view.findViewById(R.id.tv_tel_style);
		// 配送收件人名称
		tvStyleName = (TextView) view.findViewById(R.id.tv_receive_name);

		// 产品列表信息
		lvProductInfo = (ListView) view.findViewById(R.id.lv_product_info);
		// 付款方式
		tvPayStyle = (TextView) view.findViewById(R.id.tv_pay_style);
		// 付款积分
		tvPayPoints = (TextView) view.findViewById(R.id.tv_pay_points);
		// 付款扣款
		tvPayAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
		// 付款代金券
		tvPaySounp = (TextView) view.findViewById(R.id.tv_pay_sounp);

		// 附带品信息层布局
		llyWithProduct = (LinearLayout) view
				.findViewById(R.id.lly_order_with_product);
		lvWithProduct = (ListView) view.findViewById(R.id.lv_with_product);
		// 赠品信息层布局
		llyGiftProduct = (LinearLayout) view.findViewById(R.id.lly_gift_product);
		// 赠品信息
		lvGift = (ListView) view.findViewById(R.id.lv_gift);
	}

	/**
	 * 将订单详情显示到界面
	 */
	private void updateUI(CommonResponseEntity<Object> object) {
		// 订单号
		tvOrderNo.setText(getString(R.string.order_form_person_num)
				+ object.orderCode);
		// 订单月
		String tempMonth = object.orderPeriod;
		// The period is formatted as its first four characters, a dash, then the next two, so
		// "123456" becomes "1234-56". Shorter values are shown unchanged, and a null one prints as
		// "null".
		if (tempMonth != null && tempMonth.length() >= 6) {
			tempMonth = tempMonth.substring(0, 4) + "-"
					+ tempMonth.substring(4, 6);
		}
		tvMonth.setText(getString(R.string.order_form_person_month)
				+ tempMonth);
		// 购买时间
		tvDateBuy.setText(getString(R.string.order_form_person_date_buy)
				+ object.orderDate);
		// 订单录入时间
		String tempPayDate = object.orderEntryTime == null ? null
				: object.orderEntryTime.trim();
		// Once trimmed, an entry time longer than ten characters is cut at the first space, so
		// "abcdefghij klm" becomes "abcdefghij". Shorter values are shown whole.
		if (tempPayDate != null && tempPayDate.length() > 10) {
			tempPayDate = tempPayDate.split(" ")[0];
		}
		tvDatePay.setText(
				getString(R.string.order_form_person_date_pay) + tempPayDate);

		// 秘书信息
		User user = object.userInfo;
		// userInfo is dereferenced without a check, so the reply must always contain it.
		tvCardId.setText(getString(R.string.order_form_person_card_id)
				+ user.dealerNo);
		tvName.setText(getString(R.string.order_form_person_name)
				+ user.dealerName);
		tvTelephone.setText(getString(R.string.order_form_person_tel)
				+ user.mobilePhone);
		// 推荐人信息
		BuyerInfo buyerInfo = object.buyerInfo;
		// The buyer section is filled only when the buyer has a dealer number; otherwise both its
		// title and its layout are hidden.
		if (buyerInfo.dealerNo != null) {
			tvRecId.setText(getString(R.string.order_form_person_card_id)
					+ buyerInfo.dealerNo);
			tvRecName.setText(getString(R.string.order_form_person_name)
					+ buyerInfo.userName);
			tvRecSex.setText(getString(R.string.order_form_person_recommend_sex)
					+ buyerInfo.sex);
			tvRecCardType
					.setText(getString(R.string.order_form_person_recommend_card_type)
							+ buyerInfo.cardType);
			String tempId = buyerInfo.cardId;
			// Only the card id and the landline fall back to "-" when null; the other buyer fields
			// are concatenated as they are, so a null prints "null".
			if (tempId == null) {
				tempId = "-";
			}
			tvRecCardId.setText(
					getString(R.string.order_form_person_recommend_card_id)
							+ tempId);
			tvRecRefrees
					.setText(getString(R.string.order_form_person_recommend_mainl_id)
							+ buyerInfo.referees);
			tvRecMobile
					.setText(getString(R.string.order_form_person_recommend_mobile)
							+ buyerInfo.mobilePhone);
			String tempTel = buyerInfo.telePhone;
			if (tempTel == null) {
				tempTel = "-";
			}
			tvRecContact.setText(
					getString(R.string.order_form_person_recommend_cantact)
							+ tempTel);
			tvRecAddress
					.setText(getString(R.string.order_form_person_recommend_addredd)
							+ buyerInfo.address);
		} else {
			tvRecTitle.setVisibility(View.GONE);
			llyRec.setVisibility(View.GONE);
		}

		// 配送信息
		DeliveryInfo delivery = object.addrInfo;
		// The delivery style label is fixed text; the response does not supply it.
		tvStyle.setText(getString(R.string.order_form_person_delivery_style)
				+ "家居配送");
		tvStyleAdd.setText(getString(R.string.order_form_person_address)
				+ delivery.address);
		String deliveryPhone = delivery.mobilePhone;
		// Only an empty phone string is replaced by "-"; a null phone would print "null".
		if ("".equals(deliveryPhone)) {
			deliveryPhone = "-";
		}
		tvStyleTel.setText(
				getString(R.string.order_form_person_tel_style) + deliveryPhone);
		tvStyleName.setText(
				getString(R.string.order_form_person_receive_name)
						+ delivery.conName);

		// 产品信息
		if (object.productItems != null && object.productItems.length > 0) {
			// productList is assigned only here, so it stays null when the order has no product
			// items, and the list then keeps no adapter.
			productList = Arrays.asList(object.productItems);
			ProductInfoAdapter productAdapter = new ProductInfoAdapter(
					getActivity(), productList);
			// mType is handed to the adapter before it is attached, so the rows are built with it.
			productAdapter.setmType(mType);
			lvProductInfo.setAdapter(productAdapter);
			// The height is set after setAdapter, because the helper works from the list's current
			// rows.
			OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo);
		}
		// 结算信息
		SettleInfo info = object.settleInfo;
		// Both totals are recomputed on the client and written back into the settlement entity.
		// For example, products 100 + sales items 20 + freight 5 gives totalAmt 125, shown as
		// "125.00"; points 30 minus rebate 5 gives 25.
		info.totalAmt = info.totalProductAmt + info.totalSaleProductAmt
				+ info.totalTransportAmt;
		// String.format follows the default locale, so the decimal separator may not be a dot.
		String totalAmt = String.format("%.2f", info.totalAmt);
		info.totalCalcDiscountPoint = info.totalCalcPoint
				- info.totalCalcRebate;
		String discountPoint = info.totalCalcDiscountPoint + "";
		// The markup renders two formulas: grey labels, red currency amounts for the total and its
		// three parts, and blue point values. The non-breaking spaces pad the operators, and the
		// br tags separate the lines.
		String htmlcontent = "<font color=\"#797979\">"
				+ "订单金额 = 产品金额  + 辅销品金额  + 运费:" + "</font>" + "<br></br>"
				+ "<font color=\"#ce3000\">" + "￥" + totalAmt
				+ "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp" + "</font>"
				+ "<font color=\"#ce3000\">" + "￥" + info.totalProductAmt
				+ "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp" + "</font>"
				+ "<font color=\"#ce3000\">" + "￥" + info.totalSaleProductAmt
				+ "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp" + "</font>"
				+ "<font color=\"#ce3000\">" + "￥" + info.totalTransportAmt
				+ "</font>" + "<br></br>" + "<br></br>"
				+ "<font color=\"#797979\">" + "实获点数 = 总点数 - 扣除点数:"
				+ "</font>"
				+ "<br></br>" + "<font color=\"#0FA7DC\">" + discountPoint
				+ "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp" + "</font>"
				+ "<font color=\"#0FA7DC\">" + info.totalCalcPoint
				+ "&nbsp&nbsp&nbsp-&nbsp&nbsp&nbsp" + "</font>"
				+ "<font color=\"#0FA7DC\">" + info.totalCalcRebate + "</font>"
				+ "<br></br>";
		// Html.fromHtml turns the markup into styled text; the font colors become spans inside the
		// TextView.
		tvPayStyle.setText(Html.fromHtml(htmlcontent));

		// 付款信息
		PayInfo payInfo = object.payInfo;
		// Each payment value is shown with two decimals. The deducted amount is the sum of
		// useAmount and agency, so 80.5 plus 19.5 shows "100.00".
		tvPayPoints.setText(getString(R.string.order_form_person_pay_points)
				+ "        ￥" + String.format("%.2f", payInfo.usePoint));
		tvPayAmount.setText(getString(R.string.order_form_person_pay_amount)
				+ "        ￥" + String.format("%.2f",
						payInfo.useAmount + payInfo.agency));
		tvPaySounp.setText(getString(R.string.order_form_person_pay_sounp)
				+ "        ￥" + String.format("%.2f", payInfo.couponAmount));

		// 附带品
		if (object.attachData != null && object.attachData.length > 0) {
			List<Attach> attach = Arrays.asList(object.attachData);
			lvWithProduct
					.setAdapter(new WithProductInfoAdapter(getActivity(), attach));
			OrderUtils.setListViewHeightBasedOnChildren(lvWithProduct);
		} else {
			llyWithProduct.setVisibility(View.GONE);
		}
		// 赠品
		if (object.giftItems != null && object.giftItems.length > 0) {
			// Gifts follow the same rule: an adapter and a fitted height when present, a hidden
			// section when absent.
			List<Gift> gift = Arrays
					.asList(object.giftItems);
			lvGift.setAdapter(new GiftAdapter(getActivity(), gift));
			OrderUtils.setListViewHeightBasedOnChildren(lvGift);
		} else {
			llyGiftProduct.setVisibility(View.GONE);
		}

	}

	/**
	 * For any theme file other than "normal", the "bg_title" and "img_bar" drawables from
	 * ThemeInfoManger replace the default backgrounds, and the flag records this.
	 */
	@Override
	public void loadTheme() {
		super.loadTheme();

		// 设置背景图片
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true; // 标识装载过背景图片，为后续释放时用
		}
	}

	/**
	 * Each background is removed from its view before its callback is cleared, so the drawable no
	 * longer refers back to the view. Without the flag set in loadTheme, nothing is done.
	 */
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();

		// 解决ImageView引起的内存泄漏，删除Callback的引用
		if (isLoadSkin) {
			Drawable drawSrc = null;

			drawSrc = bgTitle.getBackground();
			if (drawSrc != null) {
				bgTitle.setBackgroundDrawable(null);
				drawSrc.setCallback(null);
			}

			drawSrc = imgBar.getBackground();
			if (drawSrc != null) {
				imgBar.setBackgroundDrawable(null);
				drawSrc.setCallback(null);
			}
		}
	}

	/**
	 * Fetches the order off the UI thread, with a progress dialog shown from onPreExecute until
	 * onPostExecute dismisses it.
	 */
	private class OrderDetailTask extends AsyncTask<Object, Object, InvokeResult> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// The dialog is tied to the activity the fragment is attached to when the task starts.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// orderCode is the value initData read from the arguments, possibly an empty string or
			// null.
			InvokeResult result = biz.getOrderInfoDetail(orderCode);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means returnObject is the JSON body; any other status means it holds a
			// message string, which is shown in the else branch.
			if (result.status.intValue() == 0) {
				String data = (String) result.returnObject;
				// The anonymous TypeToken subclass keeps the generic type
				// CommonResponseEntity<Object> for the JSON parser.
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType();
				@SuppressWarnings("unchecked")
				CommonResponseEntity<Object> object = (CommonResponseEntity<Object>) JsonParser
						.json2Object(data, type);
				// A second result code inside the response decides between rendering the detail
				// and showing the server message; a fragment the user left (no activity) is not filled.
				if (object.result.intValue() == 0 && getActivity() != null) {
					// updateUI runs before the container becomes visible, so the section hiding it
					// does is already in place when the layout appears.
					updateUI(object);
					container.setVisibility(View.VISIBLE);
				} else {
					if (getActivity() != null) {
						ViewUtil.showLongToast(getActivity(), object.msg);
					}
				}
			} else if (getActivity() != null) {
				// The message toast is skipped if the fragment has lost its activity.
				ViewUtil.showLongToast(getActivity() , (String)result.returnObject);
			}
			// The dialog is dismissed on every path, whether the call succeeded, failed, or the
			// activity has gone.
			pd.dismiss();
		}
	}
}
