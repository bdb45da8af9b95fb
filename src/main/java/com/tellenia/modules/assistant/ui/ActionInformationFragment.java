/*
 * Shows the details of one sales promotion and lets the user join it. onISSCreateView finds the
 * views and fills them from the fragment arguments: name, dates, description, image URL and join
 * state. It then calls init, which creates the biz object. Tapping join runs joinSalesTask with
 * the code argument. On success that task starts addShoppingCarTask, marks the list entry at the
 * position argument as joined and disables the button. Tapping the image opens ActionPopupWindow,
 * and the cancel icon pops this fragment off MainTabActivity.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.assistant.biz.SalesPromotionBiz;
import com.tellenia.modules.assistant.entity.SalesPromotion;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderShoppingCarNet;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 活动详情UI类 */
public class ActionInformationFragment extends ISSFragmentEx {
    private String TAG = ActionInformationFragment.class.getSimpleName();
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    private ImageLoader mImageLoader;

    /**
     * Keeps the caller's list object itself, so a joinStatus change made here is seen by anyone
     * holding the same list.
     */
    public ActionInformationFragment(List<SalesPromotion> salesPromotion) {
        salesPromotions = salesPromotion;
    }

    /** Used by the system when it recreates the fragment; the list then starts empty. */
    public ActionInformationFragment() {
    }

    /** 对应的控件 */
    private boolean isScrolling = false;
    private ImageView mCancleBtn; // 标题条 取消键
    private TextView mTitileTv; // 标题
    private Button mSalesJoinBtn;// 参加
    private ImageView salesPromotionImv;// 图片
    private TextView salesPromotionNameTv; // 活动名称
    private TextView salesPromotionTimeTv; // 活动时间
    private TextView salesPromotionDescribeTv; // 活动内容
    private Context mContext;// 上下文对象
    /**
     * Starts empty. The one-argument constructor replaces it with the caller's list.
     */
    private List<SalesPromotion> salesPromotions = new ArrayList<SalesPromotion>();
    /** 取消键事件 */
    private View.OnClickListener mCancleBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainTabActivity activity = (MainTabActivity) getActivity();
            if (activity != null) {
                activity.popFragment();
            }
        }
    };
    /** 参加键事件 */
    private View.OnClickListener mJoinSalesBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The task calls mSalesPromotionBiz, which init creates inside onISSCreateView. The
            // button only exists after that method runs, so the object is always set by the time
            // of a click.
            joinSalesTask task =new joinSalesTask(getActivity());		               
			// The promotion code is read from the fragment arguments under the key code.
			task.execute(new String[] { getArguments().getString("code") });
		
        }
    };

    /**
     * Must run after the findViewById calls in onISSCreateView, because it writes into those
     * views. It also creates the biz object that joinSalesTask uses.
     */
    private void init() {

        mContext = getActivity();
        salesPromotionNameTv.setText(getArguments().getString("name"));
        // Shows beginDate, the separator 至 and endDate together on one line.
        salesPromotionTimeTv.setText(getArguments().getString("beginDate") + " 至  " + getArguments().getString("endDate"));
        salesPromotionDescribeTv.setText(getArguments().getString("describe"));
        mSalesPromotionBiz = new SalesPromotionBiz(getActivity());
    }

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater2.inflate(R.layout.assistant_action_information, container, false);
        bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) layout.findViewById(R.id.img_bar);
        mTitileTv = (TextView) layout.findViewById(R.id.title);
        mSalesJoinBtn = (Button) layout.findViewById(R.id.sales_promotion_join_Btn);
        mSalesJoinBtn.setOnClickListener(mJoinSalesBtnClickListener);
        mCancleBtn = (ImageView) layout.findViewById(R.id.cancel);
        mCancleBtn.setOnClickListener(mCancleBtnClickListener);
        salesPromotionImv = (ImageView) layout.findViewById(R.id.sales_promotion_icon);
        salesPromotionNameTv = (TextView) layout.findViewById(R.id.sales_promotion_name);
        salesPromotionTimeTv = (TextView) layout.findViewById(R.id.sales_promotion_time);
        salesPromotionDescribeTv = (TextView) layout.findViewById(R.id.sales_promotion_describe);
        // The loader is created before the image click listener is attached, because that listener
        // passes it on to the popup.
        mImageLoader = ImageLoader.getInstance((MainTabActivity) getActivity());
        // This argument chooses whether 1 or 7 is passed as the fourth argument to
        // setImgToImageView below.
        isScrolling = getArguments().getBoolean("isScrolling");
        // When the joinStatus argument is true, the button reads 已参加 and is disabled. Otherwise it
        // reads 马上参加 and is enabled.
        if (getArguments().getBoolean("joinStatus")) {
            mSalesJoinBtn.setText("已参加");
            mSalesJoinBtn.setEnabled(false);

        } else {
            mSalesJoinBtn.setText("马上参加");
            mSalesJoinBtn.setEnabled(true);
        }
        if (isScrolling) {
            mImageLoader.setImgToImageView(getArguments().getString("imgUrl"), salesPromotionImv, R.drawable.comm_default_loading_image, 1, false);
        } else {
            mImageLoader.setImgToImageView(getArguments().getString("imgUrl"), salesPromotionImv, R.drawable.comm_default_loading_image, 7, false);
        }

        // The title and the argument text are set only after every view above has been found.
        setTitle();
        init();
        salesPromotionImv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Each tap builds a new popup with the same image URL and the shared loader.
                ActionPopupWindow salePopuView = new ActionPopupWindow(mContext, getArguments().getString("imgUrl"), mImageLoader);
                salePopuView.show(paramView);
            }
        });
        return layout;
    }

    private SalesPromotionBiz mSalesPromotionBiz;

    @Override
    public void onResume() {
        super.onResume();
        // getActivity returns null once the fragment is detached, so the back background is hidden
        // only while an activity is present.
        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            activity.hideBackBackground();
        }

    }

    /** 设置标题条标题栏 */
    private void setTitle() {

        mTitileTv.setText(getResources().getString(R.string.event_details));
    }

    private boolean isLoadSkin = false;
    /** 换肤 */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any theme whose file name is not normal replaces both backgrounds. isLoadSkin records
        // this so that onCleanTheme clears only what was set here.
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }
    /** 去除换肤 */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if(isLoadSkin) {
            // Removes the background and detaches the drawable's callback, so the theme drawable
            // no longer points back to the view.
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
    /** 参加活动网络请求异步任务 */
    private class joinSalesTask extends UIAsyncTask<String, Integer, InvokeResult> {
        InvokeResult result;

        public joinSalesTask(Context context) {
            super(context);
            setDialogInfo("", "参加活动中...");
        }

        @Override
        protected void onUserCancel() {
            LogUtil.d(TAG, "用户取消");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            // Runs off the UI thread. The InvokeResult it returns is handled in onPostExecute.
            result = mSalesPromotionBiz.joinSales(params[0]);
            Log.e(TAG, "返回结果：" + result.returnObject);
            return result;
        }

        @Override
        protected void updateProgress(Integer entity) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(InvokeResult result) {

            // Status 0 means returnObject holds JSON text with result and msg fields. Any other
            // status means returnObject is a message string, which is shown as a toast if an
            // activity is present.
            if (result.status == 0) {
                try {
                    JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
                    int returnResult = jsonObj.getInt("result");
                    String returnMsg = jsonObj.getString("msg");
                    // Example: a body with result 0 counts as joined. A body with result 1 and msg
                    // full shows the toast full and leaves the button as it was.
                    if (returnResult == 0) {
                        /** 参加活动成功 */
                        new addShoppingCarTask(mContext).execute();
                        ViewUtil.showShortToast(getActivity(), "参加成功,请到购物车查看该商品");
                        /** 成功显示已参加 */
                        int position = getArguments().getInt("position");
                        // Updates the shared list entry chosen by the position argument, so anyone
                        // holding the same list sees the joined state.
                        salesPromotions.get(position).joinStatus = true;
                        mSalesJoinBtn.setText("已参加");
                        mSalesJoinBtn.setEnabled(false);
                    } else {
                        if (getActivity() != null) {
                            ViewUtil.showShortToast(getActivity(), returnMsg);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks result or msg, is only
                    // printed. No toast is shown and the button stays unchanged.
                    e.printStackTrace();
                }
            } else {
                if (getActivity() != null) {
                    ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
                }
            }

            // The base class completion step runs after the result has been handled.
            super.onPostExecute(result);
        }
    }

    /**
     * 获取购物车商品数量
     */
    private class addShoppingCarTask extends UIAsyncTask<String, Integer, String> {

        Context context;

        public addShoppingCarTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onUserCancel() {
            LogUtil.d(TAG, "用户取消");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismisses the inherited progressDialog right after the base setup, so this cart
            // request shows no dialog.
            progressDialog.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            // 購物車中商品件數
            OrderShoppingCarNet orderShoppingCarNet = new OrderShoppingCarNet(
                    context);
            // Sends the shopping cart request through OrderShoppingCarNet. The task itself always
            // returns an empty string, and onPostExecute only calls the base class.
            orderShoppingCarNet.GetShoppingcarRequest();
            return "";
        }

        @Override
        protected void updateProgress(Integer entity) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

        }
    }
}
