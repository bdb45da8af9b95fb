/*
 * Runs the app's main screen: a tab host of five content activities with a radio-button bar, a
 * slide-out highlight image under the selected tab, and a full-screen popup menu. onCreate wires
 * the views, tabs, menu and handler, then imgUpdate requests per-category totals from the server.
 * When they arrive, the handler compares them with the totals saved in the "update" preferences
 * and shows the differences as badges. Selecting a tab clears its badge, stores that category's
 * current total as seen, and animates the highlight. The four total fields, the preferences editor
 * and startLeft are shared between the network callback, the handler and the tab listener.
 */
package bo.tuba.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bo.boframework.util.RecordTools.BoSPHelper;
import bo.boframework.util.System.BoAlert;
import bo.boframework.util.System.BoMoveBgTools;
import bo.boframework.util.System.BoOnAlertListener;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.System.BoUpdata;
import bo.boframework.util.file.BoFileTools;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.view.BoAnimationTabHost;
import bo.boframework.view.BoBGChanceImageButton;
import bo.boframework.view.BoBadgeRadioButton;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;

import com.tellenia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a layout whose tab host is a BoAnimationTabHost, since initView casts
 * getTabHost() to it.
 */
public class BoTubaTabManger extends TabActivity {
	/**
	 * Posted by the imgUpdate callback after the four totals are parsed, so the badge comparison
	 * runs on the UI thread.
	 */
	public static final int MSG_REFRESH_UPDATE=0x10;
	private BoAnimationTabHost tabHost;
	private View view;
	private PopupWindow pop;
	private Button btnMenu;
	private ImageView img;
	/**
	 * X position the highlight image currently sits at; each move animates from here to the new
	 * target and then stores the target, so the next move starts from the right place.
	 */
	private int startLeft;
	private RadioGroup group;
	private RelativeLayout bottom_layout;
	private BoBGChanceImageButton btClean;
	private BoBGChanceImageButton btUser;
	private BoBGChanceImageButton btUpdate;
	private BoBGChanceImageButton btHelpUpdate;
	private BoBGChanceImageButton btExitApp;
	private BoBGChanceImageButton btCancle;
	private BoBadgeRadioButton bt_jiongtu;
	private BoBadgeRadioButton bt_MMtu;
	private BoBadgeRadioButton bt_hottu;
	private BoBadgeRadioButton bt_joke;
	private BoSkin boskin;
	/**
	 * Each constant is used as both the tab tag and its indicator label; the order of addTab in
	 * initTabHost fixes the indices 0 to 4 that the radio listener selects.
	 */
	public static final String TAB_JIONG = "囧图";
	public static final String TAB_MM = "美女";
	public static final String TAB_ORIGINAL = "原创";
	public static final String TAB_JOKE = "笑话";
	public static final String TAB_WEB = "图网";
	public static final String TAB_OTHER = "其他";
	
	/**
	 * Posted once, 500 ms after onCreate, to place the highlight under the first tab.
	 */
	public static final int MSG_SETPOINT_IMG=0x11;
	public int maxpage;
	/**
	 * Latest server counts per category; they stay 0 until an imgUpdate response is parsed, and 0
	 * is treated as "no data" before anything is saved.
	 */
	private int totalTodayJiongtu;
	private int totalTodayMMtu;
	private int totalTodayHottu;
	private int totalTodayJoke;
	/**
	 * Sum of the four fetched totals, compared in the handler with allLastCount.
	 */
	private int allCount = 0;
	/**
	 * Sum of the saved totals, with any unsaved category counted at its fetched value.
	 */
	private  int allLastCount;
	private Handler handler;
	private SharedPreferences setting;
	private SharedPreferences.Editor editor;
	/**
	 * The call order matters: initView finds the badge buttons and tab host that GoneTV and
	 * initTabHost use, initPopupWindow inflates the view that setupViews searches, and inithandler
	 * must run before imgUpdate and the delayed thread post to the handler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_tablemanger"));
		// Mode 0 is Context.MODE_PRIVATE; the same preferences hold the saved totals and the
		// "alow" flag.
		setting = getSharedPreferences("update", 0);
		editor = setting.edit();
		initView();
		GoneTV();
		initTabHost();
		initBtnListner();
		initPopupWindow();
		setupViews();
		initGroupListener();
		inithandler();
		imgUpdate();
		// Automatic update check on start; the menu's update item makes the same call with true.
		BoUpdata updata = new BoUpdata(BoTubaURL.getUrl("/model/botuba.php"), this);
		updata.start(false);
		// The delay gives the layout a chance to finish, because btnMenu.getRight() returns 0
		// before the first layout pass, and the highlight target depends on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					handler.sendEmptyMessage(MSG_SETPOINT_IMG);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Each getInt falls back to the fetched value, so a never-saved category adds nothing to the
	 * difference. Example: saved Jiongtu 10, others unsaved, fetched 12, 5, 3, 4 gives 10+5+3+4=22
	 * against allCount 24.
	 */
	public void getLastTotal(){
		allLastCount = setting.getInt("totalTodayJiongtu", totalTodayJiongtu)+setting.getInt("totalTodayMMtu", totalTodayMMtu)+setting.getInt("totalTodayHottu", totalTodayHottu)+setting.getInt("totalTodayJoke", totalTodayJoke);
	}
	
	@SuppressLint("HandlerLeak")
	private void inithandler(){
		// Created on the UI thread in onCreate, so both messages update views safely from the
		// network callback and the delay thread.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==MSG_REFRESH_UPDATE){
						getLastTotal();
						// Both branches refresh the badges; the equal branch can also save a first
						// baseline when the "alow" flag is still true.
						if(allLastCount==allCount){
							thisDaydisplayImgUpdate();
							if(setting.getBoolean("alow",true)){
								// If any total is 0, nothing is saved and "alow" stays true, so a
								// later response can still store the baseline; once all four are
								// non-zero they are saved and "alow" is cleared so this happens
								// only once.
								if(totalTodayJiongtu==0 || totalTodayMMtu==0 || totalTodayHottu==0 || totalTodayJoke==0){
								}else{
									editor.putInt("totalTodayJiongtu", totalTodayJiongtu);
									editor.commit();
									editor.putInt("totalTodayMMtu", totalTodayMMtu);
									editor.commit();
									editor.putInt("totalTodayHottu", totalTodayHottu);
									editor.commit();
									editor.putInt("totalTodayJoke", totalTodayJoke);
									editor.commit();
									editor.putBoolean("alow", false);
									editor.commit();
								}
							}
						}else{
							thisDaydisplayImgUpdate();
						}
				}else if(msg.what==MSG_SETPOINT_IMG){
					// The image is added hidden in initView and shown only here, moving from
					// startLeft (initially 0) to the right edge of btnMenu.
					img.setVisibility(View.VISIBLE);
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight(), 0, 0);
					startLeft=btnMenu.getRight();
				}
					
			};
		};
	}

	private void initView() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
		Date date = new Date(System.currentTimeMillis());
		// The tab host is taken from the activity's layout, which TabActivity requires to contain
		// it.
		tabHost = (BoAnimationTabHost) getTabHost();
		bt_jiongtu = (BoBadgeRadioButton) findViewById(R.id.main_tab_jiongtu);
		bt_MMtu = (BoBadgeRadioButton) findViewById(R.id.main_tab_meinv);
		bt_hottu = (BoBadgeRadioButton) findViewById(R.id.main_tab_yuanchuang);
		bt_joke = (BoBadgeRadioButton) findViewById(R.id.main_tab_xiaohua);
		btnMenu = (Button) findViewById(boskin.id("btn_menu"));
		group = (RadioGroup)findViewById(boskin.id("main_radio"));
		tabHost.setOpenAnimation(false);
		// Only the radio button is hidden; initTabHost still adds the web tab, which can then only
		// be reached in code.
		if(!BoTubaPublicData.addWebTag){
			RadioButton bt=(RadioButton)findViewById(R.id.main_tab_tuwang);
			bt.setVisibility(View.GONE);
		}
		bottom_layout=(RelativeLayout) findViewById(R.id.main_bottom_layout);
		// Built in code and added to the bottom bar; its width is the step used to place the
		// highlight under each tab.
		img=new ImageView(this);
		img.setImageResource(R.drawable.assistant_latest_info_bg);
		img.setVisibility(View.GONE);
		bottom_layout.addView(img);
	}

	private void initGroupListener() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each category case selects its tab index, clears its badge, saves the current
				// total as seen, and moves the highlight to btnMenu.getRight() plus index times
				// the image width. Example: right edge 80 and width 96 put tab 2 at 80+192=272.
				switch (checkedId) {
				case R.id.main_tab_jiongtu:
					tabHost.setCurrentTab(0);
					bt_jiongtu.setBadgeText(null);
					// A total of 0 means the server count has not arrived, so the saved value is
					// kept rather than overwritten with 0.
					if(totalTodayJiongtu==0){
					}else{
						editor.putInt("totalTodayJiongtu", totalTodayJiongtu);
						editor.commit();
					}
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight(), 0, 0);
					startLeft=btnMenu.getRight();
					break;
				case R.id.main_tab_meinv:
					tabHost.setCurrentTab(1);
					bt_MMtu.setBadgeText(null);
					if(totalTodayMMtu==0){
					}else{
						editor.putInt("totalTodayMMtu", totalTodayMMtu);
						editor.commit();
					}
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight()+img.getWidth(), 0, 0);
					startLeft=btnMenu.getRight()+img.getWidth();
					break;
				case R.id.main_tab_yuanchuang:
					tabHost.setCurrentTab(2);
					bt_hottu.setBadgeText(null);
					if(totalTodayHottu==0){
					}else{
						editor.putInt("totalTodayHottu", totalTodayHottu);
						editor.commit();
					}
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight()+img.getWidth()*2, 0, 0);
					startLeft=btnMenu.getRight()+img.getWidth()*2;
					break;
				case R.id.main_tab_xiaohua:
					tabHost.setCurrentTab(3);
					bt_joke.setBadgeText(null);
					if(totalTodayJoke==0){
					}else{
						editor.putInt("totalTodayJoke", totalTodayJoke);
						editor.commit();
					}
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight()+img.getWidth()*3, 0, 0);
					startLeft=btnMenu.getRight()+img.getWidth()*3;
					break;
				// The web tab has no count or badge, so it only switches and moves the highlight.
				case R.id.main_tab_tuwang:
					tabHost.setCurrentTab(4);
					BoMoveBgTools.moveFrontBg(img, startLeft, btnMenu.getRight()+img.getWidth()*4, 0, 0);
					startLeft=btnMenu.getRight()+img.getWidth()*4;
					break;
				}
			}
		});
	}

	// tab页创建
	private void initTabHost() {
		// The order here defines the indices used by setCurrentTab in the radio listener.
		tabHost.addTab(tabHost.newTabSpec(TAB_JIONG).setIndicator(TAB_JIONG).setContent(new Intent(this, BoTubaJiongTu.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_MM).setIndicator(TAB_MM).setContent(new Intent(this, BoTubaMMTu.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_ORIGINAL).setIndicator(TAB_ORIGINAL).setContent(new Intent(this, BoTubaOriginalTu.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_JOKE).setIndicator(TAB_JOKE).setContent(new Intent(this, BoTubaJoke.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_WEB).setIndicator(TAB_WEB).setContent(new Intent(this, BoTubaWeb.class)));
	}

	// 主菜单按钮点击监听
	private void initBtnListner() {
		// Toggles the popup the same way showPopMenu does, anchored at the main layout's top-left
		// corner.
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pop.isShowing()) {
					pop.showAtLocation((View) BoTubaTabManger.this.findViewById(R.id.main_layout), Gravity.NO_GRAVITY, 0, 0);
					pop.setFocusable(true);
				} else {
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * Toggle reachable from outside this class: shows the menu if hidden, otherwise dismisses it.
	 */
	public void showPopMenu() {
		if (!pop.isShowing()) {
			pop.showAtLocation((View) this.findViewById(R.id.main_layout), Gravity.NO_GRAVITY, 0, 0);
			pop.setFocusable(true);
		} else {
			pop.dismiss();
		}
	}

	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.menu, null);
		// The popup covers the whole window and accepts outside touches, so a tap anywhere can
		// close it.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.string.action_settings);
		// A touch that reaches the popup's root layout closes the menu; returning false leaves the
		// event unconsumed.
		view.findViewById(R.id.menu_popwindow_main_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Relies on view from initPopupWindow, so it must run after it.
	 */
	private void setupViews() {
		btHelpUpdate = (BoBGChanceImageButton) view.findViewById(R.id.menu_help_update);// 菜单按钮点击
		btExitApp = (BoBGChanceImageButton) view.findViewById(R.id.menu_exit_app);// 菜单按钮点击
		btCancle = (BoBGChanceImageButton) view.findViewById(R.id.menu_cancle);// 菜单按钮点击
		btClean = (BoBGChanceImageButton) view.findViewById(R.id.menu_clean_cache);// 菜单按钮点击
		btUser=(BoBGChanceImageButton) view.findViewById(R.id.menu_user);// 菜单按钮点击(用户)
		btUpdate = (BoBGChanceImageButton) view.findViewById(R.id.menu_update);// 菜单按钮点击(更新)

		btUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual update check started from the menu, after which the menu closes.
				BoUpdata updata = new BoUpdata(BoTubaURL.getUrl("/model/botuba.php"), BoTubaTabManger.this);
				updata.start(true);
				pop.dismiss();
			}
		});
		btHelpUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BoTubaTabManger.this).setTitle(getResources().getString(R.dimen.line_spacing_small))
						.setMessage(getResources().getString(R.dimen.button_height)).
						setNegativeButton("确定", null).show(); 
				pop.dismiss();
			}
		});
		// Only the Jiongtu total is saved before quitting; the other categories keep their last
		// stored counts.
		btExitApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				editor.putInt("totalTodayJiongtu", totalTodayJiongtu);
				editor.commit();
				BoPhoneTools.isQuitOut(BoTubaTabManger.this);
			}
		});
		btCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reports 0 for the confirm button; cleaning runs only then and only
				// if the SD card is present.
				new BoAlert(BoTubaTabManger.this).showText("是否确定清除？", "确定", "取消", new BoOnAlertListener() {
					@Override
					public void setOnListenetr(int keyCode) {
						if (keyCode == 0) {
							// YES
							if (BoFileTools.isSdCardExist(BoTubaTabManger.this, false)) {
								cleanBufferImg();
							} else
								Toast.makeText(BoTubaTabManger.this, "清除缓存失败，因为内存卡已被拔出。",
										2).show();
						}
					}
				});
				pop.dismiss();
			}
		});
		
		btUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 0 clears the saved username and password, index 1 opens the login screen
				// with request code 0, and index 2 matches no case, so it just closes the dialog.
				final String[] items = { "注销账号", "注册登陆", "取消操作" };
				new AlertDialog.Builder(BoTubaTabManger.this).setItems(items,
				        new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								switch (which) {
				                case 0 :
				                	BoSPHelper.saveMark(BoTubaTabManger.this, "username", null);
				                	BoSPHelper.saveMark(BoTubaTabManger.this, "userpsw", null);
				                	pop.dismiss();
				                	Toast.makeText(BoTubaTabManger.this, "注销成功！", Toast.LENGTH_SHORT).show();
									break;
								case 1:
									Intent newIntent = new Intent(BoTubaTabManger.this, BoTubaLoginActivity.class);
									startActivityForResult(newIntent, 0);
									pop.dismiss();
									break;
								}
							}
						}).show();
				pop.dismiss();
			}
		});
	}
	/**
	 * Dialog id shared by showDialog, removeDialog and onCreateDialog.
	 */
	private final int dialogCleanId=100;
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground deletes the contents
	 * of the buffer folder on external storage, and onPostExecute removes the dialog and shows a
	 * toast.
	 */
	public void cleanBufferImg() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				BoFileTools.delDirectoryChild(Environment.getExternalStorageDirectory().toString() + "/botuba/buffer/");
				return null;
			}

			@Override
			protected void onPreExecute() {
				BoTubaTabManger.this.showDialog(dialogCleanId);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				// removeDialog discards the dialog instance, so the next clean builds a fresh one
				// through onCreateDialog.
				BoTubaTabManger.this.removeDialog(dialogCleanId);
				Toast.makeText(BoTubaTabManger.this, "清除缓存成功", Toast.LENGTH_LONG).show();
				super.onPostExecute(result);
			}
		}.execute();
	}
    
    /**
     * Builds the progress dialog for dialogCleanId; any other id goes to the default handling.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case dialogCleanId:{
        	ProgressDialog dialog=ProgressDialog.show(this, null, "正在清理...");
        	return dialog;
        }
        default:
            return super.onCreateDialog(id);
        }
    }

	/**
	 * While the popup is showing, any touch on the activity closes it and is consumed, so it does
	 * not reach the tabs underneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	/**
	 * Sends cmd=total to the botuba endpoint. If the JSON lacks one of the four keys, the
	 * exception is caught, no message is posted, and the badges stay cleared; abort ignores
	 * network errors the same way.
	 */
	public void imgUpdate(){
    	BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
  		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
	    httpcon.addParmas("cmd", "total");
        httpcon.doConnent(this, 0x6E, new BoHttpListener() {
        	@Override
        	public void complete(String result) {
        		try {
    				JSONObject jsonObj=new JSONObject(result);
    				totalTodayJiongtu=Integer.parseInt(jsonObj.get("totalJiongtu").toString());
    				totalTodayMMtu=Integer.parseInt(jsonObj.get("totalMMtu").toString());
    				totalTodayHottu=Integer.parseInt(jsonObj.get("totalHottu").toString());
    				totalTodayJoke=Integer.parseInt(jsonObj.get("totalJoke").toString());
    				// Stored for the handler, which compares it with the saved sum in
    				// getLastTotal.
    				allCount=totalTodayJiongtu+totalTodayMMtu+totalTodayHottu+totalTodayJoke;
    				handler.sendEmptyMessage(MSG_REFRESH_UPDATE);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
        	}
			@Override
			public void abort(int errorcode) {
			}
        });
}
	
	/**
	 * Clears all badges, then for each category shows the fetched total minus the saved one when
	 * positive. Example: saved 40 and fetched 46 shows "6"; an unsaved key defaults to the fetched
	 * value, so the difference is 0 and no badge appears.
	 */
	public void thisDaydisplayImgUpdate(){
		GoneTV();
		if((totalTodayJiongtu-setting.getInt("totalTodayJiongtu", totalTodayJiongtu))>0){
				bt_jiongtu.setBadgeText((totalTodayJiongtu-setting.getInt("totalTodayJiongtu", totalTodayJiongtu))+"");
			}
			if((totalTodayMMtu-setting.getInt("totalTodayMMtu", totalTodayMMtu))>0){
				bt_MMtu.setBadgeText((totalTodayMMtu-setting.getInt("totalTodayMMtu", totalTodayMMtu))+"");
				System.out.println("jiongtu=="+totalTodayJiongtu);
			}
			if((totalTodayHottu-setting.getInt("totalTodayHottu", totalTodayHottu))>0){
				bt_hottu.setBadgeText((totalTodayHottu-setting.getInt("totalTodayHottu", totalTodayHottu))+"");
				System.out.println("mmtu=="+totalTodayMMtu);
			}
			if((totalTodayJoke-setting.getInt("totalTodayJoke", totalTodayJoke))>0){
				bt_joke.setBadgeText((totalTodayJoke-setting.getInt("totalTodayJoke", totalTodayJoke))+"");
				System.out.println("hottu=="+totalTodayHottu);
			}
	}
	
	/**
	 * Clears the four category badges; the web tab has none.
	 */
	public void GoneTV(){
		bt_jiongtu.setBadgeText(null);
		bt_MMtu.setBadgeText(null);
		bt_hottu.setBadgeText(null);
		bt_joke.setBadgeText(null);

	}
}
