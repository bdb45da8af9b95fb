/*
 * Shows a modal confirm popup built from one layout, with a title, a message and OK/Cancel
 * buttons. Each constructor binds the views and wires the caller's click listeners, then
 * initPopWindow wraps the view in a focusable PopupWindow that swallows the Menu key. show places
 * the popup centered or at the bottom and applies themed backgrounds when the skin is not
 * "normal". dismiss closes the popup and, 100 ms later, strips those backgrounds; the isLoadSkin
 * flag connects these two steps.
 */
package com.tellenia.modules.order.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.skin.ThemeInfoManger;

/**
 * 功能描述：支付后跳转抽奖的提示弹出窗口
 */
public class JumpToLotteryPopupWindow {
	private LayoutInflater inflater;
	private Context mContext;
	private PopupWindow menuPopUp;
	public Button okBtn;
	Button cancelBtn;
	/**
	 * Title view; no constructor sets its text, so callers set it through this public field.
	 */
	public TextView textView1;
	public TextView msg_textview;
	/**
	 * Receives the themed "bg_title" background in show.
	 */
	private LinearLayout bgTitle;
	
	/** 是否在底部/中间显示 */
	private boolean isBottomOrCenter = false;
	/** 是否已加载皮肤资源 */
	private boolean isLoadSkin = false;
	
	
	/**
	 * 方法描述：确定和取消
	 * 
	 * @param context
	 * @param onClickListener
	 * @param onClickListener2 
	 * @param msgStr
	 */
	public JumpToLotteryPopupWindow(Context context, OnClickListener onClickListener, OnClickListener onClickListener2, String msgStr) {
		// This constructor binds msg_textview and shows msgStr in it.
		mContext = context;
		inflater = LayoutInflater.from(context);
		// Each constructor inflates a fresh view with no parent; initPopWindow sizes it to
		// WRAP_CONTENT.
		View openView = inflater.inflate(R.layout.order_prompt_lottery_after_pay, null);
		bgTitle = (LinearLayout)openView.findViewById(R.id.bg_title);
		okBtn = (Button) openView.findViewById(R.id.ok_btn);
		cancelBtn = (Button) openView.findViewById(R.id.cancel_btn);
		// The first listener goes to OK and the second to Cancel; the popup does not close on a
		// click, so the listeners must call dismiss or hide.
		okBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener2);
		textView1 = (TextView)openView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView)openView.findViewById(R.id.msg_textview);
		msg_textview.setText(msgStr);
		initPopWindow(openView);
	}
	
	/**
	 * 方法描述：确定和取消，可设置按钮文字
	 * 
	 * @param context
	 * @param onClickListener
	 * @param onClickListener2
	 * @param msgStr
	 * @param okBtnMsg
	 * @param cancelBtnMsg
	 */
	public JumpToLotteryPopupWindow(Context context, OnClickListener onClickListener, OnClickListener onClickListener2, String msgStr, String okBtnMsg, String cancelBtnMsg) {
		// Same steps as the first constructor, but both button labels are replaced with the given
		// strings.
		mContext = context;
		inflater = LayoutInflater.from(context);
		View openView = inflater.inflate(R.layout.order_prompt_lottery_after_pay, null);
		bgTitle = (LinearLayout)openView.findViewById(R.id.bg_title);
		okBtn = (Button) openView.findViewById(R.id.ok_btn);
		cancelBtn = (Button) openView.findViewById(R.id.cancel_btn);
		cancelBtn.setText(cancelBtnMsg);
		okBtn.setOnClickListener(onClickListener);
		okBtn.setText(okBtnMsg);
		cancelBtn.setOnClickListener(onClickListener2);
		textView1 = (TextView)openView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView)openView.findViewById(R.id.msg_textview);
		msg_textview.setText(msgStr);
		initPopWindow(openView);
	}
	
	
	/**
	 * 方法描述：仅确定按钮，取消按钮隐藏
	 * 
	 * @param context
	 * @param onClickListener
	 * @param msgStr
	 */
	public JumpToLotteryPopupWindow(Context context, OnClickListener onClickListener,String msgStr) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		View openView = inflater.inflate(R.layout.order_prompt_lottery_after_pay, null);
		bgTitle = (LinearLayout)openView.findViewById(R.id.bg_title);
		okBtn = (Button) openView.findViewById(R.id.ok_btn);
		cancelBtn = (Button) openView.findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(onClickListener);
		// GONE removes Cancel from the layout, leaving only OK; show still themes its background.
		cancelBtn.setVisibility(View.GONE);
		textView1 = (TextView)openView.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView)openView.findViewById(R.id.msg_textview);
		msg_textview.setText(msgStr);
		initPopWindow(openView);
	}
	

	/**
	 * 方法描述：初始化弹出窗口，并拦截菜单键
	 * 
	 * @param openView
	 */
	private void initPopWindow(View openView) {
		// The true argument makes the window focusable, so it receives key events such as Back and
		// Menu.
		menuPopUp = new PopupWindow(openView,
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				true);
		menuPopUp.setFocusable(true);
		// Touches outside the popup do not close it.
		menuPopUp.setOutsideTouchable(false);
		// The root view must be focusable in touch mode, or the key listener below would not
		// receive events.
		openView.setFocusableInTouchMode(true);
		openView.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Menu while the popup is showing; every other key returns false and
				// keeps its normal handling.
				if ((keyCode == KeyEvent.KEYCODE_MENU) && menuPopUp.isShowing()) {
					return true;
				}
				return false;
			}
		});
		
	}
	
	public void show(View view) {
		// With isBottomOrCenter false the popup is centered, and with true it sits at the bottom
		// center; if it is already showing, nothing is shown again, but the skin is still
		// reapplied.
		if (!menuPopUp.isShowing() && !isBottomOrCenter) {
			menuPopUp.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing() && isBottomOrCenter) {
			menuPopUp.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// 加载皮肤
		ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
		// Any theme other than "normal" sets the three backgrounds and marks isLoadSkin, so
		// dismiss knows to release them.
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			okBtn.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			cancelBtn.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			isLoadSkin = true;
		}
	}

	public void hide() {
		// Unlike dismiss, this only closes the window and leaves the themed backgrounds in place.
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();
		
			// Handler() binds to the calling thread's looper, so call this from the UI thread;
			// after 100 ms the backgrounds are cleared and their callbacks detached, so the
			// drawables stop referencing the views.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isLoadSkin) {
						Drawable d1 = bgTitle.getBackground();
						if (d1 != null) {
							bgTitle.setBackgroundDrawable(null);
							d1.setCallback(null);
						}
						Drawable d2 = okBtn.getBackground();
						if (d2 != null) {
							okBtn.setBackgroundDrawable(null);
							d2.setCallback(null);
						}
						Drawable d3 = cancelBtn.getBackground();
						if (d3 != null) {
							cancelBtn.setBackgroundDrawable(null);
							d3.setCallback(null);
						}
						// Reset so a later dismiss without a new skinned show does not clear the
						// backgrounds again.
						isLoadSkin = false;
					}
				}
			}, 100);
		}
	}

	public boolean isShow() {
		return menuPopUp.isShowing();
	}

	/**
	 * Closes the popup on any touch and returns false, so the touch still reaches the view.
	 */
	private class TosatTouchInterceptor implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			menuPopUp.dismiss();
			return false;
		}

	}
	
}
