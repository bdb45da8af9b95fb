/*
 * Shows the stored delivery address for delivery way "Z" and keeps the order form's delivery
 * fields in step with what is shown. runAsyncTask loads the stored "Z" deliver records on a worker
 * thread, and onPostExecute acts on the result on the UI thread. If a record has isDefaultAddress
 * "1", init() builds the layout, the parent receives it, and that record's fields go into the
 * *_Select_ TextViews. If no record comes back, or none is the default, an empty view is shown
 * instead, and the order form's deliver id is cleared and its deliver price set to "0". clean()
 * drops the view references so that the next init() inflates the layout again.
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

public class OrderDeliverwayAddressChooseZm implements AbsListView.OnScrollListener {

    Context context;
    /**
     * Receives the chosen child view and the deliver id. Its own parent field must be a fragment
     * whose activity is a MainTabActivity, because the button handler casts it to that type.
     */
    OrderDeliverwayAddressChoose parent;

    //更多地址跳转按钮
    Button order_More_Address_Jump_Textview;
    //空列表的页面
    OrderDeliverwayAddressChooseEmpty empty;
    //每一页中的id=Deliver_CardNumber_textview的TextView----一一对应地址的key (无需新加参数)
    TextView deliver_CardNumber_Textview;
    //每一页中的id=Deliver_CardNumber_select_textview
    TextView deliver_CardNumber_Select_Textview;
    //每一页中的id=Deliver_Name_textview的TextView----对应地址的姓名 (无需新加参数)
    TextView deliver_Name_Textview;
    //每一页中的id=Deliver_Name_select_textview
    TextView deliver_Name_Select_Textview;
    //每一页中的id=Deliver_MobilePhone_textview的TextView----对应地址的手机和电话 (无需新加参数)
    TextView deliver_MobilePhone_Textview;
    //每一页中的id=Deliver_MobilePhone_select_textview
    TextView deliver_MobilePhone_Select_Textview;
    //每一页中的id=Deliver_Phone_textview的TextView----对应地址的手机和电话 (无需新加参数)
    TextView deliver_Phone_Textview;
    //每一页中的id=Deliver_Phone_select_textview
    TextView deliver_Phone_Select_Textview;
    //每一页中的id=Deliver_DeliverAddress_textview的TextView----对应地址的地址 (无需新加参数)
    TextView deliver_DeliverAddress_Textview;
    //每一页中的id=Deliver_DeliverAddress_select_textview
    TextView deliver_DeliverAddress_Select_Textview;
    //每一页中的id=Deliver_AuthorCode_textview的TextView----对应地址对应的编码 (无需新加参数)
    TextView deliver_AuthorCode_Textview;
    //每一页中的id=Deliver_AuthorCode_select_textview
    TextView deliver_AuthorCode_Select_Textview;
    
    String searchText;
    /**
     * Null until init() runs and null again after clean(). While it is null, init() inflates and
     * binds a fresh layout.
     */
    public View containView;

    public OrderDeliverwayAddressChooseZm(Context context, OrderDeliverwayAddressChoose parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Only drops references. It does not touch the empty view or cancel a running task, and a task
     * that finishes later calls init() again, which inflates a new layout.
     */
    public void clean() {
        containView = null;
        order_More_Address_Jump_Textview = null;
        deliver_CardNumber_Textview = null;
        deliver_CardNumber_Select_Textview = null;
        deliver_Name_Textview = null;
        deliver_Name_Select_Textview = null;
        deliver_MobilePhone_Textview = null;
        deliver_MobilePhone_Select_Textview = null;
        deliver_Phone_Textview = null;
        deliver_Phone_Select_Textview = null;
        deliver_DeliverAddress_Textview = null;
        deliver_DeliverAddress_Select_Textview = null;
        deliver_AuthorCode_Textview = null;
        deliver_AuthorCode_Select_Textview = null;
    }

    /**
     * Inflates and binds only when containView is null, otherwise returns the existing view. This
     * lets onPostExecute call it on every load and still reuse the same TextViews.
     */
    public View init() {

        if (containView == null) {
            containView = inflateView(R.layout.order_deliverway_address_choose_zm);

            order_More_Address_Jump_Textview = (Button) containView.findViewById(R.id.order_more_address_jump_textview);
            order_More_Address_Jump_Textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new OrderDefaultAddressList();

                    Bundle bundle = new Bundle();
                    // Passes "Z" as the scope the list page reads, the same delivery way that
                    // GetNetInfoTask queries.
                    bundle.putString("OrderDefaultAddressList", "Z");//选择页面的范围
                    fragment.setArguments(bundle);

                    // Throws ClassCastException if the hosting activity is not MainTabActivity. If
                    // the parent fragment is detached, getActivity() gives null and nothing is
                    // pushed, but whichAddress is still set to "Z" below.
                    MainTabActivity activity = (MainTabActivity) parent.parent.getActivity();
                    if (activity != null && fragment != null) {
                        activity.pushFragment(fragment);
                    }
                    //保存自提
                    OrderInstance.getInstance(context).whichAddress = "Z";
                }
            });

            //每一页中的id=Deliver_CardNumber_textview的TextView----一一对应地址的key (无需新加参数)
            deliver_CardNumber_Textview = (TextView) containView.findViewById(R.id.Deliver_CardNumber_textview);
            //每一页中的id=Deliver_CardNumber_select_textview
            deliver_CardNumber_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_CardNumber_select_textview);

            //每一页中的id=Deliver_Name_textview的TextView----对应地址的姓名 (无需新加参数)
            deliver_Name_Textview = (TextView) containView.findViewById(R.id.Deliver_Name_textview);
            //每一页中的id=Deliver_Name_select_textview
            deliver_Name_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_Name_select_textview);

            //每一页中的id=Deliver_MobilePhone_textview的TextView----对应地址的手机和电话 (无需新加参数)
            deliver_MobilePhone_Textview = (TextView) containView.findViewById(R.id.Deliver_MobilePhone_textview);
            //每一页中的id=Deliver_MobilePhone_select_textview
            deliver_MobilePhone_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_MobilePhone_select_textview);

            //每一页中的id=Deliver_Phone_textview的TextView----对应地址的手机和电话 (无需新加参数)
            deliver_Phone_Textview = (TextView) containView.findViewById(R.id.Deliver_Phone_textview);
            //每一页中的id=Deliver_Phone_select_textview
            deliver_Phone_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_Phone_select_textview);

            //每一页中的id=Deliver_DeliverAddress_textview的TextView----对应地址的地址 (无需新加参数)
            deliver_DeliverAddress_Textview = (TextView) containView.findViewById(R.id.Deliver_DeliverAddress_textview);
            //每一页中的id=Deliver_DeliverAddress_select_textview
            deliver_DeliverAddress_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_DeliverAddress_select_textview);

            //每一页中的id=Deliver_AuthorCode_textview的TextView----对应地址对应的编码 (无需新加参数)
            deliver_AuthorCode_Textview = (TextView) containView.findViewById(R.id.Deliver_AuthorCode_textview);
            //每一页中的id=Deliver_AuthorCode_select_textview
            deliver_AuthorCode_Select_Textview = (TextView) containView.findViewById(R.id.Deliver_AuthorCode_select_textview);
        }

        return containView;
    }

    public void runAsyncTask() {
        // doInBackground ignores the empty-string argument. Each call starts a separate task, so
        // overlapping calls each update the views when they finish.
        new GetNetInfoTask().execute("");
    }

    private class GetNetInfoTask extends AsyncTask<String, Integer, List<DeliverBean>> {
        /**
         * onPostExecute's parameter of the same name shadows this field, so onCancelled is the
         * only code here that touches it.
         */
        List<DeliverBean> list = new ArrayList();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DeliverBean> doInBackground(String... params) {
            // Runs off the UI thread and returns the query result as is, which may be null or
            // empty.
            DeliverDBContentResolver bd = new DeliverDBContentResolver(context);
            List<DeliverBean> tempLists = null;
            tempLists = bd.queryDeliverByDeliverWay("Z");

            return (List<DeliverBean>) tempLists;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(List<DeliverBean> list) {

            // A null result and an empty result are handled the same way: the parent shows its own
            // empty view for "Z", and the order form loses its delivery choice.
            if (list == null || (list != null && list.size() < 1)) {
                parent.emptyView("Z");

                // Loads the form for OrderInstance's current orderId, blanks its deliver id, sets
                // its price to "0" and writes it back. This keeps the stored order from pointing
                // at an address that is not on screen.
                OrderFormBean orderFormBean = OrderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                orderFormBean.setDeliverId("");
                orderFormBean.setDeliverPrice("0");
                OrderDbService.updateOrderForm(context, orderFormBean);
                return;
            }
            boolean isHaveDefaultAddress = false;
            // Makes sure every TextView below exists before setText is called on it. It has no
            // effect when the layout is already inflated.
            init();
            // Every record flagged "1" is applied in turn. If several are flagged, the last one's
            // values stay on screen and its setOrderFormDBDeliverId call is the one that takes
            // effect.
            for (DeliverBean orderFormZbean : list) {

                if (orderFormZbean.getisDefaultAddress().equals("1")) {
                    isHaveDefaultAddress = true;
                    parent.setChirdView(containView);
                    // Stores this record's deliver id and ID card number on the order under way
                    // "Z"; the last argument is passed as an empty string.
                    parent.setOrderFormDBDeliverId(orderFormZbean.getDeliverId(), orderFormZbean.getIDCardNumber(), "Z", "");


                    deliver_CardNumber_Select_Textview.setText(orderFormZbean.getCardNumber());

                    deliver_Name_Select_Textview.setText(orderFormZbean.getName());

                    // The phone is appended after a comma only when it is non-empty. Mobile "138"
                    // with phone "021" shows "138,021"; with a null or "" phone it shows just
                    // "138".
                    String phone = orderFormZbean.getPhone();
                    if (phone != null && !phone.equals("")) {
                        phone = "," + phone;
                    } else {
                        phone = "";
                    }
                    deliver_MobilePhone_Select_Textview.setText(orderFormZbean.getMobilePhone() + phone);

                    deliver_Phone_Select_Textview.setText(orderFormZbean.getPhone());

                    deliver_DeliverAddress_Select_Textview.setText(orderFormZbean.getDeliverAddress());

                    deliver_AuthorCode_Select_Textview.setText(orderFormZbean.getAuthorCode());
                }
            }
            // Records exist but none is the default. A new OrderDeliverwayAddressChooseEmpty built
            // for "Z" with the flag true is shown in place of the layout, and the order form is
            // reset just as in the empty-result branch.
            if (!isHaveDefaultAddress) {
                empty = new OrderDeliverwayAddressChooseEmpty(context);
                empty.init("Z", true);
                parent.setChirdView(empty.containView);

                OrderFormBean orderFormBean = OrderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
                orderFormBean.setDeliverId("");
                orderFormBean.setDeliverPrice("0");
                OrderDbService.updateOrderForm(context, orderFormBean);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Once a task is cancelled, AsyncTask does not run onPostExecute, so neither the views
            // nor the order form change.
            this.list.clear();
        }
    }


    /**
     * Inflating with a null root means the layout's root LayoutParams are not applied until the
     * parent adds the view.
     */
    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }


    public void tread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }


}
