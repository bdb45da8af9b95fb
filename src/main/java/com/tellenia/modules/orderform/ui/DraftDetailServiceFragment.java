/*
 * Shows the details of one draft order, looked up by the order code passed in the fragment
 * arguments. onISSCreateView binds the views and reads the "orderCode" and "mType" arguments,
 * hiding the content container. It then starts OrderDetailTask, which fetches the order through
 * OrderFormBiz off the main thread and parses the JSON reply into a CommonResponseEntity. On
 * success, updateUI fills the views and the container is revealed; otherwise a toast shows the
 * error text. Product rows push an OrderProduct screen and the back icon pops this one, while
 * loadTheme and onCleanTheme apply and release skin backgrounds through the shared isLoadSkin
 * flag.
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
 * The host activity must be a MainTabActivity, because the click handlers cast getActivity() to it
 * for push and pop navigation.
 */
public class DraftDetailServiceFragment extends ISSFragment {
    private ImageView ivBack;
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    private LinearLayout container;
    private TextView tvOrderNo;
    private TextView tvDateBuy;
    private TextView tvCardId;
    private TextView tvName;
    private TextView tvTelephone;
    private TextView tvRecTitle;
    private LinearLayout llyRec;
    private TextView tvRecName;
    private TextView tvRecSex;
    private TextView tvRecCardType;
    private TextView tvRecCardId;
    private TextView tvRecRefrees;
    private TextView tvRecMobile;
    private TextView tvRecContact;
    private TextView tvRecAddress;
    private TextView tvStyle;
    private TextView tvStyleAdd;
    private TextView tvStyleTel;
    private TextView tvStyleName;
    private TextView tvChargeName;
    private ListView lvProductInfo;
    private TextView tvPayStyle;
    /**
     * Null until updateUI receives at least one product item; it then backs both the adapter and
     * the position lookup in the item-click handler.
     */
    private List<Product> productList;
    /**
     * Stays empty unless arguments exist; it is read by the background task, so it must be set
     * before the task starts.
     */
    private String orderCode = "";
    /**
     * Passed unchanged to ProductInfoAdapter; it is set only when arguments are present.
     */
    private String mType = "";
    /**
     * Set by loadTheme only when a non-"normal" skin has replaced the backgrounds, so onCleanTheme
     * knows whether there is anything to release.
     */
    private boolean isLoadSkin = false;
    private LinearLayout llyWithProduct;
    private LinearLayout llyGiftProduct;
    private ListView lvWithProduct;
    private ListView lvGift;
    private TextView tvPayGency;
    private TextView tvDatePay;
    private TextView tvPayAmount;
    private TextView tvPaySounp;
    private TextView tvPayPoints;
    private TextView tvMonth;
    private TextView tvCode;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the framework attaches the returned
        // view itself.
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_form_draft_detail_service,
                container, false);
        bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) v.findViewById(R.id.img_bar);

        // initView must run before initData, because initData hides the container that initView
        // looks up; both finish before the task starts, so orderCode is already set.
        initView(v);
        initData();

        // The "" argument is ignored, because doInBackground reads orderCode from the fragment
        // instead.
        new OrderDetailTask().execute("");

        lvProductInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new OrderProduct();
                Bundle bundle = new Bundle();
                // The position indexes productList, which is the same list the adapter was built
                // from, so the row maps to its product code under the "OrderProduct" key.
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

    /**
     * 初始化
     */
    private void initData() {
        // The details stay hidden until a response with result 0 has filled the views.
        container.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // With no arguments, orderCode and mType keep their empty defaults.
        if (bundle != null) {
            orderCode = getArguments().getString("orderCode");
            mType = getArguments().getString("mType");
        }
    }

    /**
     * 初始化页面
     *
     * @param v view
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
        tvStyleName = (TextView) v.findViewById(R.id.tv_style_name);
        tvChargeName = (TextView) v.findViewById(R.id.tv_main_name);
        lvProductInfo = (ListView) v.findViewById(R.id.lv_product_info);
        tvPayStyle = (TextView) v.findViewById(R.id.tv_pay_style);
    }

    /**
     * 更新UI
     * @param c 返回内容
     */
    private void updateUI(CommonResponseEntity<Object> c) {
        // Each field is a localized label followed by the raw value, and Java string concatenation
        // turns a null value into the text "null".
        tvOrderNo.setText(getString(R.string.order_form_draft_num_t) + c.orderCode);
        tvDateBuy.setText(getString(R.string.order_form_person_date_buy) + c.orderDate);
        User user = c.userInfo;
        tvCardId.setText(getString(R.string.order_form_person_card_id) + user.dealerNo);
        tvName.setText(getString(R.string.order_form_person_name) + user.dealerName);
        tvTelephone.setText(getString(R.string.order_form_person_tel) + user.mobilePhone);
        BuyerInfo buyerInfo = c.buyerInfo;
        // A null userName decides the whole recommender section: both its title and its block are
        // hidden instead of being filled.
        if (buyerInfo.userName != null) {
            tvRecName.setText(getString(R.string.order_form_person_name) + buyerInfo.userName);
            tvRecSex.setText(getString(R.string.order_form_person_recommend_sex) + buyerInfo.sex);
            tvRecCardType.setText(getString(R.string.order_form_person_recommend_card_type) + buyerInfo.cardType);
            String tempId = buyerInfo.cardId;
            // A missing card id is shown as "-"; the other buyer fields get no such fallback.
            if (tempId == null) {
                tempId = "-";
            }
            tvRecCardId.setText(getString(R.string.order_form_person_recommend_card_id) + tempId);
            tvRecRefrees.setText(getString(R.string.order_form_person_recommend_mainl_id) + buyerInfo.referees);
            tvRecMobile.setText(getString(R.string.order_form_person_recommend_mobile) + buyerInfo.mobilePhone);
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
        DeliveryInfo delivery = c.addrInfo;
        // The delivery style is always this fixed text and is not read from the response.
        tvStyle.setText(getString(R.string.order_form_person_delivery_style) + "服务中心提货");
        tvStyleAdd.setText(getString(R.string.order_form_person_address) + delivery.address);
        tvStyleName.setText(getString(R.string.order_form_person_style_name) + delivery.name);
        String chargeName = delivery.chargeName;
        if (chargeName == null) {
            chargeName = "-";
        }
        tvChargeName.setText(getString(R.string.order_form_person_main_name) + chargeName);
        String deliveryPhone = delivery.mobilePhone;
        // Here only an empty string becomes "-", while a null phone is concatenated as "null";
        // chargeName above checks for null instead.
        if ("".equals(deliveryPhone)) {
            deliveryPhone = "-";
        }
        tvStyleTel.setText(getString(R.string.order_form_person_tel_style) + deliveryPhone);

        // With null or zero product items, no adapter is set and productList stays null.
        if (c.productItems != null && c.productItems.length > 0) {
            productList = Arrays.asList(c.productItems);
            ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(), productList);
            adapter.setmType(mType);
            lvProductInfo.setAdapter(adapter);
            // This is called after setAdapter, so the adapter's rows are available to it.
            OrderUtils.setListViewHeightBasedOnChildren(lvProductInfo);
        }

        SettleInfo info = c.settleInfo;
        // 计算总金额
        info.totalAmt = info.totalProductAmt + info.totalSaleProductAmt + info.totalTransportAmt;
        // 保留两位小数
        String totalAmt = String.format("%.2f", info.totalAmt);
        // 设置订单金额、产品金额、总点数
        String htmlcontent = "<font color=\"#797979\">订单金额 = 产品金额"
                + "  + 辅销品金额"
                + "  + 运费:</font><br></br>"
                + "<font color=\"#ce3000\">￥" + totalAmt + "&nbsp&nbsp&nbsp=&nbsp&nbsp&nbsp</font>"
                + "<font color=\"#ce3000\">￥" + info.totalProductAmt + "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp</font>"
                + "<font color=\"#ce3000\">￥" + info.totalSaleProductAmt + "&nbsp&nbsp&nbsp+&nbsp&nbsp&nbsp</font>"
                + "<font color=\"#ce3000\">￥" + info.totalTransportAmt + "</font>"
                + "<br></br>"
                + "<br></br>"
                + "<font color=\"#797979\">总点数 :</font>"
                + "<font color=\"#0FA7DC\">" + info.totalCalcPoint + "</font>"
                + "<br></br>";
        // Html.fromHtml applies the font colors and turns each br tag into a line break in the
        // single TextView.
        tvPayStyle.setText(Html.fromHtml(htmlcontent));
    }
    
    /**
     * As an inner class, the task reads orderCode and calls updateUI on the enclosing fragment;
     * onPreExecute and onPostExecute run on the main thread.
     */
    private class OrderDetailTask extends AsyncTask<Object, Object, InvokeResult> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the network call and is dismissed at the end of
            // onPostExecute on every branch.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("数据加载中...");
            pd.show();
        }

        @Override
        protected InvokeResult doInBackground(Object... params) {
            OrderFormBiz biz = new OrderFormBiz(getActivity());
            // The call blocks on the worker thread; its InvokeResult carries a status plus either
            // the JSON body or an error message.
            InvokeResult result = biz.getDraftInfoDetail(orderCode);
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            // A status of 0 means returnObject holds the JSON string; any other status means it
            // holds a message that is shown as is.
            if (result.status == 0) {
                String content = (String) result.returnObject;
                Type type = new TypeToken<CommonResponseEntity<Object>>() {
                }.getType();
                // This is a raw cast to the parameterized entity, matching the TypeToken type
                // given to the parser.
                CommonResponseEntity<Object> c = (CommonResponseEntity) JsonParser.json2Object(content, type);
                // A second check on the parsed body. result 0, while the fragment is still
                // attached, is the only case that fills the views and reveals the container.
                if (c.result == 0 && getActivity() != null) {
                    updateUI(c);
                    container.setVisibility(View.VISIBLE);
                } else {
                    // When the fragment is detached, the failure message is dropped silently, but
                    // the dialog is still dismissed below.
                    if (getActivity() != null) {
                        ViewUtil.showLongToast(getActivity(), c.msg);
                    }
                }
            } else {
                if (getActivity() != null) {
                    ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
                }
            }
            pd.dismiss();
        }
    }

    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // The "normal" theme keeps the layout's own backgrounds, so isLoadSkin stays false.
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        // Nothing is cleared unless loadTheme replaced the backgrounds; each drawable is removed
        // from its view and its callback is nulled so it no longer refers to the view.
        if (isLoadSkin) {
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
