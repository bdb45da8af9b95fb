/*
 * Runs the delivery step of checkout for the order whose id is held in the OrderInstance
 * singleton. On each view creation, init builds the layout once, stacks three subpages (address,
 * delivery products, promotion products) into body, and then always starts GetNetInfoTask. That
 * task reloads delivery and giveaway data, reads the stored order form, fills the price labels and
 * refreshes the address and promotion subpages. The save button stores the subpage choices, sends
 * a save request and returns to the shopping cart list. The detail button runs a stock check, may
 * ask through preview, then sends a preview request and opens OrderDetail. The back paths delete
 * the local order form and clear orderId.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.DeliverDBContentResolver;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.net.OrderDeliverNet;
import com.tellenia.modules.order.net.OrderDeliverproductNet;
import com.tellenia.modules.order.net.OrderFormNet;
import com.tellenia.modules.order.ui.subpage.OrderDeliverwayAddressChoose;
import com.tellenia.modules.order.ui.subpage.OrderDeliverwayDeliverproduct;
import com.tellenia.modules.order.ui.subpage.OrderDeliverwayPromotionproduct;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.List;

/**
 * function ：订单配送方式
 */
public class OrderDeliverway extends ISSFragment implements AbsListView.OnScrollListener {
    /**
     * Root of the inflated layout. init builds it only while it is null and reuses it after that,
     * and clean sets it back to null so the next init builds it again.
     */
    public View containView;

    /**
     * Set from the attached activity in OrderDeliverway(Context) before init runs; every database,
     * network and toast call in this class uses it.
     */
    Context context;

    /**
     * Holds the three subpage views, added in the order address, delivery products, promotion
     * products.
     */
    LinearLayout body;
    /**
     * 返回
     */
    Button buyDeliverBackBtn;
    Button buyDeliverwwayPaynowBtn;
    TextView textView1;
    /**
     * This field and the next look up the same view ids as buy_deliverway_totalprice_txtview and
     * buy_deliverway_totalinteger_txtview, so each pair refers to one view.
     */
    TextView buyDeliverwayTotalpriceTxtview;
    TextView buyDeliverwayTotalintegerTxtview;
    /**
     * The snake_case fields are the ones GetNetInfoTask and refreshDeliverPrice write the totals
     * into.
     */
    TextView buy_deliverway_totalprice_txtview;
    TextView buy_deliverway_totalinteger_txtview;
    /**
     * Shows the product total plus the delivery price, rounded to two decimals by convert.
     */
    TextView buy_deliverway_totalanddeliverprice_txtview;
    /**
     * Shows the delivery price as String.valueOf gives it, without rounding.
     */
    TextView buy_deliverway_deliverprice_txtview;
    /**
     * 提交订单
     */
    Button order_typelist_jump_save_btn;

    /**
     * Starts the two-stage flow of stock check, then preview request, then OrderDetail.
     */
    Button order_detail_jump_btn;

    /**
     * Hidden with GONE in init, but still given a listener that opens the cancel-order popup.
     */
    Button order_typelist_jump_cancel_btn;

    /**
     * Built with this fragment as its second argument. onResume and GetNetInfoTask both call its
     * netComeRefresh.
     */
    OrderDeliverwayAddressChoose orderDeliverwayAddressChoose;

    /**
     * Its saveDeliverwayDeliverproduct is called on a background thread before every save or
     * preview request, so the stored order picks up the chosen delivery products.
     */
    public OrderDeliverwayDeliverproduct orderDeliverwayDeliverproduct;

    /**
     * Saved together with the delivery-products subpage before each request. GetNetInfoTask also
     * starts its own loading task through runAsyncTask.
     */
    public OrderDeliverwayPromotionproduct orderDeliverwayPromotionproduct;

    /**
     * One progress dialog shared by every task here. The first onPreExecute creates it, each
     * onPreExecute shows it and each onPostExecute cancels it. Tasks that overlap therefore show
     * and cancel the same instance.
     */
    LoadingProgressDialog loading;
    // 配送运费
    public double deliverPrice = 0;

    /**
     * Blocks repeated taps on the detail button. It is set on tap and cleared when the address is
     * missing or when the stock-check task finishes.
     */
    boolean isDetailClick = false;
    /**
     * Kept in a field so the confirm and dismiss listeners built in preview can close it.
     */
    OrderPopupWindow menuPopupWindow;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    boolean isOnCreate = true;

    /**
     * On the first resume, onResume skips the address refresh because GetNetInfoTask refreshes the
     * address subpage once its data is loaded. Later resumes refresh it directly.
     */
    boolean isFirstTime = true;

    /**
     * Blocks repeated taps on the save button until the save task's onPostExecute runs, or until
     * the missing-address toast is shown.
     */
    boolean isClick = false;

    /**
     * Product total from the order form, held as a float. refreshDeliverPrice adds a new delivery
     * price to it; it does not add the stored deliverPrice.
     */
    float totoalPric = 0;

    /**
     * Kept in a field so the popup's own listeners can dismiss it.
     */
    OrderPopupWindow orderPopupWindow;

    /**
     * Releases views and subpages. Each subpage gets its own clean call before its field is set to
     * null. Because containView becomes null, a later init inflates the layout again.
     */
    @Override
    public void clean() {
        super.clean();
        containView = null;
        buyDeliverBackBtn = null;
        buyDeliverwwayPaynowBtn = null;
        textView1 = null;
        buyDeliverwayTotalpriceTxtview = null;
        buyDeliverwayTotalintegerTxtview = null;
        buy_deliverway_totalinteger_txtview = null;
        if (orderDeliverwayAddressChoose != null) {
            orderDeliverwayAddressChoose.clean();
        }
        orderDeliverwayAddressChoose = null;
        if (orderDeliverwayDeliverproduct != null) {
            orderDeliverwayDeliverproduct.clean();
        }
        orderDeliverwayDeliverproduct = null;
        if (orderDeliverwayPromotionproduct != null) {
            orderDeliverwayPromotionproduct.clean();
        }
        orderDeliverwayPromotionproduct = null;
    }

    /**
     * Captured in onAttach; onISSCreateView passes it on as the context for the whole screen.
     */
    MainTabActivity activity;

    /**
     * The cast throws ClassCastException if the host activity is not a MainTabActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainTabActivity) activity;
    }

    @Override
    public void onResume() {
        // When orderType is 1 the tab activity's navigation bar is hidden; for any other value it
        // is shown.
        if (OrderInstance.getInstance(context).orderType == 1) {
            MainTabActivity activity = (MainTabActivity) getActivity();
            activity.hideNavigateBar();
        } else {
            MainTabActivity activity = (MainTabActivity) getActivity();
            activity.showNavigateBar();
        }

        // Later resumes refresh the address subpage. Any exception from that call is caught and
        // ignored, including a NullPointerException when clean has already set the subpage to
        // null.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            try {
                orderDeliverwayAddressChoose.netComeRefresh();
            } catch (Exception e) {

            }
        }

        super.onResume();
    }

    /**
     * Delegates to OrderDeliverway with the activity saved in onAttach, so onAttach must have run
     * first.
     */
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return OrderDeliverway(activity);
    }

    /**
     * An ordinary method despite its constructor-like name. It stores the context first because
     * init and the subpages built in init read it.
     */
    public View OrderDeliverway(Context context) {
        this.context = context;
        return init();
    }

    public View init() {
        // The view tree and its listeners are built only once. A repeated call reuses them but
        // still starts a new GetNetInfoTask below.
        if (containView == null) {
            containView = inflateView(R.layout.order_deliverway);
            body = (LinearLayout) containView.findViewById(R.id.body);
            // The title background and bar image are kept so loadTheme and onCleanTheme can swap
            // their drawables.
            bgTitle = (RelativeLayout) containView.findViewById(R.id.title);
            imgBar = (ImageView) containView.findViewById(R.id.a_linearLayout);
            buyDeliverBackBtn = (Button) containView.findViewById(R.id.buy_deliver_back_btn);
            buyDeliverBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local order form is deleted while orderId still holds its id. orderId is
                    // set to null only afterwards, so swapping these two lines would delete
                    // nothing.
                    OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
                    OrderInstance.getInstance(context).orderId = null;
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    activity.popFragment();
                }
            });
            order_typelist_jump_save_btn = (Button) containView.findViewById(R.id.order_typelist_jump_save_btn);
            order_detail_jump_btn = (Button) containView.findViewById(R.id.order_detail_jump_btn);
            order_typelist_jump_cancel_btn = (Button) containView.findViewById(R.id.order_typelist_jump_cancel_btn);
            // Hidden from the start; only its listener below is configured.
            order_typelist_jump_cancel_btn.setVisibility(View.GONE);
            // 保存
            order_typelist_jump_save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClick) {
                        isClick = true;

                        OrderDbService orderDbService = new OrderDbService();
                        // The form is read on the UI thread only to check that a delivery address
                        // has been chosen before any network work starts.
                        OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);

                        // The deliverId must be non-null and non-empty. Otherwise a toast saying
                        // the address cannot be empty is shown and the guard is cleared so the
                        // user can retry.
                        if (formbean != null && formbean.getDeliverId() != null && !formbean.getDeliverId().equals("")) {

                            new AsyncTask<String, Integer, Boolean>()

                            {
                                protected void onPreExecute() {
                                    if (loading == null) {
                                        loading = new LoadingProgressDialog();
                                    }
                                    loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
                                }

                                @Override
                                protected Boolean doInBackground(String... params) {
                                    // Both subpages write their selections for this order first,
                                    // so the form and promotion rows read below include them.
                                    orderDeliverwayPromotionproduct.saveDeliverwayPromotionProduct(OrderInstance.getInstance(context).orderId);
                                    orderDeliverwayDeliverproduct.saveDeliverwayDeliverproduct(OrderInstance.getInstance(context).orderId);
                                    OrderFormNet orderFormNet = null;
                                    OrderDbService orderDbService = new OrderDbService();
                                    // The form is read again here rather than reusing the earlier
                                    // one, because the saves above may have changed the stored
                                    // order.
                                    OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                                    PromotionDeliverOrderProductDBContentResolver promotionDeliverOrderProductDBContentResolver = new PromotionDeliverOrderProductDBContentResolver(context);
                                    List<PromotionDeliverOrderProductBean> promotionDeliverOrderProductBeans = promotionDeliverOrderProductDBContentResolver
                                            .queryPromotionDeliverOrderProductByOrderId(OrderInstance.getInstance(context).orderId);
                                    orderFormNet = new OrderFormNet(context);

                                    // The save request sends the form and its promotion-product
                                    // rows; its Boolean result decides which toast is shown.
                                    return orderFormNet.SaveOrderRequest(formbean, promotionDeliverOrderProductBeans);
                                }

                                // The dialog is closed and the guard cleared first. Whether the
                                // save succeeded or failed, the screen returns to a new
                                // shopping-cart list fragment, and the cart count is recomputed.
                                protected void onPostExecute(Boolean shoppingcarok) {
                                    loading.cancelProgressDialog();
                                    isClick = false;
                                    if (shoppingcarok) {

                                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                    MainTabActivity activity = (MainTabActivity) getActivity();

                                    // 购物车主页入口
                                    Fragment fragment = new OrderShoppingcarProductlist();
                                    // The fragment was just created, so only a detached activity
                                    // (getActivity() returning null) skips the navigation.
                                    if (fragment != null && activity != null) {
                                        activity.popToFragment(fragment);
                                    }

                                    // Counts the products flagged "true" as in the cart and writes
                                    // that count to OrderInstance.shoppingcarNum and to badge slot
                                    // 5. A null list leaves both unchanged.
                                    List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService.queryProductListByIS_IN_SHOPPING_CAR(context, "true");

                                    if (productShoppingcarStoreUpBeans != null) {
                                        OrderInstance.getInstance(context).shoppingcarNum = productShoppingcarStoreUpBeans.size();

                                        BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
                                        badgeInfoManager.put(5, productShoppingcarStoreUpBeans.size());
                                    }
                                }
                            }.execute("");
                        } else {
                            Toast.makeText(context, "配送地址不能为空", Toast.LENGTH_SHORT).show();
                            isClick = false;
                        }
                    }
                }
            });

            order_detail_jump_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDetailClick) {
                        isDetailClick = true;
                        OrderDbService orderDbService = new OrderDbService();
                        OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);

                        // The same address requirement as the save button. If it fails, a toast
                        // asks the user to choose an address and the detail guard is cleared.
                        if (formbean != null && formbean.getDeliverId() != null && !formbean.getDeliverId().equals("")) {
                            // First stage: a stock check. It sends the form and promotion rows
                            // read through OrderDbService, without saving the subpage selections
                            // first.
                            new AsyncTask<String, Integer, OrderFormNet.CheckRdcStockStatusInfoResultBean>()
                            {
                                protected void onPreExecute() {
                                    if (loading == null) {
                                        loading = new LoadingProgressDialog();
                                    }
                                    loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
                                }

                                @Override
                                protected OrderFormNet.CheckRdcStockStatusInfoResultBean doInBackground(String... params) {
                                    OrderFormNet orderFormNet = null;
                                    OrderDbService orderDbService = new OrderDbService();
                                    OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                                    List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans = OrderDbService.queryPromotionDeliverOrderProduct(context,
                                            OrderInstance.getInstance(context).orderId);
                                    orderFormNet = new OrderFormNet(context);
                                    return orderFormNet.CheckRdcStockStatusInfoRequest(formbean, PromotionDeliverOrderProductBeans);
                                }

                                protected void onPostExecute(final OrderFormNet.CheckRdcStockStatusInfoResultBean shoppingcarok) {
                                    loading.cancelProgressDialog();
                                    // When result is 0, each tip is joined with a newline after
                                    // it; for example, tips "a" and "b" become "a\nb\n". The text
                                    // is shown through preview, which asks before continuing to
                                    // the preview request.
                                    if (shoppingcarok != null && shoppingcarok.result == 0) {

                                        List<OrderFormNet.tip> tips = shoppingcarok.data;
                                        String msg = "";
                                        for (OrderFormNet.tip t : tips) {
                                            msg += t.tip + "\n";
                                        }
                                        preview(msg);
                                        isDetailClick = false;
                                    } else {
                                        // Any other outcome, including a null result, goes
                                        // straight to the second stage: save the subpage
                                        // selections, then send the preview request.
                                        new AsyncTask<String, Integer, OrderFormNet.PreviewOrderResultBean>()
                                        {
                                            protected void onPreExecute() {
                                                if (loading == null) {
                                                    loading = new LoadingProgressDialog();
                                                }
                                                loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
                                            }

                                            @Override
                                            protected OrderFormNet.PreviewOrderResultBean doInBackground(String... params) {
                                                // The same save-then-reread order as the save
                                                // button, so the preview request sees the current
                                                // selections.
                                                orderDeliverwayPromotionproduct.saveDeliverwayPromotionProduct(OrderInstance.getInstance(context).orderId);
                                                orderDeliverwayDeliverproduct.saveDeliverwayDeliverproduct(OrderInstance.getInstance(context).orderId);
                                                OrderFormNet orderFormNet = null;
                                                OrderDbService orderDbService = new OrderDbService();
                                                OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                                                PromotionDeliverOrderProductDBContentResolver promotionDeliverOrderProductDBContentResolver = new PromotionDeliverOrderProductDBContentResolver(context);
                                                List<PromotionDeliverOrderProductBean> promotionDeliverOrderProductBeans = promotionDeliverOrderProductDBContentResolver
                                                        .queryPromotionDeliverOrderProductByOrderId(OrderInstance.getInstance(context).orderId);
                                                orderFormNet = new OrderFormNet(context);
                                                return orderFormNet.PreviewOrderRequest(formbean, promotionDeliverOrderProductBeans);
                                            }

                                            protected void onPostExecute(OrderFormNet.PreviewOrderResultBean shoppingcarok) {
                                                isDetailClick = false;
                                                loading.cancelProgressDialog();
                                                // result is compared as a String here. "0" opens
                                                // OrderDetail, "1" shows the server's msg, and any
                                                // other value or a null result shows nothing.
                                                if (shoppingcarok != null && shoppingcarok.result.equals("0")) {
                                                    Fragment fragment = new OrderDetail();

                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    if (activity != null && fragment != null) {
                                                        activity.pushFragment(fragment);
                                                    }
                                                } else if (shoppingcarok != null && shoppingcarok.result.equals("1")) {
                                                    Toast.makeText(context, shoppingcarok.msg, Toast.LENGTH_SHORT).show();
                                                }

                                                // The cart count and badge slot 5 are recomputed
                                                // after a preview attempt, whatever the result was.
                                                List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService.queryProductListByIS_IN_SHOPPING_CAR(context, "true");

                                                if (productShoppingcarStoreUpBeans != null) {
                                                    OrderInstance.getInstance(context).shoppingcarNum = productShoppingcarStoreUpBeans.size();

                                                    BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
                                                    badgeInfoManager.put(5, productShoppingcarStoreUpBeans.size());
                                                }
                                            }
                                        }.execute("");
                                        isDetailClick = false;
                                    }
                                    isDetailClick = false;
                                }
                            }.execute("");

                        } else {
                            Toast.makeText(context, "请选择地址", Toast.LENGTH_SHORT).show();
                            isDetailClick = false;
                        }
                    }
                }
            });

            order_typelist_jump_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup takes a confirm listener, a dismiss listener and the question
                    // text, and is anchored to the tapped button.
                    orderPopupWindow = new OrderPopupWindow(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // When orderIsModify is 1, the user must confirm in a dialog before
                            // the order is removed on the server. Otherwise the screen returns to
                            // a new OrderTypelist and only the local form is deleted.
                            if (OrderInstance.getInstance(context).orderIsModify == 1) {
                                CommonDialog tip = new CommonDialog(getActivity(), R.style.dialog, new IAlertDialogListener() {
                                    public void okButtonClick(android.app.Dialog dialog) {

                                        dialog.cancel();
                                        new AsyncTask<String, Integer, Boolean>()

                                        {
                                            private ProgressDialog pd;

                                            @Override
                                            protected void onPreExecute() {

                                                // Each removal gets its own ProgressDialog instead
                                                // of the shared loading dialog, and it cannot be
                                                // closed by touching outside it.
                                                pd = new ProgressDialog(getActivity());
                                                pd.setMessage("正在删除中...");
                                                pd.setCanceledOnTouchOutside(false);
                                                pd.show();
                                            }

                                            @Override
                                            protected Boolean doInBackground(String... params) {
                                                OrderFormNet orderFormNet = new OrderFormNet(getActivity());
                                                // The remove request is sent with the current
                                                // orderId, which is still set because it is cleared
                                                // only in onPostExecute.
                                                return orderFormNet.RemoveOrderRequest(OrderInstance.getInstance(context).orderId);
                                            }

                                            protected void onPostExecute(Boolean pickupok) {

                                                // On success and on failure alike, the screen pops,
                                                // isModify is set to true, the local form is deleted
                                                // and orderId is cleared. Only the toast differs.
                                                if (pickupok) {
                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    activity.popFragment();
                                                    OrderInstance.getInstance(context).isModify = true;
                                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                                                    OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
                                                    OrderInstance.getInstance(context).orderId = null;
                                                } else {
                                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    activity.popFragment();
                                                    OrderInstance.getInstance(context).isModify = true;
                                                    OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
                                                    OrderInstance.getInstance(context).orderId = null;
                                                }
                                                // The progress dialog is dismissed last, after the
                                                // fragment has already been popped.
                                                pd.dismiss();
                                            }
                                        }.execute("");

                                    }

                                    @Override
                                    public void cancelButtonClick(android.app.Dialog dialog) {

                                        dialog.cancel();
                                    }
                                });
                                tip.setAlertMsg("是否删除此订单？");
                                tip.setCancelable(true);
                                tip.setAlertBtnCount(true);
                                tip.setHaveCheckBox(false);// 设置是否显示下部的多选框
                                tip.setCancelBtnText("否");
                                tip.setOkBtnText("是");
                                tip.show();
                            } else {
                                MainTabActivity activity = (MainTabActivity) getActivity();
                                Fragment fragment = new OrderTypelist();
                                activity.popToFragment(fragment);

                                // The local form is deleted before orderId is cleared, for the
                                // same reason as in the back button.
                                OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
                                OrderInstance.getInstance(context).orderId = null;
                            }
                            // The popup closes as soon as the confirm handling returns, while the
                            // dialog or the removal task may still be running.
                            orderPopupWindow.dismiss();
                        }

                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            orderPopupWindow.dismiss();
                        }
                    }, "是否取消订单？");
                    orderPopupWindow.show(v);

                }
            });
            textView1 = (TextView) containView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
            buyDeliverwayTotalpriceTxtview = (TextView) containView.findViewById(R.id.buy_deliverway_totalprice_txtview);
            buyDeliverwayTotalintegerTxtview = (TextView) containView.findViewById(R.id.buy_deliverway_totalinteger_txtview);
            buy_deliverway_totalprice_txtview = (TextView) containView.findViewById(R.id.buy_deliverway_totalprice_txtview);
            buy_deliverway_totalinteger_txtview = (TextView) containView.findViewById(R.id.buy_deliverway_totalinteger_txtview);
            buy_deliverway_totalanddeliverprice_txtview = (TextView) containView.findViewById(R.id.buy_deliverway_totalanddeliverprice_txtview);
            buy_deliverway_deliverprice_txtview = (TextView) containView.findViewById(R.id.buy_deliverway_deliverprice_txtview);

            // Only the address subpage receives this fragment; the other two are built from the
            // context alone.
            orderDeliverwayAddressChoose = new OrderDeliverwayAddressChoose(context, this);

            orderDeliverwayDeliverproduct = new OrderDeliverwayDeliverproduct(context);
            orderDeliverwayPromotionproduct = new OrderDeliverwayPromotionproduct(context);

            // Each subpage's containView must exist once its constructor returns, because it is
            // added to body right away.
            body.addView(orderDeliverwayAddressChoose.containView);
            body.addView(orderDeliverwayDeliverproduct.containView);
            body.addView(orderDeliverwayPromotionproduct.containView);
        }

        // Runs on every init call, so each time the view is created again the data is reloaded and
        // the labels refilled.
        GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
        getNetInfoTask.execute("");

        return containView;
    }

    /**
     * Shows msg in a popup anchored to the root view. Confirming runs the same save-then-preview
     * task as the detail button's second stage and closes the popup right after starting it; the
     * other button only closes it.
     */
    public void preview(String msg) {
        menuPopupWindow = new OrderPopupWindow(context, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AsyncTask<String, Integer, OrderFormNet.PreviewOrderResultBean>()
                {
                    protected void onPreExecute() {
                        if (loading == null) {
                            loading = new LoadingProgressDialog();
                        }
                        loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
                    }

                    @Override
                    protected OrderFormNet.PreviewOrderResultBean doInBackground(String... params) {
                        // Both subpages are saved before the form and promotion rows are read, as
                        // in the other request paths.
                        orderDeliverwayPromotionproduct.saveDeliverwayPromotionProduct(OrderInstance.getInstance(context).orderId);
                        orderDeliverwayDeliverproduct.saveDeliverwayDeliverproduct(OrderInstance.getInstance(context).orderId);
                        OrderFormNet orderFormNet = null;
                        OrderDbService orderDbService = new OrderDbService();
                        OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                        List<PromotionDeliverOrderProductBean> PromotionDeliverOrderProductBeans = OrderDbService.queryPromotionDeliverOrderProduct(context,
                                OrderInstance.getInstance(context).orderId);
                        orderFormNet = new OrderFormNet(context);
                        return orderFormNet.PreviewOrderRequest(formbean, PromotionDeliverOrderProductBeans);
                    }

                    protected void onPostExecute(OrderFormNet.PreviewOrderResultBean shoppingcarok) {
                        loading.cancelProgressDialog();
                        // The same result handling as the detail flow: "0" opens OrderDetail, "1"
                        // toasts msg, and anything else changes nothing except the cart badge.
                        if (shoppingcarok != null && shoppingcarok.result.equals("0")) {
                            Fragment fragment = new OrderDetail();

                            MainTabActivity activity = (MainTabActivity) getActivity();
                            if (activity != null && fragment != null) {
                                activity.pushFragment(fragment);
                            }
                        } else if (shoppingcarok != null && shoppingcarok.result.equals("1")) {
                            Toast.makeText(context, shoppingcarok.msg, Toast.LENGTH_SHORT).show();
                        }

                        List<ProductShoppingcarStoreUpBean> productShoppingcarStoreUpBeans = OrderDbService.queryProductListByIS_IN_SHOPPING_CAR(context, "true");

                        if (productShoppingcarStoreUpBeans != null) {
                            OrderInstance.getInstance(context).shoppingcarNum = productShoppingcarStoreUpBeans.size();

                            BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
                            badgeInfoManager.put(5, productShoppingcarStoreUpBeans.size());
                        }
                    }
                }.execute("");

                // Runs on the UI thread right after execute, so the popup is gone before the
                // background work finishes.
                menuPopupWindow.dismiss();

            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuPopupWindow.dismiss();
            }
        }, msg);
        menuPopupWindow.show(containView);
    }

    /**
     * Deletes the local order form and then clears orderId, the same as the back button, and
     * returns false.
     */
    @Override
    public boolean onBackKeyUp() {
        OrderDbService.deleteOrderFormById(context, OrderInstance.getInstance(context).orderId);
        OrderInstance.getInstance(context).orderId = null;
        return false;
    }

    /**
     * Only the labels are updated; deliverPrice stays as GetNetInfoTask set it. With totoalPric
     * 12.5 and price 3.0, the labels show "3.0" and "15.5".
     */
    public void refreshDeliverPrice(float price) {

        // The delivery label shows the raw float text, so a price of 2.5 appears as "2.5" with no
        // padding to two decimals.
        buy_deliverway_deliverprice_txtview.setText(String.valueOf(price));
        buy_deliverway_totalanddeliverprice_txtview.setText(String.valueOf(convert(totoalPric + price)));

    }

    /**
     * Inflates with a null parent, so the layout's root layout parameters are not applied until
     * body or the host adds the view.
     */
    private View inflateView(int resource) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
    }

    /**
     * Loads the delivery data and the order form in the background, then fills the totals and
     * starts the subpage refreshes on the UI thread.
     */
    private class GetNetInfoTask extends AsyncTask<String, Integer, OrderFormBean>

    {
        @Override
        protected void onPreExecute() {
            if (loading == null) {
                loading = new LoadingProgressDialog();
            }
            loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), context);
        }

        @Override
        protected OrderFormBean doInBackground(String... params) {

            // Local delivery records are cleared before the default delivery request runs.
            DeliverDBContentResolver deliverDBContentResolver = new DeliverDBContentResolver(context);
            deliverDBContentResolver.clearDeliver();

            OrderDeliverNet orderDeliverNet = new OrderDeliverNet(context);
            // Neither network call's result is checked; the screen is filled only from the order
            // form read from the local database afterwards.
            orderDeliverNet.GetDefaultDeliveryRequest();
            // 送货商品
            OrderDeliverproductNet orderDeliverproductNet = new OrderDeliverproductNet(context);
            orderDeliverproductNet.GetGiveawayRequest();

            OrderDbService orderDbService = new OrderDbService();
            OrderFormBean formbean = orderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
            return formbean;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(OrderFormBean orderFormBean) {
            // If the stored form is null, only the dialog is closed and the labels keep their
            // previous values.
            loading.cancelProgressDialog();

            if (orderFormBean != null) {
                // 商品总价
                totoalPric = (float) StringToDouble(orderFormBean.getProductTotalPrice());
                deliverPrice = StringToDouble(orderFormBean.getDeliverPrice());
                // 尚未选择配送地址时配送编号为空
                if (orderFormBean.getDeliverId() != null) {
                    // The part before the first "/" is stored as whichAddress; for example, "A/17"
                    // gives "A". An id with no "/" leaves whichAddress unchanged.
                    String[] deliverIdType = orderFormBean.getDeliverId().split("/");
                    if (deliverIdType.length > 1) {
                        String type = deliverIdType[0];
                        OrderInstance.getInstance(context).whichAddress = type;
                    }
                }

                // With a product total of "19.9" and a delivery price of "5", convert turns the
                // sum into 24.9.
                buy_deliverway_totalanddeliverprice_txtview.setText(String.valueOf(convert(totoalPric + deliverPrice)));

                // The product label is rounded from the original string in double precision, not
                // from the float totoalPric.
                buy_deliverway_totalprice_txtview.setText(String.valueOf(convert(StringToDouble(orderFormBean.getProductTotalPrice()))));

                buy_deliverway_deliverprice_txtview.setText(String.valueOf(deliverPrice));

                // The integral total is shown exactly as stored; a null value leaves the label
                // empty.
                buy_deliverway_totalinteger_txtview.setText(orderFormBean.getProductTotalIntegrate());

                // Only the address and promotion subpages are refreshed here; the
                // delivery-products subpage is not touched.
                if (orderDeliverwayAddressChoose != null) {
                    orderDeliverwayAddressChoose.netComeRefresh();
                }

                // 送货商品
                if (orderDeliverwayPromotionproduct != null) {
                    orderDeliverwayPromotionproduct.runAsyncTask();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    public void tread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        thread.start();// 线程启动

    }

    /**
     * 保留小数点后两位
     */
    double convert(double value) {
        // For 3.14159 the product is 314.159, which rounds to 314 and gives 3.14; Math.round
        // rounds halves upward.
        long l1 = Math.round(value * 100); // 四舍五入
        // Dividing the long by 100 would be integer division: 314 / 100 gives 3.
        double ret = l1 / 100.0; // 注意:使用 100.0 而不是 100
        return ret;
    }

    /**
     * Null or "" gives 0. Any other text goes to Double.valueOf, which throws
     * NumberFormatException for non-numeric input such as "abc".
     */
    double StringToDouble(String s) {
        return (s == null || s.equals("")) ? 0 : Double.valueOf(s);
    }

    // 换肤
    private RelativeLayout bgTitle;
    /**
     * Kept so onCleanTheme can detach the drawable that loadTheme set.
     */
    private ImageView imgBar;
    /**
     * True only after loadTheme has applied a theme other than "normal"; onCleanTheme does its
     * work only when this flag is set.
     */
    private boolean isLoadSkin = false;

    /**
     * For any theme file except "normal", the title background and bar image are replaced with the
     * theme's "bg_title" and "img_bar" drawables. init must have run first, or bgTitle and imgBar
     * are null.
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    /**
     * Undoes loadTheme's drawables only when a theme was applied. Each background is removed from
     * its view and its callback cleared, so the drawable no longer holds a reference to the view.
     */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if (isLoadSkin) {
            Drawable drawable = bgTitle.getBackground();
            if (drawable != null) {
                bgTitle.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            // The same detach-then-clear-callback steps, applied to the bar image.
            drawable = imgBar.getBackground();
            if (drawable != null) {
                imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }
}
