/*
 * Shows the detail of one store-pickup order. The view is inflated and its widgets bound, then the
 * order code and type are read from the fragment arguments, and a background task fetches the
 * order, parses its JSON and fills every section through updateUI. The content container stays
 * hidden until that fill succeeds, so a failed load leaves only the header and its back button.
 * Tapping a product row pushes a product fragment for that row's product code, and the back button
 * pops this fragment; both go through the hosting MainTabActivity. loadTheme and onCleanTheme
 * share isLoadSkin, so skinned title backgrounds are released only when they were applied.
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
 * 订货单类：StoresOrderDetail
 */
public class StoresOrderDetailFragment extends ISSFragment {
    private ImageView ivBack;
    private LinearLayout container;
    private TextView tvOrderNo;
    private TextView tvMonth;
    private TextView tvDateBuy;
    private TextView tvDatePay;
    private TextView tvCardId;
    private TextView tvName;
    private TextView tvTelephone;
    private TextView tvRecTitle;
    private LinearLayout llyRec;
    private TextView tvRecId;
    private TextView tvRecName;
    private TextView tvRecSex;
    private TextView tvRecCardType;
    private TextView tvRecCardId;
    private TextView tvRecRefrees;
    private TextView tvRecMobile;
    private TextView tvRecContact;
    private TextView tvRecAddress;
    private TextView tvStyle;//交货方式
    private TextView tvStyleAdd;
    private TextView tvStyleTel;
    private TextView tvCode;
    private ListView lvProductInfo;
    private TextView tvPayStyle;
    private TextView tvPayPoints;
    private TextView tvPayAmount;
    private TextView tvPaySounp;
    private ListView lvWithProduct;
    private ListView lvGift;
    private LinearLayout llyWithProduct, llyGiftProduct;
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    /**
     * Starts as an empty string; initData replaces it with the "orderCode" argument, which is null
     * when the bundle lacks that key, and doInBackground sends it as is.
     */
    private String orderCode = "";
    /**
     * Set only inside updateUI when the response has product items, and it is the same list that
     * backs the product ListView, so row positions index it directly.
     */
    private List<Product> productList;
    /**
     * Read from the "mType" argument and only handed on to ProductInfoAdapter; how it changes the
     * rows is decided there.
     */
    private String mType = "";

    /**
     * True only after loadTheme applied non-default skin drawables; onCleanTheme checks it before
     * detaching them.
     */
    private boolean isLoadSkin = false;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's layout inflater service instead of the supplied inflater,
        // so the fragment must already be attached here.
        LayoutInflater vmFactory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vmFactory.inflate(R.layout.order_form_stores_detail, container, false);

        // The title bar and bar image are kept in fields because loadTheme and onCleanTheme change
        // their backgrounds later.
        bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) v.findViewById(R.id.img_bar);

        // The order matters: initView must bind the container before initData hides it, and
        // initData must set orderCode before the task starts, because doInBackground reads that
        // field.
        initView(v);

        initData();

        // The execute argument is ignored; doInBackground reads the order code from the field
        // instead.
        new OrderDetailTask().execute("");

        lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new OrderProduct();
                Bundle bundle = new Bundle();
                // Rows exist only after updateUI set an adapter built from productList, so the
                // position is always in range for it.
                bundle.putString("OrderProduct", productList.get(position).productCode);
                fragment.setArguments(bundle);

                // The cast requires the host to be MainTabActivity; any other host throws
                // ClassCastException.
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
        // Hidden until onPostExecute has filled every section, so partly empty fields are never
        // shown.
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
        tvMonth = (TextView) v.findViewById(R.id.tv_month);
        tvDateBuy = (TextView) v.findViewById(R.id.tv_date_buy);
        tvDatePay = (TextView) v.findViewById(R.id.tv_date_pay);
        tvCardId = (TextView) v.findViewById(R.id.tv_card_id);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvTelephone = (TextView) v.findViewById(R.id.tv_tel);
        tvRecTitle = (TextView) v.findViewById(R.id.tv_rec_title);
        llyRec = (LinearLayout) v.findViewById(R.id.lly_rec);
        tvRecId = (TextView) v.findViewById(R.id.tv_rec_id);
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
        tvCode = (TextView) v.findViewById(R.id.tv_security_code);
        lvProductInfo = (ListView) v.findViewById(R.id.lv_product_info);
        tvPayStyle = (TextView) v.findViewById(R.id.tv_pay_style);
        tvPayPoints = (TextView) v.findViewById(R.id.tv_pay_points);
        tvPayAmount = (TextView) v.findViewById(R.id.tv_pay_amount);
        tvPaySounp = (TextView) v.findViewById(R.id.tv_pay_sounp);
        llyWithProduct = (LinearLayout) v.findViewById(R.id.lly_order_with_product);
        lvWithProduct = (ListView) v.findViewById(R.id.lv_with_product);
        llyGiftProduct = (LinearLayout) v.findViewById(R.id.lly_gift_product);
        lvGift = (ListView) v.findViewById(R.id.lv_gift);
    }

    //更新数据
    private void updateUI(CommonResponseEntity<Object> response) {
        //订单编号
        tvOrderNo.setText(getString(R.string.order_form_person_num) + response.orderCode);
        //月度
        String tempMonth = response.orderPeriod;
        // A six-character period is split after the year: "202403" becomes "2024-03". Any other
        // length is shown unchanged, and a null one prints as "null".
        if (tempMonth != null && tempMonth.length() == 6) {
            tempMonth = tempMonth.substring(0, 4) + "-" + tempMonth.substring(4, 6);
        }
        tvMonth.setText(getString(R.string.order_form_person_month) + tempMonth);
        //订货日期
        tvDateBuy.setText(getString(R.string.order_form_person_date_buy) + response.orderDate);
        //付款日期
        String tempPayDate = response.orderEntryTime == null ? null : response.orderEntryTime.trim();
        // The value is trimmed first, so a leading space cannot make the first token empty. Values
        // longer than 10 characters keep only the text before the first space (the date part of a
        // date-time). Shorter values, and values without a space, stay whole.
        if (tempPayDate != null && tempPayDate.length() > 10) {
            String[] tempArray = tempPayDate.split(" ");
            tempPayDate = tempArray[0];
        }
        tvDatePay.setText(getString(R.string.order_form_person_date_pay) + tempPayDate);
        //用户信息
        User user = response.userInfo;
        // userInfo is used without a null check, so a response without it throws here.
        tvCardId.setText(getString(R.string.order_form_person_card_id) + user.dealerNo);
        tvName.setText(getString(R.string.order_form_person_name) + user.dealerName);
        tvTelephone.setText(getString(R.string.order_form_person_tel) + user.mobilePhone);

        //推荐人信息
        BuyerInfo buyerInfo = response.buyerInfo;
        // A null dealerNo means there is no recommender, and the title and block are hidden.
        // Otherwise the fields are printed as given: null card id and telephone become "-", while
        // other nulls print as "null".
        if (buyerInfo.dealerNo != null) {
            tvRecId.setText(getString(R.string.order_form_person_card_id) + buyerInfo.dealerNo);
            tvRecName.setText(getString(R.string.order_form_person_name) + buyerInfo.userName);
            tvRecSex.setText(getString(R.string.order_form_person_recommend_sex) + buyerInfo.sex);
            tvRecCardType.setText(getString(R.string.order_form_person_recommend_card_type) + buyerInfo.cardType);
            String tempId = buyerInfo.cardId;
            if (tempId == null) {
                tempId = "-";
            }
            tvRecCardId.setText(getString(R.string.order_form_person_recommend_card_id) + tempId);
            tvRecRefrees.setText(getString(R.string.order_form_person_recommend_mainl_id) + buyerInfo.referees);
            tvRecMobile.setText(getString(R.string.order_form_person_recommend_mobile) + (buyerInfo.mobilePhone));
            String tempTel = buyerInfo.telePhone;
            if (tempTel == null) {
                tempTel = "-";
            }
            tvRecContact.setText(getString(R.string.order_form_person_recommend_cantact) + tempTel);
            tvRecAddress.setText(getString(R.string.order_form_person_recommend_addredd) + buyerInfo.address);
        } else {
            tvRecTitle.setVisibility(View.GONE);
            llyRec.setVisibility(View.GONE);
        }
        //交货地址
        DeliveryInfo delivery = response.addrInfo;
        // The delivery style is fixed pickup-at-store text, not a value from the response.
        tvStyle.setText(getString(R.string.order_form_person_delivery_style) + "专卖店提货");
        tvStyleAdd.setText(getString(R.string.order_form_person_address) + delivery.address);
        String deliveryPhone = delivery.mobilePhone;
        // Only an empty phone becomes "-"; a null one prints as "null".
        if ("".equals(deliveryPhone)) {
            deliveryPhone = "-";
        }
        tvStyleTel.setText(getString(R.string.order_form_person_tel_style) + deliveryPhone);
        // The verification code is wrapped in a red font tag, and Html.fromHtml renders it styled
        // in the TextView.
        String codeContent = getString(R.string.order_form_person_security_code) + "<font color=\"#ce3000\">" + delivery.pictUpVerifyCode + "</font>";
        tvCode.setText(Html.fromHtml(codeContent));

        //产品信息
        if (response.productItems != null && response.productItems.length > 0) {
            productList = Arrays.asList(response.productItems);
            ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(), productList);
            adapter.setmType(mType);
            lvProductInfo.setAdapter(adapter);
            OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo);
        }

        //支付方式
        SettleInfo info = response.settleInfo;
        // The total is recomputed here and written back into settleInfo, overriding any total the
        // server sent. Example: 100.5 + 20 + 10 gives 130.5, shown as "130.50". Only the total is
        // formatted to two decimals; the three parts go into the HTML in their own default string
        // form.
        info.totalAmt = info.totalProductAmt + info.totalSaleProductAmt + info.totalTransportAmt;
        String totalAmt = String.format("%.2f", info.totalAmt);

        // Net points are derived the same way and written back: 500 total minus 120 rebate gives
        // 380, which is shown first in the blue formula line.
        info.totalCalcDiscountPoint = info.totalCalcPoint - info.totalCalcRebate;
        String discountPoint = info.totalCalcDiscountPoint + "";

        // The HTML shows each formula as a grey caption with a coloured line of values beneath it.
        // The &nbsp runs keep the spaces around "=", "+" and "-", since HTML would otherwise
        // collapse them.
        String htmlcontent = "<font color=\"#797979\">订单金额 = 产品金额  + 辅销品金额  + 运费:</font><br></br><font color=\"#ce3000\">" + "￥" + totalAmt + "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp"
                + "</font>" +
                "<font color=\"#ce3000\">" + "￥" + info.totalProductAmt + "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp"
                + "</font>" +
                "<font color=\"#ce3000\">" + "￥" + info.totalSaleProductAmt + "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp"
                + "</font>" +
                "<font color=\"#ce3000\">" + "￥" + info.totalTransportAmt + "</font>" +
                "<br></br>" + "<br></br>" + "<font color=\"#797979\">实获点数 = 总点数 - 扣除点数:</font>" + "<br></br>" +
                "<font color=\"#0FA7DC\">" + discountPoint + "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp" + "</font>"
                + "<font color=\"#0FA7DC\">" + info.totalCalcPoint + "&nbsp&nbsp&nbsp-&nbsp&nbsp&nbsp" + "</font>" +
                "<font color=\"#0FA7DC\">" + info.totalCalcRebate + "</font>"
                + "<br></br>";

        tvPayStyle.setText(Html.fromHtml(htmlcontent));

        PayInfo payInfo = response.payInfo;
        //积分
        tvPayPoints.setText(getString(R.string.order_form_person_pay_points) + "        ￥" + String.format("%.2f", payInfo.usePoint));

        //实际支付
        tvPayAmount.setText(getString(R.string.order_form_person_pay_amount) + "        ￥" + String.format("%.2f", payInfo.useAmount + payInfo.agency));

        //优惠券
        tvPaySounp.setText(getString(R.string.order_form_person_pay_sounp) + "        ￥" + String.format("%.2f", payInfo.couponAmount));

        //辅销品
        if (response.attachData != null && response.attachData.length > 0) {
            List<Attach> tempList = Arrays.asList(response.attachData);
            lvWithProduct.setAdapter(new WithProductInfoAdapter(getActivity(), tempList));
            OrderUtils.setListViewHeightBasedOnChildren(lvWithProduct);
        } else {
            llyWithProduct.setVisibility(View.GONE);
        }

        //赠品
        if (response.giftItems != null && response.giftItems.length > 0) {
            List<Gift> tempList = Arrays.asList(response.giftItems);
            lvGift.setAdapter(new GiftAdapter(getActivity(), tempList));
            OrderUtils.setListViewHeightBasedOnChildren(lvGift);
        } else {
            llyGiftProduct.setVisibility(View.GONE);
        }
    }

    private class OrderDetailTask extends AsyncTask<Object, Object, InvokeResult> {
        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute, after whichever
         * branch ran.
         */
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // The dialog is tied to the activity present when the task starts.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("数据加载中...");
            pd.show();
        }

        @Override
        protected InvokeResult doInBackground(Object... params) {
            // Runs on a worker thread. getActivity() is read again here, so a fragment detached by
            // then passes null into OrderFormBiz.
            OrderFormBiz biz = new OrderFormBiz(getActivity());
            InvokeResult result = biz.getOrderInfoDetail(orderCode);
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            // There are two separate checks. status covers the call itself, and returnObject then
            // holds either the JSON body or an error message. result covers the business outcome,
            // with msg as its error text. A fragment the user left (no activity) is not filled.
            if (result.status == 0) {
                // On both branches returnObject is cast to String: here it is the JSON body, and
                // below it is the message shown in a toast.
                String content = (String) result.returnObject;
                Type type = new TypeToken<CommonResponseEntity<Object>>() {
                }.getType();
                // The TypeToken keeps the generic type for the parser. Only the named fields of
                // CommonResponseEntity are read later, so the Object type parameter is never used.
                CommonResponseEntity<Object> response = (CommonResponseEntity<Object>) JsonParser.json2Object(content, type);
                // The activity check also protects updateUI, whose getString calls need an
                // attached fragment.
                if (response.result == 0 && getActivity() != null) {
                    updateUI(response);
                    container.setVisibility(View.VISIBLE);
                } else {
                    if (getActivity() != null) {
                        ViewUtil.showLongToast(getActivity(), response.msg);
                    }
                }
            } else {
                if (getActivity() != null) {
                    ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
                }
            }
            // Reached on every branch, so the dialog closes whether the load succeeded, failed in
            // business terms, or failed as a call.
            pd.dismiss();
        }
    }

    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // The "normal" skin leaves the layout's own backgrounds in place and keeps isLoadSkin
        // false.
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        // Only backgrounds that loadTheme set are cleared, so the layout defaults stay when no
        // skin was loaded.
        if (isLoadSkin) {
            Drawable drawable = bgTitle.getBackground();
            if (drawable != null) {
                bgTitle.setBackgroundDrawable(null);
                // Clearing the callback after removing the background stops the skin drawable from
                // holding a reference back to this view.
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
