/*
 * Shows the default address of the "F" delivery way, or a placeholder when there is none, and
 * keeps the stored order form in step with that choice. runAsyncTask starts GetNetInfoTask, which
 * queries DeliverDBContentResolver for way "F" on a worker thread. onPostExecute then does one of
 * three things: it asks the parent OrderDeliverwayAddressChoose for its empty view, fills the
 * lazily inflated containView from an entry flagged "1" and hands it to the parent, or shows an
 * OrderDeliverwayAddressChooseEmpty. When no default is applied, the order form for
 * OrderInstance's orderId gets an empty deliver id and a delivery price of "0".
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class OrderDeliverwayAddressChooseFw implements AbsListView.OnScrollListener {

    TextView deliver_Name_Textview;
    TextView deliver_Name_Select_Textview;
    TextView deliver_DeliverAddress_Textview;
    TextView deliver_DeliverAddress_Select_Textview;
    TextView deliver_Phone_Textview;
    TextView deliver_Phone_Select_Textview;
    TextView deliver_AuthorCode_Textview;
    Button order_More_Address_Jump_Textview;
    public View containView;
    /**
     * Parent chooser: its parent field supplies the activity for fragment pushes, and it receives
     * the view to show and the chosen deliver id.
     */
    OrderDeliverwayAddressChoose orderDeliverwayAddressChoose;
    /**
     * Replaced by a new instance each time a result has entries but none flagged as default.
     */
    OrderDeliverwayAddressChooseEmpty empty;
    Context context;

    String searchText;

    public OrderDeliverwayAddressChooseFw(Context context,
                                          OrderDeliverwayAddressChoose orderDeliverwayAddressChoose) {
        this.context = context;
        this.orderDeliverwayAddressChoose = orderDeliverwayAddressChoose;
    }

    /**
     * containView must still be set here, because its window token is read to hide the soft
     * keyboard before the references are cleared. Calling clean before init, or twice in a row,
     * throws NullPointerException.
     */
    public void clean() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(containView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        containView = null;
        order_More_Address_Jump_Textview = null;
        deliver_Name_Textview = null;
        deliver_Name_Select_Textview = null;
        deliver_DeliverAddress_Textview = null;
        deliver_DeliverAddress_Select_Textview = null;
        deliver_Phone_Textview = null;
        deliver_Phone_Select_Textview = null;
        deliver_AuthorCode_Textview = null;
    }

    /**
     * Inflates and binds only while containView is null, so repeated calls, including the one in
     * onPostExecute, reuse the same view and listener.
     */
    public View init() {
        if (containView == null) {

            containView = inflateView(R.layout.order_deliverway_address_choose_fw);

            order_More_Address_Jump_Textview = (Button) containView
                    .findViewById(R.id.order_more_address_jump_textview);
            order_More_Address_Jump_Textview
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Fragment orderDefaultAddressListFragment = new OrderDefaultAddressList();
                            Bundle orderDefaultAddressListBundle = new Bundle();
                            orderDefaultAddressListBundle
                                    .putString("OrderDefaultAddressList", "F");
                            orderDefaultAddressListFragment
                                    .setArguments(orderDefaultAddressListBundle);

                            // The activity comes from the parent's parent fragment, not from
                            // context. getActivity returns null when that fragment is detached;
                            // the check then skips the push, but whichAddress is still set to "F".
                            MainTabActivity viewShow = (MainTabActivity) orderDeliverwayAddressChoose.parent
                                    .getActivity();
                            if (viewShow != null
                                    && orderDefaultAddressListFragment != null)
                                viewShow.pushFragment(orderDefaultAddressListFragment);
                            OrderInstance.getInstance(context).whichAddress = "F";
                        }
                    });

            // Both label and value views are bound, but onPostExecute writes only the select views
            // and the author code view.
            deliver_Name_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Name_textview);
            deliver_Name_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Name_select_textview);
            deliver_DeliverAddress_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_DeliverAddress_textview);
            deliver_DeliverAddress_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_DeliverAddress_select_textview);
            deliver_Phone_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Phone_textview);
            deliver_Phone_Select_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_Phone_select_textview);
            deliver_AuthorCode_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_AuthorCode_textview);
        }
        return containView;
    }

    /**
     * A new task is built per call because an AsyncTask instance can be executed only once;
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
                    .queryDeliverByDeliverWay("F");

            return deliverBeanList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(List<DeliverBean> list) {

            // There are no "F" entries at all, so the parent supplies its own empty view. The
            // order form is cleared to hold no deliver id and a zero delivery price.
            if (list == null || (list != null && list.size() < 1)) {

                orderDeliverwayAddressChoose.emptyView("F");
                OrderFormBean orderFormBean = OrderDbService
                        .queryOrderForm(context, OrderInstance.getInstance(
                                context).orderId);
                orderFormBean.setDeliverId("");
                orderFormBean.setDeliverPrice("0");
                OrderDbService.updateOrderForm(context, orderFormBean);

                return;
            }
            boolean isHaveDefaultAddress = false;
            // Binds the views before the loop writes to them; a cached containView is reused.
            init();
            // Every entry flagged "1" is applied in turn, so with several defaults the last one
            // wins. For entries A ("0"), B ("1"), C ("1"), the parent ends up with C's deliver id
            // and the views show C.
            for (DeliverBean deliverBean : list) {
                if (deliverBean != null
                        && deliverBean.getisDefaultAddress() != null
                        && deliverBean.getisDefaultAddress().equals("1")) {

                    isHaveDefaultAddress = true;

                    orderDeliverwayAddressChoose.setChirdView(containView);
                    // For way "F" the price argument is the literal "0", and the entry's ID card
                    // number is passed along with its deliver id.
                    orderDeliverwayAddressChoose.setOrderFormDBDeliverId(
                            deliverBean.getDeliverId(),
                            deliverBean.getIDCardNumber(), "F", "0");

                    deliver_Name_Select_Textview
                            .setText(deliverBean.getName());
                    deliver_DeliverAddress_Select_Textview
                            .setText(deliverBean.getDeliverAddress());
                    deliver_Phone_Select_Textview
                            .setText(deliverBean.getPhone());
                    deliver_AuthorCode_Textview.setText("");
                }
            }
            // Entries exist but none is flagged "1". The placeholder is built with noDefault true,
            // so its button reads "更多地址" and opens the address list for "F". Its click handler
            // casts this context to MainTabActivity.
            if (!isHaveDefaultAddress) {
                empty = new OrderDeliverwayAddressChooseEmpty(context);
                empty.init("F", true);

                orderDeliverwayAddressChoose.setChirdView(empty.containView);

                // Same reset as the empty-list case, so the stored order carries no deliver id and
                // a zero delivery price.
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
