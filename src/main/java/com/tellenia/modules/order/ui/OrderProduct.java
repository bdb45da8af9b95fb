/*
 * Shows one product's details from the local order database and lets the user set a quantity in
 * steps of the product's buy unit, buy it at once, add it to the shopping car or toggle its
 * store-up flag. onAttach stores the host activity and the product id. onISSCreateView passes that
 * activity to OrderProduct, which calls init. init inflates and wires the views once, then starts
 * GetNetInfoTask to load the bean and, for orderType 0, GetNetInfoTask2 to load promotions. The
 * shared OrderInstance orderType decides which buttons, labels, prices and list screens apply, and
 * the background tasks pass results through fields that their onPostExecute reads back.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.assistant.ui.adapter.SalesPromotionAdapter;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.net.OrderProductlistNet;
import com.tellenia.modules.order.net.OrderShoppingCarNet;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName OrderProduct
 * @Description 商品页
 */
public class OrderProduct extends ISSFragment implements AbsListView.OnScrollListener {

    /**
     * View references looked up in init and set to null by clean; each is null before init runs
     * and after clean.
     */
    Button buyProductPickupBtn;
    Button buyProductBackBtn;
    Button buyProductDecrementBtn;
    Button buyProductIncreaseBtn;
    Button buyProductBuynowBtn;
    Button buyProductBuycarBtn;
    Button buyProductAddpickupBtn;
    TextView buyProductTitleTxtview;
    TextView buyProductNameTxtview;
    TextView buyProductStockTxtview;
    TextView buyProductStypeTitleTxtview;
    TextView buyProductStypeTxtview;
    TextView buyProductDiscoutpriceTitleTxtview;
    TextView buyProductDiscoutpriceTxtview;
    TextView buyProductIntegrateTitleTxtview;
    TextView buyProductIntegrateTxtview;
    TextView buyProductInfoTitleTxtview;
    TextView buyProductInfoTxtview;
    ImageView buyProductSmallpicImgview;

    /**
     * Host activity stored in onAttach; onISSCreateView passes it to OrderProduct as the context.
     */
    MainTabActivity activity;
    /**
     * Context used for database, network, toast and inflater calls, including inside background
     * tasks; set by OrderProduct before init runs.
     */
    Context context;
    /**
     * Product row on screen, taken from the first database match in GetNetInfoTask and null until
     * that task finishes; the quantity, buy-now, shopping car, store-up and editor handlers all
     * read it.
     */
    ProductShoppingcarStoreUpBean bean = null;
    int number = 0;
    public View containView;
    /**
     * Default image passed to mImageLoader together with the product picture URL.
     */
    int defaultImg = R.drawable.comm_default_loading_image;

    /**
     * Image loader shared through OrderInstance, fetched once in init when the layout is inflated.
     */
    ImageLoader mImageLoader;

    /**
     * Buy-now check result: the task's doInBackground writes it and the same task's onPostExecute
     * reads it.
     */
    OrderFormNet.SaveOrderCheckInfoResultBean saveOrderCheckInfoResultBean;

    // 角标
    BadgeView badgeView;
    /**
     * Progress dialog created on first use and then reused by the buy-now, shopping car and
     * store-up tasks.
     */
    LoadingProgressDialog loading;
    EditText buyProductNumEdittxt;
    // textview 促销
    TextView promotion_txtview;
    RelativeLayout promotion_RelativeLayout;
    LinearLayout joinnow_LinearLayout;

    // 是否注册
    private boolean isRegirsted = false;
    /**
     * handleMessage takes no action for any message code before passing the message to the base
     * class.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The first onResume sets this to false; every later resume re-reads the bean from the
     * database with a new GetNetInfoTask.
     */
    boolean isFirstTime = true;
    int increatenum = 0;
    /**
     * Product id from the fragment arguments, set in onAttach; GetNetInfoTask uses it for the
     * database query and GetNetInfoTask2 for the promotion request.
     */
    String productId = "";

    /**
     * Promotion response: GetNetInfoTask2 writes it in the background and reads it back in its
     * onPostExecute.
     */
    OrderProductlistNet.GetSalesByProductCodeResultBean getSalesByProductCodeResultBean;
    private ImageView imgBarLeft;
    private ImageView imgBarRight;
    private RelativeLayout bgTitle;


    /**
     * 广播接收 角标数量变化
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        // Reacts only to the badge-change action and only when orderType is 1; a missing count
        // extra defaults to 0, which hides the badge.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE.equals(action)) {
                if (OrderInstance.getInstance(context).orderType == 1) {
                    int tipCount = intent.getIntExtra(BadgeInfoManager.EXTRA_BADGE_VALUE, 0);
                    if (tipCount > 0) {
                        Log.e("TAG", "count=" + tipCount);
                        badgeView.setText("" + tipCount);
                        badgeView.setVisibility(View.VISIBLE);
                    } else {

                        badgeView.setVisibility(View.INVISIBLE);

                    }
                }
            }

        }

    };

    /**
     * Depends on onAttach having stored activity first; while containView is kept, init returns
     * the same root view and does not inflate again.
     */
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return OrderProduct(activity);
    }
    @Override
    public void onStop() {
        super.onStop();
        // peekDecorView can return null when the window has no decor view yet, so the keyboard is
        // hidden only when a window token is available.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null)
        {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // 注销广播
        if (isRegirsted) {
            // Pairs with initBroadcast from init or onResume; clearing the flag lets the next
            // onResume register again, and any exception from unregisterReceiver is ignored.
            MainTabActivity mC = (MainTabActivity) getActivity();
            try {
                mC.unregisterReceiver(mBroadCastReceiver);
                isRegirsted = false;
            } catch (Exception E) {

            }
        }

    }

    /**
     * Drops the view references so the next init call inflates a fresh layout; GetNetInfoTask
     * checks containView before writing to the views.
     */
    @Override
    public void clean() {
        super.clean();
        containView = null;
        buyProductPickupBtn = null;
        buyProductBackBtn = null;
        buyProductDecrementBtn = null;
        buyProductIncreaseBtn = null;
        buyProductBuynowBtn = null;
        buyProductBuycarBtn = null;
        buyProductAddpickupBtn = null;
        buyProductTitleTxtview = null;
        buyProductNameTxtview = null;
        buyProductStockTxtview = null;
        buyProductStypeTitleTxtview = null;
        buyProductStypeTxtview = null;
        buyProductDiscoutpriceTitleTxtview = null;
        buyProductDiscoutpriceTxtview = null;
        buyProductIntegrateTitleTxtview = null;
        buyProductIntegrateTxtview = null;
        buyProductInfoTitleTxtview = null;
        buyProductInfoTxtview = null;
        buyProductNumEdittxt = null;
        buyProductSmallpicImgview = null;
        badgeView = null;

    }

    @Override
    public void onResume() {
        // For orderType 1 the badge is refreshed from BadgeInfoManager entry 5, and the receiver
        // is registered again because onStop removed it; initBroadcast skips registration while
        // the flag is still set.
        if (OrderInstance.getInstance(context).orderType == 1) {
            BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(getActivity());
            Integer tipCount = badgeInfoManager.get(5);
            if (tipCount > 0) {
                badgeView.setText(String.valueOf(tipCount));
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }
            initBroadcast();
        }
        MainTabActivity activity = (MainTabActivity) getActivity();
        // orderType 0 shows the navigation bar and orderType 1 hides it; any other value leaves it
        // as it is.
        if (OrderInstance.getInstance(context).orderType == 0)
            activity.showNavigateBar();
        else if (OrderInstance.getInstance(context).orderType == 1)
            activity.hideNavigateBar();
        // 首次进入时数据已由 init() 加载
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            // Later resumes reload the row from the database, so values changed while this
            // fragment was stopped appear on screen.
            GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
            getNetInfoTask.execute("");
        }
        super.onResume();
    }

    /**
     * Stores the context before init, since inflateView and every handler set up in init use this
     * field.
     */
    public View OrderProduct(Context context) {
        this.context = context;
        return init();

    }

    /**
     * Looks up views and attaches listeners only while containView is null, so repeated calls
     * reuse the same views; the load tasks at the end start on every call.
     */
    public View init() {
        if (this.containView == null) {
            containView = inflateView(R.layout.order_product);
            // 标题背景
            bgTitle = (RelativeLayout) containView.findViewById(R.id.buy_product_title_layout);
            imgBarLeft = (ImageView) containView.findViewById(R.id.b_linearLayout);
            imgBarRight = (ImageView) containView.findViewById(R.id.a_linearLayout);
            buyProductPickupBtn = (Button) containView.findViewById(R.id.buy_product_pickup_btn);
            promotion_txtview = (TextView) containView.findViewById(R.id.promotion_txtview);
            this.joinnow_LinearLayout = (LinearLayout) this.containView.findViewById(R.id.joinnow_LinearLayout);
            this.joinnow_LinearLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The tag holds the promotion code that GetNetInfoTask2 sets; a join task
                    // starts for each touch event this listener receives, and returning false
                    // leaves the event unconsumed.
                    String promotionCode = promotion_txtview.getTag().toString();
                    SalesPromotionAdapter obj = new SalesPromotionAdapter(context);
                    obj.new joinSales(context).execute(promotionCode);
                    return false;
                }
            });
            promotion_RelativeLayout = (RelativeLayout) containView.findViewById(R.id.promotion_RelativeLayout);
            // The top button's background follows orderType, matching the list it opens below.
            if (OrderInstance.getInstance(context).orderType == 0) {
                buyProductPickupBtn.setBackgroundResource(R.drawable.sl_order_pickup_btn);
            } else {
                buyProductPickupBtn.setBackgroundResource(R.drawable.order_shoppingcar_top_sl);
            }

            buyProductPickupBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // orderType 0 opens the pickup product list; any other value opens the
                    // shopping car list.
                    if (OrderInstance.getInstance(context).orderType == 0) {
                        Fragment fragment = new OrderPickupProductlist();
                        MainTabActivity activity = (MainTabActivity) getActivity();
                        if (activity != null && fragment != null) {
                            activity.pushFragment(fragment);
                        }
                    } else {
                        Fragment fragment = new OrderShoppingcarProductlist();
                        MainTabActivity activity = (MainTabActivity) getActivity();
                        if (activity != null && fragment != null) {
                            activity.pushFragment(fragment);
                        }
                    }

                }
            });
            buyProductBackBtn = (Button) containView.findViewById(R.id.buy_product_back_btn);
            buyProductBackBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    activity.popFragment();
                }
            });
            buyProductDecrementBtn = (Button) containView.findViewById(R.id.buy_product_decrement_btn);
            buyProductDecrementBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The buy unit comes from a fresh database row, not from bean; with no row the
                    // quantity stays unchanged. Empty buy number or unit values are set to 0 on
                    // that row object before parsing.
                    List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService
                            .queryProductListByProductId(context, bean.getProductId());
                    if (productShoppingcarStoreUpBeans == null || productShoppingcarStoreUpBeans.size() < 1) {
                        return;
                    }
                    
                    ProductShoppingcarStoreUpBean tempBean = productShoppingcarStoreUpBeans.get(0);
                    if (tempBean.getBuyNumber().equals("")) {
                        tempBean.setBuyNumber("0");
                    }
                    if (tempBean.getBuyUnit().equals("")) {
                        tempBean.setBuyUnit("0");
                    }
                    int unit = Integer.valueOf(tempBean.getBuyUnit());
                    // An empty quantity box is written as 0 first so that parsing it succeeds.
                    if (buyProductNumEdittxt.getText().toString().equals("")) {
                        buyProductNumEdittxt.setText("0");
                    }
                    
                    int num = 0;
                    int buynum = Integer.valueOf(buyProductNumEdittxt.getText().toString());
                    // Steps down by one unit but never below one unit: with unit 6, 18 becomes 12
                    // and 12 becomes 6, while 6 or 4 stay as they are. A unit of 0 leaves any
                    // value unchanged.
                    if (buynum <= unit) {
                        num = buynum;
                    } else {
                        num = buynum - unit;
                    }
                    buyProductNumEdittxt.setText(String.valueOf(num));
                }
            });
            buyProductIncreaseBtn = (Button) containView.findViewById(R.id.buy_product_increase_btn);
            buyProductIncreaseBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Reads the buy unit from a fresh database row the same way the decrement
                    // button does; with no row nothing changes.
                    List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService
                            .queryProductListByProductId(context, bean.getProductId());
                    if (productShoppingcarStoreUpBeans == null || productShoppingcarStoreUpBeans.size() < 1) {
                        return;
                    }
                    
                    ProductShoppingcarStoreUpBean tempBean = productShoppingcarStoreUpBeans.get(0);
                    if (tempBean.getBuyNumber().equals("")) {
                        tempBean.setBuyNumber("0");
                    }
                    if (tempBean.getBuyUnit().equals("")) {
                        tempBean.setBuyUnit("0");
                    }
                    int unit = Integer.valueOf(tempBean.getBuyUnit());
                    if (buyProductNumEdittxt.getText().toString().equals("")) {
                        buyProductNumEdittxt.setText("0");
                    }
                    // Adds one unit. With unit 6, a box showing 12 becomes 18, and an empty box
                    // counts as 0 and becomes 6. The maximum is checked in the editor action
                    // listener, not here.
                    int num = Integer.valueOf(buyProductNumEdittxt.getText().toString()) + unit;
                    buyProductNumEdittxt.setText(String.valueOf(num));
                }
            });
            buyProductBuynowBtn = (Button) containView.findViewById(R.id.buy_product_buynow_btn);
            // The buy-now button and its container show only for orderType 0; for other types the
            // container is GONE so it takes no space, while the button itself is only INVISIBLE.
            if (OrderInstance.getInstance(context).orderType == 0) {
                buyProductBuynowBtn.setVisibility(View.VISIBLE);
                LinearLayout buy_contain = (LinearLayout) containView.findViewById(R.id.buy_contain);
                buy_contain.setVisibility(View.VISIBLE);
            } else {
                buyProductBuynowBtn.setVisibility(View.INVISIBLE);
                LinearLayout buy_contain = (LinearLayout) containView.findViewById(R.id.buy_contain);
                buy_contain.setVisibility(View.GONE);
            }
            buyProductBuynowBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the order as not being modified before any checks run; nothing else
                    // happens while bean has not loaded yet.
                    OrderInstance.getInstance(getActivity()).orderIsModify = 0;
                    if (bean != null) {
                        String countText = buyProductNumEdittxt.getText().toString();
                        // An empty box counts as 0.
                        int count = countText.equals("") ? 0 : Integer.valueOf(countText);
                        int unit = Integer.valueOf(bean.getBuyUnit());
                        if (OrderInstance.getInstance(context).orderType == 1) {
                            // For orderType 1 the recommended price times the quantity must reach
                            // 498: price 100 with quantity 5 gives 500 and continues, while
                            // quantity 4 gives 400 and shows the toast.
                            if (!(Double.valueOf(bean.getOnlineRecommendPrice()) * count >= 498)) {
                                Toast.makeText(context, "推荐购货金额须大于498元", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Integer division lets the order go ahead only when the unit is nonzero
                        // and the quantity is at least one unit: with unit 6, quantity 5 gives 0
                        // and shows the toast, while 8 gives 1 and continues.
                        if (unit != 0 && count / unit > 0) {
                            new AsyncTask<String, Integer, Boolean>() {

                                @Override
                                protected void onPreExecute() {
                                    if (loading == null) {
                                        loading = new LoadingProgressDialog();
                                    }
                                    loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip),
                                            context);
                                }

                                @Override
                                protected Boolean doInBackground(String... params) {

                                    Boolean shoppingcarok = false;
                                    // Sends a one-item list built by adapterBeanToDbBean, with the
                                    // box quantity captured as count.
                                    List<PromotionDeliverOrderProductBean> selProducts = new ArrayList<PromotionDeliverOrderProductBean>();
                                    selProducts.add(adapterBeanToDbBean(bean, String.valueOf(count)));
                                    OrderFormNet orderFormNet = new OrderFormNet(context);
                                    saveOrderCheckInfoResultBean = orderFormNet.SaveOrderCheckInfoRequest(selProducts);
                                    // A check result of 0 saves the order in the local database
                                    // and keeps the returned id in OrderInstance.orderId.
                                    if (saveOrderCheckInfoResultBean != null) {
                                        if (saveOrderCheckInfoResultBean == null
                                                || saveOrderCheckInfoResultBean.result == 0) {
                                            shoppingcarok = true;
                                            OrderInstance.getInstance(context).orderId = OrderDbService.insertOrderForm(
                                                    context, selProducts);
                                        }
                                    }
                                    shoppingcarok = true;
                                    return shoppingcarok;
                                }

                                @Override
                                protected void onPostExecute(Boolean shoppingcarok) {
                                    loading.cancelProgressDialog();
                                    // A null check result only closes the dialog; a nonzero result
                                    // shows the server message; a result of 0 opens
                                    // OrderDeliverway.
                                    if (saveOrderCheckInfoResultBean != null) {
                                        if (saveOrderCheckInfoResultBean != null
                                                && saveOrderCheckInfoResultBean.result != 0) {
                                            Toast.makeText(context, saveOrderCheckInfoResultBean.msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Fragment fragment = new OrderDeliverway();
                                            MainTabActivity activity = (MainTabActivity) getActivity();
                                            if (activity != null && fragment != null) {
                                                activity.pushFragment(fragment);
                                            }
                                        }
                                    }
                                }
                            }.execute("");

                        } else {
                            // 购买数量不够或不为整数倍
                            Toast.makeText(context, "购买数量需是" + unit + "的整数倍", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            buyProductBuycarBtn = (Button) containView.findViewById(R.id.buy_product_buycar_btn);
            buyProductBuycarBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new AsyncTask<String, Integer, Boolean>() {

                        @Override
                        protected void onPreExecute() {
                            if (loading == null) {
                                loading = new LoadingProgressDialog();
                            }
                            loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip),
                                    context);
                        }

                        @Override
                        protected Boolean doInBackground(String... params) {

                            Boolean shoppingcarok = false;
                            // An empty stored buy number counts as 0; the box value is parsed as
                            // it stands.
                            int oldvalue = bean.getBuyNumber().equals("") ? 0 : Integer.valueOf(bean.getBuyNumber());
                            int newvalue = Integer.valueOf(buyProductNumEdittxt.getText().toString());
                            // If the product is already in the shopping car, the server quantity
                            // becomes the stored value plus the box value: 6 stored and 12 in the
                            // box sends 18, and bean keeps 18 only when the request succeeds.
                            // Otherwise the box value is written to the local database.
                            if (bean.getisInShoppingCar().equals("true")) {
                                OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(context);
                                shoppingcarok = orderShoppingCarNet.ModifyShoppingcarRequest(bean.getProductId(),
                                        String.valueOf(oldvalue + newvalue));
                                if (shoppingcarok)
                                    bean.setBuyNumber(String.valueOf(oldvalue + newvalue));
                            } else {
                                shoppingcarok = OrderDbService.shoppingCarProductByProductId(context,
                                        bean.getProductId(), buyProductNumEdittxt.getText().toString());
                            }

                            return shoppingcarok;
                        }

                        @Override
                        protected void onPostExecute(Boolean shoppingcarok) {
                            // The dialog closes before the toast reports whether the request or
                            // the database write returned true.
                            loading.cancelProgressDialog();

                            if (shoppingcarok) {
                                Toast toast = Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(context, "加购物车失败", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }.execute("");
                }
            });
            buyProductAddpickupBtn = (Button) containView.findViewById(R.id.buy_product_addpickup_btn);
            // The store-up button is visible only for orderType 0, but its listener is attached
            // either way.
            if (OrderInstance.getInstance(context).orderType == 0) {
                buyProductAddpickupBtn.setVisibility(View.VISIBLE);
            } else {
                buyProductAddpickupBtn.setVisibility(View.INVISIBLE);
            }
            buyProductAddpickupBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {

                    new AsyncTask<String, Integer, Boolean>() {

                        @Override
                        protected void onPreExecute() {
                            if (loading == null) {
                                loading = new LoadingProgressDialog();
                            }
                            loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip),
                                    context);
                        }

                        @Override
                        protected Boolean doInBackground(String... params) {

                            boolean pickupok = false;
                            // Toggles on the current flag: "true" cancels the store-up and "false"
                            // stores the product; any other value returns false and leads to the
                            // failure toast.
                            if (bean.getisStoreUp().equals("true")) {
                                pickupok = OrderDbService.cancelPickUpProductByProductId(context, bean.getProductId());
                            } else if (bean.getisStoreUp().equals("false")) {
                                pickupok = OrderDbService.pickUpProductByProductId(context, bean.getProductId());
                            }
                            return pickupok;
                        }

                        @Override
                        protected void onPostExecute(Boolean pickupok) {
                            loading.cancelProgressDialog();
                            if (pickupok) {
                                // On success the flag and the button text flip to the new state,
                                // so the next click reverses it; the flag is read again here,
                                // before it changes.
                                if (bean.getisStoreUp().equals("true")) {
                                    Toast toast = Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT);
                                    toast.show();
                                    ((Button) v).setText("加入收藏夹");
                                    bean.setisStoreUp("false");
                                } else if (bean.getisStoreUp().equals("false")) {
                                    Toast toast = Toast.makeText(context, "加入收藏夹成功", Toast.LENGTH_SHORT);
                                    toast.show();
                                    ((Button) v).setText("取消收藏");
                                    bean.setisStoreUp("true");
                                }
                            } else {
                                Toast toast = Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }.execute("");

                }
            });
            buyProductTitleTxtview = (TextView) containView.findViewById(R.id.buy_product_title_txtview);
            buyProductNameTxtview = (TextView) containView.findViewById(R.id.buy_product_name_txtview);
            buyProductStockTxtview = (TextView) containView.findViewById(R.id.buy_product_stock_txtview);
            buyProductStypeTitleTxtview = (TextView) containView.findViewById(R.id.buy_product_stype_title_txtview);
            buyProductStypeTxtview = (TextView) containView.findViewById(R.id.buy_product_stype_txtview);
            buyProductDiscoutpriceTitleTxtview = (TextView) containView
                    .findViewById(R.id.buy_product_discoutprice_title_txtview);
            // The price label follows orderType, matching the price field that GetNetInfoTask
            // fills.
            if (OrderInstance.getInstance(context).orderType == 0) {
                buyProductDiscoutpriceTitleTxtview.setText("优惠价:");
            } else {
                buyProductDiscoutpriceTitleTxtview.setText("零售价:");
            }
            buyProductDiscoutpriceTxtview = (TextView) containView.findViewById(R.id.buy_product_discoutprice_txtview);
            buyProductIntegrateTitleTxtview = (TextView) containView
                    .findViewById(R.id.buy_product_integrate_title_txtview);
            buyProductIntegrateTxtview = (TextView) containView.findViewById(R.id.buy_product_integrate_txtview);
            buyProductInfoTitleTxtview = (TextView) containView.findViewById(R.id.buy_product_info_title_txtview);
            buyProductInfoTxtview = (TextView) containView.findViewById(R.id.buy_product_info_txtview);
            
            
            buyProductNumEdittxt = (EditText) containView.findViewById(R.id.buy_product_num_edittxt);
            buyProductNumEdittxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An empty box counts as 0.
                    int nowbuynum;
                    if (v.getText().toString().equals("")) {
                        nowbuynum = Integer.valueOf("0");
                    } else {
                        nowbuynum = Integer.valueOf(v.getText().toString());
                    }
                    
                    int unit = Integer.valueOf(bean.getBuyUnit());
                    int max = Integer.valueOf(bean.getMaxBuyNumber());
                    int oldbuy = bean.getBuyNumber().equals("") ? 0 : Integer.valueOf(bean.getBuyNumber());
                    // Accepts a value that is a multiple of the unit and no more than the maximum,
                    // storing it in bean. Otherwise it shows the matching toast and restores the
                    // box to bean's last accepted number. With unit 6 and max 60, 18 is accepted,
                    // 20 is rolled back and 66 shows the maximum toast. The unit tests come first,
                    // so the modulo never divides by zero.
                    if (unit != 0 && nowbuynum%unit == 0 && nowbuynum <= max) {
                        bean.setBuyNumber(String.valueOf(nowbuynum));
                        v.setText(String.valueOf(nowbuynum));
                    } else if((unit == 0 || nowbuynum%unit != 0) && nowbuynum <= max) {
                        Toast.makeText(context, "购买数量需是" + unit + "的整数倍", Toast.LENGTH_SHORT).show();
                        v.setText(String.valueOf(oldbuy));
                    } else if(nowbuynum > max) {
                        Toast.makeText(context, "最大购买数量是" + max, Toast.LENGTH_SHORT).show();
                        v.setText(String.valueOf(oldbuy));
                    }
                    
                    InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   
                    m.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
                    // Returning false lets the default editor action run after the keyboard is
                    // hidden.
                    return false;
                }
            });
            
            
            
            // 角标
            badgeView = (BadgeView) containView.findViewById(R.id.badgeView);
            // The badge starts hidden; only orderType 1 fills it from BadgeInfoManager entry 5 and
            // listens for changes.
            badgeView.setVisibility(View.INVISIBLE);
            if (OrderInstance.getInstance(context).orderType == 1) {
                BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(getActivity());
                Integer tipCount = badgeInfoManager.get(5);
                if (tipCount > 0) {
                    badgeView.setText(String.valueOf(tipCount));
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.INVISIBLE);
                }
                initBroadcast();
            }
            buyProductSmallpicImgview = (ImageView) containView.findViewById(R.id.buy_product_smallpic_imgview);
            mImageLoader = OrderInstance.getInstance(context).mImageLoader;
        }
        // Runs on every init call, including when the inflated layout is reused.
        GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
        getNetInfoTask.execute("");
        // 请求该商品的促销信息
        if (OrderInstance.getInstance(context).orderType == 0) {// 仅限 orderType 为 0 时
            GetNetInfoTask2 getNetInfoTask2 = new GetNetInfoTask2();
            getNetInfoTask2.execute("");
        }
        return containView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainTabActivity) activity;
        // The arguments must hold a string under the key "OrderProduct"; it becomes productId for
        // both load tasks.
        productId = getArguments().getString("OrderProduct");
    }

    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root view's layout parameters are not resolved
        // against a container.
        return vi.inflate(resource, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Starts a new thread whose run method does nothing.
     */
    public void tread() {
        Thread t = new Thread(new Runnable() {

            public void run() {
            }
        });
        t.start();
    }

    /**
     * Fetches promotions for productId over the network; doInBackground stores the response in
     * getSalesByProductCodeResultBean and returns null, so onPostExecute reads the field rather
     * than its argument.
     */
    private class GetNetInfoTask2 extends
            AsyncTask<String, Integer, List<ProductShoppingcarStoreUpBean>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ProductShoppingcarStoreUpBean> doInBackground(String... params) {
            List<ProductShoppingcarStoreUpBean> productList = null;
            OrderProductlistNet orderProductlistNet = new OrderProductlistNet(context);
            getSalesByProductCodeResultBean = orderProductlistNet.GetSalesByProductCodeRequest(productId);
            return productList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(List<ProductShoppingcarStoreUpBean> dbBeans) {
            // Only the first promotion is used: its name becomes the text and its code the tag
            // that the join-now touch handler reads. Missing data or an empty list hides the
            // promotion section.
            if (getSalesByProductCodeResultBean != null && getSalesByProductCodeResultBean.data != null) {
                List<OrderProductlistNet.GetSalesByProductCodeResultBean.sales> temp = getSalesByProductCodeResultBean.data;
                if (temp != null && temp.size() > 0) {
                    promotion_RelativeLayout.setVisibility(View.VISIBLE);
                    OrderProductlistNet.GetSalesByProductCodeResultBean.sales sales = temp.get(0);
                    promotion_txtview.setText(sales.name);
                    promotion_txtview.setTag(sales.code);
                } else {
                    promotion_RelativeLayout.setVisibility(View.GONE);
                }
            } else {
                promotion_RelativeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Loads the rows for productId from the local database in the background and fills the product
     * views from the first row on the UI thread.
     */
    private class GetNetInfoTask extends AsyncTask<String, Integer, List<ProductShoppingcarStoreUpBean>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ProductShoppingcarStoreUpBean> doInBackground(String... params) {
            List<ProductShoppingcarStoreUpBean> dbBeans = OrderDbService.queryProductListByProductId(context,
                    productId);
            return dbBeans;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(List<ProductShoppingcarStoreUpBean> dbBeans) {
            
            // A null or empty result keeps the previous bean, so the views are refreshed only when
            // a bean exists; they are written only while containView is set, because clean clears
            // them.
            if (dbBeans != null && dbBeans.size() > 0) {
                bean = dbBeans.get(0);
            }
            if (bean != null && containView != null) {
                buyProductNameTxtview.setText(bean.getProductName());
                buyProductStockTxtview.setText(bean.getInventoryNumber());
                buyProductStypeTxtview.setText(bean.getProductStype());
                // The store-up button text follows the flag; any value other than "true" or
                // "false" leaves the text unchanged.
                if (bean.getisStoreUp().equals("true")) {
                    buyProductAddpickupBtn.setText("取消收藏");
                } else if (bean.getisStoreUp().equals("false")) {
                    buyProductAddpickupBtn.setText("加入收藏夹");
                }
                // orderType 0 shows the personal buy price and 1 the online recommended price; any
                // other value leaves both fields unchanged.
                if (OrderInstance.getInstance(context).orderType == 0) {
                    buyProductDiscoutpriceTxtview.setText(bean.getPersonBuyPrice());
                    buyProductIntegrateTxtview.setText(bean.getProductIntegrate());
                } else if (OrderInstance.getInstance(context).orderType == 1) {
                    buyProductDiscoutpriceTxtview.setText(bean.getOnlineRecommendPrice());
                    buyProductIntegrateTxtview.setText(bean.getProductIntegrate());
                }
                
                // The description is rendered from HTML and can scroll inside its own text view.
                buyProductInfoTxtview.setMovementMethod(ScrollingMovementMethod.getInstance());
                buyProductInfoTxtview.setText(Html.fromHtml(bean.getProductInfo()));
                // Both branches put one buy unit in the quantity box, whatever buy number is
                // stored.
                if (bean.getBuyNumber().equals("") || bean.getBuyNumber().equals("0")) {
                    buyProductNumEdittxt.setText(bean.getBuyUnit());
                } else {
                    buyProductNumEdittxt.setText(bean.getBuyUnit());
                }
                mImageLoader.setImgToImageView(bean.getProductPic(),
                          buyProductSmallpicImgview, defaultImg, false);
                LogUtil.e("Product image", "product image=", bean.getProductPic());
                // The picture URL is kept as the tag so the click handler can open the image popup
                // with it; an empty URL opens nothing.
                buyProductSmallpicImgview.setTag(bean.getProductPic());
                buyProductSmallpicImgview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // 获取图片路径
                        String imageUrl = v.getTag().toString();

                        if (imageUrl != null && !imageUrl.equals("")) {
                            OrderPopupWindowForImage menuPopupWindow = new OrderPopupWindowForImage(context, imageUrl);
                            menuPopupWindow.show(v);
                        }
                    }
                });
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Converts the shown product into the order line used by buy-now: buynum becomes the quantity,
     * the maximum buy number becomes the allowed count, the price is chosen by orderType just as
     * on screen, and the promotion and deliver flags are set to false.
     */
    public PromotionDeliverOrderProductBean adapterBeanToDbBean(ProductShoppingcarStoreUpBean adapterBean, String buynum) {
        PromotionDeliverOrderProductBean promotionDeliverOrderProductBean = new PromotionDeliverOrderProductBean();
        promotionDeliverOrderProductBean.setOrderId("OrderId");
        promotionDeliverOrderProductBean.setProductId(adapterBean.getProductId());
        promotionDeliverOrderProductBean.setProductName(adapterBean.getProductName());
        promotionDeliverOrderProductBean.setProductPic(adapterBean.getProductPic());
        promotionDeliverOrderProductBean.setBuyNumber(buynum);
        promotionDeliverOrderProductBean.setCanBuyNumber(adapterBean.getMaxBuyNumber());
        if (OrderInstance.getInstance(context).orderType == 0) {
            promotionDeliverOrderProductBean.setProductPrice(adapterBean.getPersonBuyPrice());
        } else {
            promotionDeliverOrderProductBean.setProductPrice(adapterBean.getOnlineRecommendPrice());
        }
        promotionDeliverOrderProductBean.setProductStype(adapterBean.getProductStype());
        promotionDeliverOrderProductBean.setProductIntegrate(adapterBean.getProductIntegrate());
        promotionDeliverOrderProductBean.setProductTotalPrice("ProductTotalPrice");
        promotionDeliverOrderProductBean.setisPromotionProduct("false");
        promotionDeliverOrderProductBean.setisDeliverProduct("false");

        return promotionDeliverOrderProductBean;
    }

    /**
     * 接受消息
     */
    private void initBroadcast() {
        // The flag keeps the receiver from being registered twice, since both init and onResume
        // call this method.
        if (!isRegirsted) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE);
            getActivity().registerReceiver(mBroadCastReceiver, intentFilter);
            isRegirsted = true;
        }
    }
    
    /**
     * Set to true once loadTheme has applied skin drawables; onCleanTheme clears the backgrounds
     * only in that case.
     */
    private boolean isLoadSkin = false;
    /**
     * 加载皮肤.
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Only themes other than "normal" replace the title and bar backgrounds; the "normal"
        // theme keeps the layout's own drawables.
        if (!"normal".equals(them.getFileName())) {// 非正常主题
            Drawable bgDrawable = them.getDrawable("bg_title");
            bgTitle.setBackgroundDrawable(bgDrawable);

            imgBarLeft.setBackgroundDrawable(them.getDrawable("img_bar"));
            imgBarRight.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if (isLoadSkin) {
            
            // Each background is removed from its view and its callback cleared, so the drawable
            // no longer holds a reference to the view.
            Drawable drawable = bgTitle.getBackground();
            if (drawable != null) {
                bgTitle.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            
            drawable = imgBarLeft.getBackground();
            if (drawable != null) {
                imgBarLeft.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            
            drawable = imgBarRight.getBackground();
            if (drawable != null) {
                imgBarRight.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }

}
