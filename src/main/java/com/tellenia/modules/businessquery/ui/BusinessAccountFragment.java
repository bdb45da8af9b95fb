/*
 * Shows the business account screen: balance, available points, points expiring this month and the
 * coupon list, all taken from one account request. onISSCreateView wires the views, hides the
 * content container and starts an AccountTask. The task shows a progress dialog, calls
 * BusinessQueryBiz.getMyAccount off the UI thread, then parses the returned JSON into a
 * CommonResponseEntity<Soupon>. On success it refills the shared coupon list and calls updateData,
 * which formats the texts and fills the list view. Only then does the container become visible.
 * The two history labels and the back icon hand navigation to the hosting MainTabActivity.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.businessquery.adapter.SouponAdapter;
import com.tellenia.modules.businessquery.biz.BusinessQueryBiz;
import com.tellenia.modules.businessquery.entity.Soupon;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BusinessAccountFragment extends ISSFragment {

    /**
     * Coupons from the latest successful load; the list is cleared before each refill, so a second
     * AccountTask on the same instance does not list them twice.
     */
    private List<Soupon> list = new ArrayList<Soupon>();
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    /**
     * Set to true by loadTheme only when a non-default skin was applied, so onCleanTheme clears
     * the two backgrounds only after a skin was loaded.
     */
    private boolean isLoadSkin = false;
    private LinearLayout lyContainer;
    private TextView tvAmount;
    private TextView tvAmountHistory;
    private TextView tvPointsHistory;
    private TextView tvPoints;
    private TextView tvOutofDate;
    private TextView tvSoupon;
    private ListView lvSoupon;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The passed inflater and container are not used; inflating with a null root means the
        // layout params declared on the XML root are not applied by the inflater.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.business_account, null);
        this.bgTitle = (RelativeLayout) v.findViewById(R.id.rl_order_title);
        this.imgBar = (ImageView) v.findViewById(R.id.img_bar);
        this.initView(v);
        // INVISIBLE rather than GONE keeps the container's space in the layout while the data
        // loads; AccountTask.onPostExecute makes it visible only after a successful parse with
        // result 0.
        lyContainer.setVisibility(View.INVISIBLE);
        // A new task is started each time the view is created, so recreating the view reloads the
        // account data.
        AccountTask task = new AccountTask();
        task.execute();

        this.tvAmountHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragment = new AmountDealHistoryFragment();
                // The host must be a MainTabActivity, or this cast throws ClassCastException.
                MainTabActivity activity = (MainTabActivity) BusinessAccountFragment.this.getActivity();
                activity.pushFragment(fragment);
            }
        });
        this.tvPointsHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragment = new PointsDealHistoryFragment();
                MainTabActivity activity = (MainTabActivity) BusinessAccountFragment.this.getActivity();
                activity.pushFragment(fragment);
            }
        });
        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });

        return v;
    }

    /**
     * 初始化界面
     * @param v
     */
    private void initView(View v) {
        this.lvSoupon = (ListView) v.findViewById(R.id.lv_soupon);
        this.lyContainer = (LinearLayout) v.findViewById(R.id.lly);
        this.tvAmount = (TextView) v.findViewById(R.id.tv_business_account_amount_available);
        this.tvAmountHistory = (TextView) v.findViewById(R.id.btn_business_account_query_deal_history);
        this.tvPointsHistory = (TextView) v.findViewById(R.id.tv_business_account_query_points_history);
        this.tvPoints = (TextView) v.findViewById(R.id.tv_business_account_points_available);
        this.tvOutofDate = (TextView) v.findViewById(R.id.tv_business_account_out_of_date);
        this.tvSoupon = (TextView) v.findViewById(R.id.tv_business_account_coupon);
    }

    /**
     * 更新参数
     * @param response
     * @param mList
     */
    private void updateData(CommonResponseEntity<Soupon> response, List<Soupon> mList) {
        // The balance is rounded to two decimals with the default locale's format, e.g. 12.5
        // becomes "12.50" and 3.456 becomes "3.46".
        String tempBalance = String.format("%.2f", Double.valueOf(response.balance));
        String amountHtml = "<font color=\"#cacaca\">剩余:</font>" +
                "<font color=\"#ce3000\"> ￥" + tempBalance + "</font>";
        String tempPoints = response.point;
        // Non-empty points are floored to a whole number, e.g. "123.9" gives "123" and "-1.5"
        // gives "-2"; a null or empty value shows "0".
        if (response.point != null && !"".equals(response.point)) {
            tempPoints = "" + (int) Math.floor(Double.parseDouble(tempPoints));
        } else {
            tempPoints = "0";
        }
        String pointsHtml = "<font color=\"#cacaca\">可用积分:</font>" +
                "<font color=\"#00a5d4\"> " + tempPoints + "</font>";
        String dateHtml = "本月即将过期积分：<font color=\"#00a5d4\">" +
                response.overpoint + "</font>分 ";
        // A null, empty or "0" value shows 0 and adds a trailing phrase asking the user to use the
        // points soon; any other value is shown exactly as received.
        if (response.overpoint == null || "0".equals(response.overpoint) || "".equals(response.overpoint)) {
            dateHtml = "本月即将过期积分：<font color=\"#00a5d4\">" +
                    0 + "</font>分 ,请尽快使用";
        }
        this.tvAmount.setText(Html.fromHtml(amountHtml));
        this.tvPoints.setText(Html.fromHtml(pointsHtml));
        this.tvOutofDate.setText(Html.fromHtml(dateHtml));
        int couponCount = response.couponData == null ? 0 : response.couponData.length;
        // The text already in the view is used as the format pattern and receives the coupon
        // count, which is the couponData length, or 0 when the array is null.
        this.tvSoupon.setText(String.format(this.tvSoupon.getText().toString(), couponCount));

        List<Soupon> sList = new ArrayList<Soupon>();
        // With no coupons the list view is hidden, but an adapter is still set below so the list
        // is never left with an old adapter.
        if (mList.size() == 0) {
            this.lvSoupon.setVisibility(View.GONE);
        } else {
            // Sorts the shared list in place by Soupon's natural order, which requires Soupon to
            // be Comparable; the adapter is then built over that same sorted list.
            Collections.sort(mList);
        }
        this.lvSoupon.setAdapter(new SouponAdapter(getActivity(), mList));
        OrderUtils.setListViewHeightBasedOnChildren(this.lvSoupon);
    }

    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any skin other than "normal" replaces the title and bar backgrounds with the skin's
        // drawables.
        if (!"normal".equals(them.getFileName())) {
            this.bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            this.imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if (isLoadSkin) {
            // Each background is removed from its view and its callback cleared, so the drawable
            // no longer holds a reference back to the view.
            Drawable drawable = this.bgTitle.getBackground();
            if (drawable != null) {
                this.bgTitle.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }

            drawable = this.imgBar.getBackground();
            if (drawable != null) {
                this.imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }

    /**
     * Loads the account data; onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread, so views are touched only in the first and last.
     */
    private class AccountTask extends AsyncTask<Object, Object, InvokeResult> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BusinessAccountFragment.this.getActivity());
            pd.setMessage("数据加载中...");
            pd.show();
        }

        @Override
        protected InvokeResult doInBackground(Object... params) {
            BusinessQueryBiz biz = new BusinessQueryBiz(BusinessAccountFragment.this
                    .getActivity());
            // Per the checks in onPostExecute, a status of 0 means returnObject holds the JSON
            // text, and any other status means it holds an error message.
            InvokeResult result = biz.getMyAccount();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch, so it closes on success, parse failure
            // and error alike.
            pd.dismiss();
            if (result.status.intValue() == 0) {
                String content = (String) result.returnObject;
                // The anonymous TypeToken subclass keeps the generic argument Soupon at runtime,
                // which a plain class literal would lose.
                Type type = new TypeToken<CommonResponseEntity<Soupon>>() {
                }.getType();
                CommonResponseEntity<Soupon> response;
                try {
                    response = (CommonResponseEntity<Soupon>) JsonParser.json2Object(content, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showShortToast(BusinessAccountFragment.this.getActivity(), e.getMessage());
                    return;
                }

                // A result of 0 inside the parsed body marks success; otherwise msg from the body
                // is shown as a toast.
                if (response.result.intValue() == 0) {
                    list.clear();
                    if (response.couponData != null && response.couponData.length > 0) {
                        // Coupons are copied one by one into the field list, so the field keeps
                        // its own mutable ArrayList that the in-place sort in updateData can
                        // reorder.
                        List<Soupon> tempList = Arrays.asList(response.couponData);
                        for (int i = 0; i < tempList.size(); i++) {
                            list.add(tempList.get(i));
                        }
                    }
                    updateData(response, list);
                    lyContainer.setVisibility(View.VISIBLE);
                } else {
                    if (BusinessAccountFragment.this.getActivity() != null) {
                        ViewUtil.showShortToast(BusinessAccountFragment.this
                                .getActivity(), response.msg);
                    }
                }
            } else {
                // A non-zero status shows returnObject as the error text; the activity null check
                // skips the toast when the fragment is no longer attached.
                if (BusinessAccountFragment.this.getActivity() != null) {
                    ViewUtil.showShortToast(BusinessAccountFragment.this
                            .getActivity(), (String) result.returnObject);
                }
            }
        }
    }

}
