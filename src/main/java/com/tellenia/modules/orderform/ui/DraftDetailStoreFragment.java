/*
 * Shows the details of a draft order for store pickup. It reads an order code and a type from the
 * fragment arguments, fetches the order on a background task, parses the JSON reply and fills the
 * buyer, recipient, delivery, product and amount views. The main container stays hidden until a
 * successful reply has been drawn. Tapping a product pushes a product fragment, and the back icon
 * pops this one. A skin theme, when one other than "normal" is active, replaces the title and bar
 * backgrounds, and cleanup detaches them again.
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

/**
 * 草稿订单详情
 */
public class DraftDetailStoreFragment extends ISSFragment {
	
	/**
	 * View references bound in initView; only the ones looked up there are non-null, so any other
	 * view field used later must be bound there first.
	 */
	private TextView tvOrderNo;
	private TextView tvDateBuy;
	private TextView tvCardId;
	private TextView tvName;
	private TextView tvTelephone;
	private TextView tvRecTitle;
	private TextView tvRecName;
	private TextView tvRecSex;
	private TextView tvRecCardType;
	private TextView tvRecCardId;
	private TextView tvRecMobile;
	private TextView tvRecRefrees;
	private TextView tvRecContact;
	private TextView tvRecAddress;
	private TextView tvStyle;
	private TextView tvStyleAdd;
	private TextView tvStyleTel;
	private LinearLayout container;
	private LinearLayout llyWithProduct;
	private LinearLayout llyGiftProduct;
	private LinearLayout llyRec;
	private ListView lvProductInfo;
	private ListView lvGift;
	private ListView lvWithProduct;
	private TextView tvPayStyle;
	/*
	 * 单号信息
	 */
	private TextView tvPayGency;
	private TextView tvCode;
	//编码
	private TextView tvMonth;
	//月份
	private TextView tvPayAmount;
	//支付金额
	private TextView tvPayPoints;
	//支付点数
	private TextView tvPaySounp;
	//支付公众号
	private TextView tvDatePay;
	private ImageView ivBack;
	private TextView tvRecId;
	
	
	/** 订单编号 **/
	private String orderCode = "";
	/**
	 * Holds "" unless the arguments supply a type; it is passed unchanged to the product adapter.
	 */
	private String mType = "";
	/**
	 * Set only in updateUI when the reply has products, and backed by the reply's array, so it is
	 * a fixed-size list in adapter order.
	 */
	private List<Product> productList;
	
	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; returning the view lets the fragment framework attach it.
		View v = (((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.order_form_draft_detail_store, container, false));
		// Both views are looked up here because loadTheme and onCleanTheme use them.
		bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) v.findViewById(R.id.img_bar);
		
		// initView must run before initData, which hides the container, and both must run before
		// the task, which reads orderCode.
		initView(v);
		initData();
		// The argument is ignored; doInBackground reads orderCode from the field.
		new OrderDetailTask().execute("");
		
		lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Fragment fragment = new OrderProduct();
				// 给bundle赋值
			    Bundle bundle=new Bundle();
			    // The click position indexes productList directly; this holds because the adapter
			    // was built from that same list, and clicks only arrive after updateUI has set it.
			    bundle.putString("OrderProduct", productList.get(arg2).productCode);
			    fragment.setArguments(bundle);
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.pushFragment(fragment);
			}
		});
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainTabActivity mAt = (MainTabActivity) getActivity();
				mAt.popFragment();
			}
		});
		return v;
	}

	/**
	 * initdata
	 */
	private void initData() {
		// Hidden so the empty layout does not show while loading or after a failed request.
		container.setVisibility(View.GONE);
		
		Bundle bundle=getArguments();
		if(bundle!=null){
			// Without arguments, orderCode keeps its "" default and that value is sent in the
			// request.
			orderCode = getArguments().getString("orderCode");
			mType = getArguments().getString("mType");
		}
	}

	/**
	 * initView
	 * @param v 
	 */
	private void initView(View v) {
		ivBack = (ImageView) v.findViewById(R.id.iv_back);
		container = (LinearLayout) v.findViewById(R.id.lly);
		tvOrderNo = (TextView) v.findViewById(R.id.tv_num);
		tvDateBuy = (TextView) v.findViewById(R.id.tv_date_buy);
		tvCardId = (TextView) v.findViewById(R.id.tv_card_id);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvTelephone = (TextView) v.findViewById(R.id.tv_tel);
		tvRecTitle = (TextView) v.findViewById(R.id.tv_rec_title);
		llyRec = (LinearLayout)v.findViewById(R.id.lly_rec);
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
		lvProductInfo = (ListView) v.findViewById(R.id.lv_product_info);
		
		tvPayStyle = (TextView) v.findViewById(R.id.tv_pay_style);

	}

	/**
	 * Assumes userInfo, buyerInfo, addrInfo and settleInfo are all present in the reply; only
	 * productItems is checked for null.
	 */
	private void updateUI(CommonResponseEntity<Object> response) {
		tvOrderNo.setText(getString(R.string.order_form_draft_num_t) + response.orderCode);
		tvDateBuy.setText(getString(R.string.order_form_person_date_buy) + response.orderDate);
		
		User user = response.userInfo;
		tvCardId.setText(getString(R.string.order_form_person_card_id) + user.dealerNo);
		tvName.setText(getString(R.string.order_form_person_name) + user.dealerName);
		tvTelephone.setText(getString(R.string.order_form_person_tel) + user.mobilePhone);
		
		BuyerInfo buyerInfo = response.buyerInfo;
		// A missing recipient name hides the whole recipient section instead of showing partial
		// data.
		if (buyerInfo.userName != null) {
			tvRecName.setText(getString(R.string.order_form_person_name) + buyerInfo.userName);
			tvRecSex.setText(getString(R.string.order_form_person_recommend_sex) + buyerInfo.sex);
			tvRecCardType.setText(getString(R.string.order_form_person_recommend_card_type)
					+ buyerInfo.cardType);
			String tempId = buyerInfo.cardId;
			// Card id and contact phone show "-" when null; the other recipient fields are
			// concatenated as they are.
			if (tempId == null) {
				tempId = "-";
			}
			tvRecCardId.setText(getString(R.string.order_form_person_recommend_card_id) + tempId);
			tvRecRefrees.setText(getString(R.string.order_form_person_recommend_mainl_id)
					+ buyerInfo.referees);
			tvRecMobile.setText(getString(R.string.order_form_person_recommend_mobile)
					+ buyerInfo.mobilePhone);
			String tempTel = buyerInfo.telePhone;
			if (tempTel == null) {
				tempTel = "-";
			}
			tvRecContact.setText(getString(R.string.order_form_person_recommend_cantact) + tempTel);
			tvRecAddress.setText(getString(R.string.order_form_person_recommend_addredd)
					+ buyerInfo.address);
		} else {
			tvRecTitle.setVisibility(View.GONE);
			llyRec.setVisibility(View.GONE);
		}
		
		DeliveryInfo delivery = response.addrInfo;
		// The delivery style is fixed text, not taken from the reply.
		tvStyle.setText(getString(R.string.order_form_person_delivery_style) + "专卖店提货");
		// 送货地址
		tvStyleAdd.setText(getString(R.string.order_form_person_address) + delivery.address);
		// 送货方式电话
		String deliveryPhone = delivery.mobilePhone;
		// Only an empty string becomes "-"; any other value is printed as it is.
		if("".equals(deliveryPhone)){
			deliveryPhone = "-";
		}
		tvStyleTel.setText(getString(R.string.order_form_person_tel_style) + deliveryPhone);
		
		// With no products the list keeps no adapter and productList stays unset.
		if (response.productItems != null && response.productItems.length > 0) {
			productList = Arrays.asList(response.productItems);
			ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(), productList);
			adapter.setmType(mType);
			lvProductInfo.setAdapter(adapter);
			// Resizes the list to its children, since it sits inside a larger scrolling layout.
			OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo);
		}

		SettleInfo info=response.settleInfo;
		// The total is recomputed from its three parts, overwriting whatever total the reply
		// carried; for example, 100.5 + 20 + 8 gives 128.5.
		info.totalAmt=info.totalProductAmt+info.totalSaleProductAmt+info.totalTransportAmt;
		//保留2位
		String totalAmt = String.format("%.2f", info.totalAmt);
		
		// Only the total is formatted to two decimals, e.g. 128.5 becomes "128.50"; the three
		// parts and the points use Java's default string form.
		String htmlcontent ="<font color=\"#797979\">订单金额 = 产品金额  + 辅销品金额  + 运费:</font>"+"<br></br>"
				+"<font color=\"#ce3000\">￥"+totalAmt+"&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp</font>"
				+"<font color=\"#ce3000\">￥"+info.totalProductAmt+"&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp</font>"
				+"<font color=\"#ce3000\">￥"+info.totalSaleProductAmt+"&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp</font>"
				+"<font color=\"#ce3000\">￥"+info.totalTransportAmt+"</font>"+"<br></br>"
				+"<br></br>"
				+"<font color=\"#797979\">总点数 :</font>"
				+"<font color=\"#0FA7DC\">"+info.totalCalcPoint+"</font>"+"<br></br>";
		
        tvPayStyle.setText(Html.fromHtml(htmlcontent));
	}

	/************** 皮肤相关处理 ************* */
	
	private RelativeLayout bgTitle;// 绿条
	private ImageView imgBar;
	
	/**
	 * Records whether theme drawables were applied, so onCleanTheme only strips backgrounds this
	 * fragment set.
	 */
	private boolean isLoadSkin = false;
	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// The "normal" theme keeps the layout's own backgrounds.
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
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				// Clearing the callback stops the detached drawable from keeping a reference to
				// its former view.
				drawable.setCallback(null);
			}
			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
	
	
	/*********** 网络请求 **************/
	private class OrderDetailTask extends AsyncTask<Object, Object, InvokeResult> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request; the dialog is dismissed at the end of
			// onPostExecute on every path.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("数据加载中...");
			pd.show();
		}

		@Override
		protected InvokeResult doInBackground(Object... params) {
			OrderFormBiz biz = new OrderFormBiz(getActivity());
			// Runs off the main thread, and its result is handed to onPostExecute.
			InvokeResult result = biz.getDraftInfoDetail(orderCode);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(InvokeResult result) {
			// A status of 0 means the call returned content; otherwise returnObject is shown as
			// the error text.
			if (result.status == 0) {
				final String content = (String) result.returnObject;
				Type type = new TypeToken<CommonResponseEntity<Object>>() {
				}.getType();
				CommonResponseEntity<Object> response = (CommonResponseEntity<Object>) JsonParser
						.json2Object(content, type);
				// 如果查询成功; a fragment the user left (no activity) is not filled.
				if (response.result == 0 && getActivity() != null) {
					updateUI(response);
					container.setVisibility(View.VISIBLE);
				} else {
					if(getActivity()!=null){
						ViewUtil.showLongToast(getActivity(), response.msg);
					}
				}
			} else {
				if(getActivity()!=null){
					ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
				}
			}
			// Dismissed last, so the dialog stays up until the success or error path has finished.
			pd.dismiss();
		}
	}
}
