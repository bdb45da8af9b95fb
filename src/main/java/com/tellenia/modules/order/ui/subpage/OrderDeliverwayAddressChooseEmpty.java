/*
 * Builds the placeholder view shown when a delivery way has no address to display. It has one
 * button and one message. init inflates the layout once and keeps it in containView until clean
 * drops it. The button's listener is fixed at that first inflation. With noDefault true it opens
 * OrderDefaultAddressList for the given address type and records that type in
 * OrderInstance.whichAddress. Otherwise it opens DeliveryAddressFragment. Both paths push through
 * the Context cast to MainTabActivity, so the constructor needs that activity.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.address.fragment.DeliveryAddressFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderDefaultAddressList;
import com.tellenia.modules.order.ui.OrderInstance;

public class OrderDeliverwayAddressChooseEmpty implements
        AbsListView.OnScrollListener {
    Button order_New_Address_Jump_Textview;
    TextView deliver_DeliverAddress_Zm_Textview;
    /**
     * Read directly by callers after init; the F and J choosers hand empty.containView to their
     * parent chooser.
     */
    public View containView;
    Context context;
    String searchText;

    public OrderDeliverwayAddressChooseEmpty(Context context) {
        this.context = context;
    }

    /**
     * Dropping containView makes the next init inflate a fresh layout and attach a new listener
     * with new arguments.
     */
    public void clean() {
        containView = null;
        order_New_Address_Jump_Textview = null;
        deliver_DeliverAddress_Zm_Textview = null;
    }

    /**
     * addressType and noDefault take effect only on the first call after construction or clean;
     * while containView is cached, later calls ignore both and return the existing view unchanged.
     */
    public View init(final String addressType, final boolean noDefault) {
        if (containView == null) {

            containView = inflateView(R.layout.order_deliverway_address_choose_empty);

            order_New_Address_Jump_Textview = (Button) containView
                    .findViewById(R.id.order_new_address_jump_textview);
            // The label matches the click branch below: "更多地址" (more addresses) when noDefault
            // opens the address list, "新增地址" (add address) otherwise.
            if (noDefault) {
                order_New_Address_Jump_Textview.setText("更多地址");
            } else {
                order_New_Address_Jump_Textview.setText("新增地址");
            }
            order_New_Address_Jump_Textview
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (noDefault) {
                                Fragment orderDefaultAddressListFragment = new OrderDefaultAddressList();
                                Bundle orderDefaultAddressListBundle = new Bundle();
                                orderDefaultAddressListBundle.putString("OrderDefaultAddressList", addressType);
                                orderDefaultAddressListFragment.setArguments(orderDefaultAddressListBundle);

                                // A context that is not a MainTabActivity makes this cast throw
                                // ClassCastException on click; the null check only skips the push.
                                MainTabActivity viewShow = (MainTabActivity) context;
                                if (viewShow != null && orderDefaultAddressListFragment != null) {
                                    viewShow.pushFragment(orderDefaultAddressListFragment);
                                }
                                // Only the noDefault branch stores addressType on the
                                // OrderInstance for this context; the add-address branch leaves
                                // whichAddress untouched.
                                OrderInstance.getInstance(context).whichAddress = addressType;
                            } else {// 跳转到新增地址

                                Fragment fragment = new DeliveryAddressFragment();
                                Bundle bundle = new Bundle();
                                // The new-address fragment receives the address type under the key
                                // "address", not the "OrderDefaultAddressList" key used above.
                                bundle.putString("address", addressType);
                                fragment.setArguments(bundle);

                                MainTabActivity viewShow = (MainTabActivity) context;
                                if (viewShow != null && fragment != null) {
                                    viewShow.pushFragment(fragment);
                                }
                            }
                        }
                    });
            deliver_DeliverAddress_Zm_Textview = (TextView) containView
                    .findViewById(R.id.Deliver_DeliverAddress_zm_textview);

            if (noDefault) {
                deliver_DeliverAddress_Zm_Textview.setText("没有设置常用地址");
            } else {
                deliver_DeliverAddress_Zm_Textview.setText("没有设置常用地址");
            }

        }
        return containView;
    }

    /**
     * Inflates with a null root, so the returned view has no parent until a caller attaches it.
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
