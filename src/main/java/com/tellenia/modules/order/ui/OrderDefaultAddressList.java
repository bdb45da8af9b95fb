/*
 * Shows the saved delivery addresses of one delivery way, chosen by a type string ("F", "J" or
 * "Z") from the fragment arguments, and lets the user mark one of them as the default. onAttach
 * stores the context and type. init builds the view once and then starts GetNetInfoTask, which
 * gives the type's adapter an empty list on the UI thread, reads and converts the database rows in
 * the background, and fills that list in onPostExecute. Tapping a row starts a second task that
 * rewrites the default flag on every row of that delivery way, then pops this fragment off
 * MainTabActivity. The header buttons push an address-management screen or pop this one, and
 * loadTheme/onCleanTheme swap skin drawables on the title bar and both buttons.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.address.fragment.DeliveryAddressFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.DeliverDBContentResolver;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.ui.adapter.OrderDefaultAddressListFwAdapter;
import com.tellenia.modules.order.ui.adapter.OrderDefaultAddressListJzAdapter;
import com.tellenia.modules.order.ui.adapter.OrderDefaultAddressListZmAdapter;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that is also the list's scroll listener. Its fields are filled in lifecycle order:
 * context and type in onAttach, then the views and the single matching adapter in init. Every
 * branch on type assumes that order has already run.
 */
public class OrderDefaultAddressList extends ISSFragment implements
        AbsListView.OnScrollListener {
    /**
     * Root view kept across calls to init. While it is non-null, init skips inflating and wiring
     * and only reloads data. clean() sets it to null, so the next init builds everything again.
     */
    public View containView;
    /**
     * The attaching Activity, stored in onAttach. It is used to inflate the layout, to build the
     * adapters, to open DeliverDBContentResolver, and as the owner of the loading dialog.
     */
    Context context;
    /**
     * Progress dialog created on the first row tap and reused by later taps. It is shown in each
     * default-address task's onPreExecute and cancelled in its onPostExecute.
     */
    LoadingProgressDialog loading;
    ListView deliver_DeliverWay_Select_Listview;
    Button buy_deliver_manager_btn;
    Button buy_Deliver_Back_Btn;
    ImageView a_LinearLayout;
    public TextView order_Prompt_Add_Shoppingcar_Title_Txtview;
    /**
     * One of "F", "J" or "Z". It decides which adapter exists, which database rows are loaded and
     * rewritten, which title text is shown, and which bean field identifies the tapped row.
     */
    String type;
    /**
     * Only the adapter that matches type is created in init. The other two stay null, so every use
     * of them is guarded by the same type check.
     */
    OrderDefaultAddressListFwAdapter adapterFw;
    OrderDefaultAddressListZmAdapter adapterZm;
    OrderDefaultAddressListJzAdapter adapterJz;
    String searchText;

    /**
     * Releases the views and empties the list of the adapter for the current type before dropping
     * it. The branch mirrors the one in init, because only that adapter is non-null. For any other
     * type, no adapter is touched. Because containView becomes null, a later init inflates and
     * wires a fresh view.
     */
    @Override
    public void clean() {
        super.clean();
        this.containView = null;

        this.order_Prompt_Add_Shoppingcar_Title_Txtview = null;

        this.a_LinearLayout = null;
        this.deliver_DeliverWay_Select_Listview = null;
        if (this.type.equals("F")) {
            this.adapterFw.list.clear();
            this.adapterFw = null;
        } else if (this.type.equals("J")) {
            this.adapterJz.list.clear();
            this.adapterJz = null;
        } else if (this.type.equals("Z")) {
            this.adapterZm.list.clear();
            this.adapterZm = null;
        }
    }

    /**
     * Runs before onISSCreateView, so context and type are set by the time init branches on type.
     * The arguments bundle must carry the type under the key "OrderDefaultAddressList".
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.type = getArguments().getString("OrderDefaultAddressList");
    }

    /**
     * Delegates to init, which may return the cached root view.
     */
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return init();
    }

    /**
     * Builds and wires the view only when containView is null, but calls runAsyncTask on every
     * call. Each time the view is handed out, the rows are therefore reloaded from the database
     * into a fresh list.
     */
    public View init() {
        if (this.containView == null) {
            this.containView = inflateView(R.layout.order_default_address_list);
            // The title bar is kept in bgTitle so the theme methods can reskin it.
            this.bgTitle = (RelativeLayout) this.containView.findViewById(R.id.title);
            this.buy_deliver_manager_btn = (Button) this.containView.findViewById(R.id.buy_deliver_manager_btn);
            this.buy_Deliver_Back_Btn = (Button) this.containView.findViewById(R.id.buy_deliver_back_btn);
            // The manage button opens DeliveryAddressFragment. It passes "address" as "G_"
            // followed by the current type, so type "J" sends "G_J".
            this.buy_deliver_manager_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryAddressFragment orderDeliverway = new DeliveryAddressFragment();
                    Bundle b = new Bundle();
                    b.putString("address", "G_" + OrderDefaultAddressList.this.type);
                    orderDeliverway.setArguments(b);
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    // getActivity() returns null once the fragment is detached. In that case the
                    // push is skipped instead of failing on the cast result.
                    if (activity != null && orderDeliverway != null) {
                        activity.pushFragment(orderDeliverway);
                    }

                }
            });
            this.buy_Deliver_Back_Btn = (Button) this.containView.findViewById(R.id.buy_deliver_back_btn);
            // The back button closes this screen through a small AsyncTask rather than directly.
            this.buy_Deliver_Back_Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The background step does no work and returns false. onPostExecute ignores
                    // that result and pops the fragment on the UI thread once the task has run.
                    AsyncTask<String, Integer, Boolean> check = new AsyncTask<String, Integer, Boolean>() {

                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected Boolean doInBackground(String... arg0) {
                            return false;

                        }

                        @Override
                        protected void onPostExecute(Boolean shoppingcarok) {

                            OrderDeliverway orderDeliverway = new OrderDeliverway();
                            MainTabActivity activity = (MainTabActivity) getActivity();
                            // The pop is skipped if the fragment has already been detached.
                            if (activity != null) {
                                activity.popFragment();
                            }
                        }

                    };
                    check.execute("");
                }
            });
            this.order_Prompt_Add_Shoppingcar_Title_Txtview = (TextView) this.containView
                    .findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);

            this.a_LinearLayout = (ImageView) this.containView
                    .findViewById(R.id.a_linearLayout);

            // This ListView is given its adapter, scroll listener and item click listener in
            // GetNetInfoTask.onPreExecute, not here.
            this.deliver_DeliverWay_Select_Listview = (ListView) this.containView
                    .findViewById(R.id.Deliver_DeliverWay_select_listview);

            // Exactly one adapter is created, matching type. For any other type, none is created,
            // so the list gets no adapter and the loading task returns an empty list.
            if (this.type.equals("F")) {
                this.adapterFw = new OrderDefaultAddressListFwAdapter(context);
            } else if (this.type.equals("J")) {
                this.adapterJz = new OrderDefaultAddressListJzAdapter(context);
            } else if (this.type.equals("Z")) {
                this.adapterZm = new OrderDefaultAddressListZmAdapter(context);
            }

        }
        // Runs whether or not the view was just built, so a cached view still gets a new load.
        runAsyncTask();

        return containView;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
            super.handleMessage(msg);
        }

        ;

    };

    /**
     * Creates a new GetNetInfoTask on each call, because an AsyncTask instance can only be
     * executed once. The "" argument is not read by its doInBackground.
     */
    public void runAsyncTask() {
        GetNetInfoTask g = new GetNetInfoTask();
        g.execute("");

    }

    /**
     * Loads the address rows for the current type. onPreExecute (UI thread) binds the adapter to
     * this task's empty list and installs the click handler. doInBackground (worker thread) reads
     * the database and converts the rows. onPostExecute (UI thread) appends them and refreshes.
     * The generic result type names the Fw bean, but the list holds whichever bean the type's
     * adapter builds, which erasure lets through the raw casts.
     */
    private class GetNetInfoTask
            extends
            AsyncTask<String, Integer, List<OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean>> {
        /**
         * A single raw list is shared by the adapter and the click handler, and onPostExecute fills it. Which
         * bean class it holds depends on type, so every read casts to the adapter bean that
         * matches the current type.
         */
        List list = new ArrayList();

        /**
         * Runs on the UI thread before the background step, so the ListView is bound to the empty
         * list at once. The rows appear only when onPostExecute adds to that same list.
         */
        @Override
        protected void onPreExecute() {
            if (OrderDefaultAddressList.this.type.equals("F")) {
                OrderDefaultAddressList.this.adapterFw.setList(this.list);
                OrderDefaultAddressList.this.deliver_DeliverWay_Select_Listview
                        .setAdapter(OrderDefaultAddressList.this.adapterFw);
            } else if (OrderDefaultAddressList.this.type.equals("J")) {
                OrderDefaultAddressList.this.adapterJz.setList(this.list);
                OrderDefaultAddressList.this.deliver_DeliverWay_Select_Listview
                        .setAdapter(OrderDefaultAddressList.this.adapterJz);
            } else if (OrderDefaultAddressList.this.type.equals("Z")) {
                OrderDefaultAddressList.this.adapterZm.setList(this.list);
                OrderDefaultAddressList.this.deliver_DeliverWay_Select_Listview
                        .setAdapter(OrderDefaultAddressList.this.adapterZm);
            }
            // This fragment's onScroll and onScrollStateChanged are empty, so scrolling triggers
            // no work.
            OrderDefaultAddressList.this.deliver_DeliverWay_Select_Listview
                    .setOnScrollListener(OrderDefaultAddressList.this);
            OrderDefaultAddressList.this.deliver_DeliverWay_Select_Listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // position indexes the same list the adapter shows. The loop walks every
                        // row: the tapped row starts a database update, and every other row gets
                        // checkIsVisiable = 4 at once. For example, with three rows and a tap on
                        // position 1, rows 0 and 2 get 4 and the update task for row 1 starts. Row
                        // 1 gets 0 only when that task finishes.
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            //设置选中的地址是默认地址
                            for (int i = 0; i < GetNetInfoTask.this.list.size();
                                    i++) {
                                // The cast must match the bean class the type's adapter produced
                                // in beanChange, so each branch casts to its own adapter's bean.
                                if (OrderDefaultAddressList.this.type.equals("Z")) {
                                    OrderDefaultAddressListZmAdapter.OrderDefaultAddressListZmAdapterBean bean = (OrderDefaultAddressListZmAdapter.OrderDefaultAddressListZmAdapterBean) GetNetInfoTask.this.list
                                            .get(i);
                                    if (i == position) {
                                        AsyncTask<String, Integer, Boolean> check = new AsyncTask<String, Integer, Boolean>() {

                                            @Override
                                            protected void onPreExecute() {
                                                // Created lazily and kept on the fragment, so
                                                // repeated taps reuse one dialog.
                                                if (OrderDefaultAddressList.this.loading == null) {
                                                    OrderDefaultAddressList.this.loading = new LoadingProgressDialog();
                                                }
                                                OrderDefaultAddressList.this.loading
                                                        .showProgressDailg(
                                                                "提示",
                                                                OrderDefaultAddressList.this
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.loading_data_tip), context);
                                            }

                                            // Reads every row of delivery way "Z" and writes each
                                            // one back. A row is marked "1" when its card number
                                            // equals the tapped bean's code, and "0" otherwise.
                                            // For example, rows with card numbers A, B and C and a
                                            // tapped code of B give B "1" and A and C "0", with
                                            // three updates. If the query returns null or no rows,
                                            // nothing is written but true is still returned.
                                            @Override
                                            protected Boolean doInBackground(
                                                    String... arg0) {
                                                String type = arg0[0];
                                                String id = arg0[1];
                                                DeliverDBContentResolver deliverDBContentResolver = new DeliverDBContentResolver(
                                                        context);
                                                List<DeliverBean> list = deliverDBContentResolver
                                                        .queryDeliverByDeliverWay("Z");
                                                if (list != null && list.size() > 0) {
                                                    for (DeliverBean bean : list) {
                                                        if (bean.getCardNumber()
                                                                .equals(id))
                                                            bean.setisDefaultAddress("1");
                                                        else
                                                            bean.setisDefaultAddress("0");
                                                        deliverDBContentResolver
                                                                .update(bean);
                                                    }
                                                }
                                                return true;
                                            }

                                            // Runs on the UI thread after the database write.
                                            // doInBackground always returns true here, so the
                                            // dialog is closed, the tapped bean gets
                                            // checkIsVisiable = 0, the list is refreshed, and the
                                            // screen is popped.
                                            @Override
                                            protected void onPostExecute(
                                                    Boolean shoppingcarok) {

                                                OrderDefaultAddressList.this.loading
                                                        .cancelProgressDialog();
                                                if (shoppingcarok) {
                                                    bean.checkIsVisiable = 0;
                                                    OrderDefaultAddressList.this.adapterZm
                                                            .notifyDataSetChanged();
                                                    OrderDeliverway orderDeliverway = new OrderDeliverway();
                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    // Closing the screen is skipped if the user has
                                                    // left while the update ran.
                                                    if (activity != null) {
                                                        activity.popFragment();
                                                    }
                                                }
                                            }

                                        };
                                        // The second array element is the id that doInBackground
                                        // matches against each row's card number. For "Z", this is
                                        // the bean's code.
                                        check.execute(new String[]{"05",
                                                bean.code});
                                    } else {
                                        bean.checkIsVisiable = 4;
                                    }

                                } else if (OrderDefaultAddressList.this.type
                                        .equals("J")) {

                                    // Same flow as the "Z" branch, except that rows of delivery
                                    // way "J" are matched by deliverId against the bean's id field
                                    // instead of by card number against its code.
                                    OrderDefaultAddressListJzAdapter.OrderDefaultAddressListJzAdapterBean bean = (OrderDefaultAddressListJzAdapter.OrderDefaultAddressListJzAdapterBean) GetNetInfoTask.this.list
                                            .get(i);
                                    if (i == position) {
                                        AsyncTask<String, Integer, Boolean> check = new AsyncTask<String, Integer, Boolean>() {

                                            @Override
                                            protected void onPreExecute() {
                                                if (OrderDefaultAddressList.this.loading == null) {
                                                    OrderDefaultAddressList.this.loading = new LoadingProgressDialog();
                                                }
                                                OrderDefaultAddressList.this.loading
                                                        .showProgressDailg(
                                                                "提示",
                                                                OrderDefaultAddressList.this
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.loading_data_tip), context);
                                            }

                                            // Rewrites the default flag on every "J" row: "1"
                                            // where getDeliverId() equals the passed id, "0"
                                            // elsewhere. An empty or null query writes nothing and
                                            // still returns true.
                                            @Override
                                            protected Boolean doInBackground(
                                                    String... arg0) {
                                                String type = arg0[0];
                                                String id = arg0[1];

                                                DeliverDBContentResolver deliverDBContentResolver = new DeliverDBContentResolver(
                                                        context);
                                                List<DeliverBean> list = deliverDBContentResolver
                                                        .queryDeliverByDeliverWay("J");
                                                if (list != null && list.size() > 0) {
                                                    for (DeliverBean bean : list) {
                                                        if (bean.getDeliverId()
                                                                .equals(id))
                                                            bean.setisDefaultAddress("1");
                                                        else
                                                            bean.setisDefaultAddress("0");

                                                        deliverDBContentResolver
                                                                .update(bean);
                                                    }
                                                }
                                                return true;
                                            }

                                            // Always called with true from this task, so it always
                                            // marks the tapped row with 0, refreshes the "J"
                                            // adapter, and pops the screen if the fragment is
                                            // still attached.
                                            @Override
                                            protected void onPostExecute(
                                                    Boolean shoppingcarok) {

                                                OrderDefaultAddressList.this.loading
                                                        .cancelProgressDialog();
                                                if (shoppingcarok) {
                                                    bean.checkIsVisiable = 0;
                                                    OrderDefaultAddressList.this.adapterJz
                                                            .notifyDataSetChanged();
                                                    OrderDeliverway orderDeliverway = new OrderDeliverway();
                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    if (activity != null) {
                                                        activity.popFragment();
                                                    }
                                                }
                                            }

                                        };
                                        // For "J", the id sent is bean.id, which matches the
                                        // deliverId comparison in doInBackground.
                                        check.execute(new String[]{"12",
                                                bean.id});
                                    } else {
                                        bean.checkIsVisiable = 4;
                                    }

                                } else if (OrderDefaultAddressList.this.type
                                        .equals("F")) {

                                    // Same flow as the "Z" branch, but over rows of delivery way
                                    // "F". Rows are again matched by card number against the
                                    // bean's code.
                                    OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean bean = (OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean) GetNetInfoTask.this.list
                                            .get(i);

                                    if (i == position) {
                                        AsyncTask<String, Integer, Boolean> check = new AsyncTask<String, Integer, Boolean>() {

                                            @Override
                                            protected void onPreExecute() {
                                                if (OrderDefaultAddressList.this.loading == null) {
                                                    OrderDefaultAddressList.this.loading = new LoadingProgressDialog();
                                                }
                                                OrderDefaultAddressList.this.loading
                                                        .showProgressDailg(
                                                                "提示",
                                                                OrderDefaultAddressList.this
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.loading_data_tip), context);
                                            }

                                            // Rewrites the default flag on every "F" row: "1"
                                            // where getCardNumber() equals the passed id, "0"
                                            // elsewhere. With no rows, nothing is written and true
                                            // is returned.
                                            @Override
                                            protected Boolean doInBackground(
                                                    String... arg0) {

                                                String type = arg0[0];
                                                String id = arg0[1];
                                                DeliverDBContentResolver deliverDBContentResolver = new DeliverDBContentResolver(
                                                        context);
                                                List<DeliverBean> list = deliverDBContentResolver
                                                        .queryDeliverByDeliverWay("F");
                                                if (list != null && list.size() > 0) {
                                                    for (DeliverBean bean : list) {
                                                        if (bean.getCardNumber()
                                                                .equals(id))
                                                            bean.setisDefaultAddress("1");
                                                        else
                                                            bean.setisDefaultAddress("0");
                                                        deliverDBContentResolver
                                                                .update(bean);
                                                    }
                                                }
                                                return true;
                                            }

                                            // Closes the dialog, then marks the tapped row with 0,
                                            // refreshes the "F" adapter and pops the screen. The
                                            // result is always true from this task's
                                            // doInBackground.
                                            @Override
                                            protected void onPostExecute(
                                                    Boolean shoppingcarok) {

                                                OrderDefaultAddressList.this.loading
                                                        .cancelProgressDialog();
                                                if (shoppingcarok) {
                                                    bean.checkIsVisiable = 0;
                                                    OrderDefaultAddressList.this.adapterFw
                                                            .notifyDataSetChanged();
                                                    OrderDeliverway orderDeliverway = new OrderDeliverway();
                                                    MainTabActivity activity = (MainTabActivity) getActivity();
                                                    if (activity != null) {
                                                        activity.popFragment();
                                                    }
                                                }
                                            }

                                        };
                                        // For "F", the id sent is bean.code, compared with each
                                        // row's card number.
                                        check.execute(new String[]{"10",
                                                bean.code});
                                    } else {
                                        bean.checkIsVisiable = 4;
                                    }

                                }
                            }

                            // Refreshes right after the loop, so the 4 values on the untapped rows
                            // show while the update task is still running. The tapped row's 0 is
                            // shown by the task's own refresh later.
                            if (OrderDefaultAddressList.this.type.equals("F")) {
                                OrderDefaultAddressList.this.adapterFw
                                        .notifyDataSetChanged();
                            } else if (OrderDefaultAddressList.this.type
                                    .equals("J")) {
                                OrderDefaultAddressList.this.adapterJz
                                        .notifyDataSetChanged();
                            } else if (OrderDefaultAddressList.this.type
                                    .equals("Z")) {
                                OrderDefaultAddressList.this.adapterZm
                                        .notifyDataSetChanged();
                            }

                        }
                    });
        }

        /**
         * Runs on a worker thread and does not touch the adapter's list. The converted rows reach
         * that list only in onPostExecute on the UI thread.
         */
        @Override
        protected List<OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean> doInBackground(
                String... arg0) {

            DeliverDBContentResolver deliverDBContentResolver = new DeliverDBContentResolver(
                    context);
            // Only rows of the current delivery way are read, so "J" loads only "J" rows.
            List<DeliverBean> dbBeans = deliverDBContentResolver
                    .queryDeliverByDeliverWay(OrderDefaultAddressList.this.type);

            // beanChange fills a separate list from the database rows on the worker thread. That
            // list is returned, and onPostExecute copies it into the list the adapter holds.
            List filled = new ArrayList();
            // The adapter's beanChange converts dbBeans into the empty list. The unchecked casts
            // only tell the compiler which bean type to expect. For a type outside "F", "J" and
            // "Z", nothing is converted and the empty list is returned.
            if (OrderDefaultAddressList.this.type.equals("F")) {
                OrderDefaultAddressList.this.adapterFw.beanChange(
                        (List<OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean>) filled,
                        dbBeans);
            } else if (OrderDefaultAddressList.this.type.equals("J")) {
                OrderDefaultAddressList.this.adapterJz.beanChange(
                        (List<OrderDefaultAddressListJzAdapter.OrderDefaultAddressListJzAdapterBean>) filled,
                        dbBeans);
            } else if (OrderDefaultAddressList.this.type.equals("Z")) {
                OrderDefaultAddressList.this.adapterZm.beanChange(
                        (List<OrderDefaultAddressListZmAdapter.OrderDefaultAddressListZmAdapterBean>) filled,
                        dbBeans);
            }

            // The filled list reaches the adapter's list on the UI thread in onPostExecute.
            return filled;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Appends the loaded rows to the list the adapter was given in onPreExecute, then sets the
         * title text for the type and refreshes the matching adapter. Because that list was
         * created empty by this task, each load shows the rows once.
         */
        @Override
        protected void onPostExecute(
                List<OrderDefaultAddressListFwAdapter.OrderDefaultAddressListFwAdapterBean> result) {
            this.list.addAll(result);
            if (OrderDefaultAddressList.this.type.equals("F")) {
                OrderDefaultAddressList.this.order_Prompt_Add_Shoppingcar_Title_Txtview
                        .setText("选择服务中心地址");
                OrderDefaultAddressList.this.adapterFw.notifyDataSetChanged();
            } else if (OrderDefaultAddressList.this.type.equals("J")) {
                OrderDefaultAddressList.this.order_Prompt_Add_Shoppingcar_Title_Txtview
                        .setText("选择家居配送地址");
                OrderDefaultAddressList.this.adapterJz.notifyDataSetChanged();
            } else if (OrderDefaultAddressList.this.type.equals("Z")) {
                OrderDefaultAddressList.this.order_Prompt_Add_Shoppingcar_Title_Txtview
                        .setText("选择专卖店地址");
                OrderDefaultAddressList.this.adapterZm.notifyDataSetChanged();
            }

        }

        /**
         * AsyncTask calls this instead of onPostExecute when the task is cancelled. Clearing the
         * shared list also empties what the adapter shows.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.list.clear();
        }
    }

    /**
     * Inflates without a parent, using the Activity stored in onAttach. For that reason, this must
     * run after onAttach.
     */
    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    /**
     * Part of AbsListView.OnScrollListener, registered on the list in GetNetInfoTask.onPreExecute.
     * It does nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Also part of the scroll listener contract. Scroll state changes trigger no work.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void tread() {
        Thread thd = new Thread(new Runnable() {

            @Override
            public void run() {

            }

        });
        thd.start();
    }
    /**
     * With the "normal" theme, the layout's own backgrounds stay as they are. Any other theme
     * replaces the title bar and both button backgrounds with its "bg_title" and "bg_btn"
     * drawables and sets isLoadSkin, so onCleanTheme knows there is something to release. It
     * relies on init having already found these views.
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        if ("normal".equals(them.getFileName())) {

        } else {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));

            buy_Deliver_Back_Btn.setBackgroundDrawable(them.getDrawable("bg_btn"));
            buy_deliver_manager_btn.setBackgroundDrawable(them.getDrawable("bg_btn"));
            isLoadSkin = true;
        }
    }

    /**
     * Only acts if loadTheme applied a skin. For each skinned view, it detaches the background and
     * clears the drawable's callback, so the drawable no longer refers to the view.
     */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if(isLoadSkin){
            Drawable b = bgTitle.getBackground();
            if(b!=null){
                bgTitle.setBackgroundDrawable(null);
                // setCallback(null) removes the drawable's link back to the view it was drawn for.
                b.setCallback(null);
            }
            b = buy_Deliver_Back_Btn.getBackground();
            if(b!=null){
                buy_Deliver_Back_Btn.setBackgroundDrawable(null);
                b.setCallback(null);
            }
            b = buy_deliver_manager_btn.getBackground();
            if(b!=null){
                buy_deliver_manager_btn.setBackgroundDrawable(null);
                b.setCallback(null);
            }
        }
    }

    /**
     * Title bar container found in init and reskinned by loadTheme and onCleanTheme.
     */
    private RelativeLayout bgTitle;
    /**
     * Set by loadTheme when theme drawables were applied. It tells onCleanTheme whether there are
     * backgrounds to release.
     */
    private boolean isLoadSkin = false;
}
