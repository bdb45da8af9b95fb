/*
 * Fragment form of the secondary menu. It takes the entries in the application's AllmMenuItem list
 * whose parentId equals menuid, pads them with blank cells to a multiple of three, and shows them
 * in a grid. Tapping a real cell uses the entry's openMode to choose between three actions: open
 * its uri in WebActivity, show a toast, or switch MainTabActivity to a secondary module tab.
 * loadTheme and onCleanTheme are paired through isLoadSkin, so skin drawables are detached only
 * after they were applied. The host activity must be a MainTabActivity, because onResume and the
 * back button cast to it.
 */
package com.tellenia.modules.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class SecondarymoduleFragment extends ISSFragment {
    int menuid;// 当前栏目id

    String titletxt;

    TextView title;
    private RelativeLayout bgTitle;
    private ImageView imgBar;

    private GridView gridView;
    List<HomeFuncEntity> mHomeCategory = new ArrayList<HomeFuncEntity>();
    /**
     * loadTheme sets this when a skin other than normal is applied, and onCleanTheme only strips
     * backgrounds while it is true.
     */
    private boolean isLoadSkin = false;
    /**
     * setmenuid and setTitle must run before onISSCreateView, which reads both fields once to
     * build the list and the title.
     */
    public void setmenuid(int mid) {
        menuid = mid;
    }

    public void setTitle(String title) {
        titletxt = title;
    }

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Application app = (Application) SecondarymoduleFragment.this
                .getActivity().getApplication();

        ArrayList<HomeFuncEntity> list = new ArrayList<HomeFuncEntity>();
        // 添加所有二级链接数据
        for (int i = 0; i < app.AllmMenuItem.size(); i++) {
            HomeFuncEntity hf = app.AllmMenuItem.get(i);
            // 从数据中获取二级栏目
            if (menuid == app.AllmMenuItem.get(i).parentId) {
                list.add(hf);
            }
        }

        mHomeCategory = list;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against container with attachToRoot false applies the parent's layout params
        // but leaves attaching the view to the fragment framework.
        View layout = layoutInflater.inflate(R.layout.business, container, false);
        title = (TextView) layout.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titletxt)) {
            title.setText(titletxt);
        }

        title.setText(titletxt);
        bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        imgBar = (ImageView) layout.findViewById(R.id.img_bar);

        gridView = (GridView) layout.findViewById(R.id.gv_orderform);

        gridView.setBackgroundColor(Color.parseColor("#D9D9D9"));
        // Padding has to happen before the adapter is created so that the adapter sees the padded
        // list.
        fillDataList();

        final HomeAdapter adapter = new HomeAdapter(getActivity(), mHomeCategory);

        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The padding cells appended by fillDataList are also clickable. Their uri is
                // never set, so a click on one is ignored.
                final HomeFuncEntity bean = mHomeCategory.get(position);
                // The padding cells made by fillDataList have noslt set, so this return stops
                // clicks on them.
                if (bean.noslt) {
                    return;
                }
                // A null attributes, a null or empty openMode, or any mode other than iframe or
                // open all fall through to openPage, just as normal does.
                if (bean.attributes != null) {
                    if(!TextUtils.isEmpty(bean.attributes.openMode)) {
                        if (bean.attributes.openMode.equals("normal")) {
                            openPage(bean.uri, "", "", bean.name);
                        } else if (bean.attributes.openMode.equals("iframe")) {
                            showToast("打开原生模块");
                        } else if (bean.attributes.openMode.equals("open")) {
                            // The open mode passes the entry's id and name to MainTabActivity
                            // under the tab_secondary_module tag instead of loading a page.
                            MainTabActivity.gotoMainTab(getActivity(), "tab_secondary_module", bean.id, bean.name);
                        } else {
                            openPage(bean.uri, "", "", bean.name);
                        }
                    }
                    else
                    {
                        openPage(bean.uri, "", "", bean.name);
                    }
                } else {
                    openPage(bean.uri, "", "", bean.name);
                }
            }
        });

        LinearLayout login_btn_back = (LinearLayout)layout.findViewById(R.id.login_btn_back);
        login_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off MainTabActivity. A host of any other type fails the
                // cast.
                MainTabActivity mta = (MainTabActivity) getActivity();
                mta.popFragment();
            }
        });
        return layout;
    }

    /**
     * 用空白格子补齐，使每行满3格
     */
    public void fillDataList() {
        int size = mHomeCategory.size();
        //每行多余出网格数
        int num = 3 - size % 3;
        // Example: 7 entries give 7 % 3 = 1 and num = 2, so two blank cells make 9. With 6 entries
        // num is 3, but the size % 3 check skips the padding. An empty list gets no blank cells.
        if (size % 3 > 0 && num >= 1) {
            for (int i = 0; i < num; i++) {
                HomeFuncEntity bean = new HomeFuncEntity();
                bean.appId = "1";
                bean.icon = 0;
                bean.name = "";
                bean.noslt = true;
                mHomeCategory.add(bean);
                size++;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume shows the host's navigation bar and back background again.
        MainTabActivity mta = (MainTabActivity) getActivity();
        mta.showNavigateBar();
        mta.showBackBackground();
    }

    @Override
    public void loadTheme()
    {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // The theme named normal keeps the layout's own drawables. Any other theme replaces the
        // title and bar backgrounds with that theme's bg_title and img_bar.
        if(!"normal".equals(them.getFileName()))
        {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            isLoadSkin = true;
        }
    }

    @Override
    public void onCleanTheme()
    {
        super.onCleanTheme();
        if(isLoadSkin)
        {
            // Each background is removed from its view and its callback cleared, so the drawable
            // no longer holds a reference back to the view.
            Drawable d = bgTitle.getBackground();
            if(d != null)
            {
                bgTitle.setBackgroundDrawable(null);
                d.setCallback(null);
            }
            d = imgBar.getBackground();
            if(d != null)
            {
                imgBar.setBackgroundDrawable(null);
                d.setCallback(null);
            }

            // getCount counts the adapter's items, but getChildAt only returns children that are
            // currently attached, so the null check skips positions beyond them.
            for(int i = 0; i < gridView.getCount(); i++){
                View child = gridView.getChildAt(i);
                if(child != null){

                    LinearLayout img =(LinearLayout) gridView.getChildAt(i).findViewById(R.id.ll_img);
                    if(img != null){
                        d = img.getBackground();
                        if(d != null){
                            img.setBackgroundDrawable(null);
                            d.setCallback(null);

                        }
                    }

                }
            }
        }
    }

    private void openPage(String url, String dojs, String param, String title) {
        Intent i = new Intent(getActivity(), WebActivity.class);
        // Every page url is prefixed with "com.tellenia/" before it is given to WebActivity.
        i.putExtra("url", "com.tellenia/" + url);
        i.putExtra("dojs", dojs);
        i.putExtra("param", param);
        i.putExtra("title", title);
        // The page is started for a result with request code 1.
        startActivityForResult(i, 1);

    }

    public void showToast(final String txt) {
        // Posting to the UI thread lets a caller on any thread show the toast. getActivity must
        // still return the activity both at the call and when the Runnable runs.
        SecondarymoduleFragment.this.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(SecondarymoduleFragment.this.getActivity(),txt,200).show();
            }
        });

    }
}
