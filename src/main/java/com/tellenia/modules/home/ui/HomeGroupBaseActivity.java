/*
 * Hosts the home screen as a group of embedded child activities under a bottom menu strip of
 * RadioItem buttons built from HomeSetInfo's tools settings. showView is the central path: it
 * marks the menu item whose tag matches, looks up the menu entry with that code in
 * application.AllmMenuItem, and then shows an update dialog, opens the function through
 * HomeActivity, or embeds a SecondaryMenuActivity or HomeActivity decor view in viewcontainer.
 * Decor views are cached in activitys by tag, and HomeActivity's own view under "home". initView
 * must run after onCreate, and the home view must be shown once before openFunctionWithPwd,
 * because that sets homeActivity. updateNavigationMenu refreshes the update and new badges on the
 * menu items from each module's state.
 */
package com.tellenia.modules.home.ui;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.component.widge.RadioItem;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.ConfirmGBSSPwdUtil;
import com.tellenia.common.utils.DensityUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ModuleDetailDialog;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeGroupBaseActivity extends ActivityGroup {
    public Application application;
    LinearLayout menucontainer;
    /**
     * Fallback LocalActivityManager key for tags with no matching menu item; starts at 10 and
     * grows by one on each such showView call.
     */
    int tagid = 10;
    /**
     * Index of the currently selected menu item, kept by setbottommeunslt; it starts at 0 to match
     * the item that initMenuView preselects.
     */
    int menuPosition;
    RelativeLayout viewcontainer;
    HomeActivity homeActivity;
    boolean isLoadSkin;
    /**
     * Decor views of embedded activities, keyed by menu tag, plus "home" for HomeActivity; reused
     * so a child activity is not rebuilt on each visit.
     */
    HashMap<String, View> activitys;
    ThemeInfoManger theme;
    /**
     * Menu entry most recently matched in showView; getActivityView and the dialog callbacks read
     * it at the time they run.
     */
    HomeFuncEntity bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitys = new HashMap<>();
        setContentView(R.layout.activity_homegroup);
        application = (Application) getApplication();
        // The theme file is set here before any menu drawable is fetched, so initMenuView gets the
        // images for the current season's skin.
        theme = ThemeInfoManger.getInstance(this);
        String season = TelleniaPreferenceManager
                .instance().getCurrentTheme(this);
        theme.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
        isLoadSkin = true;
    }

    public void initView() {
        viewcontainer = (RelativeLayout) findViewById(R.id.viewcontainer);
        menucontainer = (LinearLayout) findViewById(R.id.menucontainer);
        initMenuView();
        // cangoback is false, so any children are cleared and the cached or newly started home
        // view fills the container; this also sets homeActivity.
        showView("EMCS-PHONE-NATIVE-HOME", false);
        tips_homeView = (ImageView) findViewById(R.id.tips_homeView);
    }

    ImageView tips_homeView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets a fresh default Configuration with fontScale 1.0 on every call, so text sizes in this
     * group ignore the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showView(String tag) {
        showView(tag, false, false, false);
    }

    public void showView(String tag, boolean cangoback) {
        showView(tag, false, false, cangoback);
    }

    public void showViewFromSecond(String tag) {
        showView(tag, false, true, true);
    }

    /// show functions view page
    /// paragrams: tag ,Unshowudpate, secondmenu, cangoback
    public void showView(String tag, boolean Unshowudpate, boolean secondmenu, boolean cangoback) {
        // Rebinds both containers and rebuilds the menu when it was never built or has no items,
        // so showView can be the first call made.
        if (menucontainer == null) {
            viewcontainer = (RelativeLayout) findViewById(R.id.viewcontainer);
            menucontainer = (LinearLayout) findViewById(R.id.menucontainer);
            initMenuView();
        } else if (menucontainer.getChildCount() == 0) {
            viewcontainer = (RelativeLayout) findViewById(R.id.viewcontainer);
            menucontainer = (LinearLayout) findViewById(R.id.menucontainer);
            initMenuView();
        }
        RadioItem sltitem = null;
        // Exactly the item whose tag equals the requested one is selected; all the others are
        // cleared.
        for (int i = 0; i < menucontainer.getChildCount(); i++) {
            RadioItem radioItem = (RadioItem) menucontainer.getChildAt(i);
            if (radioItem.getTag().equals(tag)) {
                radioItem.setselected(true);
                sltitem = radioItem;
            } else {
                radioItem.setselected(false);
            }
        }

        // When no tag matches, the first item becomes the selected one; an exception, for example
        // from an empty container, is ignored.
        if (sltitem == null) {
            try {
                RadioItem radioItem = (RadioItem) menucontainer.getChildAt(0);
                radioItem.setselected(true);
            } catch (Exception e) {
            }
        }

        LinearLayout.LayoutParams fulllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (!tag.equals("EMCS-PHONE-NATIVE-HOME")) {
            int id = 0;

            if (sltitem != null) {
                // Menu item ids are their positions from initMenuView, so the item at position 2
                // yields key "3"; the home view uses key "1".
                id = sltitem.getId() + 1;
            } else {
                id = tagid;
                tagid++;
            }

            // The matching entry is stored in the field, not a local, because getActivityView
            // reads bean.name and bean.id from the field. The field is cleared first, so if no
            // code matches it stays null.
            this.bean = null;
            for (final HomeFuncEntity bean : application.AllmMenuItem) {
                if (bean != null && bean.code.equals(tag)) {
                    this.bean = bean;
                    break;
                }
            }

            // The loop variable is out of scope here, so bean is the field set above.
            if (bean != null) {
                // Module record for the entry's uri; its needupdatetype decides whether the update
                // dialog is shown first.
                final CubeModule localbean = application.getCubeModule(bean.uri);
                if ((localbean.needupdatetype == 1 || localbean.needupdatetype == 2) && !Unshowudpate) {
                    ModuleDetailDialog moduleDetailDialog = new ModuleDetailDialog(this);
                    String checkPath = FileUtil.getFileCachePath() + "/www/";
                    // The dialog is marked as a new install when the module's CubeModule.json is
                    // not yet in the local www cache.
                    if (!isExist(checkPath, localbean.getIdentifier())) {
                        moduleDetailDialog.setNewInstall(true);
                    } else {
                        moduleDetailDialog.setNewInstall(false);
                    }
                    moduleDetailDialog.showUpdateDialog(bean);

                    // On code 1 the function opens and the menu badges are refreshed to reflect
                    // the module's new state. bean here is the field, read when the callback runs.
                    moduleDetailDialog.setFinishBack(new RequestCallback() {
                        @Override
                        public void done(int code, Object res) {
                            if (code == 1) {
                                {
                                    openFunctionWithPwd(bean, localbean);
                                    updateNavigationMenu();
                                }
                            }
                        }
                    });

                    moduleDetailDialog.setCancleBack(new RequestCallback() {
                        @Override
                        public void done(int code, Object res) {

                            // The group callback is told 1 on every cancel; the function then
                            // opens only on code 1 and only when needupdatetype is not 2, so type
                            // 2 blocks opening.
                            application.groupCallback.done(1, null);
                            if (code == 1 && localbean.needupdatetype != 2) {
                                openFunctionWithPwd(bean, localbean);
                            }
                        }
                    });


                } else {
                    // An entry with a real uri, anything but empty or "#", or one that is not a
                    // group, opens directly; the return skips the currentTab update below, which
                    // openFunctionWithPwd handles itself.
                    if (!TextUtils.isEmpty(bean.uri) && !bean.uri.equals("#")) {
                        openFunctionWithPwd(bean, localbean);
                        return;
                    } else if (!bean.group) {
                        openFunctionWithPwd(bean, localbean);
                        return;
                    } else {
                        // From a secondary menu the new view is stacked on top of the current one
                        // rather than replacing it, so a later home call with cangoback can pop
                        // it.
                        if (!secondmenu) {
                            viewcontainer.removeAllViews();
                        }

                        View view = activitys.get(tag);

                        if (view == null) {
                            view = getActivityView("tab_secondary_module", "" + id, SecondaryMenuActivity.class);
                            activitys.put(tag, view);
                        }
                        viewcontainer.addView(view, fulllp);
                        Context context = view.findViewById(android.R.id.content).getContext();
                        if (context instanceof SecondaryMenuActivity) {
                            SecondaryMenuActivity s = (SecondaryMenuActivity) context;
                            // init runs on every visit, including when the view comes from the
                            // cache, so the secondary menu always shows this entry's id and name.
                            s.init(bean.id, bean.name);
                        }

                    }
                }
            } else {
                // Shows a toast when no menu entry has this code; currentTab is still set to the
                // tag below.
                application.showToast("找不到对应模块");
            }

        } else {   //go to home
            // With cangoback and a stacked view present, only the top view is removed and the
            // method returns, leaving currentTab unchanged.
            if (viewcontainer.getChildCount() > 1 && cangoback) {
                viewcontainer.removeView(viewcontainer.getChildAt(viewcontainer.getChildCount() - 1));
                return;
            }
            viewcontainer.removeAllViews();
            View view = activitys.get("home");
            if (view == null) {
                view = getActivityView("1", HomeActivity.class);
                // the decor view's own context is a DecorContext; its content view has the activity's
                homeActivity = (HomeActivity) view.findViewById(android.R.id.content).getContext();
                activitys.put("home", view);
            }
            viewcontainer.addView(view, fulllp);
        }
        application.currentTab = tag;
    }

    /**
     * Drops every cached view except home's. If home was never created, null is stored under
     * "home", and showView still treats that as missing and recreates it.
     */
    public void clearactivitys() {
        View view = activitys.get("home");
        activitys.clear();

        activitys.put("home", view);
    }

    /// to display functions pages via judging gbsspwdverify and hasPassGBSSpwd
    public void openFunctionWithPwd(final HomeFuncEntity bean, final CubeModule localbean) {
        // Only entries flagged gbsspwdverify == 1 need the password, and only until
        // application.hasPassGBSSpwd is set.
        if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
            String checkPath = FileUtil.getFileCachePath() + "/www/";
            // When the module files are not in the local cache, nothing opens and no prompt
            // appears.
            if (isExist(checkPath, localbean.getIdentifier())) {
                ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(homeActivity);
                con.confirmBusinessPwd(new RequestCallback() {
                    @Override
                    public void done(int code, Object res) {
                        homeActivity.openFunction(bean, localbean);
                        showView("EMCS-PHONE-NATIVE-HOME");
                        application.currentTab = "EMCS-PHONE-NATIVE-HOME";
                        application.authType = "password";
                        TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(application, true);
                    }
                });
            }
        } else {
            // Without a password check the function opens with a null third argument, and the
            // group returns to the home view.
            homeActivity.openAction(bean, localbean, null);
            showView("EMCS-PHONE-NATIVE-HOME");
            application.currentTab = "EMCS-PHONE-NATIVE-HOME";
        }
    }

    /**
     * Treats a module as installed when CubeModule.json exists at checkPath + identifier;
     * checkPath must already end with a separator.
     */
    public boolean isExist(String checkPath, String identifier) {
        File module = new File(checkPath + identifier + "/CubeModule.json");
        if (module.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanTheme reads menucontainer, so initView or showView must have run before the
        // activity is destroyed.
        cleanTheme();
    }

    public View getActivityView(String key, Class<?> name) {
        // Starts the activity under this key in the group's LocalActivityManager and returns its
        // window's decor view for embedding in viewcontainer.
        View view = getLocalActivityManager().startActivity(key, new Intent(this, name)).getDecorView();
        return view;
    }

    /**
     * tag goes into the intent as main_tab_tag, and key is the LocalActivityManager id.
     */
    public View getActivityView(String tag, String key, Class<?> name) {
        Intent i = new Intent(this, name);
        i.putExtra("main_tab_tag", tag);
        i.putExtra("name", bean.name);
        i.putExtra("menuid", bean.id);
        View view = getLocalActivityManager().startActivity(key, i)
                .getDecorView();
        return view;
    }

    /**
     * True only when the user is logged in and some entry in AllmMenuItem has exactly this code.
     */
    private boolean menuVisible(String code) {
        if (application.islogined) {
            List<HomeFuncEntity> menuList = application.AllmMenuItem;
            if (menuList != null && !menuList.isEmpty()) {
                for (HomeFuncEntity menu : menuList) {
                    if (menu.code.equals(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /// main menu page construction
    public void initMenuView() {

        try {
            HomeSetInfo.Tools tools = HomeSetInfo.getInstance().tools;
            // main menu hidden or not
            if (!TextUtils.isEmpty(tools.Hide)) {
                if (tools.Hide.equals("1")) {
                    menucontainer.setVisibility(View.GONE);
                    return;
                } else {
                    menucontainer.setVisibility(View.VISIBLE);
                    menucontainer.removeAllViews();
                }
            }

            // main menu height
            if (!TextUtils.isEmpty(tools.Height)) {
                // Height is read as dp and converted to pixels for the strip's layout height.
                int height = Integer.valueOf(tools.Height);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menucontainer
                        .getLayoutParams();
                lp.height = DensityUtil.dip2px(this, height);
                menucontainer.setLayoutParams(lp);
            }

            // menu icons and title
            ArrayList<RadioItem> list = new ArrayList<>();
            int num = 0;
            if (!TextUtils.isEmpty(tools.ToolsNum)) {
                num = Integer.valueOf(tools.ToolsNum);
            }

            // These arrays are replaced by the split results whenever the lists are set, so their
            // length follows the comma list, not ToolsNum. With ToolsNum "5" and ToolsApp "A,B,C",
            // case 3 throws ArrayIndexOutOfBoundsException, and the outer catch stops the build
            // after three items.
            String[] ToolsApps = new String[num];
            String[] ToolsCaption = new String[num];

            if (!TextUtils.isEmpty(tools.ToolsApp)) {
                ToolsApps = tools.ToolsApp.split("\\,");
            }
            if (!TextUtils.isEmpty(tools.ToolsCaption)) {
                ToolsCaption = tools.ToolsCaption.split("\\,");
            }

            Drawable bgDrawable_slt = theme.getDrawable(SkinImageConfigure.getInstance().tools_app_background_select);

            for (int i = 0; i < num; i++) {
                final RadioItem ri = new RadioItem(this);
                ri.setTextColor(Color.parseColor("#B98867"), Color.WHITE);
                // The id is the item's position; showView turns it into the child activity key.
                ri.setId(i);

                // Only positions 0 to 4 get a tag and icons; an item at position 5 or later has
                // neither.
                switch (i) {
                    case 0:
                        ri.setTag(ToolsApps[0]);
                        Drawable normalDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_home);
                        Drawable sltDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_home_select);

                        ri.seticonres(normalDrawable,
                                sltDrawable, bgDrawable_slt);
                        // Position 0 is always visible and starts selected; positions 1 to 4 are
                        // hidden unless menuVisible finds their code.
                        ri.setselected(true);
                        break;
                    case 1:
                        ri.setTag(ToolsApps[1]);
                        normalDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_shopping);
                        sltDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_shopping_select);
                        ri.seticonres(normalDrawable,
                                sltDrawable, bgDrawable_slt);
                        if (!menuVisible(ToolsApps[1])) {
                            ri.setVisibility(View.GONE);
                        }

                        break;
                    case 2:
                        ri.setTag(ToolsApps[2]);
                        normalDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_search);
                        sltDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_search_select);
                        ri.seticonres(normalDrawable,
                                sltDrawable, bgDrawable_slt);
                        if (!menuVisible(ToolsApps[2])) {
                            ri.setVisibility(View.GONE);
                        }

                        break;
                    case 3:
                        ri.setTag(ToolsApps[3]);
                        normalDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_news);
                        sltDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_news_select);
                        ri.seticonres(normalDrawable,
                                sltDrawable, bgDrawable_slt);
                        if (!menuVisible(ToolsApps[3])) {
                            ri.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        ri.setTag(ToolsApps[4]);
                        normalDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_my);
                        sltDrawable = theme.getDrawable(SkinImageConfigure.getInstance().tools_my_select);
                        ri.seticonres(normalDrawable,
                                sltDrawable, bgDrawable_slt);
                        if (!menuVisible(ToolsApps[4])) {
                            ri.setVisibility(View.GONE);
                        }
                        break;
                }

                list.add(ri);

                final int position = i;
                ri.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            setbottommeunslt(position);
                            String tag = ri.getTag().toString();
                            // This compares references, not text: a tag set from a string literal
                            // elsewhere does not match the split tag, so the view is shown again.
                            if (application.currentTab != tag) {
                                if ("EMCS-PHONE-NATIVE-HOME".equals(tag)) {
                                    // The home tag uses cangoback false, which resets the
                                    // container to the home view; other tags pass cangoback true.
                                    showView(tag);
                                } else {
                                    showView(tag, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights split the strip's width evenly among the items, including hidden
                // ones, since GONE items take no space.
                lp.weight = 1;
                menucontainer.addView(ri, lp);
            }

            //menu title visible
            if (!TextUtils.isEmpty(tools.TabInWindow)) {
                // Captions line up with items by position. If ToolsCaption is empty, its array
                // holds nulls and each title reads "null"; a shorter caption list throws, and the
                // outer catch ends the build.
                for (int i = 0; i < list.size(); i++) {
                    RadioItem rii = list.get(i);
                    String Caption = ToolsCaption[i];
                    rii.title.setText(Caption + "");
                }
            }

            // menu icon
            if (!TextUtils.isEmpty(tools.ToolsIcon)) {}

            //menu selected icon
            if (!TextUtils.isEmpty(tools.ToolsSelectIcon)) {}

            //menu style
            if (!TextUtils.isEmpty(tools.ToolsType)) {
                // ToolsType "2" hides every caption, leaving icons only.
                if (tools.ToolsType.equals("2")) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).title.setVisibility(View.GONE);
                    }
                }
            }

            updateNavigationMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every item except the old selection, selects the new position, then clears the old
     * one and records it; the same position as before changes nothing.
     */
    public void setbottommeunslt(int position) {
        try {
            if (menuPosition != position) {
                for (int i = 0; i < menucontainer.getChildCount(); i++) {
                    RadioItem item = ((RadioItem) menucontainer.getChildAt(i));
                    if (i != menuPosition) {
                        item.setselected(false);
                    }
                }
                ((RadioItem) menucontainer.getChildAt(position))
                        .setselected(true);
                ((RadioItem) menucontainer.getChildAt(menuPosition))
                        .setselected(false);
                menuPosition = position;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String title, String msg) {
        // Both buttons only dismiss. The dialog can be cancelled with back but not by touching
        // outside it.
        final CommonDialog exitReminder = new CommonDialog(this, R.style.dialog,
                new IAlertDialogListener() {

                    @Override
                    public void okButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        exitReminder.setSingleBtnText("确定");
        exitReminder.setTitle(title);
        exitReminder.setAlertMsg(msg);
        exitReminder.setCancelable(true);
        exitReminder.setCanceledOnTouchOutside(false);
        exitReminder.show();
    }

    /**
     * Opens bean.path in WebActivity with request code 1; returnView and unneedwebcache are added
     * only when their flags are 1, so otherwise they are absent from the intent.
     */
    protected void openPage(HomeFuncEntity bean, boolean fromSD) {

        Intent intent = new Intent(this,
                WebActivity.class);
        intent.putExtra("url", bean.path);
        intent.putExtra("dojs", "");
        intent.putExtra("param", "");
        intent.putExtra("title", bean.name + "");
        intent.putExtra("fromSD", fromSD);
        intent.putExtra("rotation", bean.rotation);
        if (bean.returnView == 1) {
            intent.putExtra("returnView", 1);
        }
        if (bean.unneedwebcache == 1) {
            intent.putExtra("unneedwebcache", true);
        }

        startActivityForResult(intent, 1);
    }


    /**
     * Same as openPage, except the URL is bean.uri and fromSD is always false.
     */
    protected void openPageWithUrl(HomeFuncEntity bean) {

        Intent intent = new Intent(this,
                WebActivity.class);
        intent.putExtra("url", bean.uri);
        intent.putExtra("dojs", "");
        intent.putExtra("param", "");
        intent.putExtra("title", bean.name + "");
        intent.putExtra("fromSD", false);
        intent.putExtra("rotation", bean.rotation);

        if (bean.returnView == 1) {
            intent.putExtra("returnView", 1);
        }
        if (bean.unneedwebcache == 1) {
            intent.putExtra("unneedwebcache", true);
        }

        startActivityForResult(intent, 1);
    }

    public void cleanTheme() {
        for (int i = 0; i < menucontainer.getChildCount(); i++) {
            RadioItem item = ((RadioItem) menucontainer.getChildAt(i));
            item.clearTheme();
        }
    }

    public void updateNavigationMenu() {
        String checkPath = FileUtil.getFileCachePath() + "/www/";
        // 循环工具栏的项目，判断是否为原生模块，且对应服务器状态为更新和新版，显示相应的图片
        for (int i = 0; i < menucontainer.getChildCount(); i++) {
            RadioItem item = ((RadioItem) menucontainer.getChildAt(i));
            HomeFuncEntity itembean = null;

            for (HomeFuncEntity bean : application.AllmMenuItem) {
                if (bean != null && bean.code.equals(item.getTag())) {
                    itembean = bean;
                    break;
                }
            }
            if (itembean != null && !TextUtils.isEmpty(itembean.uri) && !itembean.uri.equals("#")) {
                CubeModule c = application.getCubeModule(itembean.uri);
                if (c != null) {
                    if (c.needupdatetype == 2 || c.needupdatetype == 1) {
                        // Here the cache directory is named by the uri, while isExist looks under
                        // the module identifier.
                        if (isDirExist(checkPath, itembean.uri)) {
                            // 有缓存模块
                            item.setUpdateState(true);
                        } else {
                            // 无缓存模块
                            item.setUpdateState(false);
                        }
                    } else {
                        item.hideUpdateIcon();
                    }

                    if (!TextUtils.isEmpty(itembean.effectiveTime)) {
                        try {
                            // A new badge shows while the entry became effective at most 10 days
                            // ago: 3.0 days shows it, 12.5 hides it, and a future time gives a
                            // negative value, which shows it. A parse failure hides it, and an
                            // empty effectiveTime leaves it untouched.
                            if (comparetime(itembean.effectiveTime, getCurrentTime()) > 10) {
                                item.showicon_smallnew(false);
                            } else {
                                item.showicon_smallnew(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            item.showicon_smallnew(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same pattern as comparetime, so its result can be parsed there, to whole seconds.
     */
    public static String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new java.util.Date(System.currentTimeMillis()));
        return time;
    }

    /**
     * True for any existing file or directory at checkPath + identifier.
     */
    public boolean isDirExist(String checkPath, String identifier) {
        File f = new File(checkPath + identifier);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 两个时间相隔天数
     */
    public static double comparetime(String startTime, String endTime) throws ParseException {
        // Both strings must match this pattern and are parsed in the same default time zone. The
        // long division truncates to whole seconds before the day division: 36 hours gives 129600
        // s, which is 1.5. The result is negative when endTime is before startTime.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = df.parse(startTime);
        Date end = df.parse(endTime);
        double between = (end.getTime() - begin.getTime()) / 1000L;
        double day = between / (double) (24 * 3600);
        return day;
    }

}
