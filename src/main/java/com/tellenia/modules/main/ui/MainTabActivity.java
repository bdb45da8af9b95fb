/*
 * Hosts the app's business modules in one screen. It keeps a separate Fragment stack for each
 * module tag in moduleStack and shows one fragment at a time in contentLayout. setupIntent turns a
 * launch intent's main_tab_tag into a module through turnModule, and the navigation bar,
 * pushFragment, popFragment and popToFragment then move within or between those stacks.
 * currentModule and currFragment are the shared state that each of them reads and updates.
 * Fragment switches go through changeFragmentProxy, which may first show a one-time guide overlay,
 * and leaving the screen runs clean before finishing.
 */
package com.tellenia.modules.main.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.guide.ui.util.GuideView;
import com.tellenia.modules.address.fragment.DeliveryAddressFragment;
import com.tellenia.modules.address.fragment.SpecialtyStoreInfoFragment;
import com.tellenia.modules.assistant.ui.AssistantFragment;
import com.tellenia.modules.assistant.ui.LatestInformationFragment;
import com.tellenia.modules.assistant.ui.ModifyPasswordFragment;
import com.tellenia.modules.assistant.ui.SalesPromotionFragment;
import com.tellenia.modules.business.BusinessFragment;
import com.tellenia.modules.businessquery.ui.BusinessAccountFragment;
import com.tellenia.modules.businessquery.ui.ShowSmartReportTask;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.home.ui.SecondarymoduleFragment;
import com.tellenia.modules.order.ui.OrderShoppingcarProductlist;
import com.tellenia.modules.order.ui.OrderTypelist;
import com.tellenia.modules.orderform.ui.OrderMainFragment;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 主框架界面，按模块管理Fragment栈并处理模块切换。
 */
public class MainTabActivity extends FragmentActivity {

    private final String            TAG                           = MainTabActivity.class.getSimpleName();


    /** 从其它地方跳转过来主界面当前操作的参数值 */
    public static final String      EXTRA_COME_FROM_KEY           = "comeFrom";

    /** 从通知消息界面打开本程序 */
    public static final String      EXTRA_COME_FROM_VALUE_NOTIFITION = "notifition";

    /** 导航栏是否可见 */
    private boolean                 barIsVisible                  = false;

    private ImageView imageView;
    private NavigateBar navigateBar;
    private RelativeLayout rrl;

    /**
     * Tag of the module whose stack is in use, and the key for every stack lookup; it is null
     * until the first turnModule.
     */
    private String                  currentModule                 = null;

    /**
     * Fragment on screen: it receives forwarded activity results and back-key handling, and it is
     * the one hidden on the next switch.
     */
    private Fragment                currFragment                  = null;

    private Toast                   mToast                        = null;

    /**
     * Maps a module tag to its fragment stack, with the module's root fragment at the bottom and
     * the shown fragment on top; clean empties the whole map.
     */
    private Map<String, Stack<Fragment>> moduleStack              = new HashMap<String, Stack<Fragment>>();


    /**
     * Positions reported by NavigateBar: onNavigateBarItemChanged maps 0 to leaving the screen and
     * 1 to 4 to module tags.
     */
    private final int               BAR_ITEM_INDEX_HOME           = 0;
    private final int               BAR_ITEM_INDEX_PROMOTION      = 1;
    private final int               BAR_ITEM_INDEX_SHOPPING       = 2;
    private final int               BAR_ITEM_INDEX_ORDER          = 3;
    private final int               BAR_ITEM_INDEX_CART           = 4;

    private boolean                 isActivity                    = false;            //当前Activity是否处于显示状态
    private Map<String, Integer>    guidePageMap                  = null;             //各模块显示的指引页映射
    private boolean                 isInit                        = false;            //MainTabActivity 是否初始化完成
    private boolean                 isLoadSkin                    = false;            //是否加载了换肤

    /**
     * Forwards a user's tap on the navigation bar to onNavigateBarItemChanged.
     */
    private NavigateBar.OnUserChangeItemListener onUserChangeItemListener      = new NavigateBar.OnUserChangeItemListener() {

                                                                       @Override
                                                                       public void onUserChangeItem(
                                                                               int index) {
                                                                           onNavigateBarItemChanged(index);
                                                                       }

                                                                   };

    /**
     * Set while a back press is being handled; together with lastTouchResutnKeyTime it decides
     * when a press only shows the busy toast.
     */
    private boolean                 handleReturnKey               = false;

    /**
     * Thread time in milliseconds of the last press that fell in the busy window; only the busy
     * branch updates it.
     */
    private long                    lastTouchResutnKeyTime        = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secondmenun);

        imageView = (ImageView)findViewById(R.id.imgBackground);
        rrl= (RelativeLayout)findViewById(R.id.mainLayout);
        navigateBar = (NavigateBar) findViewById(R.id.navigateBar);
        navigateBar.setOnItemChangedListener(onUserChangeItemListener);

        // Any theme file name other than normal counts as a loaded skin, and onDestroy then
        // detaches the background drawable.
        if(!"normal".equals(ThemeInfoManger.getInstance(this).getFileName())){
            isLoadSkin = true;
        }

        String backActivity = getIntent().getStringExtra("backActivity");
        boolean isPush = getIntent().getBooleanExtra("isPush", false);
        // The operType extra is stored globally even when this screen goes on to the login screen.
        AppConstants.PUSH_URI= getIntent().getStringExtra("operType");

        final Application app = (Application) getApplicationContext();

        // A push-launched start with no business screen running and no backActivity extra opens
        // login and closes this screen. initData, initView, setupIntent and initBroadcast then
        // never run, so isInit stays false.
        if(isPush && !app.isBusinessActivityRunning()&&backActivity==null){
            // 推送打开且没有业务界面在运行时，先进入登录界面
                Intent i = new Intent();
                i.setClass(MainTabActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }else{
                // initData must run before setupIntent, because turnModule and changeFragmentProxy
                // read moduleStack and guidePageMap.
                initData();
                initView();
                setupIntent();
                initBroadcast();
                // isInit tells onDestroy that the receiver was registered and can be unregistered.
                isInit = true;
            }
    }

    /**
     * Reads badge types 3 and 5 (badgeBoardcast treats 5 as the cart) and calls hideNavigateBar
     * when the navigateBarVisible extra is true, which is its default; onResume later sets the bar
     * again from the tab tag.
     */
    private void initView() {

        BadgeInfoManager infoManager = BadgeInfoManager
                .getInstance(this);
        infoManager.get(3);
        infoManager.get(5);
        boolean navigateBarVisible = getIntent().getBooleanExtra(
                "navigateBarVisible", true);
        if (navigateBarVisible) {
            hideNavigateBar();
        }
    }

    /**
     * Listens only for badge changes and the return-to-login broadcast; the unregister in
     * onDestroy depends on this registration having happened.
     */
    private void initBroadcast() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE);
        iFilter.addAction(BroadcastConstants.BROADCAST_RETURN_TO_LOGIN);
        registerReceiver(mBroadCastReceiver, iFilter);
    }

    /**
     * A null tab tag keeps the screen. Promotion closes it. Any other tag opens its module
     * through turnModule; a tag whose module has no fragment closes the screen.
     */
    private void setupIntent() {
        String tabTag = getIntent().getStringExtra("main_tab_tag");
        if (tabTag != null) {

            if ("tab_tag_promotion".equals(tabTag)) {
                finish();
            } else if ("tab_tag_smart_report".equals(tabTag)) {
                // The smart report tag only runs ShowSmartReportTask; no module is opened and the
                // screen stays.
                new ShowSmartReportTask(this).execute();
            } else {
                turnModule(tabTag);
                // turnModule leaves currFragment null when the tag maps to no fragment class, such
                // as tab_tag_template_iisbase_activity or an unknown tag.
                if (currFragment == null) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent. onResume reads its main_tab_tag for navigation-bar
        // visibility, but setupIntent does not run again, so the shown module stays as it was.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the fragment on screen, so a fragment that started another activity
        // must still be current when the result comes back.
        if (currFragment != null) {
            currFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * barIsVisible becomes true only in onResume for the delivery and specialty-store tags, and
     * nothing here resets it.
     */
    public boolean getBarVisible() {
        return barIsVisible;
    }

    public void hideNavigateBar() {
        navigateBar.setVisibility(View.GONE);
    }

    public void showNavigateBar() {
        navigateBar.setVisibility(View.VISIBLE);
    }


    /**
     * changeFragment calls this on every switch so that fragments cover the background image;
     * showBackBackground reverses it, and both change visibility only when it differs.
     */
    public void hideBackBackground(){

        ImageView bf=(ImageView)findViewById(R.id.imgBackground);
        if(bf.getVisibility()!=View.INVISIBLE) bf.setVisibility(View.INVISIBLE);
    }

    public void showBackBackground(){

        ImageView bf=(ImageView)findViewById(R.id.imgBackground);
        if(bf.getVisibility()!=View.VISIBLE) bf.setVisibility(View.VISIBLE);
    }

    /**
     * Index 0 leaves the screen through exitActivity. Indexes 1 to 4 switch module, and each
     * switch starts that module at its root fragment because turnModule replaces its stack.
     */
    private void onNavigateBarItemChanged(int tabIndex) {
        switch (tabIndex) {
            case BAR_ITEM_INDEX_HOME:// 首页

                exitActivity();

                break;
            case BAR_ITEM_INDEX_PROMOTION:// 促销活动
                turnModule("tab_tag_promotion");
                break;
            case BAR_ITEM_INDEX_SHOPPING:// 商品分类
                turnModule("tab_tag_shopping");
                break;
            case BAR_ITEM_INDEX_ORDER:// 查订单
                turnModule("tab_tag_order");
                break;
            case BAR_ITEM_INDEX_CART:// 购物车
                turnModule("tab_tag_cart");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application app = (Application) getApplicationContext();
        Activity curAct = app.getCurrentActivity();
        // Application tracks one current activity, so any other activity still registered there is
        // finished and this screen takes its place.
        if (curAct != null && curAct != this) {
            curAct.finish();
        }
        app.setCurrentActivity(this);
        // Gives the shared authentication dialog this screen as its context.
        AuthenticationDialog.getInstance(this).setContext(this);

        // 设置Activity为显示状态
        isActivity = true;

        String tabName = getIntent().getStringExtra("main_tab_tag");

        // The delivery and specialty-store tags keep the navigation bar hidden and set
        // barIsVisible true; any other tag, including none, shows the bar.
        if("tab_tag_delivery".equals(tabName)||"tab_tag_specialtystore".equals(tabName)){

            barIsVisible = true;
            hideNavigateBar();
        }else {
            showNavigateBar();
        }

        getIntent().getStringExtra(EXTRA_COME_FROM_KEY);
    }



    @Override
    protected void onStop() {
        super.onStop();

        isActivity = false;
    }

    /**
     * 清理模块并结束界面，非配送、专卖店标签时重新启动返回界面。
     */
    public void exitActivity() {
        // clean runs before finish, so every stacked fragment releases its state and the current
        // fragment is removed from the manager.
        clean();
        finish();
        String tabName = getIntent().getStringExtra("main_tab_tag");


        // For the delivery and specialty-store tags the screen only closes. For all other tags the
        // home screen is started again, clear-top, with the custom transition.
        if(!"tab_tag_delivery".equals(tabName)&&!"tab_tag_specialtystore".equals(tabName)){
            getIntent().getStringExtra("backActivity");

            Intent intent = new Intent(this, HomeGroupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
        }
    }

    /**
     * 清理应用的各个业务模块
     */
    public void clean() {
        LogUtil.d(TAG, TAG + " clean .....");

        // currFragment is removed in its own transaction; the stacked fragments are only cleaned,
        // not removed from the manager.
        if (currFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(currFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
            ft.commit();
        }

        // Each stack is emptied top first and its key is then removed through the iterator.
        // Afterwards moduleStack is empty, so popFragment or a back press finds no stack and
        // exits.
        Set<String> keySet = moduleStack.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Stack<Fragment> stack = moduleStack.get(iterator.next());
            if (stack != null) {
                cleanFragmentStack(stack);
                stack.clear();
            }
            iterator.remove();
        }

    }

    /**
     * Pops until empty and calls clean on each non-null entry, top first; each entry must be an
     * ISSFragment or the cast throws.
     */
    private void cleanFragmentStack(Stack<Fragment> stack) {
        while (stack.size() > 0) {
            Fragment tempFragment = stack.pop();
            if (tempFragment != null) {
                ((ISSFragment) tempFragment).clean();
                LogUtil.d(TAG, tempFragment.getClass().getSimpleName(), "  clean...");
            }
        }
    }

    private void initData() {
        // Eight tags get an empty stack. turnModule later stores a fresh stack for whichever tag
        // it opens, and clean removes them all.
        String[] fullTabArray = {
                "tab_tag_promotion", "tab_tag_shopping", "tab_tag_order",
                "tab_tag_cart",

                "tab_tag_assistant", "tab_tag_business",
                "tab_tag_lottery","tab_tag_smart_report"};

        // 初始化fragmenttab要显示的tab集合
        for (int i = 0; i < fullTabArray.length; i++) {
            Stack<Fragment> stack = new Stack<Fragment>();
            moduleStack.put(fullTabArray[i], stack);
        }

        // 初始化各个模块的指引页信息
        guidePageMap = new HashMap<String, Integer>();
    }

    /**
     * Fetches the previous module's stack first, then stores a new empty stack for moduleName,
     * builds and pushes the root fragment, and switches the screen through changeFragmentProxy.
     * The previous stack's fragments are cleaned only after that. Switching to the tag already
     * current starts that module again from its root, because releStack is then the module's old
     * stack.
     */
    private void turnModule(String moduleName) {
        Stack<Fragment> releStack = moduleStack.get(currentModule);
        Stack<Fragment> stack = new Stack<Fragment>();
        moduleStack.put(moduleName, stack);
        currentModule = moduleName;

        Fragment topFragment = null;
        // The stack was just created, so this branch builds the root fragment. A tag with no class
        // here pushes null and leaves currFragment null.
        if (stack.isEmpty()) {
            if ("tab_tag_template_iisbase_activity".equals(moduleName)) {

            }else if("tab_secondary_module".equals(moduleName)){
                // The secondary module reads menuid (default 0) and name from the launch intent;
                // gotoMainTab with menuid and title fills both.
                topFragment = new SecondarymoduleFragment();
                ((SecondarymoduleFragment)topFragment).setmenuid(getIntent().getIntExtra("menuid",0));
                ((SecondarymoduleFragment)topFragment).setTitle(getIntent().getStringExtra("name"));

            } else if ("tab_tag_change_password".equals(moduleName)) {
                topFragment = new ModifyPasswordFragment();
            } else if ("tab_tag_shopping".equals(moduleName)) {
                topFragment = new OrderTypelist();
            } else if ("tab_tag_cart".equals(moduleName)) {
                topFragment = new OrderShoppingcarProductlist();
            } else if ("tab_tag_order".equals(moduleName)) {
                topFragment = new OrderMainFragment();
            } else if ("tab_tag_promotion".equals(moduleName)) {
                topFragment = new SalesPromotionFragment();
            } else if ("tab_tag_business".equals(moduleName)) {
                topFragment = new BusinessFragment();
            } else if ("tab_tag_assistant".equals(moduleName)) {
                topFragment = new AssistantFragment();
            } else if ("tab_tag_my_account".equals(moduleName)) {
                topFragment = new BusinessAccountFragment();
            } else if ("tab_tag_delivery".equals(moduleName)) {
                topFragment = new DeliveryAddressFragment();
            } else if ("tab_tag_specialtystore".equals(moduleName)) {
                topFragment = new SpecialtyStoreInfoFragment();
            } else if ("tab_tag_message".equals(moduleName)) {
                topFragment = new LatestInformationFragment();
            }
            stack.push(topFragment);
        } else {
            topFragment = stack.peek();
        }


        // The outgoing fragment becomes hiddenFragment so that changeFragment can hide it in the
        // same transaction that shows the new one.
        Fragment hiddenFragment = currFragment;
        currFragment = topFragment;

        if (currFragment != null) {
            changeFragmentProxy((ISSFragment) hiddenFragment, (ISSFragment) currFragment);
        } else {
            LogUtil.e("MainTabActivity", "currFragment为空");
        }

        // 清理以前的页面跳转栈
        if (releStack != null) {
            cleanFragmentStack(releStack);
        }
    }

    public void changeBackgroundColor(int color) {

    }

    /**
     * 实现Fragment的弹出栈操作，结果值默认无效 供绝大部分Fragment结束使用
     */
    public void popFragment() {
        // Both codes invalid and no data means no FragmentResult reaches the fragment underneath.
        popFragment(ISSFragment.REQUEST_CODE_INVALID,
                ISSFragment.RESULT_CODE_INVALID, null);

    }

    /**
     * 实现Fragment的弹出栈操作，可附带要传递的数据
     * 
     * @param resultCode
     *            - 返回结果
     * @param data
     *            - 要传递给下个Fragment的数据信息
     */
    public void popFragment(int resultCode, Intent data) {
        popFragment(ISSFragment.REQUEST_CODE_INVALID, resultCode, data);
    }

    /**
     * 实现Fragment的弹出栈操作，可附带要传递的数据
     * 
     * @param requestCode
     *            - 请求码
     * @param resultCode
     *            - 返回结果
     * @param data
     *            - 要传递给下个Fragment的数据信息
     */
    public void popFragment(int requestCode, int resultCode, Intent data) {
        // 如果是默认的请求和结果码，则不创建结果对象。
        ISSFragment.FragmentResult result = null;
        // A result is built when any of the three differs from the defaults; for example,
        // popFragment(1, null) creates one with requestCode REQUEST_CODE_INVALID, resultCode 1 and
        // no data.
        if (requestCode != ISSFragment.REQUEST_CODE_INVALID
                || resultCode != ISSFragment.RESULT_CODE_INVALID || data != null) {
            result = new ISSFragment.FragmentResult();
            result.requestCode = requestCode;
            result.resultCode = resultCode;
            result.data = data;
        }

        Stack<Fragment> stack = moduleStack.get(currentModule);

        // A root fragment is never popped: with one entry or none, the whole screen exits instead.
        if (stack == null || stack.size() <= 1) {
            exitActivity();
            return;
        }

        // 如果有下一个Fragment，则设置结果对象
        Fragment tempFragment = stack.pop();
        // Example: the stack [A, B, C] pops C, makes B current and hands B the result before B is
        // shown again.
        currFragment = stack.peek();
        if (currFragment != null && result != null) {
            ((ISSFragment) currFragment).setFragmentResult(result);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The popped fragment is removed and the one below it replaces the content in a single
        // transaction; the popped one's clean runs only after the commit.
        ft.remove(tempFragment);
        ft.replace(R.id.contentLayout, currFragment);
        ft.show(currFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
        ((ISSFragment) tempFragment).clean();
        printFragmentStack(stack);
    }

    /**
     * 弹出Fragment堆栈,一直Pop到指定的Fragment
     * 
     * @param toFragment
     *            - 栈中Fragment
     */
    public void popToFragment(Fragment toFragment) {
        Stack<Fragment> stack = moduleStack.get(currentModule);

        // Shows toFragment first, then discards entries from the top until it finds one with the
        // same class name, and that entry stays on the stack. Example: [A, B, C] with a B gives
        // [A, B]; with a D every entry is cleaned and the stack becomes [D].
        if (toFragment != null) {
            // 显示toFragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.contentLayout, toFragment);
            ft.show(toFragment);

            ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
            ft.commit();

            String currentFragmentName = toFragment.getClass().getName();
            boolean isReservedFragment = false;
            ISSFragment tempFragment = null;
            String tempFragmentName = null;
            while (!stack.isEmpty()) {
                tempFragment = (ISSFragment) stack.peek();
                if (toFragment == null) {
                    continue;
                }

                tempFragmentName = tempFragment.getClass().getName();
                // Matching is by class name, not identity, so the kept entry may be a different
                // instance of the same class than the one now shown.
                if (tempFragmentName.equals(currentFragmentName)) {
                    isReservedFragment = true;
                    break;
                }
                // 清理Fragment中的内容
                tempFragment.clean();
                // 弹出Fragment
                stack.pop();
            }

            // 栈中没找到，压入栈顶
            if (!isReservedFragment) {
                stack.push(toFragment);
            }

            currFragment = toFragment;

            printFragmentStack(stack);
        }
    }

    /**
     * 查找指定类型的在Fragment栈中的对象
     * 
     * @param machClass 要查找的Fragment类型
     * @return 找到的Fragment，没有则为null
     */
    public Fragment findFragment(Class machClass) {
        // Searches only the current module's stack.
        Stack<Fragment> stack = moduleStack.get(currentModule);
        return findFragment(stack, machClass);
    }

    /**
     * Iterates bottom to top, so when several instances of one class are stacked the lowest is
     * returned; matching uses the fully qualified class name. Any exception is printed and treated
     * as not found, and the visited names are logged in finally.
     */
    private Fragment findFragment(Stack stack, Class machClass) {
        LogUtil.d(TAG, "Finding Fragment:", machClass.getName());
        StringBuilder builder = new StringBuilder(128);
        try {
            Iterator<Fragment> iterator = stack.iterator();
            Fragment tempFragment = null;
            String fragmentName = null;
            while (iterator.hasNext()) {
                tempFragment = iterator.next();

                fragmentName = tempFragment.getClass().getName();

                builder.append("---->" + fragmentName + "\n");

                if (fragmentName.equals(machClass.getName())) {
                    return tempFragment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtil.d(TAG, "---->CurrentModule:", currentModule, "   Fragment Stack:",
                    builder.toString());
            LogUtil.d(TAG, "---->CurrentModule:", currentModule, "   Fragment Stack:",
                    builder.toString());
            LogUtil.d(TAG, "---->--------|");
        }
        LogUtil.d(TAG, "---->Not Found Fragment:", machClass.getName());
        return null;
    }



    /**
     * 更换Fragment时，需先判断是否展示过新手引导页，若未展示过，则展示引导页
     */
    public void changeFragmentProxy(final ISSFragment oldFragment, final ISSFragment newFragment) {
        // Guide state is keyed by simple class name, so every instance of a class shares one
        // first-time flag.
        final String fragmentClassName = newFragment.getClass().getSimpleName();

        if (!guidePageMap.containsKey(fragmentClassName)) {
            changeFragment(oldFragment, newFragment);
            return;
        }

        // 首次显示新手指引
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored 0, or no value, means the guide has not been shown yet; isFinished writes 1.
        int showGuideStatus = sharedPreferences.getInt(fragmentClassName, 0);
        if (showGuideStatus != 0) { // 不显示引导页
            changeFragment(oldFragment, newFragment);


        } else {
            Integer showGuideImageId = guidePageMap.get(fragmentClassName);
            if (showGuideImageId == null) {
                changeFragment(oldFragment, newFragment);
            }

            // The fragment switch waits until the guide overlay on mainLayout reports that it has
            // finished.
            GuideView mGuidView = new GuideView(this, R.id.mainLayout, showGuideImageId);
            mGuidView.setGuideOverListener(new GuideView.GuideOverListener() {

                @Override
                public void isFinished() {
                    // Marks the guide as shown before switching, so later switches to the same
                    // class skip it.
                    final SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(MainTabActivity.this);
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt(fragmentClassName, 1);
                    edit.commit();
                    changeFragment(oldFragment, newFragment);
                }
            });
            mGuidView.showGuideView();
            LogUtil.e(TAG, "显示新手引导页:" + fragmentClassName);

        }
    }

    /**
     * 更换当前Fragment
     * 
     * @param hiddenFragment
     *            -待隐藏Fragment
     * @param nextFragment
     *            -待显示Fragment
     */
    public void changeFragment(ISSFragment hiddenFragment, ISSFragment nextFragment) {
        // Every switch hides the background image before the new fragment is placed.
        hideBackBackground();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 隐藏旧的Fragment
        if (hiddenFragment != null) {
            ft.hide(hiddenFragment);
        }
        // replace puts nextFragment into contentLayout, and the earlier hide of hiddenFragment
        // applies in the same transaction.
        ft.replace(R.id.contentLayout, nextFragment);
        ft.show(nextFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        ft.commit();
    }

    /**
     * 给当前Module模块添加一个Fragment对象到栈顶
     * 
     * @param nextFragment 待显示Fragment
     */
    public void pushFragment(Fragment nextFragment) {

        Fragment hiddenFragment = currFragment;

        // A missing stack for the current module is created on demand, so a push made before any
        // module is chosen is stored under the null key.
        Stack<Fragment> stack = moduleStack.get(currentModule);
        if (stack == null) {
            stack = new Stack<Fragment>();
            moduleStack.put(currentModule, stack);
        }
        stack.push(nextFragment);
        currFragment = nextFragment;
        changeFragmentProxy((ISSFragment) hiddenFragment, (ISSFragment) currFragment);

        printFragmentStack(stack);
    }

    /**
     * 给指定的模块添加一个Fragment对象到栈顶，模块不同时切换到该模块
     * 
     * @param moduleName 实际表示模块名字，如 "tab_tag_business"
     * @param nextFragment 待显示的Fragment
     */
    public void pushFragment(String moduleName, Fragment nextFragment) {
        // nextFragment is pushed and shown only when moduleName is already current; otherwise
        // turnModule switches the module and builds that module's root fragment.
        if (moduleName.equals(currentModule)) {
            Fragment hiddenFragment = currFragment;
            Stack<Fragment> stack = moduleStack.get(currentModule);
            // Here the stack must already exist, unlike in the one-argument pushFragment, which
            // creates it.
            stack.push(nextFragment);
            currFragment = nextFragment;
            changeFragmentProxy((ISSFragment) hiddenFragment, (ISSFragment) currFragment);
            printFragmentStack(stack);
        } else {
            turnModule(moduleName);
        }

    }



    /**
     * 捕捉返回键按下功能。由于对返回键功能需要判断当前Fragment对象，并确定相关操作。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 3000 ms while handleReturnKey is set only shows the busy toast
            // and refreshes the timestamp.
            long currentTime = SystemClock.currentThreadTimeMillis();
            // 防止执行几次Fragment的onBackKeyUp方法
            if ((currentTime - lastTouchResutnKeyTime < 3000) && handleReturnKey) {
                mToast = Toast
                        .makeText(getApplicationContext(), "应用正忙，请稍候...", Toast.LENGTH_SHORT);
                mToast.show();
                lastTouchResutnKeyTime = currentTime;
            } else {
                handleReturnKey = true;
                Stack<Fragment> stack = moduleStack.get(currentModule);

                // No stack for the current module, as after clean, exits at once.
                if (stack == null) {
                    exitActivity();
                } else {
                    // 如果有当前的Fragment，则操作其返回键处理策略
                    if (currFragment != null) {
                        // A fragment that returns true from onBackKeyUp has consumed the press;
                        // false lets popFragment go back one level, or exit at the root.
                        boolean pres = ((ISSFragment) currFragment).onBackKeyUp();

                        // 如果Fragment没有处理返回键按下信息，则进行下一步处理
                        if (!pres) {
                            popFragment();
                        }

                        // Checked only when the fragment consumed back, since popFragment exits by
                        // itself. Non-empty stacks keep the screen.
                        else if (stack.size() == 0) {
                            exitActivity();
                        }
                    }
                }

                handleReturnKey = false;
            }
        }
        // Always returns false, so the key event is reported as not consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The receiver registration and the toast exist only if onCreate took the initialising
        // path, which isInit records.
        if(isInit){
            if (mToast != null) {
                mToast.cancel();
            }
            LogUtil.d(TAG, "主界面退出");

            // 注销广播
            this.unregisterReceiver(mBroadCastReceiver);
        }



        super.onDestroy();

        Application app = (Application) getApplicationContext();
        // Clears Application's current activity only if it still points here, so a newer screen
        // that registered itself in onResume is kept.
        if (app.getCurrentActivity() == this) {
            app.setCurrentActivity(null);
        }


        // With a loaded skin, the background drawable is detached from the view and its callback
        // is cleared, so it no longer refers to this screen.
        if (isLoadSkin) {
            Drawable pd = imageView.getBackground();
            if (pd != null) {
                imageView.setBackgroundDrawable(null);

                pd.setCallback(null);
            }

        }
    }

    /**
     * 广播监听
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Badge changes go to badgeBoardcast; the return-to-login broadcast closes the screen.
            String action = intent.getAction();
            if (BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE.equals(action)) {
                badgeBoardcast(intent);

            } else if (BroadcastConstants.BOARDCAST_AUTHENTICATION_NO.equals(action)) {
                // 认证失败广播不做处理

            } else if (BroadcastConstants.BROADCAST_RETURN_TO_LOGIN.equals(action)) {

                MainTabActivity.this.finish();
            }
        }
    };

    /**
     * badger变化时候调用的广播
     */
    private void badgeBoardcast(Intent intent) {
        // The type defaults to 0 when absent. Only type 5, the cart, is handled, and it only logs.
        final int badgeType = intent.getIntExtra(BadgeInfoManager.EXTRA_BADGE_TYPE, 0);
        intent.getIntExtra(BadgeInfoManager.EXTRA_BADGE_VALUE, 0);
        switch (badgeType) {
            case 5: // 购物车

                LogUtil.d(TAG, "refresh cart");
                break;
        }


    }

    /**
     * 导航页跳转到某一个tab页面
     */
    public static void gotoMainTab(Context context, String tabTag) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        Intent i = new Intent(context, MainTabActivity.class);
        i.putExtra("main_tab_tag", tabTag);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void gotoMainTab(Activity context, String tabTag) {
        Intent i = new Intent(context, MainTabActivity.class);
        i.putExtra("main_tab_tag", tabTag);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started for a result with request code 400.
        context.startActivityForResult(i, 400);
    }

    /**
     * 导航页跳转到某一个tab页面
     * 
     * @param bundle 增加的数据
     */
    public static void gotoMainTab(Context context, String tabTag, Bundle bundle) {
        Intent i = new Intent(context, MainTabActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tab tag is written into the caller's own bundle before that bundle is copied into
        // the intent extras.
        bundle.putString("main_tab_tag", tabTag);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * menuid and title become the menuid and name extras that turnModule reads for
     * tab_secondary_module.
     */
    public static void gotoMainTab(Context context, String tabTag,int menuid,String title) {
        Intent i = new Intent(context, MainTabActivity.class);
        i.putExtra("main_tab_tag", tabTag);
        i.putExtra("name",title);
        i.putExtra("menuid",menuid);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 打印当前Fragment的栈结构
     */
    private void printFragmentStack(Stack<Fragment> stack) {
        // Logs the stack from bottom to top, one class name per line, together with the current
        // module.
        StringBuilder builder = new StringBuilder(128);
        Iterator<Fragment> iterator = stack.iterator();
        Fragment tempFragment = null;
        String tempFragmentName = null;
        while (iterator.hasNext()) {
            tempFragment = iterator.next();
            tempFragmentName = tempFragment.getClass().getName();
            builder.append("---->" + tempFragmentName + "\n");
        }
        builder.append("---->----------|");
        LogUtil.d(TAG, "CurrentModule:", currentModule, "\nFragment Stack:\n", builder.toString());
    }
}
