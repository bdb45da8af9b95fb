/*
 * Runs the account sign-up screen: it reads four input fields, checks them locally, posts them to
 * a server, and reports the reply in dialogs. A single Handler on the main thread receives
 * numbered messages (3 shows a spinner, 1 closes it, 0 shows the server's verdict, 2 reports a
 * network failure), so the HTTP callbacks never touch views directly. The server reply is passed
 * from the callback to the Handler through the msgResult and results fields. A text watcher on the
 * password field also shows a strength picture as the user types.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bo.boframework.app.Activity.BoBaseActivity;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;

import com.tellenia.R;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class BoTubaRegisterActivity extends BoBaseActivity {

	private EditText et_username;//用户名
	private EditText et_useremail;//用户邮箱
	private EditText et_userpsw;//设置密码
	private EditText et_aguserpsw;//再一次确认密码
	private Button bt_enrollment;//注册
	private Button bt_cancel;//取消
	private Button bt_bakc;//返回
	private String username;//用户名
	private String useremail;//用户邮箱
	private String userpsw;//设置密码
	private String aguserpsw;//再一次确认密码
	private ProgressDialog m_pDialog;
	protected Object psw;
	private ImageView iv_image;
	private String msgResult;//返回消息
	private String results;//返回信息判断
	private Handler handler;

	// 协议URL地址
	private String url = bo.tuba.data.BoTubaURL.getUrl("/model/botuba_usermanger.php");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView.
		super.onCreate(savedInstanceState);
		setContentView(2130903058);
		// Views must be bound before the listeners below are attached, because those listeners use
		// the fields directly.
		initControl();
		// 返回消息
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Code 0 arrives only after complete has stored msgResult and results; "1" offers
				// a return to login, "0" offers a retry, and any other number shows nothing.
				if (msg.what == 0) {
					if (Integer.parseInt(results) == 1) {
						new AlertDialog.Builder(BoTubaRegisterActivity.this)
								.setTitle("温馨提示：")// 设置对话框标题
								.setMessage(msgResult)// 设置显示的内容
								.setPositiveButton(
										"回到登陆",
										new DialogInterface.OnClickListener() {// 添加按钮
											public void onClick(
													DialogInterface dialog,
													int which) {// 确定按钮的响应事件
												doFinish(10);
											}
										}).show();// 显示此对话框
					} else if (Integer.parseInt(results) == 0) {
						new AlertDialog.Builder(BoTubaRegisterActivity.this)
								.setTitle("温馨提示：")// 设置对话框标题
								.setMessage(msgResult)// 设置显示的内容
								.setPositiveButton(
										"重新注册",
										new DialogInterface.OnClickListener() {// 添加按钮
											public void onClick(
													DialogInterface dialog,
													int which) {// 确定按钮的响应事件
												// Selecting every field's text lets the user
												// overwrite all four entries on the retry.
												et_username.selectAll();// 输入框中的用户名
												et_userpsw.selectAll();// 输入框中的密码
												et_useremail.selectAll();// 输入框中的邮箱
												et_aguserpsw.selectAll();// 输入框中的确认密码
											}
										}).setNegativeButton("取消", null)
								.show();// 显示此对话框
					}
				}

				// 取消刷新对话框
				if (msg.what == 1) {
					m_pDialog.cancel();
				}
				// Code 2 comes from abort, so the spinner from code 3 is still open and is closed
				// before the error dialog appears.
				if (msg.what == 2) {
					m_pDialog.cancel();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							BoTubaRegisterActivity.this);
					builder.setTitle("温馨提示：")
							.setMessage("网络连接错误! 请确定是否开启网络连接。").setPositiveButton("确定", null)
							.show();
				}
				// 显示刷新对话框
				if (msg.what == 3) {
					// A fresh spinner is made for every submit, so later codes 1 and 2 cancel the
					// dialog made for the current request.
					m_pDialog = new ProgressDialog(BoTubaRegisterActivity.this);
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setMessage("正在努力加载数据... ...");
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(true);
					m_pDialog.show();
				}
			}
		};
        // 注册信息提交
		bt_enrollment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                psw = Uri.encode((String) psw);
				getvalue();
				// The checks short-circuit: sensePsw, with its own toast, runs only after every
				// senseNull check passes, so at most one toast shows per click.
				if (senseNull() && sensePsw()) {
					// Code 3 is queued before the request starts, so the spinner exists before a
					// callback's code 1 or 2 is handled.
					handler.sendEmptyMessage(3);
					doHttp(url);
				}
			}
		});
		// 注册取消
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.layout.activity_login,
						R.layout.activity_main);
			}
		});
		// 注册返回键
		bt_bakc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doFinish(10);
			}
		});
		// 检测用户输入的密码
		et_userpsw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// userpsw is also refreshed here, not only in getvalue. For example, "123456"
				// shows the focus image, "abc12!" shows the strong picture, "abc123" shows the
				// medium one, and "abc" shows the weak one.
				userpsw = et_userpsw.getText().toString();
				if (userpsw.length() >= 6 && isNumeric(userpsw)) {
					iv_image.setImageResource(R.drawable.bg_product_detail_select_focus);
				} else if (userpsw.length() >= 6 && isChar(userpsw)) {
					iv_image.setImageResource(R.drawable.bg_product_detail_select_focus);
				} else if (!isNumeric(userpsw) && !isChar(userpsw)
						&& userpsw.length() >= 6 && !isOther(userpsw)) {
					iv_image.setImageResource(R.drawable.bg_order_commit);// 中密码
				} else if (isOther(userpsw) && userpsw.length() >= 6) {
					iv_image.setImageResource(R.drawable.bg_order_type_list_default);// 强密码
				} else {
					iv_image.setImageResource(R.drawable.bg_product_detail_select_press);// 弱密码
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// http请求
	public void doHttp(String url) {
		BoHttpAsynchronismConnection bongHttpConnection = new BoHttpAsynchronismConnection();
		bongHttpConnection.setUrl(url);
		bongHttpConnection.addParmas("CMD", "NEWUSER");
		bongHttpConnection.addParmas("botuba_username", username);
		bongHttpConnection.addParmas("botuba_userpsw", userpsw);
		bongHttpConnection.addParmas("botuba_useremail", useremail);
		bongHttpConnection.doConnent(this, 110, new BoHttpListener() {
			public void complete(String result) {
				// The spinner is closed before parsing, so it disappears even when the reply fails
				// to parse.
				handler.sendEmptyMessage(1);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					// Both keys must be present; if either is missing or the body is not JSON, the
					// catch runs and code 0 is never sent, so no dialog follows.
					msgResult = jsonObj.get("msg").toString();
					results = jsonObj.get("result").toString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void abort(int errorcode) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	// 判断是否为数字
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so an empty string counts as numeric; the callers also
		// check the length, so this has no effect there.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	// 判断是否全是字符
	private boolean isChar(String str) {
		// Starts true, so an empty string counts as all letters. Only ASCII A–Z and a–z pass; a
		// digit or an accented letter ends the loop with false.
		boolean flag = true;
		for (int i = 0; i < str.length(); i++) {
			if (!(str.charAt(i) >= 'A' && str.charAt(i) <= 'Z' || str
					.charAt(i) >= 'a' && str.charAt(i) <= 'z')) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	// 判断是否为混合密码
	private static boolean isOther(String str) {
		char[] chars = str.toCharArray();
		boolean isDigit = false;
		boolean isLetter = false;
		boolean isOther = false;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 0x0030 && chars[i] <= 0x0039)// 数字字符的范围0x30-39
			{
				isDigit = true;
			} else if (chars[i] >= 0x0061 && chars[i] <= 0x007a
					|| chars[i] >= 0x0041 && chars[i] <= 0x005a)// 英文字符的范围0x41-0x5a,0x61-0x7a
			{
				isLetter = true;
			} else {
				isOther = true;
			}
		}
		// All three kinds are needed: "a1!" gives true, while "a1b2" gives false because it has
		// nothing outside digits and letters.
		if (isDigit && isLetter && isOther) {
			return true;
		} else {
			return false;
		}
	}

	/*-- 初始化控件--*/
	public void initControl() {
		bt_enrollment = (Button) findViewById(R.id.bt_enrollment);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		et_useremail = (EditText) findViewById(R.id.et_useremail);
		et_userpsw = (EditText) findViewById(R.id.et_userpsw);
		et_username = (EditText) findViewById(R.id.et_username);
		et_aguserpsw = (EditText) findViewById(R.id.et_aguserpsw);
		bt_bakc = (Button) findViewById(R.id.bt_back);
		iv_image = (ImageView) findViewById(R.id.iv_image);
	}

	/*-- 获取当前EdiText的值 --*/
	public void getvalue() {
		// Copies the current text of every field into the string fields that senseNull, sensePsw
		// and doHttp read.
		username = et_username.getText().toString();
		userpsw = et_userpsw.getText().toString();
		useremail = et_useremail.getText().toString();
		aguserpsw = et_aguserpsw.getText().toString();
	}

	/*-- 是否含有汉字的和空数据 --*/
	public boolean senseNull() {
		// The checks run in this order and only the first failure is reported, so an empty field
		// hides every later problem.
		boolean flag = false;
		String email = useremail;
		if (username.length() == 0 || userpsw.length() == 0
				|| useremail.length() == 0 || aguserpsw.length() == 0) {
			Toast.makeText(BoTubaRegisterActivity.this, "不能有一个或一个以上的编辑框为空！",
					Toast.LENGTH_SHORT).show();

		} else if (userpsw.length() < 6) {
			Toast.makeText(BoTubaRegisterActivity.this, "密码不能少于六位数！",
					Toast.LENGTH_SHORT).show();
		} else if (!email
				.matches("\\w+@\\w+\\.(com\\.cn)|\\w+@\\w+\\.(com|cn)")) {
			Toast.makeText(BoTubaRegisterActivity.this,
					"邮箱格式不正确,请检查是否使用小写字母，不能使用大写！",
					Toast.LENGTH_SHORT).show();
		} else if (username.matches("[\\u4E00-\\u9FA5]+")) {
			Toast.makeText(BoTubaRegisterActivity.this, "账号不能为中文",
					Toast.LENGTH_SHORT).show();
		} else if (username.length() < 3 || username.length() > 10) {
			Toast.makeText(BoTubaRegisterActivity.this, "账号最少数字不少于3或不多于10",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/*-- 隐藏键盘--*/
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press hides the keyboard; returning true consumes every touch the
		// activity receives.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return true;
	}

	/*-- 两次密码是否相同--*/
	public boolean sensePsw() {
		boolean flag = false;
		// The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
		if (userpsw.equals(aguserpsw)) {
			flag = true;
		} else {
			Toast.makeText(BoTubaRegisterActivity.this, "两次输入的密码不相同！",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
}
