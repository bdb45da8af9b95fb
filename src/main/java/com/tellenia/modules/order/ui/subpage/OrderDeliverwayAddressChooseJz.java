/*
 * Shows the default address of the "J" delivery way and sets its delivery price, or shows a
 * placeholder when no default exists. runAsyncTask queries DeliverDBContentResolver for way "J" on
 * a worker thread. If nothing is found, onPostExecute asks the parent OrderDeliverwayAddressChoose
 * for its empty view. Otherwise it fills the lazily inflated containView from each entry flagged
 * "1", passes its deliver id and way code to the parent, and tells the parent's parent to refresh
 * the delivery price. Without a default entry it shows an OrderDeliverwayAddressChooseEmpty for
 * "J". In both no-default cases the order form for OrderInstance's orderId is reset to an empty
 * deliver id and price "0".
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.DeliverDBContentResolver;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.ui.OrderDefaultAddressList;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliverwayAddressChooseJz implements AbsListView.OnScrollListener {

    TextView deliver_Name_Textview;
    TextView deliver_Name_Select_Textview;
    TextView deliver_IDCardNumber_Textview;
    TextView deliver_IDCardNumber_Select_Textview;
    TextView deliver_MobilePhone_Textview;
    TextView deliver_MobilePhone_Select_Textview;
    TextView deliver_Phone_Textview;
    TextView deliver_Phone_Select_Textview;
    TextView deliver_DeliverAddress_Textview;
    TextView deliver_DeliverAddress_Select_Textview;
    TextView deliver_EffectTime_Textview;
    TextView deliver_EffectTime_Select_Textview;

    Button order_More_Address_Jump_Textview;
    public View containView;
    /**
     * Parent chooser; its own parent field provides both the activity for fragment pushes and
     * refreshDeliverPrice.
     */
    OrderDeliverwayAddressChoose parent;
    OrderDeliverwayAddressChooseEmpty empty;
    Context context;

    String searchText;

    public OrderDeliverwayAddressChooseJz(Context context,
                                          OrderDeliverwayAddressChoose parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Only clears references and never reads containView, so it also works when the view was never
     * inflated; the next init builds a new view.
     */
    public void clean() {
        containView = null;
        order_More_Address_Jump_Textview = null;
        deliver_Name_Textview = null;
        deliver_Name_Select_Textview = null;
        deliver_IDCardNumber_Textview = null;
        deliver_IDCardNumber_Select_Textview = null;
        deliver_MobilePhone_Textview = null;
        deliver_MobilePhone_Select_Textview = null;
        deliver_Phone_Textview = null;
        deliver_Phone_Select_Textview = null;
        deliver_DeliverAddress_Textview = null;
        deliver_DeliverAddress_Select_Textview = null;
        deliver_EffectTime_Textview = null;
        deliver_EffectTime_Select_Textview = null;
    }

    /**
     * Binds all views once per inflation; the call from onPostExecute gets the cached view back.
     */
    public View init() {
        if (containView == null) {

            containView = inflateView(R.layout.order_deliverway_address_choose_jz);

            order_More_Address_Jump_Textview = (Button) containView
                    .findViewById(R.id.order_more_address_jump_textview);
            order_More_Address_Jump_Textview
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Fragment orderDefaultAddressListFragment = new OrderDefaultAddressList();
                            Bundle orderDefaultAddressListBundle = new Bundle();
                            orderDefaultAddressListBundle
                                    .putString("OrderDefaultAddressList", "J");
                            orderDefaultAddressListFragment
                                    .setArguments(orderDefaultAddressListBundle);

                            // getActivity on the parent's parent fragment returns null once that
                            // fragment is detached. The push is then skipped, but whichAddress
                            // below is still set to "J".
                            MainTabActivity viewShow = (MainTabActivity) parent.parent
                                    .getActivity();
                            if (viewShow != null
                                    && orderDefaultAddressListFragment != null)
                                viewShow.pushFragment(orderDefaultAddressListFragment);
                            OrderInstance.getInstance(context).whichAddress = "J";
                        }

                    });

            // Label views are bound alongside the value views, though onPostExecute writes only
            // the select views.
            deliver_Name_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Name_textview);
            deliver_Name_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Name_select_textview);
            deliver_IDCardNumber_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_IDCardNumber_textview);
            deliver_IDCardNumber_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_IDCardNumber_select_textview);
            deliver_MobilePhone_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_MobilePhone_textview);
            deliver_MobilePhone_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_MobilePhone_select_textview);
            deliver_Phone_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Phone_textview);
            deliver_Phone_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Phone_select_textview);
            deliver_DeliverAddress_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_DeliverAddress_textview);
            deliver_DeliverAddress_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_DeliverAddress_select_textview);
            deliver_EffectTime_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_EffectTime_textview);
            deliver_EffectTime_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_EffectTime_select_textview);
        }

        return containView;
    }

    /**
     * Each call creates a new task, since one AsyncTask instance executes only once;
     * doInBackground does not read the "" argument.
     */
    public void runAsyncTask() {
        GetNetInfoTask task = new GetNetInfoTask();
        task.execute("");
    }

    private class GetNetInfoTask extends AsyncTask<String, Integer, List<DeliverBean>> {

        List<DeliverBean> list = new ArrayList<DeliverBean>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DeliverBean> doInBackground(String... params) {

            DeliverDBContentResolver dbHelper = new DeliverDBContentResolver(
                    context);
            List<DeliverBean> deliverBeanList = dbHelper
                    .queryDeliverByDeliverWay("J");
            return deliverBeanList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(List<DeliverBean> list) {

            // Nothing is stored for "J", so the parent shows its own empty view. The order form is
            // cleared of deliver id and price before returning.
            if (list == null || (list != null && list.size() < 1)) {
                parent.emptyView("J");

                OrderFormBean orderFormBean = OrderDbService
                        .queryOrderForm(context, OrderInstance.getInstance(
                                context).orderId);
                orderFormBean.setDeliverId("");
                orderFormBean.setDeliverPrice("0");
                OrderDbService.updateOrderForm(context, orderFormBean);

                return;
            }

            boolean isHaveDefaultAddress = false;
            // Views must exist before the loop's setText calls; a cached containView is reused.
            init();
            // Entries flagged "1" are applied in list order, each overwriting the views, the
            // parent's deliver id and the displayed price, so the last default wins.
            for (DeliverBean deliverBean : list) {
                if (deliverBean != null
                        && deliverBean.getisDefaultAddress() != null
                        && deliverBean.getisDefaultAddress().equals("1")) {

                    isHaveDefaultAddress = true;
                    parent.setChirdView(containView);
                    // Way "F" passes "0" as the fourth argument; here it is the entry's deliver
                    // way code.
                    parent.setOrderFormDBDeliverId(deliverBean.getDeliverId(),
                            deliverBean.getIDCardNumber(), "J",
                            deliverBean.getDeliverWayCode());

                    deliver_Name_Select_Textview
                            .setText(deliverBean.getName());
                    deliver_IDCardNumber_Select_Textview.setText(deliverBean
                            .getIDCardNumber());
                    deliver_MobilePhone_Select_Textview.setText(deliverBean
                            .getMobilePhone());
                    deliver_Phone_Select_Textview
                            .setText(deliverBean.getPhone());
                    deliver_DeliverAddress_Select_Textview
                            .setText(deliverBean.getDeliverAddress());
                    deliver_EffectTime_Select_Textview.setText(deliverBean
                            .getEffectTime());

                    // The price is parsed from the deliver way code: "" gives 0 and "12.5" gives
                    // 12.5f. Text that is not a number makes Float.valueOf throw
                    // NumberFormatException.
                    float deliverPrice;
                    if(deliverBean.getDeliverWayCode().equals("")){
                        deliverPrice = 0;
                    }
                    else{
                        deliverPrice = Float.valueOf(deliverBean.getDeliverWayCode());
                    }

                    // The order form is read again for its product total, which must parse as a
                    // float. The test is strictly greater, so a total of "15000" pays deliverPrice
                    // while "15000.5" gets 0.
                    OrderFormBean orderFormBean = OrderDbService
                            .queryOrderForm(context, OrderInstance.getInstance(
                                    context).orderId);
                    // orders above 15000 ship free
                    if (Float.valueOf(orderFormBean.getProductTotalPrice()) > 15000) {
                        parent.parent.refreshDeliverPrice(0.00f);
                    } else {
                        parent.parent.refreshDeliverPrice(deliverPrice);
                    }
                }
            }
            // Entries exist but none is flagged "1". A placeholder with noDefault true offers the
            // "J" address list, and its click handler casts this context to MainTabActivity.
            if (!isHaveDefaultAddress) {
                empty = new OrderDeliverwayAddressChooseEmpty(context);
                empty.init("J", true);

                // empty.containView is non-null here because init was just called on the new
                // instance.
                parent.setChirdView(empty.containView);

                // Clears the deliver id and sets price "0" on the stored order.
                // refreshDeliverPrice is not called on this path, so the displayed price is left
                // unchanged.
                OrderFormBean orderFormBean = OrderDbService
                        .queryOrderForm(context, OrderInstance.getInstance(
                                context).orderId);
                orderFormBean.setDeliverId("");
                orderFormBean.setDeliverPrice("0");
                OrderDbService.updateOrderForm(context, orderFormBean);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            list.clear();
        }
    }

    /**
     * Null root: the parent attaches the view through setChirdView.
     */
    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void tread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        thread.start();
    }
}
