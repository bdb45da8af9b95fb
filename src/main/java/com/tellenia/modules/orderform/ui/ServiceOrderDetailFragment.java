/*
 * Shows the detail of one service order: it reads the order code and type from the fragment
 * arguments, hides the content area and starts OrderDetailTask. That task shows a progress dialog
 * and fetches the order through OrderFormBiz on a background thread. It then parses the JSON reply
 * into a CommonResponseEntity, and updateUI fills the basic, recommender, delivery, product,
 * settlement, payment, accessory and gift sections before the content area is shown. Tapping a
 * product pushes an OrderProduct fragment, the back icon pops this one, and loadTheme/onCleanTheme
 * apply and later clear the title-bar skin drawables.
 */
package com.tellenia.modules.orderform.ui;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * @ClassName: ServiceOrderDetailFragment
 * @Description: 服务订单详情
 * 
 */
public class ServiceOrderDetailFragment extends ISSFragment {

	private ImageView ivBack; // 返回
	private LinearLayout container;
	/**
	 * Stays "" until initData copies the "orderCode" argument; OrderDetailTask sends this value to
	 * getOrderInfoDetail.
	 */
	private String orderCode = ""; // 订单号
	/**
	 * Copied from the "mType" argument and passed unchanged to ProductInfoAdapter.setmType.
	 */
	private String mType=""; 
	// 基本信息
	private TextView tvOrderNo, tvMonth, tvDateBuy, tvDatePay, tvCardId,
			tvName, tvTelephone;

	// 推荐人信息
	private TextView tvRecId, tvRecName, tvRecSex, tvRecCardType,
			tvRecCardId, tvRecMobile, tvRecContact, tvRecAddress, tvRecRefrees;

	// 配送信息
	private TextView tvStyle, tvStyleAdd, tvStyleName, tvStyleTel, tvCode,
			tvChargeName;

	// 产品信息
	private ListView lvProductInfo,lvWithProduct,lvGift;
	// 产品列表
	private List<Product> productList;

	// 付款信息
	private TextView tvPayStyle, tvPayPoints, tvPayAmount, tvPayGency,
			tvPaySounp;
	
	//推荐人标题及信息区域
	private TextView tvRecTitle;
	/**
	 * Hidden together with tvRecTitle when the response has no recommender dealerNo.
	 */
	private LinearLayout llyRec;
	
	//其他配品
	private LinearLayout llyWithProduct;
	//赠品
	private LinearLayout llyGiftProduct;
	// 背景
	private RelativeLayout bgTitle;
	/**
	 * Receives the skin's "img_bar" drawable in loadTheme, and has it cleared again in
	 * onCleanTheme.
	 */
	private ImageView imgBar;
	
	// 是否换肤了
	private boolean isLoadSkin = false;

	/**
	 * Order matters here: initView must run before initData, which hides container, and initData
	 * must run before the task starts, so that doInBackground reads the real orderCode.
	 */
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with attachToRoot false, so the returned view is left for the
		// fragment framework to attach.
		View v = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.order_form_service_detail, container, false);
		bgTitle = (RelativeLayout)v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView)v.findViewById(R.id.img_bar);
		initView(v);
		initData();
		// The "" argument is ignored; doInBackground reads orderCode from the fragment instead.
		new OrderDetailTask().execute("");

		lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position. It indexes productList, the same list updateUI
				// handed to ProductInfoAdapter, so row and product line up. The product code
				// travels under the "OrderProduct" key.
				Fragment fragment = new OrderProduct();
				Bundle bundle = new Bundle();
				bundle.putString("OrderProduct",
						productList.get(arg2).productCode);
				fragment.setArguments(bundle);
				// Both listeners cast the host to MainTabActivity, so this fragment must live
				// inside that activity.
				MainTabActivity activity = (MainTabActivity) getActivity();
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

	/**
	 * The content stays GONE until onPostExecute makes it visible after a successful load. With no
	 * arguments, orderCode and mType keep their "" defaults; a Bundle without one of these keys
	 * gives null for it.
	 */
	private void initData() {
		container.setVisibility(View.GONE);
		Bundle bundle=getArguments();
		if(bundle!=null){
			orderCode = getArguments().getString("orderCode");
			mType=getArguments().getString("mType");
		}
	}

	/**
	 * Binds each view field to its id in order_form_service_detail; every field bound here is
	 * later read by updateUI.
	 */
	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		container = (LinearLayout) v.findViewById(R.id.lly);
		tvOrderNo = (TextView) v.findViewById(R.id.tv_num); // 订单号
		tvMonth = (TextView) v.findViewById(R.id.tv_month); // 订单期数
		tvDateBuy = (TextView) v.findViewById(R.id.tv_date_buy); // 购买日期
		tvDatePay = (TextView) v.findViewById(R.id.tv_date_pay); // 付款日期
		tvCardId = (TextView) v.findViewById(R.id.tv_card_id); // 身份证号
		tvName = (TextView) v.findViewById(R.id.tv_name); // 姓名
		tvTelephone = (TextView) v.findViewById(R.id.tv_tel); // 手机号
		tvRecTitle=(TextView) v.findViewById(R.id.tv_rec_title);
		llyRec=(LinearLayout) v.findViewById(R.id.lly_rec);
		tvRecId = (TextView) v.findViewById(R.id.tv_rec_id); // 推荐人身份证号
		tvRecName = (TextView) v.findViewById(R.id.tv_rec_name); // 推荐人姓名
		tvRecSex = (TextView) v.findViewById(R.id.tv_rec_sex); // 推荐人性别
		tvRecCardType = (TextView) v.findViewById(R.id.tv_rec_card_type); // 推荐人证件类型
		tvRecCardId = (TextView) v.findViewById(R.id.tv_rec_card_id); // 推荐人证件号
		tvRecRefrees = (TextView) v.findViewById(R.id.tv_rec_mail); // 推荐人主查
		tvRecMobile = (TextView) v.findViewById(R.id.tv_rec_mobile); // 推荐人手机号
		tvRecContact = (TextView) v.findViewById(R.id.tv_rec_contact);// 推荐人联系电话
		tvRecAddress = (TextView) v.findViewById(R.id.tv_rec_address); // 推荐人联系地址

		tvStyle = (TextView) v.findViewById(R.id.tv_delivery_style); // 配送方式
		tvStyleAdd = (TextView) v.findViewById(R.id.tv_order_form_draft_type); // 配送地址
		tvStyleTel = (TextView) v.findViewById(R.id.tv_tel_style); // 联系电话
		tvCode = (TextView) v.findViewById(R.id.tv_security_code); // 提货码
		tvStyleName = (TextView) v.findViewById(R.id.tv_style_name); // 联系人
		tvChargeName = (TextView) v.findViewById(R.id.tv_main_name); // 主查姓名

		lvProductInfo = (ListView) v.findViewById(R.id.lv_product_info); // 产品信息

		tvPayStyle = (TextView) v.findViewById(R.id.tv_pay_style); // 付款方式
		tvPayPoints = (TextView) v.findViewById(R.id.tv_pay_points); // 使用积分
		tvPayAmount = (TextView) v.findViewById(R.id.tv_pay_amount); // 付款金额
		tvPaySounp = (TextView) v.findViewById(R.id.tv_pay_sounp); // 优惠券抵扣
		
		//其他配品
		llyWithProduct=(LinearLayout) v.findViewById(R.id.lly_order_with_product);
		lvWithProduct=(ListView) v.findViewById(R.id.lv_with_product);
		llyGiftProduct=(LinearLayout) v.findViewById(R.id.lly_gift_product);
		lvGift=(ListView) v.findViewById(R.id.lv_gift);
	}

	/**
	 * 功能描述：更新订单详情内容
	 * 
	 * @param response
	 */
	private void updateUI(CommonResponseEntity<Object> response) {
		// 显示基本信息
		tvOrderNo.setText(getString(R.string.order_form_person_num)
				+ response.orderCode);
		// Only a six-character period gets a dash after its fourth character, e.g. "123456"
		// becomes "1234-56". Any other length is shown as received.
		String tempMonth = response.orderPeriod;
		if (tempMonth != null && tempMonth.length() == 6) {
			tempMonth = tempMonth.substring(0, 4) + "-"
					+ tempMonth.substring(4, 6);
		}
		tvMonth.setText(getString(R.string.order_form_person_month)
				+ tempMonth);
		tvDateBuy.setText(getString(R.string.order_form_person_date_buy)
				+ response.orderDate);
		// Any entry time longer than 10 characters after trimming is cut at its first space,
		// keeping only the part before it. For example, "aaaaaaaaaa bbbbbbbb" shows as
		// "aaaaaaaaaa". Shorter values and values with no space are shown whole.
		String tempPayDate = response.orderEntryTime;
		if (tempPayDate != null) {
			tempPayDate = tempPayDate.trim();
		}
		if (tempPayDate != null && tempPayDate.length() > 10) {
			tempPayDate = tempPayDate.split(" ")[0];
		}
		tvDatePay.setText(getString(R.string.order_form_person_date_pay)
				+ tempPayDate);

		// userInfo, buyerInfo, addrInfo, settleInfo and payInfo are dereferenced directly, so a
		// successful response is expected to carry all five.
		User user = response.userInfo; // 订购人基本信息
		tvCardId.setText(getString(R.string.order_form_person_card_id)
				+ user.dealerNo);
		tvName.setText(getString(R.string.order_form_person_name)
				+ user.dealerName);
		tvTelephone.setText(getString(R.string.order_form_person_tel)
				+ user.mobilePhone);

		// 推荐人基本信息
		BuyerInfo buyerInfo = response.buyerInfo;
		// A non-null recommender dealerNo decides whether the whole recommender section is shown.
		// Within it, only cardId and telePhone fall back to "-" when null; the other fields are
		// concatenated as they are.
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
			if(tempId == null) {
				tempId = "-";
			}
			tvRecCardId
			.setText(getString(R.string.order_form_person_recommend_card_id)
					+ tempId);
			tvRecRefrees
			.setText(getString(R.string.order_form_person_recommend_mainl_id)
					+ buyerInfo.referees);
			tvRecMobile
			.setText(getString(R.string.order_form_person_recommend_mobile)
					+ buyerInfo.mobilePhone);
			String tempTel = buyerInfo.telePhone;
			if(tempTel == null) {
				tempTel = "-";
			}
			tvRecContact.setText(getString(R.string.order_form_person_recommend_cantact)+ tempTel);
			tvRecAddress
			.setText(getString(R.string.order_form_person_recommend_addredd)
					+ buyerInfo.address);

		}else{ // 订单无推荐人信息
			tvRecTitle.setVisibility(View.GONE);
			llyRec.setVisibility(View.GONE);
		}

		// 配送信息
		DeliveryInfo delivery = response.addrInfo;
		// The delivery style text is fixed to the service-centre pickup wording and is not read
		// from the response.
		tvStyle.setText(getString(R.string.order_form_person_delivery_style)
				+ "服务中心提货");
		tvStyleAdd.setText(getString(R.string.order_form_person_address)
				+ delivery.address);
		tvStyleName.setText(getString(R.string.order_form_person_style_name)
				+ delivery.name);
		String chargeName = delivery.chargeName;
		if(chargeName == null) {
			chargeName = "-";
		}
		tvChargeName.setText(getString(R.string.order_form_person_main_name) + chargeName);
		String deliveryPhone = delivery.mobilePhone;
		// Only an empty phone string is replaced by "-".
		if("".equals(deliveryPhone)) {
			deliveryPhone = "-";
		}
		tvStyleTel.setText(getString(R.string.order_form_person_tel_style)
				+ deliveryPhone);
		// The pickup verification code is wrapped in a font tag, so Html.fromHtml renders it in
		// the accent red after the label.
		String codeContent = getString(R.string.order_form_person_security_code)
				+ "<font color=\"#ce3000\">" + delivery.pictUpVerifyCode
				+ "</font>";
		tvCode.setText(Html.fromHtml(codeContent));
		
		//商品列表
		if (response.productItems != null
				&& response.productItems.length > 0) {
			// Arrays.asList wraps the response array directly. productList is also what the
			// item-click listener reads, so it must match the adapter's data.
			productList = Arrays.asList(response.productItems); // 产品列表

			ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(),
					productList);
			adapter.setmType(mType);
			lvProductInfo.setAdapter(adapter);
			OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo); // 计算listView高度

		}

		// 结算信息
		SettleInfo info = response.settleInfo;
		// The order total is computed here rather than taken from the response, and written back
		// into info. For example, product 100.0 + sale products 20.5 + transport 10.0 gives 130.5,
		// shown as "130.50".
		info.totalAmt = info.totalProductAmt + info.totalSaleProductAmt
				+ info.totalTransportAmt;
		// 保留两位小数
		String totalAmt = String.format("%.2f", info.totalAmt);
		// Points actually earned are total points minus rebate points, e.g. 50 - 8 = 42; the
		// result is also stored back into info.
		info.totalCalcDiscountPoint = info.totalCalcPoint
				- info.totalCalcRebate; // 实获点数
		String discountPoint = info.totalCalcDiscountPoint + "";

		// Builds two colour-coded formula lines, total = product + sale product + transport, and
		// earned = total points - rebate, spaced with &nbsp entities. Only the total goes through
		// the two-decimal format; the parts use their default string form.
		String htmlcontent = "<font color=\"#797979\">"
				+ "订单金额 = 产品金额 "
				+ " + 辅销品金额 "
				+ " + 运费:"
				+ "</font>"
				+ "<br></br>"
				+ "<font color=\"#ce3000\">"
				+ "￥"
				+ totalAmt
				+ "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp"
				+ "</font>"
				+ "<font color=\"#ce3000\">"
				+ "￥"
				+ info.totalProductAmt
				+ "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp"
				+ "</font>"
				+ "<font color=\"#ce3000\">"
				+ "￥"
				+ info.totalSaleProductAmt
				+ "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp"
				+ "</font>"
				+ "<font color=\"#ce3000\">"
				+ "￥"
				+ info.totalTransportAmt
				+ "</font>"
				+ "<br></br>"
				+ "<br></br>"
				+ "<font color=\"#797979\">"
				+ "实获点数 = 总点数 - 扣除点数:"
				+ "</font>"
				+ "<br></br>"
				+ "<font color=\"#0FA7DC\">"
				+ discountPoint
				+ "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp"
				+ "</font>"
				+ "<font color=\"#0FA7DC\">"
				+ info.totalCalcPoint
				+ "&nbsp&nbsp&nbsp-&nbsp&nbsp&nbsp"
				+ "</font>"
				+ "<font color=\"#0FA7DC\">"
				+ info.totalCalcRebate
				+ "</font>"
				+ "<br></br>";

		tvPayStyle.setText(Html.fromHtml(htmlcontent));

		// 付款信息
		PayInfo payInfo = response.payInfo;
		// 保留两位小数
		tvPayPoints.setText(getString(R.string.order_form_person_pay_points)
				+ "        " + "￥"
				+ String.format("%.2f", payInfo.usePoint));
		// The amount paid combines useAmount and agency into one figure, e.g. 30 + 5 is shown as
		// "￥35.00".
		tvPayAmount.setText(getString(R.string.order_form_person_pay_amount)
				+ "        "
				+ "￥"
				+ String.format("%.2f",
						payInfo.useAmount + payInfo.agency));
		tvPaySounp.setText(getString(R.string.order_form_person_pay_sounp)
				+ "        " + "￥"
				+ String.format("%.2f", payInfo.couponAmount));
		
		//其他配品
		if (response.attachData != null
				&& response.attachData.length > 0) {
			List<Attach> tempList = Arrays.asList(response.attachData); // 其他配品列表
			lvWithProduct.setAdapter(new WithProductInfoAdapter(getActivity(),
					tempList));
			OrderUtils.setListViewHeightBasedOnChildren(lvWithProduct); // 计算listView高度
		}else{ // 订单无其他配品
			llyWithProduct.setVisibility(View.GONE);
		}
		//赠品
		if (response.giftItems != null
				&& response.giftItems.length > 0) {
			List<Gift> tempList = Arrays.asList(response.giftItems); // 赠品列表
			lvGift.setAdapter(new GiftAdapter(getActivity(),
					tempList));
			OrderUtils.setListViewHeightBasedOnChildren(lvGift); // 计算listView高度
		}else{ // 订单无赠品品
			llyGiftProduct.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * @ClassName: OrderDetailTask
	 * @Description: 订单详情
	 * 
	 */
	private class OrderDetailTask extends
	AsyncTask<Object, Object, InvokeResult> {
		/**
		 * Created in onPreExecute and dismissed at the end of onPostExecute, whichever branch
		 * runs.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			// Runs off the UI thread and only returns the raw result; every view update waits for
			// onPostExecute on the main thread.
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getOrderInfoDetail(orderCode);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means the call itself succeeded; the JSON body then carries its own
			// result code, also 0 on success, checked below; a fragment the user left (no activity)
			// is not filled.
			if (result.status.intValue() == 0) {
				// On success, returnObject is the JSON body as a String; on failure, the else
				// branch shows it as the toast message.
				String content = (String) result.returnObject;
				// The anonymous TypeToken subclass keeps the generic CommonResponseEntity<Object>
				// type, so the JSON parser can build the right object.
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType();
				CommonResponseEntity<Object> response = (CommonResponseEntity<Object>) JsonParser
						.json2Object(content, type);
				if (response.result.intValue() == 0 && getActivity() != null) {
					updateUI(response);
					container.setVisibility(View.VISIBLE);
				} else {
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
			pd.dismiss();
		}
	}
	/**
	 * 功能描述：非默认皮肤时加载标题栏背景
	 */
	@Override
	public void loadTheme() {
		// Only a skin whose file name is not "normal" replaces the title background and bar image.
		// isLoadSkin records this so that onCleanTheme knows there are drawables to release.
		super.loadTheme();
		 ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if(!"normal".equals(them.getFileName())){
			 bgTitle.setBackgroundDrawable(them
						.getDrawable("bg_title"));
			 imgBar.setBackgroundDrawable(them
						.getDrawable("img_bar"));
			 isLoadSkin=true;
		 }
	}
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Each background is removed from its view, and its callback is set to null, so the
		// drawable no longer holds a reference back to the view.
		if(isLoadSkin){ // 已经换肤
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
