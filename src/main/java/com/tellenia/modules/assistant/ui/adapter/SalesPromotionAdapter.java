/*
 * Lists promotions with name, date range, joined status and icon. A row tap pushes
 * ActionInformationFragment onto MainTabActivity, with that promotion's fields and position in a
 * Bundle. The inner joinSales task sends a join request in the background and reports the outcome
 * as a toast. The one-argument constructor leaves the list null, giving an empty adapter used only
 * to create joinSales tasks.
 */
package com.tellenia.modules.assistant.ui.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.assistant.biz.SalesPromotionBiz;
import com.tellenia.modules.assistant.entity.SalesPromotion;
import com.tellenia.modules.assistant.ui.ActionInformationFragment;
import com.tellenia.modules.main.ui.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 促销活动列表适配器；点击一行打开活动详情，joinSales参加一个活动。
 */
public class SalesPromotionAdapter extends BaseAdapter {

    private Context mContext;
    private List<SalesPromotion> mSalesList;
    private ImageLoader mImageLoader;

    /** 只用于参加活动(joinSales) */
    public SalesPromotionAdapter(Context context) {
        mContext = context;
    }

    public SalesPromotionAdapter(Context context, List<SalesPromotion> salesList, ImageLoader imageLoader,
            SQLiteDatabase db) {
        mContext = context;
        mSalesList = salesList;
        mImageLoader = imageLoader;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list, as left by the one-argument constructor, counts as zero rows.
        return mSalesList == null ? 0 : mSalesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSalesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows get every field and the click listener reset below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.assistant_sales_promotion_item, parent, false);
        }
        final SalesPromotion sales = mSalesList.get(position);
        // All texts are set on every call; unjoined rows get an empty status so a recycled row
        // never keeps an old joined label.
        ImageView icon = (ImageView) convertView.findViewById(R.id.sales_item_icon);
        ((TextView) convertView.findViewById(R.id.sales_item_name)).setText(sales.name);
        ((TextView) convertView.findViewById(R.id.sales_item_time)).setText(sales.beginDate + " 至  " + sales.endDate);
        ((TextView) convertView.findViewById(R.id.sales_item_status)).setText(sales.joinStatus ? "已参加" : "");
        // With no loader, the icon view keeps whatever image a recycled row last showed.
        if (mImageLoader != null) {
            mImageLoader.setImgToImageView(sales.icon, icon, R.drawable.comm_default_loading_image, 7);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes to the detail fragment, and position identifies this row
                // within it.
                ActionInformationFragment fragment = new ActionInformationFragment(mSalesList);
                Bundle bundle = new Bundle();
                bundle.putString("name", sales.name);
                bundle.putString("code", sales.code);
                bundle.putString("imgUrl", sales.imgUrl);
                bundle.putString("describe", sales.describe);
                bundle.putString("beginDate", sales.beginDate);
                bundle.putString("endDate", sales.endDate);
                bundle.putBoolean("joinStatus", sales.joinStatus);
                // Detail screens opened from this list always start with isScrolling false.
                bundle.putBoolean("isScrolling", false);
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ((MainTabActivity) mContext).pushFragment(fragment);
            }
        });
        return convertView;
    }

    /** 参加促销活动，参数为活动code */
    public class joinSales extends UIAsyncTask<String, Integer, InvokeResult> {

        /**
         * Non-static inner class, so it is created from an adapter instance, such as one built
         * with the one-argument constructor.
         */
        public joinSales(Context context) {
            super(context);
            setDialogInfo("", "参加活动中...");
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            // Uses the adapter's context, not the one given to the task.
            return new SalesPromotionBiz(mContext).joinSales(params[0]);
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            // A non-zero status means the request failed, and returnObject holds text to toast.
            if (result.status != 0) {
                ViewUtil.showShortToast(mContext, (String) result.returnObject);
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
                // result 0 means joined; any other value shows the server's msg, and a missing msg
                // makes getString throw, which is only logged.
                if (jsonObj.getInt("result") == 0) {
                    ViewUtil.showShortToast(mContext, "参加成功,请到购物车查看该商品");
                } else {
                    ViewUtil.showShortToast(mContext, jsonObj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void updateProgress(Integer progress) {
        }

        @Override
        protected void onUserCancel() {
        }
    }
}
