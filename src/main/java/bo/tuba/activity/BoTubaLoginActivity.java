/*
 * Signs a user in by reading a username and password from two edit fields, checking them locally,
 * and posting them with a login command to a server script. The JSON reply is turned into a
 * message code and sent to a Handler, which shows an alert or a toast and finishes the activity on
 * success. Two checkboxes persist flags under "action" and "straight". When "action" is set,
 * onCreate refills the fields from saved credentials, and when "straight" is also set it submits
 * at once. The handler from initHandler must exist before doHttp runs, because both the loading
 * step and the listener callbacks go through it.
 */
package bo.tuba.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import bo.boframework.app.Activity.BoBaseActivity;
import bo.boframework.util.RecordTools.BoSPHelper;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.tuba.data.BoTubaURL;

import com.tellenia.R;

import org.json.simple.JSONObject;

/*
 * 用户登陆Activity
 * 
 */
public class BoTubaLoginActivity extends BoBaseActivity {
	// TAG
	private String TAG = BoTubaLoginActivity.class.getSimpleName();

	// 返回控制码
	private final int MSG_LOADING = 0x0110;
	/**
	 * Codes for the handler's switch; they must stay distinct from each other and from MSG_LOADING
	 * above.
	 */
	private final int MSG_ACCOUTERROR = 0x0111;
	private final int MSG_PASSWD_ERROR = 0x0112;
	private final int MSG_NETERROR = 0x0113;
	private final int MSG_LOGIN_SUSS = 0x0114;

	private ProgressDialog m_pDialog; // 进度提示框
	private Handler handler; // 消息句柄

	// View
	private Button bt_enrollment;
	private Button bt_landing;
	private Button bt_exit;
	private Button bt_back;
	private EditText et_username;
	private EditText et_userpsw;
	private CheckBox booking;
	private CheckBox straight;

	// 输入字符串
	private String username, userpsw;

	// 控制捷径与预定
	private boolean actionOn, straightOn;

	/**
	 * initControl must run before initview, because initview attaches listeners to the views that
	 * initControl looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题栏不可见
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bo_tuba_loginview);
		// 加载控件
		initControl();
		initview();
		// 加载存储参数
		actionOn = BoSPHelper.getMark(this, "action", false);
		straightOn = BoSPHelper.getMark(this, "straight", false);

		// 加载进度条
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格样式
		m_pDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u6570\u636e,\u8bf7\u7a0d\u5019......");// 设置提示信息
		m_pDialog.setIndeterminate(false);// 设置是否为明确进度，false为明确进度
		m_pDialog.setCancelable(true);// 设置是否可以取消

		// 初始化句柄
		initHandler();

		// Auto-login needs both flags, so straightOn alone does nothing. It runs only after
		// initHandler, because doHttp posts to the handler.
		if (actionOn) {
			addMessage();
			if (straightOn)
				actionStraight();
		}
	}

	/*
	 * 初始化句柄获取并处理返回信息
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// 初始化HANDLER
		handler = new Handler() {
			// Runs on the thread that created the handler, so the dialogs and toasts here are
			// shown from there rather than from the HTTP callbacks.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_LOADING:
					findViewById(R.style.location_item_text_price)
							.setVisibility(View.VISIBLE);
					break;
				case MSG_ACCOUTERROR:
					m_pDialog.cancel();
					new AlertDialog.Builder(BoTubaLoginActivity.this)
							.setTitle("\u6e29\u99a8\u63d0\u793a\uff1a").setMessage("\u7528\u6237\u540d\u4e0d\u5b58\u5728!")
							.setPositiveButton("\u786e\u5b9a", null).show();
					break;
				case MSG_PASSWD_ERROR:
					m_pDialog.cancel();
					new AlertDialog.Builder(BoTubaLoginActivity.this)
							.setTitle("\u6e29\u99a8\u63d0\u793a\uff1a").setMessage("\u5bc6\u7801\u9519\u8bef!")
							.setPositiveButton("\u786e\u5b9a", null).show();
					break;
				// Hides the view that MSG_LOADING made visible.
				case MSG_NETERROR:
					findViewById(R.style.location_item_text_price)
							.setVisibility(View.GONE);
					new AlertDialog.Builder(BoTubaLoginActivity.this)
							.setTitle("\u6e29\u99a8\u63d0\u793a\uff1a")
							.setMessage("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef! \u8bf7\u786e\u5b9a\u662f\u5426\u5f00\u542f\u7f51\u7edc\u8fde\u63a5\u3002")
							.setPositiveButton("\u786e\u5b9a", null).show();
					break;
				case MSG_LOGIN_SUSS:
					m_pDialog.cancel();
					Toast.makeText(BoTubaLoginActivity.this, "\u767b\u9646\u6210\u529f\uff01",
							Toast.LENGTH_SHORT).show();
					doFinish(10);
					break;
				default:
					break;
				}

			};
		};
	}

	/*
	 * 初始化控件功能相关
	 */
	public void initview() {
		// 注册
		bt_enrollment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doStartActivity(new Intent(BoTubaLoginActivity.this,
						BoTubaRegisterActivity.class),
						-11);
			}
		});
		// 退出
		bt_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				overridePendingTransition(R.layout.activity_preview,
						R.layout.activity_secondmenun);
				BoTubaLoginActivity.this.finish();
			}
		});
		// 登陆
		bt_landing.setOnClickListener(new View.OnClickListener() {
			// getvalue must come first, because senseNull reads the username and userpsw fields
			// that it fills.
			public void onClick(View v) {
				getvalue();
				if (senseNull()) {
					doHttp();
				}
			}
		});
		// 返回
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish(10);
			}
		});
		// 捷径
		booking.setChecked(BoSPHelper.getMark(this, "action", false));
		// Both branches save the box's current state, so the stored "action" flag always equals
		// isChecked. actionOn mirrors it for this activity instance.
		booking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("CommitPrefEdits")
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					actionOn = true;
					BoSPHelper.saveMark(BoTubaLoginActivity.this, "action",
							booking.isChecked());
				} else {
					actionOn = false;
					BoSPHelper.saveMark(BoTubaLoginActivity.this, "action",
							booking.isChecked());
				}
			}
		});
		// 直达
		straight.setChecked(BoSPHelper.getMark(this, "straight", false));
		// Same pattern as the shortcut box: the "straight" preference and straightOn both follow
		// the checked state.
		straight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("CommitPrefEdits")
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					straightOn = true;
					BoSPHelper.saveMark(BoTubaLoginActivity.this, "straight",
							straight.isChecked());
				} else {
					straightOn = false;
					BoSPHelper.saveMark(BoTubaLoginActivity.this, "straight",
							straight.isChecked());
				}
			}
		});

	}

	/*
	 * 直达
	 */
	public void actionStraight() {
		// Takes the same path as the login button, using whatever addMessage put into the fields.
		getvalue();
		if (senseNull()) {
			doHttp();
		}
	}

	/*
	 * 初始化控件
	 */
	public void initControl() {
		// Every view field starts null until this runs, so any listener setup or field access
		// before it would fail.
		bt_enrollment = (Button) findViewById(R.style.account_user_line_tv);// 注册
		bt_exit = (Button) findViewById(R.style.account_base_line_ll);// 退出
		bt_landing = (Button) findViewById(R.style.account_user_navigation_tv);// 登录
		booking = (CheckBox) findViewById(R.style.account_register_line_ll);// 捷径
		straight = (CheckBox) findViewById(R.style.account_split_line);// 直达
		et_userpsw = (EditText) findViewById(R.style.LoginFormContainer);// 密码
		et_username = (EditText) findViewById(R.style.headups_title);// 用户名
		bt_back = (Button) findViewById(R.style.order_form_detail_tv);// 返回
	}

	/*
	 * 捷径显示用户名与密码
	 */
	public void addMessage() {
		// Missing values default to an empty string, so with nothing saved both fields are
		// cleared, and a straight login is then stopped by senseNull with a toast.
		String usernames = BoSPHelper.getMark(this, "username", "");
		String userpsws = BoSPHelper.getMark(this, "userpsw", "");
		et_userpsw.setText(userpsws);
		et_username.setText(usernames);
		et_username.selectAll();
		et_userpsw.selectAll();
	}

	/*
	 * 获取输入数据
	 */
	public void getvalue() {
		// Snapshots the current text, so later edits do not change a request that is already
		// built.
		username = et_username.getText().toString();// 用户名
		userpsw = et_userpsw.getText().toString();// 密码
	}

	/*
	 * 网络连接部分
	 */
	public void doHttp() {
		// Parameters go out as CMD=USERLOGIN plus the two captured values, followed by an
		// asynchronous connect whose listener reports back through the handler.
		handler.sendEmptyMessage(MSG_LOADING);
		BoHttpAsynchronismConnection http = new BoHttpAsynchronismConnection();
		http.setUrl(BoTubaURL.getUrl("/model/botuba_usermanger.php"));
		http.addParmas("CMD", "USERLOGIN");
		http.addParmas("botuba_username", this.username);
		http.addParmas("botuba_userpsw", this.userpsw);
		http.doConnent(BoTubaLoginActivity.this,
				110,
				new BoHttpListener() {
					@Override
					public void complete(String data) {
						// A null or empty reply is dropped, and nothing is posted to the handler
						// in that case.
						if (data != null && data.length() != 0) {
							JSONObject obj = BoJsonTools.doJSONObject(data);
							int result = BoJsonTools.doInt(obj.get(
									"result").toString());
							BoJsonTools.doString(obj.get(
									"msg").toString());
							// Only results 0, 1 and 2 are handled. Any other value matches no
							// case, and no message is sent.
							switch (result) {
							case 0: // 不存在该用户
								handler.sendEmptyMessage(MSG_ACCOUTERROR);
								break;
							case 1:// 用户名密码正确
								// Saves the username and password echoed in the reply, not the
								// typed text, so addMessage later shows the server's values.
								BoSPHelper.saveMark(
										BoTubaLoginActivity.this,
										"username",
										BoJsonTools.doString(obj.get(
												"username").toString()));
								BoSPHelper.saveMark(
										BoTubaLoginActivity.this,
										"userpsw",
										BoJsonTools.doString(obj.get(
												"userpsw").toString()));
								handler.sendEmptyMessage(MSG_LOGIN_SUSS);
								break;
							case 2: // 密码错误
								handler.sendEmptyMessage(MSG_PASSWD_ERROR);
								break;
							}
						}
					}

					@Override
					public void abort(int code) {
						// Every failure code maps to the same network-error message; the code
						// itself is not examined.
						handler.sendEmptyMessage(MSG_NETERROR);
					}
				});
	}

	// 用来隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity hides the soft keyboard for whichever view has
		// focus. When nothing is focused, nothing happens.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Returns true, so the activity reports every touch event as handled, not only
		// ACTION_DOWN.
		return true;
	}

	/*
	 * 所有编辑框非空严查
	 */
	public boolean senseNull() {
		// The empty check runs before the length check. For example, username "a" with password ""
		// gives the first toast, "abc" gives the second, and "abcdef" passes and returns true.
		boolean temp = false;
		if (username.length() == 0 || userpsw.length() == 0) {
			Toast.makeText(BoTubaLoginActivity.this, "\u4e0d\u80fd\u6709\u4e00\u4e2a\u6216\u4e00\u4e2a\u4ee5\u4e0a\u7684\u7f16\u8f91\u6846\u4e3a\u7a7a\uff01",
					Toast.LENGTH_SHORT).show();
		} else if (userpsw.length() < 6) {
			Toast.makeText(BoTubaLoginActivity.this, "\u683c\u5f0f\u9519\u8bef!\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c11\u4e8e\u516d\u4f4d\u6570\uff01",
					Toast.LENGTH_SHORT).show();
		} else
			temp = true;
		return temp;
	}
}
