/*
 * Shows the child entries of one menu as a grid. The menu id and title come from the launching
 * intent, and initView keeps each entry in the application's AllmMenuItem list whose parentId
 * equals that id. Tapping a cell clears its message badge, broadcasts that removal, and opens the
 * entry's module through openAction, which refreshes the grid when it finishes. The back button,
 * back presses, the go-home broadcast and result code 88 all pass a numeric code to
 * application.groupCallback; this class never calls finish itself. Both broadcast receivers are
 * registered in onCreate and unregistered in onDestroy, so they live exactly as long as the
 * activity.
 */
package com.tellenia.modules.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

import java.util.ArrayList;
import java.util.List;

public class SecondaryMenuActivity extends ISSBaseActivity {
    int menuid;// 当前栏目id

    String titletxt=null;

    RelativeLayout contentLayout;
    RelativeLayout rrl;

    TextView title;
    private RelativeLayout bgTitle;

    private GridView gridView;
    List<HomeFuncEntity> mHomeCategory = new ArrayList<HomeFuncEntity>();

    ArrayList<CubeModule> checkModuleDependlist; // 检查模块依赖所用的list

    boolean isModuleDependUpdate;// 初始化的时候是否存在模块依赖也需要完成升级的

    int progress;// 下载进度

    /**
     * This only changes which entries are shown if it is called before initView builds the list.
     */
    public void setmenuid(int mid) {
        menuid = mid;
    }

    public void setTitle(String title) {
        titletxt = title;
    }

    /**
     * 监听二级主题栏目的未读消息提示
     */
    private BroadcastReceiver updateSecondModuleMsgFlagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // notifyDataSetChanged makes HomeAdapter rebind the visible cells, so badge values
            // changed elsewhere on the shared entries are redrawn.
            if(gridView.getAdapter() != null){
                HomeAdapter adapter = (HomeAdapter) gridView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rebuilding the recycled application state comes before super.onCreate, so the base
        // activity sets itself up on restored state.
        if (Application.isRecycled) {
            Application.reStart();
        }
        super.onCreate(savedInstanceState);

        // If the extras are missing, menuid is 0 and titletxt is null. With 0, initView keeps only
        // the entries whose parentId is 0.
        menuid = getIntent().getIntExtra("menuid", 0);
        titletxt = getIntent().getStringExtra("name");
        // The dialog singleton is pointed at this activity here and again in onResume, so it
        // always uses the activity that is in front.
        AuthenticationDialog.getInstance(this).setContext(this);

        IntentFilter filter = new IntentFilter("com.tellenia.2.gohome");
        // Each registerReceiver call here is matched by an unregisterReceiver call in onDestroy.
        registerReceiver(mBroadcastReceiver, filter);
        //注册二级栏目未读消息广播接收器
        registerReceiver(updateSecondModuleMsgFlagReceiver,new IntentFilter("update_second_module_msg_flag_broadcast_action"));
    }

    /**
     * initView must run before updateTheme, because updateTheme writes to bgTitle and initView
     * assigns it. The grid is built from the menuid and titletxt fields.
     */
    public void init(int id, String name) {
        initView();
        setAllFont();
        updateTheme();
    }

    public void updateTheme() {
        ThemeInfoManger themeInfoManger = ThemeInfoManger
                .getInstance(SecondaryMenuActivity.this);
        //设置图片的资源路径
        String currentTheme = TelleniaPreferenceManager.instance().getCurrentTheme(SecondaryMenuActivity.this);

        // The skin image path is handed to ThemeInfoManger first. Then the title bar colour is
        // read, and any exception while applying it is dropped, which leaves the layout's own
        // background.
        String path = SkinImageConfigure.getInstance().getImagePath(currentTheme);
        themeInfoManger.setFileName(path);
        try {
            int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
            bgTitle.setBackgroundColor(titlecolor);
        } catch (Exception e) {
        }
    }

    private void initView() {
        setContentView(R.layout.activity_secondmenun);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

        rrl = (RelativeLayout) findViewById(R.id.mainLayout);
        ArrayList<HomeFuncEntity> list = new ArrayList<HomeFuncEntity>();
        // 添加所有二级链接数据
        for (int i = 0; i < application.AllmMenuItem.size(); i++) {
            HomeFuncEntity hf = application.AllmMenuItem.get(i);
            // 从数据中获取二级栏目
            if (menuid == application.AllmMenuItem.get(i).parentId) {
                list.add(hf);
            }
        }

        mHomeCategory = list;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and added to contentLayout at the end of this
        // method.
        View layout = inflater.inflate(R.layout.business, null);

        title = (TextView) layout.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titletxt)) {
            title.setText(titletxt);
        }


        title.setText(titletxt);
        bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
        gridView = (GridView) layout.findViewById(R.id.gv_orderform);
        gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        final HomeAdapter adapter = new HomeAdapter(this, mHomeCategory);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mHomeCategory directly because the adapter was built from
                // this same list.
                final HomeFuncEntity bean = mHomeCategory.get(position);
                //将有待办类似提示信息的在点击后将消息提示信息去掉
                removeModuleMsgFlag(bean);
                try {
                    // The badge is cleared even for entries with noslt set, and those open
                    // nothing. An entry without a uri only shows a toast.
                    if (!bean.noslt) {
                        if (bean.uri != null) {
                            CubeModule localbean = application
                                    .getCubeModule(bean.uri);
                            // fromSeCond is set on the shared entry object before openAction
                            // receives it.
                            bean.fromSeCond = true;

                            // The callback redraws the grid so that badges changed while the
                            // module was open are shown up to date.
                            openAction(bean, localbean,new RequestCallback() {
                                @Override
                                public void done(int resultCode, Object data) {
                                    //刷新提示信息
                                    adapter.notifyDataSetChanged();
                                }
                            },true);
                        } else {
                            showToast("不存在模块标识");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout login_btn_back = (LinearLayout)layout.findViewById(R.id.login_btn_back);
        login_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends code 7, the same code onBackPressed sends when the current tab is not
                // the home tab.
                application.groupCallback.done(7, null);
            }
        });

        contentLayout.addView(layout);
    }

    /**
     * 移除模块的消息提示信息
     * @param homeFuncEntity
     */
    private void removeModuleMsgFlag(HomeFuncEntity homeFuncEntity) {
        // Null input does nothing. Otherwise tipsnum is emptied on the in-memory entry, and the
        // broadcast carries the entry id under remove_module_msg_key_id so that listeners can
        // clear their own copy.
        if(null != homeFuncEntity){
            // 去掉模块的有消息提示事件
            homeFuncEntity.tipsnum="";
            Intent removeMsgIntent = new Intent("remove_module_msg_flag_broadcast_action");
            removeMsgIntent.putExtra("remove_module_msg_key_id",homeFuncEntity.id);
            sendBroadcast(removeMsgIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AuthenticationDialog.getInstance(this).setContext(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // these calls rely on onCreate having completed both registrations.
        unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(updateSecondModuleMsgFlagReceiver);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * Builds a type-1 update dialog that neither a back press nor a touch outside can dismiss, so
     * the user has to answer through its buttons. txt must be non-null, because toString is called
     * on it.
     */
    public void showUpdateDialog(final String cube, String txt,
                                 String filesize, String version, IAlertDialogListener iListener) {

        updateDialog = new UpdateDialog(this, R.style.dialog, iListener);
        updateDialog.setDialogType(1);
        updateDialog.setFileSize(filesize);
        updateDialog.setVersion(version);
        updateDialog.setContent(txt.toString());
        updateDialog.setOkBtnText(getString(R.string.dialog_ok_update));
        updateDialog.setCancelBtnText(getString(R.string.dialog_cancle));
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        // If show fails, the exception is swallowed and no dialog appears.
        try {
            updateDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void gotoSecondaryMenuActivity(String formTabTag, int menuid, String title) {
        Intent intent = new Intent(this, SecondaryMenuActivity.class);
        intent.putExtra("main_tab_tag", formTabTag);
        intent.putExtra("name", title);
        intent.putExtra("menuid", menuid);
        // With FLAG_ACTIVITY_SINGLE_TOP, a SecondaryMenuActivity already at the top of the task
        // receives this intent through onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 88 from a started activity is forwarded as group code 1, the same code the
        // go-home broadcast sends.
        if (resultCode == 88) {
            // 回到第一个主题页
            application.groupCallback.done(1, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: if currentTab names any other tab, code 7 is sent. If currentTab is null, empty
        // or EMCS-PHONE-NATIVE-HOME, code 88 is sent.
        if (!TextUtils.isEmpty(application.currentTab)
                && !application.currentTab.equals("EMCS-PHONE-NATIVE-HOME")) {
            application.groupCallback.done(7, null);
        } else {
            application.groupCallback.done(88, null);
        }
    }

    /**
     * 收到回首页广播时通知分组回调
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            application.groupCallback.done(1, null);
        }
    };
}
