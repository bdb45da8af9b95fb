/*
 * Shows the assistant menu as a grid and opens a page for each entry. The grid items are rebuilt
 * from AssistantContants on view creation and on each resume. A click is mapped by position to the
 * promotions list, the latest information page, the password page or a help page loaded from the
 * app's assets. Two flags tell btnNextOnClick which page was chosen; it turns them into the
 * argument bundle and then resets them. loadTheme and onCleanTheme apply or remove theme
 * backgrounds on the title bar, the bar image and each visible grid cell.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.assistant.entity.AssistantCategory;
import com.tellenia.modules.assistant.ui.adapter.AssistantAdapter;
import com.tellenia.modules.assistant.utils.AssistantContants;
import com.tellenia.modules.businessquery.ui.ReportViewerFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.parser.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AssistantFragment extends ISSFragmentEx {
    /** 对应的控件 */
    private RelativeLayout bgTitle;
    private ImageView imgBar;
    private GridView mAssistantGvView;// 生活小助手列表
    private TextView mTitileTv; // 标题
    private ImageView mCancleBtn; // 标题条 取消键
    private AssistantAdapter mAssistantAdapter;
    private AssistantCategory mAssistantCategory;
    /** 保存生活助手模块条目对象 */
    private List<AssistantCategory> mAssistantCategoryList = new ArrayList<AssistantCategory>();
    private boolean gotoInformation = false;
    private boolean gotoModifyPassword = false;

    private void init() {
        // Each call makes a new adapter over the same list object, which initAssistantItem clears
        // and refills.
        mAssistantAdapter = new AssistantAdapter(getActivity(), mAssistantCategoryList, db);
        mAssistantGvView.setAdapter(mAssistantAdapter);
        mAssistantGvView.setOnItemClickListener(AssistantItemClickListener);
    }
    /** 生活小助手条目选择事件 */
    private AdapterView.OnItemClickListener AssistantItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            AssistantItemClick(position);
        }

    };

    /**
     * Positions follow the order of AssistantContants.AssistantItemTexts: 0 is promotions, 1 is
     * latest information, 2 is password and 3 is help. Any other position does nothing.
     */
    public void AssistantItemClick(int position) {
        switch (position) {
        case 0:
            btnNextOnClick(new SalesPromotionFragment());
            break;
        case 1:
            // Set before the call, so that btnNextOnClick adds FromAssistant to the new fragment's
            // arguments.
            gotoInformation = true;
            btnNextOnClick(new LatestInformationFragment());
            break;
        case 2:
            gotoModifyPassword = true;
            btnNextOnClick(new ModifyPasswordFragment());
            break;
        case 3:
            userHelp();
            break;
        }
    }

    /** 使用帮助 */
    private void userHelp() {
        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            String URL = "file:///android_asset/help/index.htm";
            String title = "使用帮助";
            CommonParam[] arr = UECCommonUtil.buildCommonParam(getActivity());
            String json = JsonParser.object2Json(arr);
            json = String.format("{\"commonParam\":%s}", json);
            // The one-argument URLEncoder.encode uses the platform default charset.
            json = URLEncoder.encode(json);
            URL = URL + "?json=" + json;
            Fragment fragment = new ReportViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("URL", URL);
            fragment.setArguments(bundle);
            // ReportViewerFragment receives the title and the full URL through its arguments.
            activity.pushFragment(fragment);

        }
    }

    /** 设置标题条标题栏 */
    private void setTitle() {
        // 标题内容
        mTitileTv.setText(getResources().getString(R.string.assistant));
    }

    private void initAssistantItem() {
        // Clearing first stops the repeated calls, from onISSCreateView and from each onResume,
        // from duplicating entries.
        mAssistantCategoryList.clear();
        // 生活小助手的条目
        for (int i = 0; i < AssistantContants.AssistantItemTexts.length; i++) {
            // 实例化产品实体类
            mAssistantCategory = new AssistantCategory();
            // 定义每个条目对应显示内容信息。
            mAssistantCategory.setAssistantItemIconRecource(AssistantContants.AssistantItemIcons[i]);
            // AssistantItemIcons is indexed with the same i, so it needs at least as many entries
            // as AssistantItemTexts. Each text entry is a string resource id resolved here.
            mAssistantCategory.setAssistantItemText(getString(AssistantContants.AssistantItemTexts[i]));

            mAssistantCategoryList.add(mAssistantCategory);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here init runs before initAssistantItem, the reverse of onISSCreateView. The new adapter
        // is built over the list object that initAssistantItem then refills.
        init();
        initAssistantItem();

        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            // Shows the back background and navigation bar again, since a page such as the
            // promotion details hides the back background on resume.
            activity.showBackBackground();
            activity.showNavigateBar();
        }
    }
    /** 取消键事件 */
    private View.OnClickListener cancleBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnBackOnClick();
        }
    };

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater2.inflate(R.layout.assistant_main, container, false);
        bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) layout.findViewById(R.id.img_bar);

        mAssistantGvView = (GridView) layout.findViewById(R.id.gv_assistant);
        mTitileTv = (TextView) layout.findViewById(R.id.title);
        mCancleBtn = (ImageView) layout.findViewById(R.id.cancel);
        mCancleBtn.setOnClickListener(cancleBtnClickListener);
        setTitle();
        initAssistantItem();
        init();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /** 返回上一页 */
    protected void btnBackOnClick() {
        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            activity.popFragment();
        }
    }
    /** 前往 */
    private void btnNextOnClick(Fragment fragments) {
        // Starts as null, so a page opened with neither flag set, such as promotions, gets null
        // arguments.
        Bundle bundle = null;
        if (gotoInformation) {
            bundle = new Bundle();
            bundle.putBoolean("FromAssistant", true);
            gotoInformation = false;
        }
        // Each flag is cleared once it is read, so it affects only the next push. If both flags
        // were set, the password bundle would replace the information bundle.
        if (gotoModifyPassword) {
            bundle = new Bundle();
            bundle.putBoolean("FromAssistantToModifyPassword", true);
            gotoModifyPassword = false;
        }
        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            // Arguments are set and the fragment is pushed only when an activity is present.
            // Otherwise nothing happens.
            fragments.setArguments(bundle);
            activity.pushFragment(fragments);
        }
    }
    /** 换肤 */
    private boolean isLoadSkin = false;

    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // A theme whose file name is not normal sets the title bar and bar image from the theme
        // and sets isLoadSkin for onCleanTheme.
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
            // getCount counts adapter items, but getChildAt only indexes the views currently laid
            // out. The null check skips indexes beyond those views.
            for (int i = 0; i < mAssistantGvView.getCount(); i++) {
                View view = mAssistantGvView.getChildAt(i);
                if (view != null) {
                    // Expects each laid-out cell to contain a LinearLayout with the id
                    // home_item_image_container.
                    LinearLayout childView = (LinearLayout) mAssistantGvView.getChildAt(i).findViewById(R.id.home_item_image_container);
                    drawable = childView.getBackground();
                    if (drawable != null) {
                        // Detaching the callback drops the theme drawable's reference back to the
                        // cell.
                        childView.setBackgroundDrawable(null);
                        drawable.setCallback(null);
                    }
                }

            }
        }
    }
}
