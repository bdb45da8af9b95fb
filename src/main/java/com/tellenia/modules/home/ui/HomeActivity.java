/*
 * Drives the home screen: an ad carousel, a paged grid of menu entries, a scrolling announcement
 * bar, an embedded web area and a title bar, all laid out from the home settings that
 * parserHomeSet loads and xmltoUI applies. Menu data comes either from cached preferences or from
 * AsyncTasks (visitor list, user list, home layout, ads, announcements), and updateFunctionArea
 * turns it into the shared application menu lists that sortFunclist splits into GridView pages.
 * Badges live in each entity's tipsnum; broadcasts raise or clear them, the change is carried up
 * the parent chain, and updateAllAdapter redraws the grid. Module builds are compared against
 * stored server module data to mark entries that need an update. Login, logout and a deferred
 * module open after login are coordinated through activity results, the home-layout task and a
 * main-thread handler.
 */
package com.tellenia.modules.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.CheckNetworkUtil;
import com.tellenia.common.component.widge.MarqueeTextView;
import com.tellenia.common.constants.AppConstants;
import com.google.gson.Gson;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.XiaoLaBaMessageInfo;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.DensityUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.JsontoObject;
import com.tellenia.common.utils.ModuleUpdateMethod;
import com.tellenia.common.utils.OpenFilesUtil;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.ViewAdImagePagerUtil;
import com.tellenia.common.utils.ViewPagerUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.common.utils.image.ImageUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.guide.ui.util.GuideView;
import com.tellenia.modules.home.biz.HomeBiz;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.moduleupdate.CubeApplication;
import com.tellenia.push.PushMessageManager;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.albetor.sdk.proxy.Proxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：首页。
 * 详 细：首页。
 */
@Instrumented
public class HomeActivity extends ISSBaseActivity implements View.OnTouchListener {
	/**
	 * Request code for the login screen opened when an ad or push targets a module that is not in
	 * the current menu; a RESULT_OK reply arms the deferred open in onActivityResult.
	 */
	private static final int GO_LOGIN = 1001;
    /**
     * 功能区分页
     */

    @ViewInject(id = R.id.functionViewPager)
    ViewPager functionViewPager;
    @ViewInject(id = R.id.home_functionlist_indicator)
    LinearLayout indicator_functionlist;

    /**
     * Built in buildFunctionArea; when set, onItemClickListener uses its current page to turn an
     * in-page position into a MainmMenuItem index.
     */
    ViewPagerUtil functionviewPagerUtil;

    /**
     * 轮播指示器
     */
    @ViewInject(id = R.id.home_ads_indicator)
    LinearLayout indicatorViewGroup;

    @ViewInject(id = R.id.tools_container)
    LinearLayout tools_container;

    @ViewInject(id = R.id.home_title_bg)
    ImageView homeTitleBg;

    @ViewInject(id = R.id.home_left_btn)
    Button home_left_btn;

    @ViewInject(click = "goToSetting", id = R.id.home_setting_btn)
    Button homeSetting;

    @ViewInject(click = "closeADListener", id = R.id.close_ad)
    ImageView closeAD;

    /**
     * Pairs of view id and configured location, rebuilt and sorted by sorttoUI to decide the order
     * of the home sections.
     */
    ArrayList<HashMap<String, Integer>> Locationlist;

    /**
     * 门户区域的Id
     */
    int ADcontainId;
    /**
     * Like ADcontainId, these hold the view ids of the HTML area, the grid container and the
     * reminder bar, captured by sorttoUI to match sorted entries back to their views.
     */
    int HTMLlareaId;
    int GridViewcontainId;
    int RemindId;

    @ViewInject(id = R.id.home_base_container)
    LinearLayout container;

    @ViewInject(id = R.id.integral_overdue_reminder_container)
    LinearLayout reminderContainer;

    @ViewInject(id = R.id.home_container)
    LinearLayout mGridViewContainer;

    @ViewInject(id = R.id.integral_overdue_reminder_content)
    MarqueeTextView reminderContentTextView;

    /**
     * Intent extra names read by updateModuleMsgFlagReceiver: the add action carries a module URL,
     * the remove action a menu entry id.
     */
    public static final String ADD_MODULE_MSG_KEY = "add_module_msg_key_url";
    public static final String REMOVE_MODULE_MSG_KEY = "remove_module_msg_key_id";

    /**
     * Action set on the login intent when a module must be opened after signing in.
     */
    public static final String OPEN_MODULE_GO_LOGIN = "open_module_go_login";

    @ViewInject(id = R.id.homelogo)
    ImageView homelogo;
    @ViewInject(id = R.id.scan_btn)
    Button scan_btn;

    @ViewInject(id = R.id.hometitlenew)
    RelativeLayout hometitlenew;
    @ViewInject(id = R.id.hometitleold)
    RelativeLayout hometitleold;

    @ViewInject(id = R.id.toptitlelayout)
    RelativeLayout toptitlelayout;

    @ViewInject(id = R.id.login_btn)
    Button login_btn;

    @ViewInject(id = R.id.tipslayout_tologin)
    Button tipslayout_tologin;

    @ViewInject(id = R.id.home_title)
    TextView home_title;
    /**
     * 广告区域
     */
    @ViewInject(id = R.id.home_ads_bigcontainer)
    ScrollViewRealize scrollViewRealize;

    @ViewInject(id = R.id.htmlarea)
    WebView htmlarea;

    /**
     * 广告轮播
     */
    @ViewInject(id = R.id.home_ads)
    ViewPager adViewPager;

    /**
     * Top-level menu entries; after updateFunctionArea it refers to the same list object as
     * application.MainmMenuItem, so the indexes used by badges and clicks agree.
     */
    private List<HomeFuncEntity> MainmMenuItem = new ArrayList<HomeFuncEntity>();
    /**
     * One sublist per grid page, filled by sortFunclist alongside gridviewlist, which holds the
     * matching GridView at the same index.
     */
    private ArrayList<ArrayList<HomeFuncEntity>> allFunctions = new ArrayList<ArrayList<HomeFuncEntity>>();

    private ArrayList<View> gridviewlist = new ArrayList<View>();

    /**
     * 公告
     */
    String content = "";

    /**
     * 广告页
     */
    ArrayList<View> pageViews = null;

    @ViewInject(id = R.id.loginTips)
    RelativeLayout loginTips;

    @ViewInject(id = R.id.home_load_reminder)
    RelativeLayout reminder;

    /**
     * 当前轮播ITEM位置
     */
    private int currentPagerPosition = 0;

    /**
     * Runs ad rotation every three seconds; closeADListener and stopRunAD shut it down.
     */
    ScheduledExecutorService pageScheduledExecutorService;
    /**
     * Ads currently shown, taken either from the visitor ad cache or from the result of
     * SynchronizeHomeADsTask.
     */
    private List<AdsDBEntity> list = new ArrayList<AdsDBEntity>();

    @ViewInject(id = R.id.home_ads_container)
    RelativeLayout relative;

    /**
     * 监听
     */
    private GestureDetector mGestureDetector;


    /**
     * 向导
     */
    private GuideView mGuidView = null;
    /**
     * Set when the login screen returns RESULT_OK for GO_LOGIN; GetkHomeXMLTask then posts message
     * 62, whose handler opens loginBackOpenUrl and clears the flag.
     */
    private boolean isOpenModule = false;
    /**
     * 0 means no finished ad sync is stored in preferences, so loadData fetches from the network;
     * SynchronizeHomeADsTask stores 1 when it completes.
     */
    private int loadStatus = 0;
    /**
     * Taken from the settings screen's result; a true value forces a refetch after the restart and
     * makes the exit dialog clean the skin files.
     */
    boolean isDeleteCache = false;
    private HomeBiz mHomeBiz;

    /**
     * Bitmaps decoded for ads, kept here so onDestroy can recycle them.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

    /**
     * URL and type of the ad or push that required login, replayed through openAdAndPush once
     * login succeeds.
     */
    private String loginBackOpenUrl;
    private int loginBackOpenUrlType;

    int menuPosition;

    ModuleUpdateMethod moduleUpdateControl;

    /**
     * Modules with a newer server build, filled by datatoUpdateDialog; checkModules also uses it
     * briefly as scratch space to serialize the module list.
     */
    ArrayList<CubeModule> checkModuleUpdate = new ArrayList<CubeModule>();
    ArrayList<CubeModule> checkModuleDependlist;
    boolean isModuleDependUpdate;

    private ViewAdImagePagerUtil viewAdImagePagerUtil;

    /**
     * Grid cells per page, 9 or 6 depending on screen height; also used to map clicks back to menu
     * indexes.
     */
    int pagenum;
    int heightPixels;

    /**
     * Fields of the last announcement parsed by updateHornContent; the click handler on
     * reminderContentTextView reads them when it fires.
     */
    String Horntitle;
    String Hornuri;
    int NEEDCONFIRM;

    // 是否进行更新检测
    boolean ischeckModulesUpdate;
    /**
     * updatecount numbers the entries of the update text that datatoUpdateDialog stores in
     * updatetips; forshow keeps each updated module once for display.
     */
    int updatecount;
    String updatetips;
    ArrayList<CubeModule> forshow = new ArrayList<CubeModule>();

    /**
     * Limits network error toasts to one until onResume clears the flag again.
     */
    private boolean haveShowHttpError = false;

    /**
     * 接收增加、移除模块角标的消息
     */
    private BroadcastReceiver updateModuleMsgFlagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_module_msg_flag_broadcast_action".equals(intent.getAction())) {
                String url = intent.getStringExtra(ADD_MODULE_MSG_KEY);
                addModuleMsgFlag(url);
            } else if ("remove_module_msg_flag_broadcast_action".equals(intent.getAction())) {
                int id = intent.getIntExtra(REMOVE_MODULE_MSG_KEY, 0);
                removeModuleMsgFlag(id);
            }

            // Sent after every add or remove, so other screens that show module badges can
            // refresh.
            sendBroadcast(new Intent("update_second_module_msg_flag_broadcast_action"));
        }

    };

    /**
     * Raises the badge for the entry matching url: the entry gets "1" and each ancestor gets "-1".
     * Invalid URLs, and URLs for which application.moduleOpenStatus returns true, are ignored, as
     * is a URL with no matching entry.
     */
    public void addModuleMsgFlag(String url) {
        if (TextUtil.isValidate(url) && !application.moduleOpenStatus(url)) {
            HomeFuncEntity entity = null;
            // URLs starting with "EMCS" are resolved through getHomeFuncEntity2, all others
            // through getHomeFuncEntity.
            if (url.startsWith("EMCS")) {
                entity = application.getHomeFuncEntity2(url);
            } else {
                entity = application.getHomeFuncEntity(url);
            }

            if (entity != null) {
                entity.tipsnum = "1";

                int parentId = entity.parentId;
                addAllParentHomeFuncEntity(parentId);

                // Redraws every grid page so the new badges appear.
                updateAllAdapter();
            }
        }
    }

    /**
     * Walks up the parent chain from parentId, setting each ancestor's tipsnum to "-1". The walk
     * stops after an entry whose parentId is 13663185, the same value GetVisitorFuncListTask uses
     * as rootId, or when no entry has the id. Example: an item with parentId 7, entry 7 with
     * parentId 3, entry 3 with parentId 13663185: entries 7 and 3 are marked and the recursion
     * ends.
     */
    private void addAllParentHomeFuncEntity(int parentId) {
        for (HomeFuncEntity homeFuncEntity : application.AllmMenuItem) {
            if (parentId == homeFuncEntity.id) {
                homeFuncEntity.tipsnum = "-1";

                if (homeFuncEntity.parentId != 13663185) {
                    addAllParentHomeFuncEntity(homeFuncEntity.parentId);
                }

                break;
            }
        }
    }

    /**
     * Clears the badge of item id. The item keeps "-1" if any direct child still has a non-zero,
     * non-empty tipsnum, and ancestors are then recomputed the same way. An id that is not in
     * AllmMenuItem is ignored.
     */
    public void removeModuleMsgFlag(int id) {
        HomeFuncEntity entity = null;

        boolean flag = false;    // 是否存在子菜单角标不为 0
        for (HomeFuncEntity homeFuncEntity : application.AllmMenuItem) {
            if (id == homeFuncEntity.id) {
                entity = homeFuncEntity;
            }
            // The loop stops once both the item and a child with a live badge have been found.
            if ((id == homeFuncEntity.parentId) &&
                    TextUtil.isValidate(homeFuncEntity.tipsnum) &&
                    !homeFuncEntity.tipsnum.equals("0")) {
                flag = true;
            }
            if (flag && entity != null) {
                break;
            }
        }
        if (entity == null) {
            return;
        }
        // Example: if a child still shows "2", the entry keeps "-1"; if all children are empty or
        // "0", its badge becomes empty.
        if (flag) {
            entity.tipsnum = "-1";
        } else {
            entity.tipsnum = "";
        }
        // Parents are recomputed only after the entry changes, because their state depends on it.
        removeAllParentHomeFuncEntity(entity);

        // Push notices are matched by the entry's uri; a uri containing "http" but shorter than 7
        // characters is completed with uriPart first. Example: the uri "http" (4 characters) plus
        // uriPart gives the full string passed to updatePushNoticeMsg.
        if (entity.uri.contains("http")) {
            String uri = entity.uri;
            if (uri.length() < 7) {
                uri = entity.uri + entity.uriPart;
            }
            PushMessageManager.getInstance(getApplicationContext()).updatePushNoticeMsg(uri);
        } else {
            PushMessageManager.getInstance(getApplicationContext()).updatePushNoticeMsg(entity.uri);
        }

        // Notices keyed by the entry's code are updated as well, so both key forms are covered.
        PushMessageManager.getInstance(getApplicationContext()).updatePushNoticeMsg(entity.code);

        updateAllAdapter();
    }

    /**
     * Recomputes the parent of entity: "-1" if any of the parent's direct children has a non-empty
     * badge other than "0", otherwise empty, then repeats for the grandparent until a parent whose
     * parentId is 13663185 has been handled. An entity without a matching parent ends the walk.
     */
    private void removeAllParentHomeFuncEntity(HomeFuncEntity entity) {
        boolean flag = false;    // 是否存在子菜单角标不为 0

        HomeFuncEntity parentHomeFuncEntity = null;
        for (HomeFuncEntity homeFuncEntity : application.AllmMenuItem) {
            if (entity.parentId == homeFuncEntity.id) {
                parentHomeFuncEntity = homeFuncEntity;
                break;
            }
        }

        if (parentHomeFuncEntity != null) {
            for (HomeFuncEntity homeFuncEntity : application.AllmMenuItem) {
                if ((homeFuncEntity.parentId == parentHomeFuncEntity.id) &&
                        TextUtil.isValidate(homeFuncEntity.tipsnum) &&
                        !homeFuncEntity.tipsnum.equals("0")) {
                    flag = true;
                    break;
                }
            }

            if (flag) {
                parentHomeFuncEntity.tipsnum = "-1";
            } else {
                parentHomeFuncEntity.tipsnum = "";
            }

            if (parentHomeFuncEntity.parentId != 13663185) {
                removeAllParentHomeFuncEntity(parentHomeFuncEntity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Proxy.start(this);

        // The application reference must be set before init reads its menu lists.
        application = (Application) getApplication();
        // Shares the application's top-level menu list instead of copying it.
        MainmMenuItem = application.MainmMenuItem;
        setContentView(R.layout.activity_home);
        // Injected view fields are used here only after setContentView has loaded the layout they
        // point to.
        reminderContentTextView.setTextColor(Color.BLACK);

        // 清除垃圾
        System.gc();
        // Receivers are registered before init, so the add-badge broadcasts that
        // updateFunctionArea sends while the menu is built are received.
        initBroadcast();
        // 初始化首页
        init();
        // 设置字体
        setAllFont();
        showLoading();
    }

    /**
     * 初始化接收者
     */
    private void initBroadcast() {
        // Each receiver registered here is unregistered in onDestroy; adding a registration
        // without the matching unregister would leak the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE);
        intentFilter.addAction(BroadcastConstants.BROADCAST_RETURN_TO_LOGIN);
        registerReceiver(mBroadCastReceiver, intentFilter);
        registerReceiver(updateBeanStateReceiver, new IntentFilter("update_second_module_update_bean_state"));

        IntentFilter updateModuleMsgFlagFilter = new IntentFilter();
        updateModuleMsgFlagFilter.addAction("add_module_msg_flag_broadcast_action");
        updateModuleMsgFlagFilter.addAction("remove_module_msg_flag_broadcast_action");

        registerReceiver(updateModuleMsgFlagReceiver, updateModuleMsgFlagFilter);
    }

    /**
     * 处理通知栏信息
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("PUSH_URI", "OnNewIntent");
        super.onNewIntent(intent);

        // Only intents that carry main_tab_tag are forwarded; the bundle marks the switch as
        // coming from a notification.
        String tabTag = intent.getStringExtra("main_tab_tag");

        if (tabTag != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comeFrom", "notifition");
            MainTabActivity.gotoMainTab(this, tabTag, bundle);
        }
    }

    /**
     * Maps a top-level menu index to a main tab. Indices 0 to 6 open a tab and then finish this
     * screen with the enter/exit animation; 7 opens the rank function and keeps the screen; 8 does
     * nothing; any other index, including -1 from a failed indexOf, only finishes the screen.
     */
    public void btnEnterModuleOnClickListener(int position) {
        switch (position) {
            case 0:
                MainTabActivity.gotoMainTab(this, "tab_tag_message");
                break;
            case 1:
                MainTabActivity.gotoMainTab(this, "tab_tag_promotion");
                break;
            case 2:
                MainTabActivity.gotoMainTab(this, "tab_tag_shopping");
                break;
            case 3:
                MainTabActivity.gotoMainTab(this, "tab_tag_order");
                break;
            case 4:
                MainTabActivity.gotoMainTab(this, "tab_tag_cart");
                break;
            case 5:
                MainTabActivity.gotoMainTab(this, "tab_tag_business");
                break;
            case 6:
                MainTabActivity.gotoMainTab(this, "tab_tag_assistant");
                break;
            case 7:
                gotoRankFunction();
                return;
            case 8:
                return;
        }
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /** A native menu item ("iframe") opens its module by its index in MainmMenuItem, the index the badges use. */
    @Override
    public void openFunction(HomeFuncEntity bean, CubeModule localbean, boolean UnshowExists) {
        if (bean.attributes != null && "iframe".equals(bean.attributes.openMode)) {
            btnEnterModuleOnClickListener(MainmMenuItem.indexOf(bean));
        } else {
            super.openFunction(bean, localbean, UnshowExists);
        }
    }

    private void init() {
        // The guide overlay appears only while the stored state is 0; saving 1 right after makes
        // it a one-time display.
        int guidStatus = TelleniaPreferenceManager.instance().getHomeGuideState(this);
        if (guidStatus == 0) {
            mGuidView = new GuideView(this, R.id.home_base_container, R.drawable.home_guide_bg);
            mGuidView.setGuideOverListener(listener);
            mGuidView.showGuideView();
            TelleniaPreferenceManager.instance().saveHomeGuideState(this, 1);
        }

        // 初始化组件
        initView();
        // 加载数据
        loadData();

        // initView has already created mHomeBiz, which loadData reads; parserHomeSet then loads
        // the home settings that xmltoUI applies to each area.
        parserHomeSet();
        xmltoUI();
    }

    /**
     * No action is taken when the guide finishes.
     */
    private GuideView.GuideOverListener listener = new GuideView.GuideOverListener() {

        @Override
        public void isFinished() {

        }
    };

    /**
     * Main-thread handler. Message 60 moves the ad pager to the position in msg.obj and is posted
     * by ViewpagerTask from the scheduler thread. Message 62 replays the ad or push remembered
     * before login and is posted by GetkHomeXMLTask 300 ms after the layout loads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 60:
                    adViewPager.setCurrentItem((Integer) msg.obj, true);
                    break;
                case 62:
                    openAdAndPush(loginBackOpenUrlType, loginBackOpenUrl, true, null);
                    // Clearing the flag keeps a later layout reload from opening the module again.
                    isOpenModule = false;
                    break;
                default:
                    break;
            }

        }

    };

    private void initView() {
        // The database handle is passed to HomeBiz, which supplies the ad lists and network
        // replies used below.
        db = DBUtil.getDB(this);
        // 关闭广告轮播红X
        closeAD.setVisibility(View.GONE);
        mHomeBiz = new HomeBiz(this, db);
        // Touches on the ad pager reach this detector through onTouch.
        mGestureDetector = new GestureDetector(this, new ADGestureListenner());
        adViewPager.setOnTouchListener(this);
        adViewPager.setLongClickable(true);

        tipslayout_tologin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // true opens the login screen.
                tologin(true);
            }

        });

        homelogo.setOnClickListener(new View.OnClickListener() {
            private int count = 0;

            @Override
            public void onClick(View arg0) {
            }
        });

    }

    /**
     * Opens a bundled asset page in the CubeAndroid view with a fixed title.
     */
    public void gotoCordovaTest() {
        Intent intent = new Intent(this, CubeAndroid.class);
        intent.putExtra("from", "web");
        intent.putExtra("title", "测试页面");
        intent.putExtra("url", "file:///android_asset/www/Demo/index.html");
        this.startActivity(intent);
    }

    /**
     * 获取菜单项角标
     */
    private int getItemTipCount(int index) {
        // Maps a menu index to the badge count kept by BadgeInfoManager: index 0 reads type 1,
        // index 1 reads type 3, index 4 reads type 5, index 6 reads the sum of types 1 and 3, and
        // any other index gets 0. Example: 2 of type 1 and 5 of type 3 give index 6 a count of 7.
        int count = 0;

        BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(this);
        switch (index) {
            case 0:
                count = badgeInfoManager.get(1);
                break;
            case 1:
                count = badgeInfoManager.get(3);
                break;
            case 4:
                count = badgeInfoManager.get(5);
                break;
            case 6:
                count = badgeInfoManager.get(1).intValue() + badgeInfoManager.get(3).intValue();
                break;
            default:
                break;
        }

        return count;
    }

    /***
     * 关闭广告轮播页面
     *
     * @param v
     */
    public void closeADListener(View v) {
        // Hides the whole carousel and stops its rotation timer.
        relative.setVisibility(View.GONE);
        pageScheduledExecutorService.shutdown();
    }

    /**
     * 设置按钮点击
     *
     * @param v
     */
    public void goToSetting(View v) {
        // Request code 0; the result, handled in onActivityResult, may ask to exit or to delete
        // caches.
        startActivityForResult(new Intent(this, com.tellenia.modules.setting.ui.SettingActivity.class), 0);
    }


    /**
     * 跳转到个人账户界面
     *
     * @param v
     */
    public void goToAccount(View v) {
        // Switches to the account tab and closes the home screen.
        Intent mIntent = new Intent();
        mIntent.setClass(getApplicationContext(), MainTabActivity.class);
        mIntent.putExtra("main_tab_tag", "tab_tag_my_account");
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * 显示通知
     */
    private void showUserMessageCache() {

        // Shows the reminder bar when updateHornContent has saved an announcement string; the text
        // itself is not set here.
        String details = TelleniaPreferenceManager.instance().getHorn(getBaseContext());
        if (TextUtil.isValidate(details)) {
            reminderContainer.setVisibility(View.VISIBLE);
            reminderContentTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * 获取广告 门户 首页配置
     */
    public void getData() {
        // The three tasks are started independently, and each updates its own area when it
        // completes.
        new SynchronizeHomeADsTask().execute();
        new GetVisitorFuncListTask().execute();
        new GetkHomeXMLTask().execute();
    }

    /**
     * 加载首页数据。
     */
    private void loadData() {
        // A deleted cache forces the network path even when a finished load is stored; otherwise
        // cached ads and the stored function list for the current login state are drawn at once.
        loadStatus = TelleniaPreferenceManager.instance().getLoadStatus(this);
        if (loadStatus == 0 || isDeleteCache) {
            reminder.setVisibility(View.VISIBLE);
            getData();
        } else {
            // Visitor ads cached by HomeBiz are shown when present; an empty list produces the
            // placeholder ad.
            if (mHomeBiz.cacheADUnLogin != null) {
                list = mHomeBiz.cacheADUnLogin;
            }
            showAdListInView(list);

            if (application.islogined) {
                showUserMessageCache();
                String data = TelleniaPreferenceManager.instance().getUserFunctionList(getBaseContext());
                // true asks updateFunctionArea to compare module versions before the grid is
                // built.
                updateFunctionArea(data, true);
            } else {
                String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
                updateFunctionArea(data, true);
            }
            updateBeanState();
        }

    }

    /**
     * 更新门户返回
     */
    public void refreshFunclistArea() {
        // Old pages, indicator dots and both page lists are cleared first because sortFunclist
        // appends to them; skipping this would duplicate pages.
        functionViewPager.removeAllViews();
        indicator_functionlist.removeAllViews();
        gridviewlist.clear();
        allFunctions.clear();

        sortFunclist(); //每次执行时按照屏幕大小来分配功能。
        buildFunctionArea();
    }

    public void updateNavigationMenu() {
        // Code 9 is the same code updateAllAdapter sends; here the list of modules that need an
        // update travels with it.
        application.groupCallback.done(9, checkModuleUpdate);
    }

    /**
     * Splits MainmMenuItem into pages of pagenum entries and creates one GridView per page.
     * Screens at least 1280 pixels high get 9 per page, others 6. Example: 20 entries with pagenum
     * 9 give 2 full pages and a remainder of 2, so 3 pages holding indexes 0–8, 9–17 and 18–19. An
     * empty menu yields no pages.
     */
    public void sortFunclist() {
        // Screen height is read once and reused on later calls.
        if(heightPixels == 0) {
            heightPixels = getResources().getDisplayMetrics().heightPixels;
        }

        if (heightPixels >= 1280) {
            pagenum = 9;
        } else {
            pagenum = 6;
        }

        int size = MainmMenuItem.size();
        int page = size / pagenum;
        int remainder = size % pagenum;
        if (remainder > 0) {
            page++;
        }

        int j = 0, k = 0;
        for (int i = 0; i < page; i++) {
            // j is the exclusive end of page i, clamped to the list size on the last page.
            j = (i + 1) * pagenum;
            if (j > size) {
                j = size;
            }
            ArrayList<HomeFuncEntity> ls = new ArrayList<HomeFuncEntity>();
            for (; k < j; k++) {
                ls.add(MainmMenuItem.get(k));
            }
            allFunctions.add(ls);
            gridviewlist.add(getGridView(ls));
            k = j;
        }
    }

    /**
     * Wraps the pages in ViewPagerUtil with its indicator and jumps to the first page; a failure
     * is printed and the area stays unbuilt.
     */
    public void buildFunctionArea() {
        try {
            functionviewPagerUtil = new ViewPagerUtil(this, gridviewlist, functionViewPager, indicator_functionlist);
            functionviewPagerUtil.buildSlideView();
            functionviewPagerUtil.toPage1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取GridView
     *
     * @param ls
     * @return
     */
    private GridView getGridView(ArrayList<HomeFuncEntity> ls) {
        // Each page gets its own adapter over its sublist; clicks go to the shared listener, which
        // maps them back to MainmMenuItem.
        GridView gv = (GridView) LayoutInflater.from(this).inflate(R.layout.layout_singlegridview, null);
        gv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        HomeAdapter adapter = new HomeAdapter(this, ls);
        gv.setAdapter(adapter);
        gv.setVerticalScrollBarEnabled(false);
        gv.setOnItemClickListener(onItemClickListener);
        return gv;
    }

    /**
     * OnItemClickListener
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
            if (position <= MainmMenuItem.size() - 1) {
                HomeFuncEntity bean = null;
                if (functionviewPagerUtil != null) {
                    int currentpage = functionviewPagerUtil.getCurrentPage();
                    // The menu index is page times pagenum plus position. Example: pagenum 9, page
                    // 2, position 1 gives entry 19.
                    bean = MainmMenuItem.get(pagenum * currentpage + position);
                } else {
                    bean = MainmMenuItem.get(position);
                }

                // The badge is cleared before opening, even for entries that are then skipped.
                removeModuleMsgFlag(bean.id);

                try {
                    // Entries with noslt set are never opened.
                    if (bean.noslt) {
                        return;
                    }

                    if (bean.uri != null) {
                        // The local module state may be null; openAction receives it as it is, and
                        // the callback redraws badges when done.
                        final CubeModule localbean = application.getCubeModule(bean.uri);
                        openAction(bean, localbean, new RequestCallback() {

                            @Override
                            public void done(int code, Object res) {
                                updateAllAdapter();
                            }
                        });
                    } else {
                        showToast("不存在模块标识");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Update marks are recomputed from the stored module list after each click.
                updateBeanState();
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // A successful login for GO_LOGIN only arms the deferred open; the other result branches
        // are skipped for it.
        if (requestCode == GO_LOGIN && resultCode == RESULT_OK) {
        	isOpenModule = true;
        } else {
	        // Result code 899 is turned into the authentication broadcast.
	        if (resultCode == 899) {
	            Intent intent = new Intent();
	            intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);

	            this.sendBroadcast(intent);
	        }
	        // Result code 2333 opens the menu entry whose code equals the param extra.
	        if (resultCode == 2333) {
	            String param = data.getStringExtra("param");
	            String menuCode = param;

	            HomeFuncEntity entity = null;
	            for (HomeFuncEntity item : application.AllmMenuItem) {
	                if (item.code.equals(menuCode)) {
	                    entity = item;
	                    break;
	                }
	            }
	            final HomeFuncEntity bean = entity;
	            CubeModule localbean = application.getCubeModule(bean.uri);

	            openAction(entity, localbean, new RequestCallback() {

	                @Override
	                public void done(int code, Object res) {
	                }
	            });
	        }

	        // RESULT_OK from other screens carries exit and deleteCache flags in the extras.
	        if (resultCode == RESULT_OK) {
	            Bundle b = data.getExtras();
	            boolean isExit = b.getBoolean("exit");
	            if (isExit) {
	                finish();
	            }

	            isDeleteCache = b.getBoolean("deleteCache");

	            // Deleting the cache resets the load state to 0 and restarts this screen, so the
	            // new instance's loadData fetches everything again.
	            if (isDeleteCache) {
	                loadStatus = 0;
	                TelleniaPreferenceManager.instance().saveLoadState(this, loadStatus);
	                finish();
	                Intent intent = new Intent(this, HomeActivity.class);
	                startActivity(intent);
	            }
	        }
        }
        
        
    }

    /**
     * Sends the user to the launcher, then finishes this screen.
     */
    public void exitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        // Back goes to the tab group when another tab is current, and asks to exit only on the
        // native home tab or when no tab is recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(application.currentTab) && !application.currentTab.equals("EMCS-PHONE-NATIVE-HOME")) {
                application.groupCallback.done(1, null);
            } else {
                ViewUtil.showExitDialog(this, R.string.exit_info, exitListener);
            }
        }
        // false is returned for every key after the base class has seen it.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthenticationDialog.getInstance(this).setContext(this);
        application.setCurrentActivity(this);
        application = (Application) getApplication();
        // isStop false lets ViewpagerTask rotate again; clearing haveShowHttpError allows a new
        // network error toast.
        isStop = false;
        haveShowHttpError = false;
        this.updateTheme();
        // resetAll redraws the screen for the current login state.
        resetAll();
    }

    /**
     * 加载皮肤
     */
    public void updateTheme() {
        // The image path for the saved theme goes to ThemeInfoManger; the title color comes from
        // SkinColorConfigure, and failures there are ignored.
        ThemeInfoManger theme = ThemeInfoManger.getInstance(this);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(this);
        theme.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
        // Once set, onDestroy detaches the skin background drawables.
        isLoadSkin = true;
        try {
            int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;

            toptitlelayout.setBackgroundColor(titlecolor);
        } catch (Exception e) {
        }
    }

    public void resetAll() {
        updateTheme();

        // Logged out: visitor ads, first grid page, hidden reminder, login title and the visitor
        // function list without a version check.
        if (!application.islogined) {
            // 加载广告
            if (mHomeBiz != null && mHomeBiz.cacheADUnLogin != null) {
                list = mHomeBiz.cacheADUnLogin;
                showAdListInView(list);
            }
            application.cookie = null;

            if (functionviewPagerUtil != null) {
                functionviewPagerUtil.toPage1();
            }
            reminderContainer.setVisibility(View.GONE);

            resetTitle();

            String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
            updateFunctionArea(data, false);
            updateBeanState();
            loginTips.setVisibility(View.VISIBLE);
        } else {
            // Logged in: loginback chooses between a full refresh after a fresh login and a
            // badge-count refresh.
            loginback();
            loginTips.setVisibility(View.GONE);
        }
    }

    /**
     * 登录返回当前
     */
    public void loginback() {
        // loginback is a one-shot flag; it is cleared below, so later resumes only refresh badge
        // counts.
        if (application.loginback) {
            showLoading();

            login_btn.setText("注销");
            login_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog("", "确定要退出当前登录的账户吗?", new IAlertDialogListener() {

                        @Override
                        public void okButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            tologin(false);
                            String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
                            updateFunctionArea(data, false);
                            updateBeanState();
                            showToast("注销成功!");
                            TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(HomeActivity.this, false);
                            application.authType = null;
                            registerPushVisitor();
                        }

                        @Override
                        public void cancelButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定", "取消");
                }
            });
            updateBeanState();
            // Forces GainModulesVersionlAsynTask to run checkModules instead of the cached
            // comparison.
            ischeckModulesUpdate = true;

            application.loginback = false;

            new UpdateFunctionAreaThread().execute();
        } else {
            getModulesNumTip();
        }
    }

    /**
     * Switches push registration back to visitor mode by clearing the stored login status and user
     * name before re-registering.
     */
    private void registerPushVisitor() {
        TelleniaPreferenceManager.instance().saveLoginStatus(getApplicationContext(), false);
        Application.application.pUserName = "";
        TelleniaPreferenceManager.instance().savePUserName(getApplicationContext(), "");
        PushMessageManager.getInstance(getApplicationContext()).reRegisterPush();
    }

    /**
     * Sets the title login button to match the login state: login opens the login screen, logout
     * asks for confirmation first.
     */
    public void resetTitle() {
        if (!application.islogined) {
            login_btn.setText("登录");
            login_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tologin(true);
                }
            });
        } else {
            login_btn.setText("注销");
            login_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View arg0) {
                    showDialog("", "确定要退出当前登录的账户吗?", new IAlertDialogListener() {

                        @Override
                        public void okButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            tologin(false);
                            String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
                            updateFunctionArea(data, false);
                            updateBeanState();
                            showToast("注销成功!");

                            TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(HomeActivity.this, false);
                            registerPushVisitor();
                        }

                        @Override
                        public void cancelButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定", "取消");
                }
            });
        }
    }

    /**
     * 广告
     *
     * @param listAd
     */
    private void buildADViewList(List<AdsDBEntity> listAd) {
        // Builds one page per ad, clears the old pages and indicator dots, and rebuilds the
        // sliding view; any failure is printed.
        try {
            pageViews = new ArrayList<View>(listAd.size());
            for (int i = 0; i < listAd.size(); i++) {
                pageViews.add(buildADItemView(listAd.get(i)));
            }

            adViewPager.removeAllViews();
            indicatorViewGroup.removeAllViews();

            viewAdImagePagerUtil = new ViewAdImagePagerUtil(this, pageViews, adViewPager, indicatorViewGroup);
            viewAdImagePagerUtil.buildSlideView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A placeholder image shows until a real bitmap is set. Default ads use the ad_small resource;
     * other ads are decoded from ad.path, scaled against the ads container, and tracked in
     * bitmapList for recycling in onDestroy.
     */
    private View buildADItemView(final AdsDBEntity ad) {
        ImageView imv = (ImageView) LayoutInflater.from(this).inflate(R.layout.home_ad_item_pic, null);
        imv.setImageResource(R.drawable.comm_default_ad_little_image);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the ad's target as a normal open, not a login-back replay.
                openAdAndPush(ad, false, null);
            }
        });
        View view = this.findViewById(R.id.home_ads_container);

        Bitmap bitmap = null;
        if (ad.defaulpic) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_small);
            if (!bitmap.isRecycled()) {
                imv.setImageBitmap(bitmap);
            }
        } else {
            bitmap = ImageUtil.getScaleImage(view, ad.path);
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmapList.add(bitmap);
                        imv.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return imv;
    }

    /**
     * Wraps a URL and type into a temporary ad entity; the handler uses it to replay the open
     * remembered before login.
     */
    public void openAdAndPush(int adType, String adUrl, boolean isLoginBack, final RequestCallback callback) {
        AdsDBEntity entity = new AdsDBEntity();
        entity.urlType = adType;
        entity.photoUrl = adUrl;

        openAdAndPush(entity, isLoginBack, callback);
    }

    /**
     * Opens the target of an ad or push by urlType: 0 a native menu module, 1 the rank function, 3
     * a page inside a locally cached module, 5 an external browser link; other types do nothing.
     * Without a URL it returns right after recording it.
     */
    public void openAdAndPush(final AdsDBEntity entity, boolean isLoginBack, final RequestCallback callback) {
        // A login-back replay leaves the recorded push URL and type as they are.
        if (!isLoginBack) {
            Application.application.pushUrl = entity.photoUrl;
            Application.application.pushUrlType = entity.urlType;
        }

        if (TextUtils.isEmpty(entity.photoUrl)) {
            return;
        }

        // Notices keyed by this URL are updated before anything opens.
        PushMessageManager.getInstance(getApplicationContext()).updatePushNoticeMsg(entity.photoUrl);

        final String path;
        final String identity;

        HomeFuncEntity h = null;
        switch (entity.urlType) {
            case 0:// native
                h = application.getHomeFuncEntity2(entity.photoUrl);
                if (h != null) {
                    // Opening clears the entry's badge first.
                    removeModuleMsgFlag(h.id);

                    final CubeModule localbean = application.getCubeModule(h.uri);
                    try {
                        HomeFuncEntity hs = (HomeFuncEntity) h.clone();
                        copyEntity(hs, entity.comments);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    openAction(h, localbean, new RequestCallback() {

                        @Override
                        public void done(int code, Object res) {
                            updateAllAdapter();
                        }
                    });
                } else {
                    // A replay after login that still finds no module ends in an error dialog
                    // instead of another login round.
                    if (isLoginBack) {
                        showDialog("", "模块不存在：" + entity.photoUrl);
                    } else {
                        boolean b = isNetConnect();
                        if (b) {
                            showToast("请先登录!");
                            Intent intent = new Intent();
                            intent.setAction(OPEN_MODULE_GO_LOGIN);
							intent.setClass(mActivity, LoginActivity.class);
							// The URL and type are kept so that, after RESULT_OK for GO_LOGIN, the
							// home layout task can replay this open through message 62.
							loginBackOpenUrl = entity.photoUrl;
							loginBackOpenUrlType = entity.urlType;
							startActivityForResult(intent, GO_LOGIN);
                        } else {
                            setNet();
                        }
                    }
                }
                break;
            case 1:
                gotoRankFunction(entity.photoUrl);
                h = application.getHomeFuncEntity(entity.photoUrl);
                if (h != null) {
                    removeModuleMsgFlag(h.id);
                }
                break;
            case 3:// xiaoapp
                try {
                    // Path and identity come from the URL: "mod/page/index.html" gives identity
                    // "mod" and the path <cache>/www/mod/page/index.html.
                    String dir = FileUtil.getFileCachePath() + "/www/";
                    path = dir + entity.photoUrl;
                    identity = entity.photoUrl.split("/")[0];
                    h = application.getHomeFuncEntity(identity);
                    if (h != null) {
                        removeModuleMsgFlag(h.id);

                        // A clone carries the page path and ad options, so the shared menu entry
                        // is not changed.
                        HomeFuncEntity homeFuncEntityCopy = (HomeFuncEntity) h.clone();
                        homeFuncEntityCopy.xiaoadpath = path;

                        copyEntity(homeFuncEntityCopy, entity.comments);
                        final CubeModule localbean = application.getCubeModule(homeFuncEntityCopy.uri);
                        getLocalFramework(localbean);
                        // Framework is read from the local module, or empty when it is not
                        // installed.
                        homeFuncEntityCopy.framework = (localbean != null ? localbean.getFramework() : "");

                        final HomeFuncEntity finalHomeFuncEntityCopy = homeFuncEntityCopy;
                        openAction(homeFuncEntityCopy, localbean, new RequestCallback() {

                            @Override
                            public void done(int code, Object res) {
                                // Only callback code 1 opens the page; the framework is read again
                                // at that point, after openAction has run.
                                if (code == 1) {
                                    updateAllAdapter();

                                    getLocalFramework(localbean);
                                    finalHomeFuncEntityCopy.framework = (localbean != null ? localbean.getFramework() : "");
                                    openPage(finalHomeFuncEntityCopy, path, "", "", "", true);
                                }
                            }
                        });
                    } else {
                        // When the identity has no menu entry, a dependent module page is tried
                        // first; only if that fails is login or network help offered.
                        if (!isOpenDependModule(entity.photoUrl)) {
                            if (isLoginBack) {
                                showDialog("", "模块不存在：" + identity);
                            } else {
                                boolean b = isNetConnect();
                                if (b) {
                                    showToast("请先登录!");
                                    Intent intent = new Intent();
                                    intent.setAction(OPEN_MODULE_GO_LOGIN);
									intent.setClass(mActivity, LoginActivity.class);
									loginBackOpenUrl = entity.photoUrl;
									loginBackOpenUrlType = entity.urlType;
									startActivityForResult(intent, GO_LOGIN);
                                } else {
                                    setNet();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5: // 链接
                OpenFilesUtil.openUriByBrower(this, entity.photoUrl);
                break;
        }
    }

    /**
     * Copies the display options from the ad's comments JSON into the copy; missing keys become 0,
     * and malformed JSON is printed without changing the copy.
     */
    private void copyEntity(HomeFuncEntity homeFuncEntityCopy, String comments) {
        try {
            JSONObject jsonObject = new JSONObject(comments);
            homeFuncEntityCopy.rotation = jsonObject.optInt("rotation");
            homeFuncEntityCopy.navigationBar = jsonObject.optInt("navigationBar");
            homeFuncEntityCopy.returnView = jsonObject.optInt("returnView");
            homeFuncEntityCopy.gbsspwdverify = jsonObject.optInt("gbsspwdverify");
            homeFuncEntityCopy.gotoneturl = jsonObject.optInt("gotoneturl");
            homeFuncEntityCopy.unneedwebcache = jsonObject.optInt("unneedwebcache");
            homeFuncEntityCopy.login = jsonObject.optInt("login");
            homeFuncEntityCopy.mobileBrowser = jsonObject.optInt("mobileBrowser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a page from a module that has no menu entry of its own. The identifier is the text
     * before the first "/"; when its depends file exists locally the page opens at once, otherwise
     * the parent module is opened first and the page follows in the callback. Returns false when
     * no entry, parent or parent module is found, and true even when the page opens later.
     */
    private boolean isOpenDependModule(String url) {
        boolean opened = true;
        String dir = FileUtil.getFileCachePath() + "/www/";
        final String path = dir + url;
        String identifier = url.substring(0, url.indexOf("/"));
        final CubeModule localbean = application.getLocalModuleInfo(identifier);

        final HomeFuncEntity homeFuncEntity = application.getHomeFuncEntityByUriPart(url);

        if (homeFuncEntity == null) {
            opened = false;
        } else {
            if (localbean != null) {
                openPage(homeFuncEntity, path, "", "", "", true);
            } else {
                final HomeFuncEntity parentHomeFuncEntity = application.getParentHomeFuncEntity(url);

                if (parentHomeFuncEntity != null) {
                    final CubeModule parentCubeModule = application.getCubeModule(parentHomeFuncEntity.uri);
                    if (parentCubeModule != null) {

                        openAction(parentHomeFuncEntity, parentCubeModule, new RequestCallback() {

                            @Override
                            public void done(int code, Object res) {
                                updateAllAdapter();

                                openPage(homeFuncEntity, path, "", "", "", true);
                            }
                        }, false);
                    } else {
                        LogUtil.e(getClass().getSimpleName(), "未能找到相关模块");
                        opened = false;
                    }
                } else {
                    LogUtil.e(getClass().getSimpleName(), "未能找到相关模块");
                    opened = false;
                }

            }
        }

        return opened;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Nulling the executor lets showAdSwitch create a new one later.
     */
    public void stopRunAD() {
        if (pageScheduledExecutorService != null) {
            pageScheduledExecutorService.shutdown();
            pageScheduledExecutorService = null;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        LogUtil.d("HomeActivity", "onDestroy");
        // Tracked ad bitmaps are recycled before the views go away.
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i);
            bitmap.recycle();
        }
        bitmapList.clear();

        super.onDestroy();
        // Pairs with the registrations in initBroadcast.
        unregisterReceiver(mBroadCastReceiver);
        unregisterReceiver(updateModuleMsgFlagReceiver);
        unregisterReceiver(updateBeanStateReceiver);
        // Another screen may already be current, so only this instance is cleared.
        if (application.getCurrentActivity() == this) {
            application.setCurrentActivity(null);
        }
        // Skin backgrounds are detached and their callbacks cleared, so the drawables no longer
        // refer to the views.
        if (isLoadSkin) {
            Drawable drawable = container.getBackground();
            if (drawable != null) {
                container.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }

            drawable = homeTitleBg.getBackground();
            if (drawable != null) {
                homeTitleBg.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }

            drawable = homeSetting.getBackground();
            if (drawable != null) {
                homeSetting.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }

            drawable = toptitlelayout.getBackground();
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    homeSetting.setBackground(null);
                } else {
                    homeSetting.setBackgroundDrawable(null);
                }
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 显示广告
     *
     * @param list
     */
    private void showAdListInView(List<AdsDBEntity> list) {
        // An empty or null list is replaced by one placeholder ad with defaulpic set, so the
        // carousel always has a page; either way the loading reminder is hidden.
        if (list == null || list.size() == 0) {
            List<AdsDBEntity> adList = new ArrayList<AdsDBEntity>();
            AdsDBEntity ad = new AdsDBEntity();
            ad.adType = 9;
            ad.path = "";
            ad.defaulpic = true;
            adList.add(ad);
            buildADViewList(adList);
            reminder.setVisibility(View.GONE);
        } else {
            if (list.size() >= 1) {
                buildADViewList(list);
            }
            reminder.setVisibility(View.GONE);
        }

    }

    /**
     * 轮播开关
     */
    public void showAdSwitch() {
        // Creates a single-thread scheduler that runs ViewpagerTask every 3 seconds after a
        // 3-second delay; a running scheduler is left as it is, so repeated calls do not stack
        // rotations.
        if (pageScheduledExecutorService == null) {
            pageScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            pageScheduledExecutorService.scheduleAtFixedRate(new ViewpagerTask(), 3, 3, TimeUnit.SECONDS);
        } else {
            if (pageScheduledExecutorService.isShutdown() || pageScheduledExecutorService.isTerminated()) {
                pageScheduledExecutorService.scheduleAtFixedRate(new ViewpagerTask(), 3, 3, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 处理公告信息。
     *
     * @param result
     */
    public void updateHornContent(String result) {
        // Parses the announcement reply. With success and a non-empty returnObject array, the
        // message texts are joined into one HTML string, a marquee of clickable messages replaces
        // the previous one, and the string is saved for showUserMessageCache. An empty array, a
        // failed reply or any parse error hides the bar and saves an empty string; a failed reply
        // also toasts exceptionMessage.
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.getBoolean("success");
            List<XiaoLaBaMessageInfo> list = new ArrayList<XiaoLaBaMessageInfo>();
            if (success) {
                StringBuilder sb = new StringBuilder();
                JSONArray array = json.getJSONArray("returnObject");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        XiaoLaBaMessageInfo msg = new XiaoLaBaMessageInfo();
                        JSONObject obj = array.getJSONObject(i);
                        try {
                            // MSGCONTENT, URI and title are each optional; a missing one only
                            // leaves that field unset.
                            String msgContent = obj.getString("MSGCONTENT");
                            sb.append(msgContent);

                            msg.setMsgcontent(msgContent);
                        } catch (Exception e) {

                        }

                        try {
                            Hornuri = obj.getString("URI");
                            msg.setUri(Hornuri);
                        } catch (Exception e) {

                        }
                        try {
                            Horntitle = obj.getString("title");
                            msg.setTitle(Horntitle);
                        } catch (Exception e) {

                        }
                        // NEEDCONFIRM is required: without it the outer catch hides the bar.
                        NEEDCONFIRM = obj.getInt("NEEDCONFIRM");
                        msg.setNeedconfirm(NEEDCONFIRM);

                        // Example: three messages produce text1, eight spaces, text2, eight
                        // spaces, text3, with nothing after the last.
                        if (i < array.length() - 1) {
                            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                        }

                        list.add(msg);
                    }

                    // Old marquee views are removed before the new one is added.
                    int count = reminderContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = reminderContainer.getChildAt(i);
                        if (view instanceof HorizontalScrollView) {
                            reminderContainer.removeViewAt(i);
                        }
                    }
                    reminderContainer.setVisibility(View.VISIBLE);
                    reminderContainer.addView(new MarqueeView(list).getMarqueeView());
                    reminderContentTextView.setVisibility(View.GONE);
                    reminderContentTextView.setText(Html.fromHtml(sb.toString()));
                    TelleniaPreferenceManager.instance().saveHorn(getBaseContext(), sb.toString());
                    reminderContentTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Uses the last item's URI; a module opens only when both its menu
                            // entry and its local module exist, after a confirm dialog when
                            // NEEDCONFIRM is 1.
                            if (!TextUtils.isEmpty(Hornuri)) {

                                final HomeFuncEntity h = application.getHomeFuncEntity(Hornuri);
                                final CubeModule localbean = h != null ? application.getCubeModule(h.uri) : null;
                                if (h != null && localbean != null) {
                                    if (NEEDCONFIRM == 1) {
                                        showDialog("温馨提示", "打开" + h.name + "?", new IAlertDialogListener() {

                                            @Override
                                            public void okButtonClick(Dialog dialog) {
                                                dialog.dismiss();
                                                openAction(h, localbean, new RequestCallback() {

                                                    @Override
                                                    public void done(int code, Object res) {
                                                        updateAllAdapter();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void cancelButtonClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }, "确定", "取消");
                                    } else {
                                        openAction(h, localbean, new RequestCallback() {

                                            @Override
                                            public void done(int code, Object res) {
                                                updateAllAdapter();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                } else {
                    reminderContainer.setVisibility(View.GONE);
                    TelleniaPreferenceManager.instance().saveHorn(getBaseContext(), "");
                }
            } else {
                reminderContainer.setVisibility(View.GONE);
                TelleniaPreferenceManager.instance().saveHorn(getBaseContext(), "");
                String msg = json.getString("exceptionMessage");
                showToast("" + msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            reminderContainer.setVisibility(View.GONE);
            TelleniaPreferenceManager.instance().saveHorn(getBaseContext(), "");
        }
    }

    /**
     * Rebuilds the shared menu from a JSON reply, and blank data leaves everything untouched.
     * Logged-in data reads rootId, menuData and authType; visitor data reads rootId, data and
     * authType and also clears cookies. Entries whose parentId equals rootId become top-level
     * items, and every entry is turned into a cube module. Then either a version check runs or the
     * grid is rebuilt directly.
     */
    public void updateFunctionArea(String data, boolean checkMeduleUpdate) {
        if (!TextUtils.isEmpty(data.trim())) {
            try {

                // The top-level list and the module list are cleared before refilling;
                // AllmMenuItem is left as it was when its array cannot be read.
                application.MainmMenuItem.clear();
                MainmMenuItem.clear();
                application.allcubelist.clear();

                // If rootId cannot be read, rootid stays 0, so only entries with parentId 0 become
                // top-level.
                int rootid = 0;
                if (application.islogined) {
                    try {
                        JSONObject json = new JSONObject(data);
                        rootid = json.getInt("rootId");
                        String data2 = json.getJSONArray("menuData").toString();
                        application.AllmMenuItem = JsontoObject.toHomeFuncEntity(data2);
                        application.authType = json.getString("authType").toString();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(data);
                        rootid = json.getInt("rootId");
                        String data2 = json.getJSONArray("data").toString();
                        application.AllmMenuItem = JsontoObject.toHomeFuncEntity(data2);
                        application.authType = json.getString("authType").toString();
                    } catch (Exception e) {

                    }
                    CookiesUtil.clearAllCookie(getApplicationContext());
                }

                // For each unread push notice an add-badge broadcast is sent with its pushUrl2
                // value, or an empty string when the notice has no custom content map. The
                // receiver handles them later on the main thread, after the lists below are
                // filled.
                ArrayList<PushNoticeMsg> msgList = PushMessageManager.getInstance(this).findCurrentUnReadPushNoticeMsg();
                for (int i = 0; i < msgList.size(); i++) {

                    String s = null;
                    if (msgList.get(i).getCustomContentMap() != null) {
                        s = (String) msgList.get(i).getCustomContentMap().get("pushUrl2");
                    } else {
                        s = "";
                    }
                    Intent intent = new Intent("add_module_msg_flag_broadcast_action");
                    intent.putExtra(ADD_MODULE_MSG_KEY, s);
                    sendBroadcast(intent);
                }

                // 分别生成不同层的数据模型
                for (int i = 0; i < application.AllmMenuItem.size(); i++) {
                    HomeFuncEntity bean = application.AllmMenuItem.get(i);
                    // Example: rootId 100 with A (parent 100) and B (parent A's id) puts only A on
                    // the home grid, while both go into allcubelist.
                    if (rootid == bean.parentId) {
                        application.MainmMenuItem.add(bean);
                    }

                    application.allcubelist.add(application.functoCubeModule(bean));
                }

                MainmMenuItem = application.MainmMenuItem;

                // true defers the grid build to GainModulesVersionlAsynTask, which rebuilds it
                // after comparing versions.
                if (checkMeduleUpdate) {
                    GainModulesVersionlAsynTask task = new GainModulesVersionlAsynTask();
                    task.execute();
                } else {
                    refreshFunclistArea();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 角标变化广播
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Badge changes refresh counts; the return-to-login action is received but not acted
            // on.
            if (BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE.equals(action)) {
                badgeBoardcast(intent);
            } else if (BroadcastConstants.BROADCAST_RETURN_TO_LOGIN.equals(action)) {
            }
        }

    };

    /**
     * 点击手势检测
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener returns false for down, scroll, fling and tap, so these touches also reach
        // the pager's own handling.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 处理未读 通知
     *
     * @param intent
     */
    private void badgeBoardcast(Intent intent) {
        // Badge type 1 refreshes index 0 and the combined index 6, type 3 refreshes index 1 and
        // index 6, type 5 refreshes index 4; other types change nothing.
        int badgeType = intent.getIntExtra(BadgeInfoManager.EXTRA_BADGE_TYPE, 0);
        int index = -1;
        if (badgeType == 1) {
            index = 0;
            refreshItemTip(index);
            index = 6;
            refreshItemTip(index);
        } else if (badgeType == 3) {
            index = 1;
            refreshItemTip(index);
            index = 6;
            refreshItemTip(index);
        } else if (badgeType == 5) {
            index = 4;
            refreshItemTip(index);
        }

    }

    private void refreshItemTip(int index) {
        // Indexes beyond the current menu are ignored, so a short menu never throws here.
        if (index < MainmMenuItem.size()) {
            int count = getItemTipCount(index);
            MainmMenuItem.get(index).counts = count;
        }
    }

    /**
     * 退出提示
     */
    private IAlertDialogListener exitListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.cancel();

            // When the settings screen asked for a cache delete, skin files are cleaned before
            // leaving.
            if (isDeleteCache) {
                ClearCache clearCache = new ClearCache(getApplicationContext());
                clearCache.cleanSkin();
            }

            exitApp();

            Application.application.restartAppTipMap.clear();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * 功 能：广告轮播。 详 细：广告轮播。
     */
    public class ViewpagerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread: it only computes the next position and leaves the
            // pager change to mHandler on the main thread.
            if (!isStop) {
                int viewcount = pageViews.size();
                // With several pages the pager moves on to the next item, which the adapter folds
                // back to a page. For example, with 3 pages item 302 is followed by 303, showing
                // page 0 again. A single page always stays at 0.
                if (viewcount > 1) {
                    currentPagerPosition = viewAdImagePagerUtil.getCurrentPage() + 1;
                } else {
                    if (currentPagerPosition == pageViews.size()) {
                        currentPagerPosition = 0;
                    } else {
                        currentPagerPosition = viewAdImagePagerUtil.getCurrentPage() + 1;
                    }

                    if (viewcount == 1) {
                        currentPagerPosition = 0;
                    }
                }
                mHandler.sendMessage(mHandler.obtainMessage(60, currentPagerPosition));
            }
        }
    }

    /**
     * Cleared in onResume and on a show-press in the ad pager; while true, ViewpagerTask skips its
     * turn.
     */
    private boolean isStop = false;

    class ADGestureListenner extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // A press on the ads re-enables rotation.
            isStop = false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    /**
     * 根据后台配置服务更新应用首页
     */
    private void xmltoUI() {
        // Each area is applied in its own try block, so a bad value in one section does not stop
        // the others.
        try {
            xmltoNaviBar();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            xmltoAdArea();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            xmltoTipTools();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            xmltoHTMLArea();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            xmltoAppArea();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 按照位置排序
     */
    public void sorttoUI() {
        // Orders the four home sections by their configured Location: each view id is paired with
        // its location, the pairs are sorted ascending, and the views are re-added to container in
        // that order. Example: tips 0, HTML 1, ads 2, apps 3 gives reminder bar, web area, ads,
        // grid. Equal locations keep the ad, HTML, app, tips order because the sort is stable. A
        // non-numeric location throws before the container is cleared, so the old order stays.
        try {
            ADcontainId = scrollViewRealize.getId();
            HTMLlareaId = htmlarea.getId();
            GridViewcontainId = mGridViewContainer.getId();
            RemindId = reminderContainer.getId();
            Locationlist = new ArrayList<HashMap<String, Integer>>();
            HashMap<String, Integer> hash = new HashMap<String, Integer>();
            hash.put("id", ADcontainId);
            hash.put("location", Integer.valueOf(HomeSetInfo.getInstance().adArea.Location));
            Locationlist.add(hash);
            HashMap<String, Integer> hash1 = new HashMap<String, Integer>();
            hash1.put("id", HTMLlareaId);
            hash1.put("location", Integer.valueOf(HomeSetInfo.getInstance().htmlArea.Location));
            Locationlist.add(hash1);
            HashMap<String, Integer> hash2 = new HashMap<String, Integer>();
            hash2.put("id", GridViewcontainId);
            hash2.put("location", Integer.valueOf(HomeSetInfo.getInstance().appArea.Location));
            Locationlist.add(hash2);
            HashMap<String, Integer> hash3 = new HashMap<String, Integer>();
            hash3.put("id", RemindId);
            hash3.put("location", Integer.valueOf(HomeSetInfo.getInstance().tipTools.Location));
            Locationlist.add(hash3);

            Collections.sort(Locationlist, new Comparator<HashMap<String, Integer>>() {
                public int compare(HashMap<String, Integer> b1, HashMap<String, Integer> b2) {
                    return b1.get("location").compareTo(b2.get("location"));
                }
            });
            container.removeAllViews();
            for (int i = 0; i < Locationlist.size(); i++) {
                int id = Locationlist.get(i).get("id");
                if (id == ADcontainId) {
                    container.addView(scrollViewRealize);
                }
                if (id == HTMLlareaId) {
                    container.addView(htmlarea);
                }
                if (id == GridViewcontainId) {
                    container.addView(mGridViewContainer);
                }
                if (id == RemindId) {
                    container.addView(reminderContainer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新导航条
     */
    private void xmltoNaviBar() {
        // Hide "1" hides the bar and returns early, so no other title setting is applied.
        HomeSetInfo.NaviBar naviBar = HomeSetInfo.getInstance().naviBar;
        // 根据是否隐藏来进行设置。
        if (!TextUtils.isEmpty(naviBar.Hide)) {
            if (naviBar.Hide.equals("1")) {
                toptitlelayout.setVisibility(View.GONE);
                return;
            } else {
                toptitlelayout.setVisibility(View.VISIBLE);
            }
        }

        // 高度。
        if (!TextUtils.isEmpty(naviBar.Height)) {
            // Height is given in dp and converted to pixels.
            int height = Integer.valueOf(naviBar.Height);
            home_title.setHeight(DensityUtil.dip2px(this, height));
        }

        // 样式
        if (!TextUtils.isEmpty(naviBar.Style)) {
            // Style "2" uses the new title layout with one login button whose click checks the
            // login state at that moment; any other style uses the old layout with caption, left
            // and right buttons.
            if (naviBar.Style.equals("2")) {
                hometitlenew.setVisibility(View.VISIBLE);
                hometitleold.setVisibility(View.GONE);

                if (application.islogined) {
                    login_btn.setText("注销");
                }
                login_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (application.islogined) {
                            showDialog("", "确定要退出当前登录的账户吗?", new IAlertDialogListener() {

                                @Override
                                public void okButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                    tologin(false);
                                    String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
                                    updateFunctionArea(data, false);
                                    updateBeanState();
                                    showToast("注销成功!");

                                    TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(HomeActivity.this, false);
                                    registerPushVisitor();
                                }

                                @Override
                                public void cancelButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, "确定", "取消");
                        } else {
                            tologin(true);
                        }
                    }
                });
            } else {
                hometitleold.setVisibility(View.VISIBLE);
                hometitlenew.setVisibility(View.GONE);


                // 标题
                if (!TextUtils.isEmpty(naviBar.Caption)) {

                    home_title.setText(naviBar.Caption);
                }

                // 标题粗体
                if (!TextUtils.isEmpty(naviBar.CaptionBold)) {
                    if (naviBar.CaptionBold.equals("1")) {// 加粗
                        TextPaint tp = home_title.getPaint();
                        tp.setFakeBoldText(true);
                    } else {
                        TextPaint tp = home_title.getPaint();
                        tp.setFakeBoldText(false);
                    }
                }

// 标题颜色
                if (!TextUtils.isEmpty(naviBar.CaptionColor)) {
                    if (!naviBar.CaptionColor.equals("#")) {
                        naviBar.CaptionColor = "#" + naviBar.CaptionColor;
                    }
                    home_title.setTextColor(Color.parseColor(naviBar.CaptionColor));
                }


// 左标题颜色
                if (!TextUtils.isEmpty(naviBar.LeftColor)) {
                    if (!naviBar.LeftColor.equals("#")) {
                        naviBar.LeftColor = "#" + naviBar.LeftColor;
                    }
                    home_left_btn.setTextColor(Color.parseColor(naviBar.LeftColor));
                }

                if (!TextUtils.isEmpty(naviBar.LeftBold)) {
                    if (naviBar.LeftBold.equals("1")) {// 加粗
                        TextPaint tp = home_left_btn.getPaint();
                        tp.setFakeBoldText(true);
                    } else {
                        TextPaint tp = home_left_btn.getPaint();
                        tp.setFakeBoldText(false);
                    }
                }
// 左标题
                if (!TextUtils.isEmpty(naviBar.LeftTitle)) {
                    // An empty LeftTitle hides the left button.
                    home_left_btn.setVisibility(View.VISIBLE);
                    home_left_btn.setText(naviBar.LeftTitle);
                } else {
                    home_left_btn.setVisibility(View.GONE);
                }


                // 左事件
                if (!TextUtils.isEmpty(naviBar.LeftAction)) {
                    home_left_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The action and title are read from HomeSetInfo at click time, so a
                            // later settings reload takes effect without rebinding.
                            openPage(HomeSetInfo.getInstance().naviBar.LeftAction, null, null, HomeSetInfo.getInstance().naviBar.LeftTitle, true);
                        }
                    });
                }

// 右标题颜色
                if (!TextUtils.isEmpty(naviBar.RightColor)) {
                    if (!naviBar.RightColor.equals("#")) {
                        naviBar.RightColor = "#" + naviBar.RightColor;
                    }
                    homeSetting.setTextColor(Color.parseColor(naviBar.RightColor));
                }


                if (!TextUtils.isEmpty(naviBar.RightBold)) {
                    if (naviBar.RightBold.equals("1")) {// 加粗
                        TextPaint tp = homeSetting.getPaint();
                        tp.setFakeBoldText(true);
                    } else {
                        TextPaint tp = homeSetting.getPaint();
                        tp.setFakeBoldText(false);
                    }
                }
// 右标题颜色
                if (!TextUtils.isEmpty(naviBar.RightColor)) {
                    if (!naviBar.RightColor.startsWith("#")) {
                        naviBar.RightColor = "#" + naviBar.RightColor;
                    }
                    homeSetting.setTextColor(Color.parseColor(naviBar.RightColor));
                }


                // 右标题
                if (!TextUtils.isEmpty(naviBar.RightTitle)) {
                    homeSetting.setVisibility(View.VISIBLE);
                    homeSetting.setText(naviBar.RightTitle);
                } else {
                    homeSetting.setVisibility(View.GONE);
                }

                // 右事件
                if (!TextUtils.isEmpty(naviBar.RightAction)) {
                    homeSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            openPage(HomeSetInfo.getInstance().naviBar.RightAction, null, null, HomeSetInfo.getInstance().naviBar.RightTitle, true);
                        }
                    });
                }

            }
        }
    }

    /**
     * 更新广告区域
     */
    private void xmltoAdArea() {
        HomeSetInfo.AdArea adArea = HomeSetInfo.getInstance().adArea;
        // 根据是否隐藏来进行设置。
        if (!TextUtils.isEmpty(adArea.Hide)) {
            if (adArea.Hide.equals("1")) {
                // Hide "1" hides only the pager; any other non-empty value shows it.
                adViewPager.setVisibility(View.GONE);
            } else {
                adViewPager.setVisibility(View.VISIBLE);
            }
        }


        // 高度。

        if (!TextUtils.isEmpty(adArea.Height)) {
            try {
                // Height is in dp; a non-numeric value or a different layout params type is caught
                // and the height stays as it was.
                int height = Integer.valueOf(adArea.Height);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) adViewPager.getLayoutParams();
                lp.height = DensityUtil.dip2px(this, height);
                adViewPager.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 更新常用按钮区域。
     */
    private void xmltoTipTools() {
        // The tip tools Hide flag is applied to tools_container.
        HomeSetInfo.TipTools tips = HomeSetInfo.getInstance().tipTools;
        // 根据是否隐藏来进行设置。
        if (!TextUtils.isEmpty(tips.Hide)) {
            if (tips.Hide.equals("1")) {
                tools_container.setVisibility(View.GONE);
            } else {
                tools_container.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 更新HTML区域
     */
    private void xmltoHTMLArea() {
        // A plain WebViewClient keeps link navigation inside the web area, and a WebChromeClient
        // is attached for page events.
        htmlarea.setWebViewClient(new WebViewClient());

        WebChromeClient webChromeClient = new WebChromeClient();
        htmlarea.setWebChromeClient(webChromeClient);


        HomeSetInfo.HTMLArea htmlArea = HomeSetInfo.getInstance().htmlArea;
        // 根据是否隐藏来进行设置。
        if (!TextUtils.isEmpty(htmlArea.Hide)) {
            if (htmlArea.Hide.equals("1")) {
                htmlarea.setVisibility(View.GONE);
            } else {
                htmlarea.setVisibility(View.VISIBLE);
            }
        }

        // A fixed height in dp is set only when FullHeight is present and not "1".
        if (!TextUtils.isEmpty(htmlArea.FullHeight)) {
            if (!htmlArea.FullHeight.equals("1")) {
                if (!TextUtils.isEmpty(htmlArea.Height)) {
                    int height = Integer.valueOf(htmlArea.Height);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) htmlarea.getLayoutParams();
                    lp.height = DensityUtil.dip2px(this, height);
                    htmlarea.setLayoutParams(lp);
                }
            }
        }

        if (htmlarea instanceof WebView) {
            // Loading goes through the instrumentation wrapper.
            WebviewInstrumentation.loadUrl((WebView)htmlarea, "http://www.baidu.com");
        } else {
            htmlarea.loadUrl("http://www.baidu.com");
        }
        
        if (!TextUtils.isEmpty(htmlArea.AppId)) {

        }
    }

    /**
     * 更新功能应用区域。
     */
    private void xmltoAppArea() {
        // The Hide flag shows or hides the grid container.
        HomeSetInfo.AppArea appArea = HomeSetInfo.getInstance().appArea;
        // 根据是否隐藏来进行设置。
        if (!TextUtils.isEmpty(appArea.Hide)) {
            if (appArea.Hide.equals("1")) {
                mGridViewContainer.setVisibility(View.GONE);
            } else {
                mGridViewContainer.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(appArea.FullHeight)) {
            if (!appArea.FullHeight.equals("1")) {
                if (!TextUtils.isEmpty(appArea.Height)) {
                }
            }
        }

        if (!TextUtils.isEmpty(appArea.AppAddShow)) {
        }

    }

    /**
     * Re-reads the logged-in user's function list and starts the ad, announcement and home layout
     * tasks. This work touches views and the shared menu lists, so it runs in onPostExecute on the
     * UI thread.
     */
    private class UpdateFunctionAreaThread extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The stored user list is rendered with a version check before the other tasks start.
            String data = TelleniaPreferenceManager.instance().getUserFunctionList(getBaseContext());
            updateFunctionArea(data, true);
            new SynchronizeHomeADsTask().execute();
            new GetHornTask().execute();
            new BirthdayTask(HomeActivity.this).execute();
            new GetkHomeXMLTask().execute();
        }
    }

    /**
     * Reads local module versions in the background, then either compares them with the stored
     * server modules or runs a full checkModules, and finally refreshes badge counts.
     */
    public class GainModulesVersionlAsynTask extends AsyncTask<Void, Void, InvokeResult> {
        InvokeResult result;

        @Override
        protected InvokeResult doInBackground(Void... params) {
            // Each module with a depends file gets its version set as a side effect of building
            // this string.
            String str = getLocalModulesVersion(getBaseContext().getPackageName(), application.allcubelist);
            result = new InvokeResult();

            if (!TextUtils.isEmpty(str)) {
                result.returnObject = str;
            }
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            // A cached start without a forced check reuses the stored module list; the first load,
            // a cache delete or a fresh login runs checkModules instead and clears the forced
            // flag.
            if (loadStatus != 0 && !isDeleteCache && !ischeckModulesUpdate) {
                if (application.islogined) {
                    String mdata = TelleniaPreferenceManager.instance().getLastModules(getBaseContext());
                    datatoUpdateDialog(mdata);
                }
                dismissLoading();
                refreshFunclistArea();
            } else {
                checkModules();
                ischeckModulesUpdate = false;
            }

            getModulesNumTip();
        }
    }

    /**
     * Collects the module of each menu entry that has an identifier, stores the list as JSON as
     * the latest module data, then compares it with the installed builds. The scratch list is
     * cleared so datatoUpdateDialog can refill it with the modules to update. The grid and
     * navigation menu are rebuilt afterwards; any failure dismisses loading and shows a retry
     * toast.
     */
    public void checkModules() {
        if (checkModuleUpdate == null) {
            checkModuleUpdate = new ArrayList<CubeModule>();
        }
        checkModuleUpdate.clear();
        forshow.clear();
        try {
            CubeModule cubeModule;
            for (int i = 0; i < application.AllmMenuItem.size(); i++) {
                cubeModule = application.AllmMenuItem.get(i).modules;
                if (cubeModule != null && !TextUtils.isEmpty(cubeModule.getIdentifier())) {
                    checkModuleUpdate.add(cubeModule);
                }
            }
            String data = JsonUtils.objectToJson(checkModuleUpdate);
            checkModuleUpdate.clear();
            // 保存最新的模块信息。
            TelleniaPreferenceManager.instance().saveLastModules(getBaseContext(), data);
            boolean needtoupdate = datatoUpdateDialog(data);
            if (needtoupdate && application.islogined) {
                isModuleDependUpdate = false;
            }

            refreshFunclistArea();
            updateNavigationMenu();
            dismissLoading();
        } catch (Exception e) {
            dismissLoading();
            showToast("模块升级检查失败，请稍后重试!");
        }
    }

    //更新所有模块
    public void updateAllAdapter() {
        // Redraws every page and tells the navigation group through code 9.
        for (View view : gridviewlist) {
            if (view instanceof GridView) {
                GridView g = (GridView) view;
                HomeAdapter adapter = (HomeAdapter) g.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }

        application.groupCallback.done(9, null);
    }


    /**
     * Finds modules whose server build is newer than the local one and appends them to
     * checkModuleUpdate. For installed modules the local bean gets needupdatetype 2 when the
     * server module is not hidden, else 1, and the first time an identifier is met it is numbered
     * into updatetips and forshow. Modules not in the registry are compared with their depends
     * file on disk, and a missing file also counts as an update. Returns whether any update was
     * found.
     */
    public boolean datatoUpdateDialog(String data) {
        boolean needtoupdate = false;
        // Numbering restarts at 1 on each call.
        updatecount = 1;

        CubeModule bean, localbean;
        StringBuilder txt = new StringBuilder();
        try {
            ArrayList<CubeModule> cubeModules = JsontoObject.toCubeModuleList(data);
            application.allcubelistwithupdate = cubeModules;
            txt.append("以下模块有新版本可升级:\r\n");
            for (int i = 0; i < cubeModules.size(); i++) {
                bean = cubeModules.get(i);
                localbean = application.getCubeModule(bean.getIdentifier());
                if (localbean != null) {
                    if (bean.getBuild() > localbean.getBuild()) {
                        needtoupdate = true;
                        if (!isFind(bean.getIdentifier())) {
                            // Example: server build 5 against local build 3 for a visible module
                            // adds "1.Name:desc(升级后才能使用)" and marks it type 2.
                            txt.append(updatecount + "." + bean.getName() + ":" + bean.getDiscription());

                            if (!bean.isHidden()) {
                                localbean.needupdatetype = 2;
                                txt.append("(升级后才能使用)\r\n");
                            } else {
                                localbean.needupdatetype = 1;
                                txt.append("\r\n");
                            }

                            LogUtil.e("信息", "信息：" + bean.getIdentifier() + "," + bean.getName());
                            checkModuleUpdate.add(bean);
                            forshow.add(bean);
                            updatecount++;
                        } else {
                            // A repeated identifier still updates the mark and the list but is not
                            // numbered again.
                            if (!bean.isHidden()) {
                                localbean.needupdatetype = 2;
                            } else {
                                localbean.needupdatetype = 1;
                            }
                            checkModuleUpdate.add(bean);
                        }
                    }
                } else {
                    CubeModule localSD = getLocalModuleInfo(bean.getIdentifier());
                    if (localSD != null) {
                        if (bean.getBuild() > localSD.getBuild()) {
                            needtoupdate = true;
                            checkModuleUpdate.add(bean);
                        }
                    } else {
                        needtoupdate = true;
                        checkModuleUpdate.add(bean);
                    }
                }
            }
            updatetips = txt.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return needtoupdate;
    }

    /**
     * Linear search of checkModuleUpdate by identifier; entries without an identifier are skipped
     * and a null list gives false.
     */
    public boolean isFind(String Identifier) {
        boolean isFind = false;

        CubeModule cubebean;
        if (checkModuleUpdate != null) {
            for (int j = 0; j < checkModuleUpdate.size(); j++) {
                cubebean = checkModuleUpdate.get(j);
                if (!TextUtils.isEmpty(cubebean.getIdentifier())) {
                    if (cubebean.getIdentifier().equals(Identifier)) {
                        isFind = true;
                        break;
                    }
                }
            }
        }
        return isFind;
    }

    /**
     * Reads the module's depends file under the cache www folder and parses it into a CubeModule;
     * returns null when the file is missing or empty or parsing fails.
     */
    public CubeModule getLocalModuleInfo(String Identifier) {
        String checkPath = FileUtil.getFileCachePath() + "/www/";
        CubeModule module = null;

        String rlt = CubeApplication.getInstance(getBaseContext()).readDependsFile(Identifier, checkPath);
        if (!TextUtils.isEmpty(rlt)) {
            try {
                JSONObject json = new JSONObject(rlt);
                module = (CubeModule) JsonUtils.jsonToObject(json.toString(), CubeModule.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return module;
    }

    // flag:true 跳转到登录界面,false 注销
    public void tologin(boolean flag) {
        if (flag) {
            boolean b = isNetConnect();
            if (b) {
                // Online: opens the login screen; offline: offers the network settings.
                startActivityForResult(new Intent(this, LoginActivity.class), 90000);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            } else {
                setNet();
            }
        } else {

            // Logout shows the visitor ads before the login flags are cleared.
            if (mHomeBiz != null && mHomeBiz.cacheADUnLogin != null) {
                list = mHomeBiz.cacheADUnLogin;
                showAdListInView(list);
            }
            application.islogined = false;
            application.cookie = null;
            ExitApp exitApp = new ExitApp(HomeActivity.this);
            exitApp.logout();

            if (functionviewPagerUtil != null) {
                functionviewPagerUtil.toPage1();
            }
            reminderContainer.setVisibility(View.GONE);

            login_btn.setText("登录");
            login_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tologin(true);
                }
            });

            loginTips.setVisibility(View.VISIBLE);
            // Home settings are re-parsed and applied so the visitor layout replaces the user
            // layout, and the tab group is told through code 2.
            parserHomeSet();
            xmltoUI();
            application.groupCallback.done(2, "");
        }
    }

    /**
     * Badge counts are fetched from the server only for logged-in users.
     */
    public void getModulesNumTip() {
        if (application.islogined) {
            new GetModulesNumTipThread().execute();
        }
    }

    private class GetModulesNumTipThread extends AsyncTask<Void, Void, InvokeResult> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected InvokeResult doInBackground(Void... params) {
            InvokeResult result = null;
            try {
                // Any exception becomes a null result, which onPostExecute ignores.
                result = mHomeBiz.getModulesNumTip();
            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(InvokeResult result) {
            if (result != null) {
                // realcode 500 shows the raw reply, status 0 is parsed, and status -1 shows a
                // network toast unless realcode is 302.
                if (result.realcode == 500) {
                    showToast("500 " + result.returnObject);
                } else {
                    if (result.status == 0) {
                        String content = result.returnObject.toString();
                        try {
                            JSONObject jObject = new JSONObject(content);
                            boolean success = jObject.getBoolean("success");
                            if (success) {
                                HomeFuncEntity entity = null;
                                HashMap<String, Object> numHashMap = JsontoObject.getHash(jObject.getJSONObject("returnObject"));
                                Iterator<String> keys = numHashMap.keySet().iterator();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Each key of returnObject is a menu URL and its value the
                                    // count; example {"modA": 3} sets tipsnum "3" on the entry for
                                    // modA. A non-integer value throws and ends in the catch
                                    // toast.
                                    entity = application.getHomeFuncEntity(key);
                                    if (entity != null) {
                                        entity.tipsnum = String.valueOf((Integer) numHashMap.get(key));
                                    }
                                }
                                updateAllAdapter();
                            } else {
                                String errorMessage = jObject.getString("exceptionMessage");
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    showToast(errorMessage);
                                } else {
                                    showToast(getResources().getString(R.string.net_exception2));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.net_exception2));
                        }

                    } else if (result.status == -1 && result.realcode != 302) {
                        showToast(getResources().getString(R.string.net_exception2));
                    }
                }
            }
        }
    }

    /**
     * Reads the version from each module's depends file, sets it on the module and joins the
     * versions with trailing commas. Example: two modules at 1.0 and 2.1 give "1.0,2.1,"; modules
     * without a file or with bad JSON are skipped.
     */
    public String getLocalModulesVersion(String PackageName, List<CubeModule> locallist) {
        CubeModule module;
        String version;

        String checkPath = FileUtil.getFileCachePath() + "/www/";
        String rlt;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < locallist.size(); i++) {
            module = locallist.get(i);
            rlt = CubeApplication.getInstance(getBaseContext()).readDependsFile(module.getIdentifier(), checkPath);
            if (!TextUtils.isEmpty(rlt)) {
                try {
                    JSONObject json = new JSONObject(rlt);
                    version = json.getString("version");
                    module.setVersion(version);
                    sb.append(version);
                    sb.append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return sb.toString();
    }

    /**
     * Looks up an identifier in the dependency list when isModuleDependUpdate is set, otherwise in
     * the update list; returns null if it is absent or the chosen list is null.
     */
    public CubeModule getCubeModuleDenpends(String identifier) {
        CubeModule module;
        if (isModuleDependUpdate) {
            if (checkModuleDependlist != null) {
                for (Iterator<CubeModule> iterator = checkModuleDependlist.iterator(); iterator.hasNext(); ) {
                    module = (CubeModule) iterator.next();
                    if (module != null && module.getIdentifier() != null) {
                        if (identifier.equals(module.getIdentifier())) {
                            return module;
                        }
                    }
                }
            }
        } else {
            if (checkModuleUpdate != null) {
                for (Iterator<CubeModule> iterator = checkModuleUpdate.iterator(); iterator.hasNext(); ) {
                    module = iterator.next();
                    if (module != null && module.getIdentifier() != null) {
                        if (identifier.equals(module.getIdentifier())) {
                            return module;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sums the sizes of all modules awaiting update and formats the total through the application.
     */
    public String getUpdateTotalSize() {
        long size = 0;
        CubeModule bean;
        for (Iterator<CubeModule> iterator = checkModuleUpdate.iterator(); iterator.hasNext(); ) {
            bean = iterator.next();
            size += bean.getSize();
        }
        return application.transfileSize(size);
    }

    /**
     * Makes sure the test folder exists on external storage, then opens an index page from it in
     * WebActivity with request code 1.
     */
    public void gotohtml2() {
        String path = Environment.getExternalStorageDirectory() + "/telleniaTest";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + "/com.tellenia/com.tellenia.setting/index.html";
        Intent intent;
        try {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "测试页");
            intent.putExtra("url", path);
            intent.putExtra("fromSD", true);
            intent.putExtra("backtoHome", false);
            intent.putExtra("clearHistory", true);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes update marks from the last stored module list. Both lists are cleared first
     * because datatoUpdateDialog only appends; with no stored data nothing changes.
     */
    public void updateBeanState() {
        String mdata = TelleniaPreferenceManager.instance().getLastModules(getBaseContext());
        if (!TextUtils.isEmpty(mdata)) {
            checkModuleUpdate.clear();
            forshow.clear();
            datatoUpdateDialog(mdata);
        }
    }

    public void isAllDependsFind(String Identifier) {

    }

    private BroadcastReceiver updateBeanStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent by other screens to recompute the update marks here.
            updateBeanState();
        }

    };

    public void openPushModule() {
        // Opens the module registered under the push URI and redraws badges when done.
        HomeFuncEntity entity = application.getHomeFuncEntity(AppConstants.PUSH_URI);
        final CubeModule localbean = application.getCubeModule(entity.uri);
        openAction(entity, localbean, new RequestCallback() {

            @Override
            public void done(int code, Object res) {
                updateAllAdapter();
            }
        });
    }

    private void setNet() {
        // OK opens the system settings screen.
        showDialog("", "无法连接到网络，请检查网络配置。",
                new IAlertDialogListener() {
                    @Override
                    public void okButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    }

                    @Override
                    public void cancelButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, "去设置", "取消");
    }

    // 判断是否联网
    private boolean isNetConnect() {
        boolean b = CheckNetworkUtil.checkNetWork(getApplicationContext());
        return b;
    }

    /**
     * Set in updateTheme; makes onDestroy detach the skin backgrounds.
     */
    private boolean isLoadSkin = false;

    /**
     * Horizontal announcement ticker. Each message becomes a clickable TextView in a row; when the
     * row is wider than the screen minus 40 px, a Timer ticks every SPEED (100) ms and moves it
     * left by moveSpeed pixels, and MyHandler lays it out on the main thread.
     */
    class MarqueeView {
        private static final int SPEED = 100;
        private MyHandler handler;
        LinearLayout line;
        private int moveSpeed = 5;
        private int moveSum = 0;
        int displayWidth = 0;
        private int lineWidth = 0;
        private int lineHeight = 0;
        // 滚动结束值
        private int moveEnd = 0;

        public MarqueeView() {

        }

        private List<XiaoLaBaMessageInfo> list = new ArrayList<XiaoLaBaMessageInfo>();

        public MarqueeView(List<XiaoLaBaMessageInfo> list) {
            this.list = list;
        }

        public View getMarqueeView() {
            View view = getLayoutInflater().inflate(R.layout.activity_marquee_activity, null);
            line = (LinearLayout) view.findViewById(R.id.conver);
            handler = new MyHandler();
            setView(line);
            // Measures the row so its width and height are known before layout.
            line.measure(line.getMeasuredWidth(), line.getMeasuredHeight());

            // 获取屏幕宽度
            displayWidth = getWindowManager().getDefaultDisplay().getWidth();

            lineWidth = line.getMeasuredWidth();
            lineHeight = line.getMeasuredHeight();

            // Example: with a 1080 px screen and a 1500 px row, 1500 > 1040, so scrolling starts
            // at 100 with moveEnd -2580.
            if (lineWidth > displayWidth - 40) {
                moveSum = 100;
                moveEnd = -(displayWidth + lineWidth);// 负的数，要加上

                MyTask task = new MyTask();// 实例一个TimerTask子类.
                Timer timer = new Timer();// 实例一个定时器
                // The Timer thread only updates moveSum and sends a message; the layout change
                // happens in MyHandler.
                timer.schedule(task, new Date(), SPEED);// 立即启动，每100毫秒执行一次
            }
            return view;
        }

        public void setView(LinearLayout line) {
            for (int i = 0; i < list.size(); i++) {
                final XiaoLaBaMessageInfo msg = list.get(i);
                TextView textView = new TextView(HomeActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each message after the first gets a 20 px left margin.
                if (i != 0) {
                    params.setMargins(20, 0, 0, 0);
                }
                textView.setTextColor(Color.BLACK);
                textView.setId(i);
                textView.setText(msg.getMsgcontent() + "     ");
                line.addView(textView, i, params);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap resolves the URI to a menu entry and its local module and opens
                        // it, optionally after confirmation; without a menu entry it opens the
                        // local module's index.html, or opens the parent module first and then the
                        // page.
                        if (TextUtil.isValidate(msg.getUri())) {
                            Log.e("Log", msg.getUri());
                            final HomeFuncEntity h = application.getHomeFuncEntity(msg.getUri());
                            application.getCubeModule(msg.getUri());
                            if (h != null) {
                                final CubeModule localbean = application.getCubeModule(h.uri);
                                if (h != null && localbean != null) {
                                    if (msg.getNeedconfirm() == 1) {
                                        showDialog("温馨提示", "打开" + h.name + "?", new IAlertDialogListener() {

                                            @Override
                                            public void okButtonClick(Dialog dialog) {
                                                dialog.dismiss();
                                                openAction(h, localbean, new RequestCallback() {

                                                    @Override
                                                    public void done(int code, Object res) {
                                                        updateAllAdapter();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void cancelButtonClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }, "确定", "取消");
                                    } else {
                                        openAction(h, localbean, new RequestCallback() {

                                            @Override
                                            public void done(int code, Object res) {
                                                updateAllAdapter();
                                            }
                                        });
                                    }
                                }
                            } else {// 本地资源 解压缩
                                final CubeModule localbean = application.getLocalModuleInfo(msg.getUri());
                                if (localbean != null) {
                                    openPage(localbean.getLocal() + "/index.html", "", "", "", true);
                                } else {
                                    application.getHomeFuncEntityByUriPart(msg.getUri());

                                    final HomeFuncEntity parentHomeFuncEntity = application.getParentHomeFuncEntity(msg.getUri());
                                    if (parentHomeFuncEntity != null) {

                                        final CubeModule parentCubeModule = application.getCubeModule(parentHomeFuncEntity.uri);
                                        if (parentCubeModule != null) {
                                            openAction(parentHomeFuncEntity, parentCubeModule, new RequestCallback() {

                                                @Override
                                                public void done(int code, Object res) {
                                                    updateAllAdapter();

                                                    CubeModule localbean = application.getLocalModuleInfo(msg.getUri());
                                                    openPage(localbean.getLocal() + "/index.html", "", "", "", true);
                                                }

                                            }, false);
                                        } else {
                                            LogUtil.e(getClass().getSimpleName(), "未能找到相关模块");
                                        }
                                    } else {
                                        LogUtil.e(getClass().getSimpleName(), "未能找到相关模块");
                                    }
                                }
                            }
                        } else {
                            LogUtil.e(getClass().getSimpleName(), "传入的url是空");
                        }

                    }
                });
            }
        }

        private class MyTask extends TimerTask {
            @Override
            public void run() {
                // 每次滚动 moveSpeed 像素
                moveSum = moveSum - moveSpeed;
                // Past moveEnd the position wraps to the right edge, and no message is sent on
                // that tick.
                if (moveSum < moveEnd) {
                    moveSum = displayWidth;
                } else {
                    // 其实就是发一个消息
                    handler.sendEmptyMessage(1);
                }
            }
        }

        // 处理 滚动
        private class MyHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                // 其实是滚动条内容区域变化
                if (moveSum + lineWidth > displayWidth - SPEED) {
                    line.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
                } else {
                    moveSum = SPEED;
                }
            }
        }
    }

    /**
     * Shows the bundled visitor menu at once, then replaces it with the server's visitor list.
     */
    public class GetVisitorFuncListTask extends AsyncTask<Void, Void, InvokeResult> {
        InvokeResult result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                // Runs on the UI thread: the asset function.json array is wrapped as data with
                // rootId 13663185 and rendered without a version check.
                String data = readTextInputStream(HomeActivity.this.getAssets().open("function.json"));
                JSONArray array = new JSONArray(data);
                JSONObject json = new JSONObject();
                json.put("data", array);
                json.put("rootId", 13663185);
                updateFunctionArea(json.toString(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected InvokeResult doInBackground(Void... params) {
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            // 门户完成
            dismissLoading();
            // Uses the guest login reply held by the application: status -1 switches to logged-out
            // state and toasts once; a reply object yields visitorFuncList, which is saved and
            // rendered with a version check; anything else toasts once.
            InvokeResult guestLoginInfoResult = Application.application.guestLoginInfoResult;
            if (guestLoginInfoResult.status == -1) {
                tologin(false);
                if (!haveShowHttpError) {
                    haveShowHttpError = true;
                    showToast(getResources().getString(R.string.net_exception));
                }
            } else if (guestLoginInfoResult.returnObject != null) {
                try {
                    JSONObject json = new JSONObject(guestLoginInfoResult.returnObject.toString());
                    String data = json.getJSONObject("returnObject").getJSONObject("visitorFuncList").toString();
                    TelleniaPreferenceManager.instance().saveVisitorFunctionList(getBaseContext(), data);
                    updateFunctionArea(data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!haveShowHttpError) {
                        haveShowHttpError = true;
                        showToast(getResources().getString(R.string.net_exception));
                    }
                }
            } else {
                if (!haveShowHttpError) {
                    haveShowHttpError = true;
                    showToast(getResources().getString(R.string.net_exception));
                }
            }
        }

    }

    public class GetHornTask extends AsyncTask<Void, Void, InvokeResult> {
        InvokeResult result;

        @Override
        protected InvokeResult doInBackground(Void... params) {
            // The reply's returnObject is parsed by updateHornContent; a null returnObject leaves
            // the bar as it is.
            result = mHomeBiz.getUserMessage();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            if (result.returnObject != null) {
                updateHornContent(result.returnObject.toString());
            }
        }
    }

    /**
     * Fetches the colleagues' birthdays (after login, or on a page's birthday()) and shows the reminder
     * over the given screen when there are any; an expired session brings the re-login dialog.
     */
    public static class BirthdayTask extends AsyncTask<Void, Void, java.util.Map<String, List<BirthdayEntity>>> {
        final Activity from;
        final BirthdayNetBiz birthdayBiz;

        public BirthdayTask(Activity from) {
            this.from = from;
            birthdayBiz = new BirthdayNetBiz(from);
        }

        @Override
        protected java.util.Map<String, List<BirthdayEntity>> doInBackground(Void... params) {
            return birthdayBiz.getBirthdayRemindData();
        }

        @Override
        protected void onPostExecute(java.util.Map<String, List<BirthdayEntity>> map) {
            // realcode 302 raises the authentication broadcast; otherwise the reminder opens only
            // when at least one of the first and second lists is non-empty, each passed as Gson
            // JSON.
            if (birthdayBiz.realcode == 302) {
                from.sendBroadcast(new Intent(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO));
            } else if (map != null && !(map.get("first").isEmpty() && map.get("second").isEmpty())) {
                Intent intent = new Intent(from, BirthdayRemindActivity.class);
                intent.putExtra("next", new Gson().toJson(map.get("first")));
                intent.putExtra("month", new Gson().toJson(map.get("second")));
                from.startActivity(intent);
            }
        }
    }

    //用户自定义首页信息
    public class GetkHomeXMLTask extends AsyncTask<Void, Void, InvokeResult> {
        InvokeResult result;

        @Override
        protected InvokeResult doInBackground(Void... params) {
            result = mHomeBiz.getHomeXml();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            try {
                // A -1 status toasts once, but the reply object is still processed.
                if (result.status == -1) {
                    if (!haveShowHttpError) {
                        haveShowHttpError = true;
                        showToast(getResources().getString(R.string.net_exception));
                    }
                }

                if (result.returnObject != null) {
                    JSONObject json = new JSONObject(result.returnObject.toString());
                    boolean success;
                    // Logged-in replies carry success on the result and pageXmlResult at the top
                    // level; visitor replies carry success in the JSON and nest pageXmlResult
                    // under returnObject.guestEmcsInfo. A missing visitor path is logged and
                    // leaves json unchanged.
                    if (application.islogined) {
                        success = result.success;
                    } else {
                        success = json.getBoolean("success");
                    }

                    if (success) {
                        if (application.islogined) {
                            json = json.getJSONObject("pageXmlResult");
                        } else {
                            try {
                                json = json.getJSONObject("returnObject").getJSONObject("guestEmcsInfo").getJSONObject("pageXmlResult");
                            } catch (Exception e) {
                                LogUtil.e(getClass().getSimpleName(), e.toString());
                            }
                        }

                        String data = json.getString("content");
                        String version = json.getString("version");
                        String filename = "UserType" + application.userType;
                        // The literal text "null" in content or version is treated as absent.
                        if(data != null && "null".equalsIgnoreCase(data.trim())) {
                            data = null;
                        }
                        if(version != null && "null".equalsIgnoreCase(version)) {
                            version = null;
                        }
                        // New content is saved with its version to the user or visitor file, and
                        // parserHomeSet re-reads the settings; empty content re-parses what is
                        // already stored.
                        if (!TextUtils.isEmpty(data)) {
                            if (application.islogined) {
                                TelleniaPreferenceManager.instance().saveUserHomeXMLverson(getBaseContext(), version);
                                FileUtil.saveHomeUserSetFile(getBaseContext(), data);
                            } else {
                                TelleniaPreferenceManager.instance().saveHomeXMLverson(getBaseContext(), version);
                                FileUtil.saveHomeSetFile(getBaseContext(), data);
                            }
                            parserHomeSet();
                        } else {// 使用自己的文件
                            if (application.userType != 0) {
                                String rlt = TelleniaPreferenceManager.instance().getUserHomeSet(getBaseContext(), filename);
                                if (!TextUtils.isEmpty(rlt)) {

                                }

                                parserHomeSet();
                            } else {// 游客
                                parserHomeSet();
                            }
                        }

                        // xmltoUI applies the settings, and code 2 notifies the tab group.
                        xmltoUI();

                        application.groupCallback.done(2, null);
                    } else {
                        if (!haveShowHttpError) {
                            haveShowHttpError = true;
                            showToast(getResources().getString(R.string.net_exception));
                        }
                    }
                }

                // A pending post-login open is replayed 300 ms later through message 62.
                if (isOpenModule) {
                    mHandler.sendEmptyMessageDelayed(62, 300);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!haveShowHttpError) {
                    haveShowHttpError = true;
                    showToast(getResources().getString(R.string.net_exception));
                }
            }
        }
    }

    public class SynchronizeHomeADsTask extends AsyncTask<Void, Void, List<AdsDBEntity>> {

        @Override
        protected List<AdsDBEntity> doInBackground(Void... params) {
            // If no visitor ads are cached and the user is logged in, islogined is switched off
            // while the visitor ads are synced and cached, then restored, so logout can show them
            // later.
            boolean logined = application.islogined;
            List<AdsDBEntity> list = mHomeBiz.cacheADUnLogin;
            if (list.isEmpty() && logined) {
                application.islogined = false;
                mHomeBiz.SynchronizeDataFromNet();
                mHomeBiz.cacheADUnLogin = mHomeBiz.getADSListFromDB();
            }
            application.islogined = logined;

            // The ad list for the current state is fetched and its pictures downloaded; only the
            // returned list is shown.
            List<AdsDBEntity> fullList = mHomeBiz.getAdList();
            List<AdsDBEntity> showList = mHomeBiz.downLoadPicture(fullList);
            return showList;
        }

        @Override
        protected void onPostExecute(List<AdsDBEntity> showList) {
            list = showList;
            showAdListInView(list);
            // Rotation starts only when the ADSwich preference is non-empty, and the preference is
            // cleared so it starts once.
            if (!TelleniaPreferenceManager.instance().getADSwich(HomeActivity.this).equals("")) {
                TelleniaPreferenceManager.instance().saveADSwich(HomeActivity.this, "");
                showAdSwitch();// 开始轮播
            }
            // Load state 1 lets the next start use the caches in loadData.
            TelleniaPreferenceManager.instance().saveLoadState(HomeActivity.this, 1);
        }
    }

}
