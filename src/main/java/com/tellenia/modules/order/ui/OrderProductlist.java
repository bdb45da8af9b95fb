/*
 * Shows the products of one product class, or the results of a name search, inside
 * MainTabActivity. onAttach reads the class path into typeid, and onISSCreateView passes the
 * activity to OrderProductlist, which runs init to build the view once and start a network-backed
 * load. GetNetInfoTask and GetDBInfoTask query the local database on a background thread, then
 * replace the contents of the shared list on the UI thread and notify the adapter. OrderInstance's
 * orderType picks the mode: 0 uses the pickup button and navigation bar, 1 uses the cart button
 * and a badge kept current by a broadcast receiver.
 */
package com.tellenia.modules.order.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.ProductClassDBContentResolver;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.dao.bean.ProductShoppingcarStoreUpBean;
import com.tellenia.modules.order.dao.touibean.DbBeanToUiBean;
import com.tellenia.modules.order.net.OrderPickupNet;
import com.tellenia.modules.order.net.OrderProductlistNet;
import com.tellenia.modules.order.ui.adapter.OrderProductlistAdapter;
import com.tellenia.modules.order.ui.adapter.SearchCursorAdpter;
import com.tellenia.modules.order.ui.subpage.OrderTypelistLevelnextLefttype;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:商品列表页面
 */
public class OrderProductlist extends ISSFragment implements
        AbsListView.OnScrollListener {

    /**
     * Set by initBroadcast and cleared by onStop after a successful unregister, so init and
     * onResume can both call initBroadcast without registering the receiver twice.
     */
    private  boolean isRegirsted = false;
    public View containView;
    MainTabActivity activity;
    Button buyProductlistPickupBtn;
    Button buyProductlistBackBtn;
    Button buyProductlistSearchBtn;
    TextView buyProductlistTitleTxtview;
    AutoCompleteTextView buyProductlistSearchEdittxt;
    ListView buyProductlistListview;
    LoadingProgressDialog loading;
    /**
     * Filled in onAttach from the fragment arguments and may be a slash-separated path; both tasks
     * use only its last segment, e.g. "10/1002" gives "1002", while "1002" is used as is.
     */
    String typeid = "";
    OrderProductlistAdapter adapter;// 适配器
    String searchText;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };
    /**
     * Lets the first onResume skip the reload, because init has already started a GetNetInfoTask
     * for the same content.
     */
    boolean isFirstTime = true;
    /**
     * Single instance handed to the adapter by initAdapter; tasks refill it with clear and addAll
     * rather than replacing it, and the item click handler reads it by position.
     */
    List<OrderProductlistAdapter.OrderProductlistAdapterBean> list = new ArrayList<OrderProductlistAdapter.OrderProductlistAdapterBean>();
    LinearLayout left_contain;
    OrderTypelistLevelnextLefttype orderTypelistLevelnextLefttype;
    SearchCursorAdpter searchCursorAdpter;
    GetNetInfoTask getNetInfoTask;
    /**
     * Assigned in OrderProductlist(Context) before init runs; inflation, database queries, network
     * calls and keyboard handling all use it, so that method must be called first.
     */
    Context context;

    BadgeView badgeView;

    /**广播监听**/
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only in mode 1 and only for the badge-change action; any other broadcast leaves
            // the badge untouched.
            String action = intent.getAction();

            //当收到更新角标信息的广播
            if (BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE.equals(action) && OrderInstance.getInstance(context).orderType ==1) {
                // A missing extra reads as 0 and hides the badge; e.g. a value of 3 shows the text
                // "3".
                int tipCount = intent.getIntExtra(BadgeInfoManager.EXTRA_BADGE_VALUE, 0);

                if(tipCount > 0){
                    Log.e("TAG","count="+tipCount);

                    badgeView.setText(""+tipCount);
                    badgeView.setVisibility(View.VISIBLE);
                }else{
                    badgeView.setVisibility(View.INVISIBLE);
                }

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // peekDecorView returns null while the window has no decor view yet, and the keyboard is
        // hidden only when there is a window token to hide it from.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null){

            //如果有输入法则,隐藏
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The flag is reset only when unregistering succeeds; an exception is swallowed and leaves
        // the flag set.
        if(isRegirsted){
            MainTabActivity mainActivity = (MainTabActivity)getActivity();
            try {
                mainActivity.unregisterReceiver(mBroadCastReceiver);
                isRegirsted = false;
            } catch (Exception e) {
            }
        }

    }

    /**
     * Releases what init built: the keyboard is hidden first because it needs containView's token,
     * which is nulled just after. Since containView becomes null, a later init call inflates and
     * wires a fresh view.
     */
    @Override
    public void clean() {
        super.clean();

        //隐藏键盘
        InputMethodManager m = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(containView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        containView=null;
        buyProductlistPickupBtn=null;
        buyProductlistBackBtn=null;
        buyProductlistSearchBtn=null;
        buyProductlistTitleTxtview=null;
        buyProductlistSearchEdittxt=null;
        buyProductlistListview=null;
        // Clearing the stored query makes the next init or resume load by product class instead of
        // repeating the last search.
        OrderInstance.getInstance(context).searchText = null;

        adapter.list.clear();
        adapter=null;

        // The search box's cursor is closed here because its adapter holds it beyond this
        // fragment's views.
        Cursor cursor = searchCursorAdpter.getCursor();
        if(cursor!=null){
            cursor.close();
        }
    }

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity captured in onAttach as the context, so onAttach must run before the
        // view is created.
        return OrderProductlist(activity);
    }

    @Override
    public void onResume() {

        // Mode 1 refreshes the badge from the BadgeInfoManager count stored under key 5; the
        // Integer is unboxed in the comparison, and receiver registration is repeated because
        // onStop removes it.
        if( OrderInstance.getInstance(context).orderType == 1){
            //显示角标
            BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(getActivity());
            Integer tipCount = badgeInfoManager.get(5);
            if(tipCount > 0){
                badgeView.setText(String.valueOf(tipCount));
                badgeView.setVisibility(View.VISIBLE);
            }else{
                badgeView.setVisibility(View.INVISIBLE);
            }

            //注册广播
            initBroadcast();
        }

        // Navigation bar is shown for mode 0 and hidden for mode 1; any other orderType leaves it
        // as it was.
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideBackBackground();
        if( OrderInstance.getInstance(context).orderType == 0){
            activity.showNavigateBar();
        }else if( OrderInstance.getInstance(context).orderType == 1){
            activity.hideNavigateBar();
        }

        // Only later resumes, such as returning from a pushed detail or cart page, reload, and
        // they read the database only, using the search text held in OrderInstance.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            GetDBInfoTask getNetInfoTask = new GetDBInfoTask();
            getNetInfoTask.execute(OrderInstance.getInstance(context).searchText);

        }

        super.onResume();
    }

    public View OrderProductlist(Context context){
        this.context = context;
        return init();
    }

    private RelativeLayout bgTitle;
    private ImageView imgBarLeft;
    private ImageView imgBarRight;

    /**
     * View lookup and wiring run only while containView is null, but initAdapter and a new
     * GetNetInfoTask run on every call, so each call reloads the list with the stored search text.
     */
    public View init() {
        if (containView == null) {
            containView = inflateView(R.layout.order_productlist);
            bgTitle = (RelativeLayout) containView.findViewById(R.id.buy_productlist_title_layout);
            imgBarLeft = (ImageView) containView.findViewById(R.id.b_linearLayout);
            imgBarRight = (ImageView) containView.findViewById(R.id.a_linearLayout);
            left_contain = (LinearLayout) containView.findViewById(R.id.left_contain);
            // The side panel is built from the same typeid that the tasks use to pick the product
            // class.
            orderTypelistLevelnextLefttype = new OrderTypelistLevelnextLefttype(context, typeid);
            left_contain.addView(orderTypelistLevelnextLefttype.containView);
            buyProductlistPickupBtn = (Button) containView.findViewById(R.id.buy_productlist_pickup_btn);

            // Button image and click target follow the mode: 0 pushes OrderPickupProductlist with
            // a true flag under that class's simple name, any other mode pushes
            // OrderShoppingcarProductlist.
            if( OrderInstance.getInstance(context).orderType == 0){
                buyProductlistPickupBtn.setBackgroundResource(R.drawable.sl_order_pickup_btn);
            }else{
                buyProductlistPickupBtn.setBackgroundResource(R.drawable.order_shoppingcar_top_sl);

            }
            buyProductlistPickupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( OrderInstance.getInstance(context).orderType == 0){

                        Fragment fragment = new OrderPickupProductlist();
                        MainTabActivity activity = (MainTabActivity) getActivity();
                        Bundle bundle = new Bundle();
                        bundle. putBoolean(OrderPickupProductlist.class.getSimpleName(), true);
                        fragment.setArguments(bundle);
                        if (activity != null && fragment != null){

                            activity.pushFragment(fragment);
                        }
                    }else{
                        Fragment fragment = new OrderShoppingcarProductlist();
                        MainTabActivity activity = (MainTabActivity) getActivity();

                        if (activity != null && fragment != null){
                            activity.pushFragment(fragment);
                        }
                    }
                }
            });
            buyProductlistBackBtn = (Button) containView.findViewById(R.id.buy_productlist_back_btn);
            buyProductlistBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    activity.popFragment();
                }
            });
            buyProductlistSearchBtn = (Button) containView.findViewById(R.id.buy_productlist_search_btn);
            buyProductlistSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            buyProductlistTitleTxtview = (TextView) containView.findViewById(R.id.buy_productlist_title_txtview);
            buyProductlistSearchEdittxt = (AutoCompleteTextView) containView.findViewById(R.id.buy_productlist_search_edittxt);
            // Suggestion adapter starts with no cursor; a threshold of 1 asks for suggestions from
            // the first typed character.
            searchCursorAdpter = new SearchCursorAdpter(context, null, 0);

            buyProductlistSearchEdittxt.setAdapter(searchCursorAdpter);
            buyProductlistSearchEdittxt.setThreshold(1);


            // Picking a suggestion uses the row's text as the query, stores it in OrderInstance so
            // later resumes and init calls keep it, and runs GetNetInfoTask, which for non-empty
            // text only queries the database by product name.
            buyProductlistSearchEdittxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    //隐藏键盘
                    InputMethodManager m = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(buyProductlistTitleTxtview.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);


                    searchText = ((TextView)view).getText().toString();
                    OrderInstance.getInstance(context).searchText =  searchText;

                    GetNetInfoTask getDbInfoTask = new GetNetInfoTask();
                    getDbInfoTask.execute(searchText);
                    buyProductlistSearchEdittxt.clearFocus();
                }
            });

            // Restores the query kept from an earlier visit, so a returning user sees the text
            // that produced the current list.
            buyProductlistSearchEdittxt.setText( OrderInstance.getInstance(context).searchText);


            // Any touch on the page hides the keyboard; returning false keeps the touch from being
            // consumed, so child views still receive it.
            containView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //隐藏键盘
                    InputMethodManager m = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(containView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);



                    return false;
                }
            });


            // Badge starts hidden and is shown only in mode 1 with a positive count.
            badgeView = (BadgeView) containView.findViewById(R.id.badgeView);
            badgeView.setVisibility(View.INVISIBLE);

            if( OrderInstance.getInstance(context).orderType == 1){

                //显示角标
                BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(getActivity());
                Integer tipCount = badgeInfoManager.get(5);
                if(tipCount > 0){
                    badgeView.setText(String.valueOf(tipCount));
                    badgeView.setVisibility(View.VISIBLE);
                }else{
                    badgeView.setVisibility(View.INVISIBLE);
                }

                //注册广播
                initBroadcast();
            }

            buyProductlistListview = (ListView) containView.findViewById(R.id.buy_productlist_listview);
            adapter = new OrderProductlistAdapter(context);
        }
        initAdapter();

        GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
        getNetInfoTask.execute(OrderInstance.getInstance(context).searchText);

        return containView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (MainTabActivity) activity;

        // Requires arguments carrying the class path under this class's simple name; getString
        // gives null if that key is absent.
        typeid = getArguments().getString(OrderProductlist.class.getSimpleName());
    }

    /**
     * 方法说明：初始化适配器
     */
    public void initAdapter() {
        // The adapter and both tasks share this one list instance; the tasks refill it in
        // onPostExecute and then call notifyDataSetChanged.
        adapter.setList(list);
        buyProductlistListview.setAdapter(adapter);
        buyProductlistListview.setOnScrollListener(this);

        //点击打开商品详情
        buyProductlistListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Reads from the shared list by position, which matches the adapter rows.
                OrderProductlistAdapter.OrderProductlistAdapterBean adapterbean = list
                        .get(position);
                // Opens the product detail page, passing the tapped row's product id under
                // OrderProduct's simple name.
                Fragment fragment = new OrderProduct();
                Bundle bundle = new Bundle();
                bundle. putString(OrderProduct.class.getSimpleName(), adapterbean.id);
                fragment.setArguments(bundle);
                MainTabActivity activity = (MainTabActivity) getActivity();
                if (activity != null && fragment != null)
                    activity.pushFragment(fragment);
            }
        });
    }

    /**
     * Inflates with no parent, so the layout root's own layout_ attributes are not applied until
     * the view is attached by its caller.
     */
    private View inflateView(int resource) {
        return ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                resource, null);
    }

    /**
     * Reload that reads only the local database: by product name when a query is given, otherwise
     * by product class.
     */
    private class GetDBInfoTask extends
            AsyncTask<String, Integer, List<OrderProductlistAdapter.OrderProductlistAdapterBean>> {
        String searchText;

        String parentTypeCode = "";

        @Override
        protected void onPreExecute() {
            // One dialog object is created lazily and shared by both tasks, so their onPreExecute
            // and onPostExecute calls show and cancel the same dialog.
            if (loading == null)
                loading = new LoadingProgressDialog();

            loading.showProgressDailg("提示",  getResources().getString(R.string.loading_data_tip)
                    , context);

        }

        @Override
        protected List<OrderProductlistAdapter.OrderProductlistAdapterBean> doInBackground(
                String... params) {
            searchText = params[0];

            // Same class-code rule as GetNetInfoTask: more than one segment takes the last,
            // otherwise the whole typeid is used.
            String[] ids = typeid.split("/");
            if (ids != null && ids.length > 1)
                parentTypeCode = ids[ids.length - 1];
            else
                parentTypeCode = typeid;


            List<ProductShoppingcarStoreUpBean> dbBeans = null;
            // An empty string counts as no query, so "" and null both load by class code.
            if (searchText != null && !searchText.equals("")) {
                dbBeans = OrderDbService.queryProductListByProductName(context,
                        searchText);
            } else {
                dbBeans = OrderDbService.queryProductListByProductClassId(context,
                        parentTypeCode);
            }

            // Converts the rows into a separate list on the background thread; the shared list and
            // the adapter are updated only in onPostExecute.
            List<OrderProductlistAdapter.OrderProductlistAdapterBean> result = new ArrayList<OrderProductlistAdapter.OrderProductlistAdapterBean>();
            DbBeanToUiBean.ProductShoppingcarStoreUpBean2OrderProductlistAdapterBean(
                    result, dbBeans, context);

            return result;

        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(
                List<OrderProductlistAdapter.OrderProductlistAdapterBean> list) {
            // List and adapter are touched only while the adapter exists; clean sets it to null,
            // so a task finishing after clean only dismisses the dialog.
            loading.cancelProgressDialog();
            if (adapter != null) {
                OrderProductlist.this.list.clear();
                OrderProductlist.this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            // On cancel the shared list is emptied without notifying the adapter.
            super.onCancelled();
            list.clear();
        }
    }

    /**
     * Load used by init and by search picks. Without a query it issues the product-list and
     * favorites requests for the class before reading that class's products from the database;
     * with a query it only searches the database by name.
     */
    private class GetNetInfoTask extends
            AsyncTask<String, Integer, List<OrderProductlistAdapter.OrderProductlistAdapterBean>> {
        String searchText;

        String parentTypeCode = "";

        @Override
        protected void onPreExecute() {
            if (loading == null)
                loading = new LoadingProgressDialog();

            loading.showProgressDailg("提示",  getResources().getString(R.string.loading_data_tip)
                    , context);

        }

        @Override
        protected List<OrderProductlistAdapter.OrderProductlistAdapterBean> doInBackground(
                String... params) {
            searchText = params[0];

            String[] ids = typeid.split("/");
            if (ids != null && ids.length > 1)
                parentTypeCode = ids[ids.length - 1];
            else
                parentTypeCode = typeid;


            List<ProductShoppingcarStoreUpBean> dbBeans = null;
            if (searchText != null && !searchText.equals("")) {
                dbBeans = OrderDbService.queryProductListByProductName(context,
                        searchText);
            } else {
                // These requests run on the background thread, between splitting typeid and the
                // database read that follows.
                OrderProductlistNet orderProductlistNet = new OrderProductlistNet(
                        context);
                orderProductlistNet.getProductlist(context,
                        parentTypeCode);

                //获取收藏
                OrderPickupNet orderPickupNet = new OrderPickupNet(context);
                orderPickupNet.GetFavoriteRequest();


                dbBeans = OrderDbService.queryProductListByProductClassId(context,
                        parentTypeCode);
            }

            List<OrderProductlistAdapter.OrderProductlistAdapterBean> result = new ArrayList<OrderProductlistAdapter.OrderProductlistAdapterBean>();
            DbBeanToUiBean.ProductShoppingcarStoreUpBean2OrderProductlistAdapterBean(
                    result, dbBeans, context);

            return result;

        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(
                List<OrderProductlistAdapter.OrderProductlistAdapterBean> list) {
            loading.cancelProgressDialog();
            if (adapter != null) {
                OrderProductlist.this.list.clear();
                OrderProductlist.this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }

            // Title comes from the first product class matching the code, with spaces removed,
            // e.g. "Soft Drinks" becomes "SoftDrinks"; no match leaves the title unchanged.
            ProductClassDBContentResolver dBContentResolver = new ProductClassDBContentResolver(
                    context);
            List<ProductClassBean> productClassBeans = dBContentResolver
                    .queryProductClassByProductClassId(parentTypeCode);
            if (productClassBeans != null && productClassBeans.size() > 0) {
                ProductClassBean temp = productClassBeans.get(0);
                if (temp != null && buyProductlistTitleTxtview != null)
                    buyProductlistTitleTxtview.setText(temp
                            .getProductClassName().replace(" ", ""));
            }

            // A non-empty query overrides the class title with the search-results label, because
            // this check runs after the class lookup.
            if (searchText != null && !"".equals(searchText) && buyProductlistTitleTxtview != null) {
                buyProductlistTitleTxtview.setText("搜索结果");
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Empties the shared list without notifying the adapter, the same as GetDBInfoTask's
            // cancel path.
            list.clear();
        }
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

    /**
     * Registers on the host activity for the badge-change action only; the flag makes repeated
     * calls do nothing until onStop unregisters.
     */
    private void initBroadcast(){

        if(!isRegirsted){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE);

            getActivity().registerReceiver(mBroadCastReceiver, intentFilter);
            isRegirsted = true;
        }

    }

    /**皮肤加载**/
    private boolean isLoadSkin = false;

    @Override
    public void loadTheme() {
        // Skin drawables are applied only when the theme file name is not "normal"; isLoadSkin
        // then records that onCleanTheme has backgrounds to release.
        super.loadTheme();

        ThemeInfoManger themeManager = ThemeInfoManger.getInstance(getActivity());

        if (!"normal".equals(themeManager.getFileName())) {
            // setBackgroundDrawable is the older View API; it takes the drawable the theme manager
            // loads for each named image.
            bgTitle.setBackgroundDrawable(themeManager.getDrawable("bg_title"));
            imgBarLeft.setBackgroundDrawable(themeManager.getDrawable("img_bar"));
            imgBarRight.setBackgroundDrawable(themeManager.getDrawable("img_bar"));

            isLoadSkin = true;
        }

    }

    /**
     * Runs only after loadTheme applied a skin: each of the three views drops its background and
     * the drawable's callback is cleared, so the drawable keeps no reference to the view.
     */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();

        if (isLoadSkin) {
            Drawable drawable;

            drawable = bgTitle.getBackground();
            if (drawable != null) {
            /* 去掉View的背景Drawable */
                bgTitle.setBackgroundDrawable(null);
			/* 解除Drawable和View之间的绑定 */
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
