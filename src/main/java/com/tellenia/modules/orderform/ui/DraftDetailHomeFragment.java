/*
 * Shows one saved order draft. Building the view inflates the layout, binds the view fields, reads
 * the draft code and mode from the arguments, and starts a background task that fetches the draft
 * by code. On success the response fills the header, buyer, delivery, product list and amount
 * sections, and only then is the hidden container shown. Tapping a product pushes a product page
 * for its code, and the back icon pops this fragment. The theme methods swap the title bar
 * backgrounds for a non-default skin and release them again on cleanup.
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
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.Product;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderProduct;
import com.tellenia.modules.orderform.adapter.ProductInfoAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.orderform.entity.DeliveryInfo;
import com.tellenia.modules.orderform.entity.SettleInfo;
import com.tellenia.modules.orderform.entity.User;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class DraftDetailHomeFragment extends ISSFragment {

	private ImageView ivBack;
	private LinearLayout container;

	private TextView tvOrderNo;// 草稿编号
	private TextView tvDateBuy;// 购买日期
	private TextView tvCardId;// 工卡号
	private TextView tvName;// 姓名
	private TextView tvTelephone;// 手机
	private TextView tvRecTitle;

	private LinearLayout llyRec;// 推荐人信息
	private TextView tvRecName;// 推荐人姓名
	private TextView tvRecSex;// 推荐人性别
	private TextView tvRecCardType;// 推荐人证件类型
	private TextView tvRecCardId;// 推荐人身份证
	private TextView tvRecRefrees;// 推荐人工卡号
	private TextView tvRecMobile;// 推荐人手机号
	private TextView tvRecContact;// 推荐人联系电话
	private TextView tvRecAddress;// 推荐人联系地址

	private TextView tvStyle;// 配送方式
	private TextView tvStyleAdd;// 配送地址
	private TextView tvStyleTel;// 收货人电话
	private TextView tvStyleName;// 收货人姓名

	private LinearLayout llyGiftProduct; // 赠品区域
	private LinearLayout llyWithProduct; // 辅销品区域

	private ListView lvProductInfo;
	private ListView lvGift;
	private ListView lvWithProduct;

	private TextView tvPayStyle; // 金额信息

	private TextView tvPaySounp;// 优惠券折扣
	private TextView tvPayGency;// 费率折扣
	private TextView tvPayPoints;// 积分折扣
	private TextView tvPayAmount;// 付款金额

	/**
	 * Both stay empty strings if there are no arguments; if the arguments lack a key,
	 * Bundle.getString replaces the value with null.
	 */
	private String orderCode = "";
	private String mType = "";
	/**
	 * Set only in updateUI when the response has products; the item click listener indexes into it
	 * by position.
	 */
	private List<Product> productList;

	private RelativeLayout bgTitle; // 换肤用
	private ImageView imgBar; // 换肤用

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.order_form_draft_detail_home, container, false);
		
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		
		// initView must run before initData, which hides the container. Both must finish before
		// the task starts, so that onPostExecute finds every view bound.
		initView(v);
		initData();
		// The "" argument is ignored by doInBackground, which reads orderCode from the fragment
		// instead.
		new OrderDetailTask().execute("");

		lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new OrderProduct();
				Bundle bundle = new Bundle();
				// The position matches productList because the adapter is built from that same
				// list, so it is the tapped product's code that gets passed on.
				bundle.putString("OrderProduct", productList.get(position).productCode);
				fragment.setArguments(bundle);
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

	private void initData() {
		// Stays hidden until a successful load, so the empty sections are never shown on failure.
		container.setVisibility(View.GONE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderCode = getArguments().getString("orderCode");
			mType = getArguments().getString("mType");
		}
	}

	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		container = (LinearLayout) v.findViewById(R.id.lly);

		tvOrderNo = (TextView) v.findViewById(R.id.tv_num);
		tvDateBuy = (TextView) v.findViewById(R.id.tv_date_buy);
		tvCardId = (TextView) v.findViewById(R.id.tv_card_id);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvTelephone = (TextView) v.findViewById(R.id.tv_tel);

		tvRecTitle = (TextView) v.findViewById(R.id.tv_rec_title);
		llyRec = (LinearLayout) v.findViewById(R.id.lly_rec);
		tvRecName = (TextView) v.findViewById(R.id.tv_rec_name);
		tvRecSex = (TextView) v.findViewById(R.id.tv_rec_sex);
		tvRecCardType = (TextView) v.findViewById(R.id.tv_rec_card_type);
		tvRecCardId = (TextView) v.findViewById(R.id.tv_rec_card_id);
		tvRecRefrees = (TextView) v.findViewById(R.id.tv_rec_mail);
		tvRecMobile = (TextView) v.findViewById(R.id.tv_rec_mobile);
		tvRecContact = (TextView) v.findViewById(R.id.tv_rec_contact);
		tvRecAddress = (TextView) v.findViewById(R.id.tv_rec_address);

		tvStyle = (TextView) v.findViewById(R.id.tv_delivery_style);
		tvStyleAdd = (TextView) v.findViewById(R.id.tv_order_form_draft_type);
		tvStyleTel = (TextView) v.findViewById(R.id.tv_tel_style);
		tvStyleName = (TextView) v.findViewById(R.id.tv_receive_name);

		lvProductInfo = (ListView) v.findViewById(R.id.lv_product_info);

		tvPayStyle = (TextView) v.findViewById(R.id.tv_pay_style);

	}

	/**
	 * Each text is a string-resource label followed by a value, and Java concatenation prints a
	 * null value as "null". response.userInfo, buyerInfo, addrInfo and settleInfo must all be
	 * non-null, or the first access of their fields throws.
	 */
	private void updateUI(CommonResponseEntity<Object> response) {

		tvOrderNo.setText(this.getString(R.string.order_form_draft_num_t) + response.orderCode);
		tvDateBuy.setText(this.getString(R.string.order_form_person_date_buy) +response.orderDate);
		
		User user = response.userInfo;
		tvCardId.setText(this.getString(R.string.order_form_person_card_id) +user.dealerNo);
		tvName.setText(this.getString(R.string.order_form_person_name) +user.dealerName);
		tvTelephone.setText(this.getString(R.string.order_form_person_tel) +user.mobilePhone);
		
		BuyerInfo buyerInfo = response.buyerInfo; 
		// The buyer block is filled only when userName is non-null; otherwise its title and block
		// are hidden instead.
		if(buyerInfo.userName != null){
			
			tvRecName.setText(this.getString(R.string.order_form_person_name) + buyerInfo.userName);
			tvRecSex.setText(this.getString(R.string.order_form_person_recommend_sex) +buyerInfo.sex);
			tvRecCardType.setText(this.getString(R.string.order_form_person_recommend_card_type) + buyerInfo.cardType);
			// cardId and telePhone fall back to "-" when null; the other buyer fields are
			// concatenated as they are.
			String tempId = buyerInfo.cardId == null ? "-" : buyerInfo.cardId;
			tvRecCardId.setText(this.getString(R.string.order_form_person_recommend_card_id) + tempId);
			tvRecRefrees.setText(this.getString(R.string.order_form_person_recommend_mainl_id) + buyerInfo.referees);
			tvRecMobile.setText(this.getString(R.string.order_form_person_recommend_mobile) + buyerInfo.mobilePhone);
		
			String tempTel = buyerInfo.telePhone == null ? "-" : buyerInfo.telePhone;
			tvRecContact.setText(this.getString(R.string.order_form_person_recommend_cantact) + tempTel);// 推荐人联系电话
			tvRecAddress.setText(this.getString(R.string.order_form_person_recommend_addredd) + buyerInfo.address);// 推荐人联系地址
		
		}else{
			tvRecTitle.setVisibility(View.GONE);
			llyRec.setVisibility(View.GONE);
		}
		
		DeliveryInfo delivery = response.addrInfo;
		// The delivery style label is fixed text, not taken from addrInfo.deliveryMode.
		tvStyle.setText(this.getString(R.string.order_form_person_delivery_style) +"家居配送");
		tvStyleAdd.setText(this.getString(R.string.order_form_person_address) +delivery.address);
		String deliveryPhone = delivery.mobilePhone;
		// Only an empty phone is shown as "-"; a null phone is not replaced and prints as "null".
		if("".equals(deliveryPhone)){
			deliveryPhone = "-";
		}
		tvStyleTel.setText(this.getString(R.string.order_form_person_tel_style) + deliveryPhone);
		tvStyleName.setText(this.getString(R.string.order_form_person_receive_name) +delivery.conName);
		
		// With null or empty productItems no adapter is set, and productList stays null.
		if(response.productItems != null && response.productItems.length > 0){
			productList = Arrays.asList(response.productItems);
			ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(), productList);
			adapter.setmType(mType);
			lvProductInfo.setAdapter(adapter);

			OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo);
		}
		
		SettleInfo info = response.settleInfo;
		// The total is recomputed from its three parts, overwriting any value sent by the server,
		// and all three must be non-null to unbox. Example: 100.0 + 20.5 + 8.0 = 128.5.
		info.totalAmt = info.totalProductAmt + info.totalSaleProductAmt + info.totalTransportAmt;
		// Only the total is formatted to two decimals, so 128.5 becomes "128.50". The parts are
		// printed through Double.toString, so 20.5 stays "20.5".
		String totalAmt = String.format("%.2f", info.totalAmt);
		String htmlcontent ="<font color=\"#797979\">订单金额 = 产品金额 "
							+ " + 辅销品金额 "
							+ " + 运费:</font>"
							+ "<br></br>"
							+ "<font color=\"#ce3000\">￥"
							+ totalAmt
							+ "&nbsp&nbsp&nbsp="
							+ "&nbsp&nbsp&nbsp</font>"
							+ "<font color=\"#ce3000\">￥"
							+ info.totalProductAmt
							+ "&nbsp&nbsp&nbsp+"
							+ "&nbsp&nbsp&nbsp</font>"
							+ "<font color=\"#ce3000\">￥"
							+ info.totalSaleProductAmt
							+ "&nbsp&nbsp&nbsp+"
							+ "&nbsp&nbsp&nbsp</font>" + "<font color=\"#ce3000\">￥"
							+ info.totalTransportAmt
							+ "</font>"
							+ "<br></br>"
							+ "<br></br>"
							+ "<font color=\"#797979\">总点数 :</font>"
							+ "<font color=\"#0FA7DC\">"
							+info.totalCalcPoint
							+ "</font>"
							+ "<br></br>";
		// Html.fromHtml turns the font tags and breaks into styled text, giving the formula line
		// in grey and the amounts in colour.
		tvPayStyle.setText(Html.fromHtml(htmlcontent));
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread. doInBackground runs the fetch off it,
	 * and onPostExecute applies the result back on the UI thread.
	 */
	private class OrderDetailTask extends AsyncTask<Object, Object, InvokeResult> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			InvokeResult result = biz.getDraftInfoDetail(orderCode);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means the call went through and returnObject holds JSON text; any
			// other status means returnObject holds a message, which is shown as a toast.
			if (result.status.intValue() == 0) {//数据访问成功
				String content = (String)result.returnObject;
				// The anonymous TypeToken subclass keeps the generic type
				// CommonResponseEntity<Object> available at runtime for Gson-based parsing.
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType(); // 响应对象类型
				CommonResponseEntity<Object> response = (CommonResponseEntity<Object>) JsonParser.json2Object(content,
						type);
				// A fragment the user left (no activity) is not filled.
				if (response.result.intValue() == 0 && getActivity() != null) {
					updateUI(response);
					container.setVisibility(View.VISIBLE);
				} else {
					// A parsed response with a non-zero result shows the message the server sent.
					if (getActivity() != null)
						ViewUtil.showLongToast(getActivity(), response.msg);
				}
			} else {
				if (getActivity() != null)
					ViewUtil.showLongToast(getActivity(), (String)result.returnObject);
			}
			// Reached on every branch, so the dialog closes whether the load succeeds or fails.
			pd.dismiss();
		}
	}
	
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Only a skin other than "normal" replaces the two backgrounds, and only then is
		// isLoadSkin set.
		if(!"normal".equals(them.getFileName())){
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}
	
	/**
	 * Records whether loadTheme applied skin drawables, so onCleanTheme clears backgrounds only
	 * when they came from a skin.
	 */
	private boolean isLoadSkin = false;
	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		if(isLoadSkin){
			Drawable drawable = bgTitle.getBackground();
			if(drawable != null){
				bgTitle.setBackgroundDrawable(null);
				// Clearing the callback detaches the drawable from its former view, so the
				// drawable no longer holds a reference back to that view.
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if(drawable != null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}

}
