/*
 * Shows an update prompt for the login flow in one of two layouts chosen by type, which defaults
 * to 2: type 1 shows one acknowledge button, type 2 shows confirm and cancel buttons. As with
 * UpdateDialog, the type, content and button texts must be set before the first show, since
 * onCreate inflates the login layout and initView reads them once. show applies skin backgrounds
 * and sets isLoadSkin, and dismiss and cancel post a delayed release that detaches those
 * backgrounds. Clicks go to the listener given to the three-argument constructor.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

public class UpdateDialogLogin extends GBSSDialog {

    private Context mContext;

    private IAlertDialogListener listener;

    private String content = "";
    private String version = "";
    private String fileSize = "";
    private String okBtnText = "";
    private String cancelBtnText = "";
    private String singleBtnText = "";

    private ImageView dialogTitleBg;

    private boolean isLoadSkin = false;

    private int dialogType;

    private Button update;
    private Button updateCancle, noUpdate;

    View containView;
    /**
     * Chooses the layout in initView and which buttons get themed in show; 1 is the single-button
     * case, 2 the two-button default.
     */
    private int type = 2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpdateDialogLogin(Context context, int theme) {
        super(context, theme);

    }

    public UpdateDialogLogin(Context _context, int theme, IAlertDialogListener _listener) {
        super(_context, theme);
        mContext = _context;
        this.listener = _listener;

    }

    @Override
    public void show() {
        super.show();
        // The skin image file comes from the theme saved in preferences and is re-read on every
        // show.
        ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(mContext);
        them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
        isLoadSkin = true;
        try {
            // Type 1 themes only the single button; any other type, including 2, themes the
            // confirm and cancel pair.
            if (type == 1) {

                // setBackground needs API level 16; earlier releases use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    noUpdate.setBackground(them.getDialogSelectColor(mContext, 2));
                } else {

                    noUpdate.setBackgroundDrawable(them.getDialogSelectColor(mContext, 2));
                }

            } else {

                if (Build.VERSION.SDK_INT >= 16) {
                    update.setBackground(them.getDialogSelectColor(mContext, -1));
                    updateCancle.setBackground(them.getDialogSelectColor(mContext, 1));
                } else {
                    update.setBackgroundDrawable(them.getDialogSelectColor(mContext, -1));
                    updateCancle.setBackgroundDrawable(them.getDialogSelectColor(mContext, 1));
                }

            }
            // A background that is not a GradientDrawable, or any failure above, is swallowed, and
            // the default look stays.
            GradientDrawable bgShape = (GradientDrawable) containView.getBackground();

            bgShape.setColor(SkinColorConfigure.getInstance(mContext).alert_bg);

        } catch (Exception e) {

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        realseDrawble();

    }

    @Override
    public void cancel() {
        // No cancel callback exists here; cancelling only schedules the background release.
        super.cancel();

        realseDrawble();
    }

    private void realseDrawble() {
        // The Handler uses the calling thread's looper, so this must run on a looper thread such
        // as the UI thread.
        Handler handler = new Handler();
        // Runs 100 ms later and, only if show themed the views, removes each background and clears
        // its callback so the drawables no longer hold the views.
        handler.postDelayed(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {

                if (isLoadSkin) {
                    Drawable drawable = dialogTitleBg.getBackground();

                    if (Build.VERSION.SDK_INT >= 16) {
                        if (drawable != null) {
                            dialogTitleBg.setBackground(null);
                            drawable.setCallback(null);
                        }
                        drawable = update.getBackground();
                        if (drawable != null) {
                            update.setBackground(null);
                            drawable.setCallback(null);
                        }
                        drawable = updateCancle.getBackground();
                        if (drawable != null) {
                            updateCancle.setBackground(null);
                            drawable.setCallback(null);
                        }
                        drawable = noUpdate.getBackground();
                        if (drawable != null) {
                            noUpdate.setBackground(null);
                            drawable.setCallback(null);
                        }
                        drawable = containView.getBackground();
                        if (drawable != null) {
                            containView.setBackground(null);
                            drawable.setCallback(null);
                        }

                        // Resetting the flag in both branches makes any further posted release a
                        // no-op until the next show.
                        isLoadSkin = false;
                    } else {
                        if (drawable != null) {
                            dialogTitleBg.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                        drawable = update.getBackground();
                        if (drawable != null) {
                            update.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                        drawable = updateCancle.getBackground();
                        if (drawable != null) {
                            updateCancle.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                        drawable = noUpdate.getBackground();
                        if (drawable != null) {
                            noUpdate.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                        drawable = containView.getBackground();
                        if (drawable != null) {
                            containView.setBackgroundDrawable(null);
                            drawable.setCallback(null);
                        }
                        isLoadSkin = false;
                    }
                }
            }
        }, 100);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the login-specific layout; its root background is the shape that show recolors.
        containView = LayoutInflater.from(mContext).inflate(R.layout.update_layout_login, null);
        setContentView(containView);

        initView();
        setAllFont();
    }

    private void initView() {
        dialogTitleBg = (ImageView) findViewById(R.id.check_update_title_bg);
        update = (Button) findViewById(R.id.update);
        updateCancle = (Button) findViewById(R.id.update_cancel);
        noUpdate = (Button) findViewById(R.id.update_is_new);

        // The message text goes into the view with id version_label.
        TextView updateContent = (TextView) findViewById(R.id.version_label);

        View line1 = findViewById(R.id.line1);
        View line2 = findViewById(R.id.line2);

        // 必须升级，只有一个‘我知道了按钮’
        if (type == 1) {

            // Type 1 makes the confirm and cancel buttons INVISIBLE rather than GONE, so they
            // still take space, and shows only the acknowledge button wired to okButtonClick.
            updateContent.setText(content);

            update.setVisibility(View.INVISIBLE);
            updateCancle.setVisibility(View.INVISIBLE);
            noUpdate.setVisibility(View.VISIBLE);

            noUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.okButtonClick(UpdateDialogLogin.this);
                }
            });
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

        } else if (type == 2) {

            // Type 2 hides line1 and the single button and wires confirm and cancel to the
            // listener; a type other than 1 or 2 leaves the views as the layout defines them.
            line1.setVisibility(View.GONE);
            updateContent.setText(content);
            // 不是强制升级，显示取消和确定两个按钮
            update.setVisibility(View.VISIBLE);
            updateCancle.setVisibility(View.VISIBLE);

            update.setText(okBtnText);
            updateCancle.setText(cancelBtnText);
            noUpdate.setVisibility(View.GONE);
            update.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.okButtonClick(UpdateDialogLogin.this);
                }
            });
            updateCancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.cancelButtonClick(UpdateDialogLogin.this);
                }
            });
        }
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Read by initView, so it must be set before the first show.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Like the content, this text is read once in initView, so it must be set before the first
     * show.
     */
    public void setOkBtnText(String ok) {
        this.okBtnText = ok;
    }

    public void setCancelBtnText(String cancel) {
        this.cancelBtnText = cancel;
    }

    public void setSingleBtnText(String single) {
        this.singleBtnText = single;
    }

}
