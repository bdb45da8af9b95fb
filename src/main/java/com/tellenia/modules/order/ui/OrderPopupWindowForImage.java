/*
 * Shows an image full-screen in a focusable PopupWindow. The image loads through the shared
 * ImageLoader held by OrderInstance, with a default loading drawable while it waits. Touching the
 * image or pressing MENU closes the popup, and show, hide and dismiss handle placement and
 * closing.
 */
package com.tellenia.modules.order.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;

public class OrderPopupWindowForImage {

	private PopupWindow menuPopUp;
	private boolean isBottomOrCenter = false;
	private LayoutInflater inflater;
	public TextView textView1;
	public TextView msg_textview;
	/**
	 * The placeholder the loader shows until the image at imgurl is ready, or if it cannot load.
	 */
	int defaultImg = com.tellenia.R.drawable.comm_default_loading_image;
	public ImageLoader mImageLoader;

	public ImageView image;

	public OrderPopupWindowForImage(Context context, String imgurl) {
		inflater = LayoutInflater.from(context);
		View view = inflater
				.inflate(R.layout.order_prompt_image, null);
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;
		image = (ImageView) view.findViewById(R.id.img);
		// Any touch on the image, including the first touch down, dismisses the popup; returning
		// false passes the event on.
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menuPopUp.dismiss();
				return false;
			}
		});

		// The last argument is passed to the loader as false; the request is issued before the
		// popup exists.
		mImageLoader.setImgToImageView(imgurl, image, defaultImg, false);

		initPopWindow(view);
	}

	private void initPopWindow(View view) {
		// FILL_PARENT sizing makes the popup cover the whole window.
		menuPopUp = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(false);
		menuPopUp.setBackgroundDrawable(new BitmapDrawable());
		// This color drawable replaces the BitmapDrawable set just before, so the popup's visible
		// background is prompt_menupopupwindow_bg.
		menuPopUp.setBackgroundDrawable(new ColorDrawable(view.getContext()
				.getResources().getColor(R.color.prompt_menupopupwindow_bg)));
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Unlike the text dialog, MENU here closes the popup and is consumed; other keys
				// pass through.
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& menuPopUp.isShowing()) {
					menuPopUp.dismiss();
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
		// Because isBottomOrCenter is never changed in this class, the image is always shown
		// centered, and only when it is not already showing.
		if (!menuPopUp.isShowing() && !isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing() && isBottomOrCenter) {
			menuPopUp.showAtLocation(root, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void hide() {
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();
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
