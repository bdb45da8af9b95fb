/*
 * A modal popup dialog with a title, message and two buttons, built from the comm_popup_window
 * layout. Each constructor inflates the layout through createDialog, binds the click listeners and
 * texts, and wraps the view in a focusable PopupWindow that swallows the menu key while shown.
 * show centers the popup, or places it at bottom center when isBottomOrCenter is true, and applies
 * themed backgrounds unless the current theme is "normal". dismiss closes it and, 100 ms later,
 * strips those themed backgrounds again. isLoadSkin records whether show applied a theme, so
 * dismiss only clears backgrounds that show set.
 */
package com.tellenia.common.intf.ui;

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

public class CommPopupWindow {
	private Context mContext;
	public LinearLayout layout;
	private LayoutInflater inflater;
	public TextView tvTitle, tvContent;
	public Button button1, button2;
	private boolean isLoadSkin = false;
	private boolean isBottomOrCenter = false;
	private PopupWindow menuPopUp;

	public CommPopupWindow(Context context,

	android.view.View.OnClickListener button1OnClickListenter,
			android.view.View.OnClickListener button2OnClickListenter,
			String title, String content) {
		createDialog(context, button1OnClickListenter, button2OnClickListenter,
				title, content);
	}

	/**
	 * Single-listener form: button2 gets a null listener but is still shown.
	 */
	public CommPopupWindow(Context context,

	android.view.View.OnClickListener button1OnClickListenter, String title,
			String content) {
		createDialog(context, button1OnClickListenter, null, title, content);
	}

	private void createDialog(Context context,

	android.view.View.OnClickListener button1OnClickListenter,
			android.view.View.OnClickListener button2OnClickListenter,
			String title, String content) {
		mContext = context;

		inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.comm_popup_window, null);
		layout = (LinearLayout) view.findViewById(R.id.titileBg);
		button1 = (Button) view.findViewById(R.id.btn1);
		button2 = (Button) view.findViewById(R.id.btn2);
		button1.setOnClickListener(button1OnClickListenter);
		button2.setOnClickListener(button2OnClickListenter);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent.setText(content);

		initPopWindow(view);
	}

	/**
	 * The popup wraps its content and takes focus, so key events reach the content view rather
	 * than the window behind.
	 */
	private void initPopWindow(View view) {
		menuPopUp = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		// Touches outside the popup do not dismiss it.
		menuPopUp.setOutsideTouchable(false);

		// Focusable in touch mode lets the content view receive key events, which the key listener
		// below depends on.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 弹出框显示时拦截菜单键
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& menuPopUp.isShowing()) {
					// Returning true consumes the menu key while shown; any other key, or any key
					// while hidden, passes on.
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * 显示弹出框
	 * 
	 * @param root
	 *            弹出框渲染父亲View
	 */
	public void show(View root) {
		// Showing again while already visible does nothing, but the skin step below still runs.
		if (!menuPopUp.isShowing() && !isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing() && isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);

		// Any theme name other than "normal" replaces the title and button backgrounds with theme
		// drawables and marks isLoadSkin.
		if (!"normal".equals(them.getFileName())) {
			layout.setBackgroundDrawable(them.getDrawable("bg_title"));// 标题
			button1.setBackgroundDrawable(them
					.getSelectDrawable("bgDialog"));
			button2.setBackgroundDrawable(them
					.getSelectDrawable("bgDialog"));
			isLoadSkin = true;
		}
	}

	public void setButton1Text(String text) {
		button1.setText(text);
	}

	public void setButton2Text(String text) {
		button2.setText(text);
	}

	/**
	 * 隐藏弹出框
	 */
	public void hide() {
		// Unlike dismiss, this only closes a showing popup and leaves any themed backgrounds in
		// place.
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();

			// new Handler() binds to the calling thread's Looper, so dismiss must run on a thread
			// with one, such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (isLoadSkin) {
						Drawable drawable = layout.getBackground();
						if (drawable != null) {
							layout.setBackgroundDrawable(null);
							// Clearing the callback detaches the drawable from the view after it
							// is removed as background.
							drawable.setCallback(null);
						}
						drawable = button1.getBackground();
						if (drawable != null) {
							button1.setBackgroundDrawable(null);
							drawable.setCallback(null);
						}
						drawable = button2.getBackground();
						if (drawable != null) {
							button2.setBackgroundDrawable(null);
							drawable.setCallback(null);
						}

						isLoadSkin = false;
					}
				}
			}, 100L);
		}
	}

	public boolean isShow() {
		return menuPopUp.isShowing();
	}

	/**
	 * Closes the popup on any touch and returns false, so the touch still reaches the view.
	 */
	private class TosatTouchInterceptor implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			menuPopUp.dismiss();
			return false;
		}
	}
}
