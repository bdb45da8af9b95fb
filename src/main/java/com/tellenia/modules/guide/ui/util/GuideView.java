/*
 * Lays a full-screen, tappable image over an activity's content by adding it to the FrameLayout
 * that directly contains the view with the given id in the window's decor view. The Context passed
 * in must be an Activity, since it is cast for the window lookup and for the log. Tapping the
 * image removes it and calls the registered GuideOverListener. Nothing is added when the view is
 * not found, its parent is not a FrameLayout, or the image id is 0.
 */
package com.tellenia.modules.guide.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * 描述：引导图
 */
public class GuideView {
    private Context   mContext;
    public GuideOverListener listener;

    public void setGuideOverListener(GuideOverListener listener) {
        this.listener = listener;
    }

    private int layoutId;
    private int imageId;


    public GuideView(Context context, int layoutId, int fileId) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.imageId = fileId;
    }

    /**
     * 描述：显示引导图
     */
    public void showGuideView() {

        @SuppressWarnings("ResourceType") View layout = ((Activity) mContext).getWindow().getDecorView().findViewById(layoutId);
        if (layout != null) {
            ViewParent parent = layout.getParent();
            if (parent instanceof FrameLayout) {
                final FrameLayout rootContainer = (FrameLayout) parent;
                if (imageId != 0) {
                    final ImageView guideImage = new ImageView(mContext);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageResource(imageId);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootContainer.removeView(guideImage);
                            // Called with no null check, so setGuideOverListener must have been
                            // called before the image can be tapped.
                            listener.isFinished();
                            LogUtil.e("GuideView", ((Activity) mContext).getClass().getName());
                        }
                    });
                    // Added after the container's existing children, so it is drawn on top of
                    // them.
                    rootContainer.addView(guideImage);

                }
            }
        }
    }


    public interface GuideOverListener {
        void isFinished();
    }
}
