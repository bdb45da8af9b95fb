/*
 * Lists the current order's products that are flagged as deliver products, with a check box per
 * item and a select-all box, and writes the user's choice back to the database. The constructor
 * calls init(), so the layout and the OrderDeliverwayDeliverproductAdapter exist straight away.
 * runAsyncTask loads rows for OrderInstance's orderId on a worker thread, and onPostExecute passes
 * them to the adapter, which fills the form LinearLayout. The save and cancel methods both read
 * the check flags held in the adapter's beans and delete stored rows based on them. clean()
 * empties the adapter's list and drops every view and adapter reference.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.subpage.OrderDeliverwayDeliverproductAdapter.OrderDeliverwayDeliverproductAdapterBean;

import java.util.List;

public class OrderDeliverwayDeliverproduct implements AbsListView.OnScrollListener {

    Context context;

    //每一页中的id=buy_deliverway_isselect_address_checkbox的CheckBox
    public CheckBox buy_Deliverway_Isselect_Address_Checkbox;
    /**
     * Null until init() and again after clean(). While it is null, init() inflates a new layout
     * and creates a new adapter.
     */
    public View containView;
    TextView order_Notemough_Txtview;
    //每一页中的id=PromotionDeliverOrderProduct_ProductId_select_textview
    TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
    //每一页中的id=PromotionDeliverOrderProduct_ProductName_select_textview
    TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
    //每一页中的id=PromotionDeliverOrderProduct_BuyNumber_select_textview
    TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
    //每一页中的id=PromotionDeliverOrderProduct_isDeliverProduct_select_form_linearlayout的LinearLayout
    LinearLayout promotionDeliverOrderProduct_IsDeliverProduct_Select_Form_Linearlayout;

    /**
     * Created with this object as its owner. Its list holds the beans whose check flags the save
     * and cancel methods read.
     */
    OrderDeliverwayDeliverproductAdapter adapter;
    String searchText;


    /**
     * The views and adapter are created here, so adapter is non-null until clean() runs. Calling
     * a save/cancel method after clean() throws on adapter.
     */
    public OrderDeliverwayDeliverproduct(Context context) {
        this.context = context;
        init();
    }

    public void clean() {
        containView = null;
        order_Notemough_Txtview = null;
        promotionDeliverOrderProduct_ProductId_Select_Textview = null;
        promotionDeliverOrderProduct_ProductName_Select_Textview = null;
        promotionDeliverOrderProduct_BuyNumber_Select_Textview = null;
        buy_Deliverway_Isselect_Address_Checkbox = null;
        promotionDeliverOrderProduct_IsDeliverProduct_Select_Form_Linearlayout = null;
        // Empties the list object itself before the reference is dropped, so any other holder of
        // that list also sees it as empty.
        if(adapter != null && adapter.list != null)
            adapter.list.clear();
        adapter = null;
    }

    public View init() {
    	
        // Runs only once per layout. Calling init() again after clean() rebuilds the views and
        // gives a new adapter that holds no rows.
        if (containView == null) {
            containView = inflateView(R.layout.order_deliverway_deliverproduct);

            order_Notemough_Txtview = (TextView) containView.findViewById(R.id.order_notemough_txtview);
            //每一页中的id=PromotionDeliverOrderProduct_ProductId_select_textview
            promotionDeliverOrderProduct_ProductId_Select_Textview = (TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
            //每一页中的id=PromotionDeliverOrderProduct_ProductName_select_textview
            promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
            //每一页中的id=PromotionDeliverOrderProduct_BuyNumber_select_textview
            promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
            //每一页中的id=buy_deliverway_isselect_address_checkbox的CheckBox
            buy_Deliverway_Isselect_Address_Checkbox = (CheckBox) containView.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
            //买的时候，全选框
            buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click has already toggled the box by the time this runs. Checking it
                    // selects every item in the adapter, and unchecking it deselects every item.
                    if (buy_Deliverway_Isselect_Address_Checkbox.isChecked()) {
                        adapter.selectAllCheckBox();
                    } else {
                        adapter.disSelectAllCheckBox();
                    }
                }
            });
            //每一页中的id=PromotionDeliverOrderProduct_isDeliverProduct_select_form_linearlayout的LinearLayout
            promotionDeliverOrderProduct_IsDeliverProduct_Select_Form_Linearlayout = (LinearLayout) containView.findViewById(R.id.PromotionDeliverOrderProduct_isDeliverProduct_select_form_linearlayout);


            // Created after the listener is attached. This is fine because the listener only uses
            // adapter when it is clicked.
            adapter = new OrderDeliverwayDeliverproductAdapter(context, this);
        }
        return containView;
    }

    public void runAsyncTask() {
        new GetNetInfoTask().execute("");
    }

    private class GetNetInfoTask extends AsyncTask<String, Integer, List<PromotionDeliverOrderProductBean>> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Only queries here; onPostExecute fills the adapter's list on the UI thread, which draws
         * from it. The query is limited to rows flagged "true" for the current order id.
         */
        @Override
        protected List<PromotionDeliverOrderProductBean> doInBackground(String... params) {
            PromotionDeliverOrderProductDBContentResolver bd = new PromotionDeliverOrderProductDBContentResolver(context);
            List<PromotionDeliverOrderProductBean> tempLists = bd.queryPromotionDeliverOrderProductByisDeliverProduct("true", OrderInstance.getInstance(context).orderId);

            return (List<PromotionDeliverOrderProductBean>) tempLists;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(List<PromotionDeliverOrderProductBean> oderFormZCount) {

            // The select-all box starts checked when at least one row came back, and unchecked
            // when the result is null or empty. The null checks cover a task that finishes after
            // clean().
            if (oderFormZCount != null && oderFormZCount.size() > 0) {
                if(buy_Deliverway_Isselect_Address_Checkbox != null)
                    buy_Deliverway_Isselect_Address_Checkbox.setChecked(true);
            } else {
                if(buy_Deliverway_Isselect_Address_Checkbox != null)
                    buy_Deliverway_Isselect_Address_Checkbox.setChecked(false);
            }

            // Skipped after clean(). Otherwise beanChange gets the raw query result and getView
            // fills the form LinearLayout from the adapter.
            if (adapter != null) {
                adapter.beanChange(oderFormZCount);
                adapter.getView(promotionDeliverOrderProduct_IsDeliverProduct_Select_Form_Linearlayout);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * For OrderInstance's current orderId, deletes each product whose bean is unchecked, so only
     * the checked products stay stored.
     */
    public void saveDeliverwayDeliverproduct(String orderId) {
        //删除未选中的商品
        List<OrderDeliverwayDeliverproductAdapterBean> list1 = (List<OrderDeliverwayDeliverproductAdapterBean>) adapter.list;
        // Only database rows are deleted, not entries of adapter.list, so iterating the list here
        // does not modify it. With A checked and B unchecked, this deletes B's row.
        for (OrderDeliverwayDeliverproductAdapterBean beans1 : list1) {
            if (!beans1.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState) {
                OrderDbService.deletePromotionDeliverOrderProductByOrderIdProductId(context, beans1.promotionDeliverOrderProduct_ProductId_Select_TextviewValue, OrderInstance.getInstance(context).orderId);
            }
        }
    }

    /**
     * The mirror of save: deletes the checked products for OrderInstance's current orderId and
     * leaves the unchecked ones. With A checked and B unchecked, this deletes A's row.
     */
    public void cancelDeliverwayDeliverproduct() {
        //删除选中的商品
        List<OrderDeliverwayDeliverproductAdapterBean> list1 = (List<OrderDeliverwayDeliverproductAdapterBean>) adapter.list;
        for (OrderDeliverwayDeliverproductAdapterBean beans1 : list1) {
            if (beans1.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState) {
                OrderDbService.deletePromotionDeliverOrderProductByOrderIdProductId(context, beans1.promotionDeliverOrderProduct_ProductId_Select_TextviewValue, OrderInstance.getInstance(context).orderId);
            }
        }
    }

    /**
     * Copies the product id, name and buy number from the adapter bean and fills every other field
     * with a fixed value. Counts and price become "0", picture, type, integrate and total price
     * get literal placeholder strings, isPromotionProduct is "false" and isDeliverProduct is
     * "true", which is the flag value the load query filters on.
     */
    public PromotionDeliverOrderProductBean adapterBeanToDbBean(OrderDeliverwayDeliverproductAdapterBean orderDeliverwayDeliverproductAdapterBean, String orderId) {
        PromotionDeliverOrderProductBean deliverOrderProductBean = new PromotionDeliverOrderProductBean();
        deliverOrderProductBean.setOrderId(orderId);
        deliverOrderProductBean.setProductId(orderDeliverwayDeliverproductAdapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
        deliverOrderProductBean.setProductName(orderDeliverwayDeliverproductAdapterBean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
        deliverOrderProductBean.setProductPic("ProductPic");
        deliverOrderProductBean.setBuyNumber(orderDeliverwayDeliverproductAdapterBean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
        deliverOrderProductBean.setCanBuyNumber("0");
        deliverOrderProductBean.setProductPrice("0");
        deliverOrderProductBean.setProductStype("ProductStype");
        deliverOrderProductBean.setProductIntegrate("ProductIntegrate");
        deliverOrderProductBean.setProductTotalPrice("ProductTotalPrice");
        deliverOrderProductBean.setisPromotionProduct("false");
        deliverOrderProductBean.setisDeliverProduct("true");
        return deliverOrderProductBean;

    }

    /**
     * Inflating with a null root means the layout's root LayoutParams are ignored until another
     * view adds it.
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
