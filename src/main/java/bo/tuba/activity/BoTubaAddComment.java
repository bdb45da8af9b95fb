/*
 * Lets the user write and post a comment on the item passed in the launching Intent, then closes
 * with result code 4. The item comes from the imginfo extra and the comment type from the
 * commenttype extra (IMG or JOKE). A user still under the guest name is first sent to
 * BoTubaIsUser, and on return onActivityResult posts the text. The post runs asynchronously behind
 * a spinner dialog, and its success toast and network-error dialog are routed through a Handler
 * created in onCreate.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bo.boframework.app.Activity.BoBaseActivity;
import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.user.BoTubaUserManager;

import com.tellenia.R;

public class BoTubaAddComment extends BoBaseActivity {

	private String TAG = BoTubaAddComment.class.getSimpleName();

	private Button btn_back;
	private Button btn_ok;
	private EditText et_comment;
	private TextView tv_count;
	private BoTubaImginfoData info;
	private ProgressDialog m_pDialog;
	private Handler handler;
	private AlertDialog a_dialog;// 网络连接错误对话框
	private BoSkin boskin;

	/**
	 * Handler message codes: success toast and network-error dialog.
	 */
	private static final int COMMENTOKTOASK = 0x110;
	private static final int NETERROR = 0x111;

	/**
	 * Intent extra key for the comment type; its value is sent unchanged as the type parameter,
	 * e.g. TYPE_IMG or TYPE_JOKE.
	 */
	public static final String COMMENT_TYPE = "commenttype";

	public static final String TYPE_IMG = "IMG";
	public static final String TYPE_JOKE = "JOKE";

	private String commentType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boskin = new BoSkin(BoTubaAddComment.this);
		BoPhoneTools.setNotitle(this);
		setContentView(boskin.idLayout("botuba_addcomment"));
		// initView runs before the extras are read, but its listeners use info and commentType
		// only on click, by which time onCreate has set them.
		initView();

		m_pDialog = new ProgressDialog(BoTubaAddComment.this);
		m_pDialog
				.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在努力加载数据... ...");
		m_pDialog.setIndeterminate(false);
		// The spinner can be dismissed by the user, which also keeps the network-error dialog from
		// appearing; see showNetErrorDlg.
		m_pDialog.setCancelable(true);

		a_dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("网络连接失败！").setNegativeButton("确定", null).create();

		Bundle b = getIntent().getExtras();
		// getExtras() is used without a null check, so this activity must be started with extras
		// carrying imginfo.
		info = (BoTubaImginfoData) b.getSerializable("imginfo");
		commentType = b.getString(COMMENT_TYPE);
		// Created on the UI thread in onCreate, so handleMessage shows toasts and dialogs there
		// whichever thread sends the message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case COMMENTOKTOASK:
					Toast.makeText(BoTubaAddComment.this, "评论发布成功！", Toast.LENGTH_SHORT)
							.show();
					break;
				case NETERROR:
					showNetErrorDlg();
					break;
				}
			}
		};
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.style.skin_dialog);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user whose stored name equals the guest literal goes through BoTubaIsUser
				// first; the comment is then posted from onActivityResult.
				if (BoTubaUserManager.getInstance(BoTubaAddComment.this).getName()
						.equals("图吧网友")) {
					Intent intent = new Intent(BoTubaAddComment.this,
							BoTubaIsUser.class);
					doStartActivityForResult(intent, 0, -11);
				} else {
					// Any non-empty text, whitespace included, is posted.
					if (et_comment.getText().toString().length() > 0) {
						addAComment(et_comment.getText().toString());
					} else {
						Toast.makeText(BoTubaAddComment.this, "请输入正确的评论内容！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btn_back = (Button) findViewById(R.style.order_form_detail_tv);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish(10);
			}
		});

		tv_count = (TextView) findViewById(R.style.pdStyle);
		et_comment = (EditText) findViewById(R.style.BackgroundTransparentDialog);
		et_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			@Override
			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			@Override
			public void afterTextChanged(Editable paramEditable) {
				// Shows the characters remaining out of 128, e.g. 20 typed gives 108.
				tv_count.setText(Integer.toString(128 - paramEditable.length()));
			}
		});
	}

	/**
	 * Sends the item id, the text, the current user's id and name, and commentType; the spinner is
	 * shown first because the error path only reacts while it is showing.
	 */
	private void addAComment(String comment) {
		startPdialog();
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd", "addcomment");
		httpcon.addParmas("id", info.getId());
		httpcon.addParmas("botuba_comment_info", comment);
		httpcon.addParmas("botuba_userid", BoTubaUserManager.getInstance(this).getId());
		httpcon.addParmas("botuba_username", BoTubaUserManager.getInstance(this).getName());
		httpcon.addParmas("type", commentType);
		httpcon.doConnent(this, 110, new BoHttpListener() {
			@Override
			public void complete(String result) {
				if (result != null && result != "") {
					BoLog.e(TAG, result);
				}
				// On any completion, whatever the body, success is toasted, result code 4 is set,
				// the spinner is closed and the activity finishes.
				handler.sendEmptyMessage(COMMENTOKTOASK);
				BoTubaAddComment.this.setResult(4, null);
				stopPdialog();
				doFinish(10);
			}

			@Override
			public void abort(int arg0) {
				// On failure the activity stays open with the text kept, and the handler swaps the
				// spinner for the error dialog.
				handler.sendEmptyMessage(NETERROR);
			}
		});
	}

	/**
	 * 开始刷新
	 */
	public void startPdialog() {
		m_pDialog.show();
	}

	/**
	 * 停止刷新
	 */
	public void stopPdialog() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}

	/**
	 * 显示网路错误提示
	 */
	public void showNetErrorDlg() {
		// The error dialog is shown only while the spinner is up; if the user already cancelled
		// it, a failure shows nothing.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
			a_dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back always finishes through doFinish(10) and consumes the key, skipping the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			doFinish(10);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs whatever requestCode and resultCode are, so any return to this activity from a
		// started activity posts the comment when text is present.
		if (et_comment.getText().toString().length() > 0) {
			addAComment(et_comment.getText().toString());
		} else {
			Toast.makeText(BoTubaAddComment.this, "请输入正确的评论内容！",
					Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
