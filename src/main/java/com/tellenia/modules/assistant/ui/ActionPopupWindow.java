/*
 * Shows a promotion image full screen in a focusable PopupWindow. The constructor inflates the
 * layout and starts loading the URL into the image through the given ImageLoader, using the
 * default loading image as a placeholder. It then builds the window. show centers the window over
 * the given view. A touch on the image dismisses it, and so does the menu key while it is showing.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;

/** 活动图片 */

public class ActionPopupWindow {

    public ImageLoader mImageLoader; // 图片加载对象
    private PopupWindow mPopUp = null;
    private LayoutInflater inflater = null;

    public ImageView image;
    int defaultImg = R.drawable.comm_default_loading_image; // 默认加载图片

    public ActionPopupWindow(Context context, String imgurl, ImageLoader mImageLoader) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.assistant_sales_promotion_img, null);
        image = (ImageView) view.findViewById(R.id.sale_large_img);
        image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mPopUp is created later in this constructor by initPopWindow. Touches can only
                // arrive after show, so the field is set by then. Returning false leaves the event
                // to other handlers.
                mPopUp.dismiss();

                return false;
            }
        });
        mImageLoader.setImgToImageView(imgurl, image, defaultImg, 7,false);
        this.initPopWindow(view);
    }

    private void initPopWindow(View view) {
        // The window is full screen and focusable, so key events reach the view's key listener set
        // below.
        mPopUp = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopUp.setFocusable(true);
        mPopUp.setOutsideTouchable(false);

        mPopUp.setBackgroundDrawable(new BitmapDrawable());

        // This second setBackgroundDrawable call replaces the first, so the window ends with the
        // prompt menu background color.
        mPopUp.setBackgroundDrawable(new ColorDrawable(view.getResources().getColor(R.color.prompt_menupopupwindow_bg)));

        // 添加Menu键对PopupWindow 的监听

        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // The menu key is consumed only while the window is showing. Every other key
                // returns false.
                if (keyCode == KeyEvent.KEYCODE_MENU && mPopUp.isShowing()) {
                    mPopUp.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
    }

    public void show(View root) {
        // Centers the window over root only when it is not already showing. A call while it is
        // shown does nothing.
        if (!mPopUp.isShowing()) {
            mPopUp.showAtLocation(root, Gravity.CENTER, 0, 0);
        } else {
            if (!mPopUp.isShowing()) {
                mPopUp.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    public void hide() {
        if (mPopUp.isShowing()) {
            mPopUp.dismiss();
        }
    }

    public void dismiss() {
        if (mPopUp != null) {
            mPopUp.dismiss();
        }

    }

    public boolean isShow() {
        return mPopUp.isShowing();
    }

}
