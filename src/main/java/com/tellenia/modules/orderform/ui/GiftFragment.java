/*
 * Displays the gift list. Each time the view is created it starts a GiftTask, which shows a
 * progress dialog and fetches gift data through OrderFormBiz off the main thread. The task then
 * parses the JSON reply, refills the kept list, attaches a new GiftAdapter and closes the dialog.
 * The back icon pops this fragment from the host MainTabActivity. loadTheme and onCleanTheme apply
 * and strip skin backgrounds on the title bar and bar image, linked by isLoadSkin.
 */
package com.tellenia.modules.orderform.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.entity.CommonResponseEntity;
import com.tellenia.common.entity.Gift;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.adapter.GiftAdapter;
import com.tellenia.modules.orderform.biz.OrderFormBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 赠品
 */
public class GiftFragment extends ISSFragment {

    private RelativeLayout bgTitle;
    private ImageView imgBar;

    private ListView lv;

    /**
     * True only after loadTheme applied skin drawables; onCleanTheme checks it, so it strips only
     * those.
     */
    private boolean isLoadSkin = false;

    /**
     * This list is kept across view recreation. Each successful GiftTask run replaces its
     * contents.
     */
    private List<Gift> list = new ArrayList<Gift>();

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.order_form_gift, container, false);
        bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) layout.findViewById(R.id.img_bar);
        ImageView ivBack = (ImageView) layout.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });
        lv = (ListView) layout.findViewById(R.id.lv_present);
        // doInBackground ignores this argument; each creation of the view starts a fresh load.
        new GiftTask().execute("");
        return layout;
    }

    /**
     * 加载皮肤
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    /**
     * 清除皮肤
     */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        if (isLoadSkin) {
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

    /**
     * Success needs status 0 on the call result and then result 0 in the parsed reply; any other
     * value shows a toast with the returned message instead.
     */
    private class GiftTask extends AsyncTask<Object, Object, InvokeResult> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the background work, and dismissed at the end of
            // onPostExecute on every path.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("数据加载中...");
            pd.show();
        }

        @Override
        protected InvokeResult doInBackground(Object... params) {
            OrderFormBiz giftNetBiz = new OrderFormBiz(getActivity());
            InvokeResult result = giftNetBiz.getGiftInfo();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            if (result.status.intValue() == 0) {
                String content = (String) result.returnObject;

                // The anonymous TypeToken subclass keeps the generic argument, so the parser can
                // build CommonResponseEntity<Gift> from the JSON.
                Type type = new TypeToken<CommonResponseEntity<Gift>>() {
                }.getType();
                CommonResponseEntity<Gift> response = (CommonResponseEntity<Gift>) JsonParser.json2Object(content, type);
                if (response.result.intValue() == 0) {
                    // The kept list is cleared and refilled one by one from response.data; a reply
                    // with no gifts leaves it empty and shows the no-gifts toast.
                    List<Gift> tempList = Arrays.asList(response.data);
                    list.clear();
                    for (int i = 0; i < tempList.size(); i++) {
                        list.add(tempList.get(i));
                    }

                    if (list.size() == 0) {
                        // Toasts are skipped when the fragment is no longer attached by the time
                        // the task finishes.
                        if (getActivity() != null) {
                            ViewUtil.showLongToast(getActivity(), "暂无礼品");
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        ViewUtil.showLongToast(getActivity(), response.msg);
                    }
                }
            } else {
                if (getActivity() != null) {
                    ViewUtil.showLongToast(getActivity(), (String) result.returnObject);
                }
            }
            // The adapter is set on every path; after a failed load it shows whatever an earlier
            // successful run left in the list.
            lv.setAdapter(new GiftAdapter(getActivity(), list));
            pd.dismiss();
        }
    }
}
