/*
 * Builds a modal prompt dialog in a PopupWindow from the order_prompt_notenough_repertory layout,
 * with a message, an ok button and a cancel button. The three constructors differ only in the
 * buttons: both with default labels, both with caller labels, or ok alone. Button clicks go only
 * to the caller's listeners, so closing the dialog is left to the caller through hide or dismiss.
 * show places the popup and applies a non-normal theme's backgrounds; dismiss closes it and
 * removes those backgrounds 100 ms later.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.skin.ThemeInfoManger;

public class OrderPopupWindow {

	private PopupWindow menuPopUp;
	/**
	 * Stays false in this class, so show always uses the centered branch.
	 */
	private boolean isBottomOrCenter = false;
	public Button okBtn;
	Button cancelBtn;
	public TextView textView1;
	public TextView msg_textview;
	private LinearLayout bgTitle;
	/**
	 * Set by show when theme drawables are applied, and reset by dismiss's delayed cleanup, so the
	 * cleanup runs once per themed show.
	 */
	private boolean isLoadSkin = false;

	private Context mContext;

	private LayoutInflater inflater;

	/**
	 * Two-button form; the listeners are attached as given, and a null listener leaves that button
	 * without a click handler.
	 */
	public OrderPopupWindow(Context context,
			View.OnClickListener okOnClicklistener,
			View.OnClickListener cancelOnClicklistener, String msg) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.order_prompt_notenough_repertory, null);
		bgTitle = (LinearLayout) view.findViewById(R.id.bg_title);
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(okOnClicklistener);
		cancelBtn.setOnClickListener(cancelOnClicklistener);
		textView1 = (TextView) view
				.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView) view.findViewById(R.id.msg_textview);
		msg_textview.setText(msg);
		initPopWindow(view);
	}

	public OrderPopupWindow(Context context,
			View.OnClickListener okOnClicklistener,
			View.OnClickListener cancelOnClicklistener, String msg,
			String okBtnMsg, String cancelBtnMsg) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.order_prompt_notenough_repertory, null);
		bgTitle = (LinearLayout) view.findViewById(R.id.bg_title);
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		// The caller's labels replace the layout's defaults.
		cancelBtn.setText(cancelBtnMsg);
		okBtn.setOnClickListener(okOnClicklistener);
		okBtn.setText(okBtnMsg);
		cancelBtn.setOnClickListener(cancelOnClicklistener);
		textView1 = (TextView) view
				.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView) view.findViewById(R.id.msg_textview);
		msg_textview.setText(msg);
		initPopWindow(view);
	}

	public OrderPopupWindow(Context context,
			View.OnClickListener okOnClicklistener, String msg) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.order_prompt_notenough_repertory, null);
		bgTitle = (LinearLayout) view.findViewById(R.id.bg_title);
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(okOnClicklistener);
		// GONE removes the cancel button from the layout, leaving only ok.
		cancelBtn.setVisibility(View.GONE);
		textView1 = (TextView) view
				.findViewById(R.id.order_prompt_add_shoppingcar_title_txtview);
		msg_textview = (TextView) view.findViewById(R.id.msg_textview);
		msg_textview.setText(msg);
		initPopWindow(view);
	}

	private void initPopWindow(View view) {
		// The size wraps the content; the final true makes the popup focusable so it receives key
		// events.
		menuPopUp = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		// The content view must be focusable in touch mode for the key listener to see presses;
		// MENU is consumed while the dialog shows, and other keys return false and pass on.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& menuPopUp.isShowing()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * @param root
	 *            指的是挂载popupWindow的布局
	 */
	public void show(View root) {
		// A second call while the dialog is showing does not reposition it.
		if (!menuPopUp.isShowing() && !isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing() && isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		
		// The theme is applied on every call after showing, even when the popup was already
		// visible.
		ThemeInfoManger them = ThemeInfoManger
				.getInstance(mContext);
		if(!"normal".equals(them.getFileName())){
			
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			okBtn.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			cancelBtn.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
			isLoadSkin = true;
		}
	}

	public void hide() {
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		// The null check guards only menuPopUp; dismissing an already closed popup still schedules
		// the cleanup.
		if (menuPopUp != null) {
			menuPopUp.dismiss();
			
			// new Handler() binds to the calling thread's Looper, so dismiss must be called on a
			// thread with one, such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					// Each background is detached from its view and has its callback cleared;
					// resetting the flag stops a second dismiss from repeating this.
					if (isLoadSkin) {
						Drawable drawable = bgTitle.getBackground();
						if (drawable != null) {
							bgTitle.setBackgroundDrawable(null);
							drawable.setCallback(null);
						}
						
						drawable = okBtn.getBackground();
						if (drawable != null) {
							okBtn.setBackgroundDrawable(null);
							drawable.setCallback(null);
						}
						
						drawable = cancelBtn.getBackground();
						if (drawable != null) {
							cancelBtn.setBackgroundDrawable(null);
							drawable.setCallback(null);
						}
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
	 * 点击空白处消失菜单
	 */
	private class TosatTouchInterceptor implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			menuPopUp.dismiss();
			return false;
		}
	}

}
