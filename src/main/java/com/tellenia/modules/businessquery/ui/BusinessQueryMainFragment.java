/*
 * Shows the business query menu as a nine-entry grid and opens the report or screen chosen from
 * it. The order of the entries built by getMenuData must match the positions handled in the click
 * listener. Position 0 pushes BusinessAccountFragment. Position 1 runs MyAccountInfoTask, which
 * fetches the member's info and picks a daily report page by member level. Positions 2 to 8 map
 * directly to bundled HTML report pages. For every report, showReportFragment appends encoded
 * common parameters and the host to the page URL and pushes a ReportViewerFragment that takes the
 * title and URL as arguments.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.CommonGridViewAdapter;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.recommend.biz.RecommendBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BusinessQueryMainFragment extends ISSFragment {
	private static final String TAG = BusinessQueryMainFragment.class.getSimpleName();

    private GridView gridView;
    /**
     * Map keys under which each menu entry stores its drawable resource id and its label text.
     */
    private String itemImage = "itemImage";
    private String itemText = "itemText";
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    private boolean isLoadSkin = false;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the container but attachToRoot false applies the container's layout
        // params without adding the view; the fragment framework attaches it.
        View layout = mInflater.inflate(R.layout.business_query, container,
                false);
        this.bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        this.imgBar = (ImageView) layout.findViewById(R.id.img_bar);

        gridView = (GridView) layout.findViewById(R.id.gv_orderform);

        CommonGridViewAdapter adapter = new CommonGridViewAdapter(getActivity(), getMenuData());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainTabActivity activity = (MainTabActivity) BusinessQueryMainFragment.this
                        .getActivity();

                // Position indexes follow the insertion order in getMenuData: 0 is the account
                // entry, 1 the daily sheet, and 2 to 8 are the report pages below.
                if (position == 0) {
                    Fragment fragment = new BusinessAccountFragment();
                    activity.pushFragment(fragment);
                } else {
                    String sURL = null;
                    String sTitle = null;
                    switch (position) {
                        case 1:
                            // The daily sheet needs the member level first, so this entry returns
                            // here and lets MyAccountInfoTask decide the page after the request
                            // finishes.
                            MyAccountInfoTask task = new MyAccountInfoTask();
                            task.execute();
                            return;
                        case 2:
                            sURL = "file:///android_asset/report/FollowUpReport.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_trace_sheet);
                            break;
                        case 3:
                            sURL = "file:///android_asset/report/CongratulationReport.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_congratulation_sheet);
                            break;
                        case 4:
                            sURL = "file:///android_asset/report/DealerEffectiveDate.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_card_avlid);
                            break;
                        case 5:
                            sURL = "file:///android_asset/report/Remuneration.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_remuneration);
                            break;
                        case 6:
                            sURL = "file:///android_asset/report/TrainingAnIntegral.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_overseas_points);
                            break;
                        case 7:
                            sURL = "file:///android_asset/report/EffectiveRank.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_level);
                            break;
                        case 8:
                            sURL = "file:///android_asset/report/GivingAnIntegral.html";
                            sTitle = BusinessQueryMainFragment.this.getString(R.string.business_aword_point);
                            break;
                        // Any position with no mapping does nothing, so adding a grid entry
                        // without a case here leaves it inert.
                        default:
                            return;
                    }

                    BusinessQueryMainFragment.this.showReportFragment(sTitle, sURL);
                }
            }
        });

        ImageView ivBack = (ImageView) layout.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 显示导航栏
        MainTabActivity activity = (MainTabActivity) getActivity();
        // Runs on every resume, so returning to this menu from a pushed fragment restores the
        // navigation bar and back background.
        activity.showNavigateBar();
        activity.showBackBackground();
    }

    /**
     * Each entry maps itemImage to a drawable id and itemText to a label; the list order is the
     * grid order that the click listener's positions depend on.
     */
    private List<HashMap<String, Object>> getMenuData() {
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(itemImage, R.drawable.icon_business_account);
        map.put(itemText, getResources().getString(R.string.business_account));
        data.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(itemImage, R.drawable.icon_business_daily_sheet);
        map1.put(itemText, getResources().getString(R.string.business_daily_sheet));
        data.add(map1);


        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put(itemImage, R.drawable.icon_business_trace_sheet);
        map2.put(itemText, getResources().getString(R.string.business_trace_sheet));
        data.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put(itemImage, R.drawable.icon_business_congratulation_sheet);
        map3.put(itemText, getResources().getString(R.string.business_congratulation_sheet));
        data.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put(itemImage, R.drawable.icon_card);
        map4.put(itemText, getResources().getString(R.string.business_card_avlid));
        data.add(map4);
        
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put(itemImage, R.drawable.icon_remuneration);
        map5.put(itemText, getResources().getString(R.string.business_remuneration));
        data.add(map5);
        
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put(itemImage, R.drawable.icon_overseas);
        map6.put(itemText, getResources().getString(R.string.business_overseas_points));
        data.add(map6);

        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put(itemImage, R.drawable.icon_level);
        map7.put(itemText, getResources().getString(R.string.business_level));
        data.add(map7);

        HashMap<String, Object> map8 = new HashMap<String, Object>();
        map8.put(itemImage, R.drawable.icon_award);
        map8.put(itemText, getResources().getString(R.string.business_aword_point));
        data.add(map8);
        return data;
    }


    /**
     * Builds the final report URL and pushes the viewer. For example, a params array serialized as
     * [...] becomes {"commonParam":[...]}, which is URL-encoded and appended as json=, followed by
     * host= with AppConstants.URL_DOMAIN_GBSS.
     */
    public void showReportFragment(String sTitle, String sURL) {
        CommonParam[] commonParams = UECCommonUtil.buildCommonParam(this.getActivity());
        String jsonParams = JsonParser.object2Json(commonParams);
        jsonParams = String.format("{\"commonParam\":%s}", jsonParams);
        LogUtil.d(TAG, jsonParams);
        // Encoding keeps the braces, quotes and commas of the JSON from breaking the query string;
        // the one-argument URLEncoder.encode uses the platform default charset.
        jsonParams = URLEncoder.encode(jsonParams);

        sURL = sURL + "?json=" + jsonParams + "&host=" + AppConstants.URL_DOMAIN_GBSS;
        LogUtil.d(TAG, sURL);

        
        MainTabActivity activity = (MainTabActivity) getActivity();
        Fragment fragment = new ReportViewerFragment();

        // ReportViewerFragment receives the page through the "title" and "URL" argument keys, so
        // the two keys here must match what that fragment reads.
        Bundle bundle = new Bundle();
        bundle.putString("title", sTitle);
        bundle.putString("URL", sURL);
        fragment.setArguments(bundle);

        activity.pushFragment(fragment);
    }

    /**
     * Rebuilds a report URL with re-encoded parameters. It expects the URL to contain "jsp?", a
     * "roles=" value ending at the first "&", and a "ticket=" value running to the end; e.g.
     * "r.jsp?roles=a b&ticket=t" becomes "r.jsp?roles=a+b&ticket=t". If a marker is missing,
     * indexOf returns -1 and the substring offsets are wrong or throw.
     */
    public String encodeReportUrl(String url) {
        // hard-coding the encoding stuff
        String baseUrl = url.substring(0, url.indexOf("jsp?") + 4);

        int idx1 = url.indexOf("roles=");
        int idx2 = url.indexOf("&");
        String roles = url.substring(idx1 + "roles=".length(), idx2);

        idx1 = url.indexOf("ticket=");
        idx2 = url.length();  // the end of string
        String ticket = url.substring(idx1 + "ticket=".length(), idx2);

        String newUrl = baseUrl + "roles=" + URLEncoder.encode(roles) + "&ticket=" + URLEncoder.encode(ticket);

        return newUrl;
    }

    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any skin other than "normal" replaces the title and bar backgrounds; isLoadSkin records
        // this so onCleanTheme clears them only after a skin was applied.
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
            // getCount is the adapter's item count, but getChildAt returns only views that
            // currently exist and null beyond them, which is why each child is null-checked.
            for (int i = 0; i < this.gridView.getCount(); i++) {
                View view = this.gridView.getChildAt(i);
                if (view != null) {
                    // Each grid cell's ll_img background is released in the same way as the title
                    // backgrounds: removed from the view and its callback cleared.
                    LinearLayout childView = (LinearLayout) this.gridView.getChildAt(i).findViewById(R.id.ll_img);
                    if (childView != null) {
                        drawable = childView.getBackground();
                        if (drawable != null) {
                            childView.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the member info through RecommendBiz.getMyInfoList on a worker thread and opens the
     * daily report that matches the member's dealerPostCode.
     */
    private class MyAccountInfoTask extends AsyncTask<Object, Object, InvokeResult> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BusinessQueryMainFragment.this.getActivity());
            pd.setMessage("数据加载中...");
            pd.show();
        }

        @Override
        protected InvokeResult doInBackground(Object... params) {
            RecommendBiz biz = new RecommendBiz(
                    BusinessQueryMainFragment.this.getActivity());
            InvokeResult result = biz.getMyInfoList();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch, so it closes on success and on failure
            // alike.
            pd.dismiss();
            if (result.status.intValue() == 0) {
                String content = (String) result.returnObject;
                String level = "";
                // A JSON parse error, a missing key or a non-zero result leaves level empty, which
                // leads to the toast saying no member level was found.
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("result") == 0) {
                        level = object.getString("dealerPostCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (level != null && !"".equals(level)) { //存在会员级别
                    // Level codes "00" and "10" are refused with a toast saying the level is too
                    // low for this report.
                    if ("00".equals(level) || "10".equals(level)) {
                        ViewUtil.showShortToast(BusinessQueryMainFragment.this
                                .getActivity(), "会员级别不够，暂不能查看该报表");
                    } else {
                        String sURL = null;
                        // "20" and "30" open the DailyReport20To30 page; any other non-empty code,
                        // such as "40", opens DailyReportOver40.
                        if ("30".equals(level) || "20".equals(level)) {
                            sURL = "file:///android_asset/report/DailyReport20To30.html";
                        } else {
                            sURL = "file:///android_asset/report/DailyReportOver40.html";
                        }
                        String sTitle = BusinessQueryMainFragment.this.getString(R.string.business_daily_sheet);
                        BusinessQueryMainFragment.this.showReportFragment(sTitle, sURL);
                    }
                } else {
                    ViewUtil.showShortToast(BusinessQueryMainFragment.this
                            .getActivity(), "未获取到会员级别");
                }
            } else {
                // A non-zero status shows returnObject as the error text.
                ViewUtil.showShortToast(BusinessQueryMainFragment.this
                        .getActivity(), (String) result.returnObject);
            }
        }
    }
}
