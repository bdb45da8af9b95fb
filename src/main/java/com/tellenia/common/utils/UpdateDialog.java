/*
 * Shows an app-update prompt in one of two layouts chosen by dialogType: 0 gives a single
 * acknowledge button, 1 gives confirm and cancel buttons plus an optional version and file size.
 * Callers set the texts and the type through the setters before the dialog is first shown, because
 * onCreate inflates the layout and initView reads those fields once. show applies skin backgrounds
 * and sets isLoadSkin, and dismiss and cancel post a delayed release of those backgrounds. While a
 * download runs, updateProgress, updateText and the button helpers change the views already built.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

public class UpdateDialog extends GBSSDialog {

	/**
	 * Set only by the three-argument constructor; onCreate and show use it for inflating and
	 * theming.
	 */
	private Context mContext;

	private IAlertDialogListener listener;

	private String content = "";
	private String version = "";
	private String fileSize = "";
	private String okBtnText = "";
	private String cancelBtnText = "";
	private String singleBtnText = "";
	String forcestoupgradeTipstext = "";
	private ImageView dialogTitleBg;

	/**
	 * True from show until the delayed release has run, so the release does its work at most once
	 * per show.
	 */
	private boolean isLoadSkin = false;

	/**
	 * 0 selects the single-button forced layout and 1 the two-button layout; any other value
	 * leaves the buttons as the layout file defines them.
	 */
	private int dialogType;
	ProgressBar update_progressbar;
	TextView updatetip_progresstext;

	TextView forcestoupgradeTips;

	TextView tipstext;
	RequestCallback cancleBack;
	RelativeLayout progresslayout;

	private Button update;
	private Button updateCancle, noUpdate;
	View line1, line2;

	View containView;

	public UpdateDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Stores the context used for inflating and theming and the listener that receives both button
	 * clicks.
	 */
	public UpdateDialog(Context _context, int theme, IAlertDialogListener _listener) {
		super(_context, theme);
		mContext = _context;
		this.listener = _listener;

	}

	@Override
	public void show() {
		super.show();
		// The skin image file is picked from the theme saved in preferences each time the dialog
		// is shown.
		ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(mContext);
		them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
		isLoadSkin = true;
		try {
			if (dialogType == 0) {

				// View.setBackground exists only from API level 16, so older releases use
				// setBackgroundDrawable.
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
			// The root background is cast to GradientDrawable; if that cast or any themed lookup
			// above throws, the exception is swallowed and the dialog keeps its default look.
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
		super.cancel();
		// After the base cancel, the callback set by setCancleBack receives code 1 with no data.
		if (cancleBack != null) {
			cancleBack.done(1, null);
		}
		realseDrawble();
	}

	public void setCancleBack(RequestCallback back) {
		cancleBack = back;
	}

	private void realseDrawble() {
		// The Handler binds to the calling thread's looper, so dismiss and cancel must run on a
		// looper thread, normally the UI thread.
		Handler handler = new Handler();
		// Waits 100 ms, then detaches each themed background from its view and clears the
		// drawable's callback so the drawable no longer references the view.
		handler.postDelayed(new Runnable() {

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
					}

					// Clearing the flag makes any further posted release do nothing, as does a
					// release after a dialog that show never themed.
					isLoadSkin = false;
				}
			}
		}, 100);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with a null parent; its background is the shape that show recolors.
		containView = LayoutInflater.from(mContext).inflate(R.layout.update_layout, null);
		setContentView(containView);

		initView();
		setAllFont();
	}

	private void initView() {
		dialogTitleBg = (ImageView) findViewById(R.id.check_update_title_bg);
		update_progressbar = (ProgressBar) findViewById(R.id.update_progressbar);
		// Default range is 0 to 100 for updateProgress; setProgressMax can change it.
		update_progressbar.setMax(100);
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		updatetip_progresstext = (TextView) findViewById(R.id.updatetip_progresstext);
		update = (Button) findViewById(R.id.update);
		updateCancle = (Button) findViewById(R.id.update_cancel);
		noUpdate = (Button) findViewById(R.id.update_is_new);
		tipstext = (TextView) findViewById(R.id.tipstext);

		TextView updateContent = (TextView) findViewById(R.id.update_content);
		TextView updateVersion = (TextView) findViewById(R.id.update_version);
		TextView forcestoupgradeTips = (TextView) findViewById(R.id.forcestoupgradeTips);
		TextView version_label = (TextView) findViewById(R.id.version_label);
		TextView file_size_label = (TextView) findViewById(R.id.file_size_label);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);

		// The forced-upgrade tip line is shown for every type, with the text from setForceTips,
		// empty by default.
		forcestoupgradeTips.setVisibility(View.VISIBLE);
		forcestoupgradeTips.setText(forcestoupgradeTipstext);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.update_details_container);

		// 必须升级，只有一个‘我知道了按钮’
		if (dialogType == 0) {

			// Type 0 hides the details block and both divider lines, and the single button reports
			// through okButtonClick.
			noUpdate.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);

			noUpdate.setText(singleBtnText);
			updateContent.setText(content);
			noUpdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.okButtonClick(UpdateDialog.this);
				}
			});
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);

		} else if (dialogType == 1) {

			// Type 1 hides line1 but keeps line2, and wires confirm to okButtonClick and cancel to
			// cancelButtonClick.
			line1.setVisibility(View.GONE);
			// 不是强制升级，显示取消和确定两个按钮
			update.setVisibility(View.VISIBLE);
			updateCancle.setVisibility(View.VISIBLE);

			update.setText(okBtnText);
			updateCancle.setText(cancelBtnText);
			updateContent.setText(content);

			update.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.okButtonClick(UpdateDialog.this);
				}
			});
			updateCancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.cancelButtonClick(UpdateDialog.this);
				}
			});

			/**
			 * 判断升级的文件大小
			 */
			if (!TextUtils.isEmpty(fileSize)) {
				// An empty size hides the label; otherwise, e.g., "12M" shows as "大小:12M".
				file_size_label.setText("大小:" + fileSize);
			} else {
				file_size_label.setVisibility(View.GONE);
			}
			/**
			 * 判断最新升级的版本
			 * 
			 */

			if (!TextUtils.isEmpty(version)) {
				// Without a version only the label is hidden; the value view stays.
				updateVersion.setText(version);
			} else {
				version_label.setVisibility(View.GONE);
			}
		}
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOkBtnText(String ok) {
		this.okBtnText = ok;
	}

	public void setCancelBtnText(String cancel) {
		this.cancelBtnText = cancel;
	}

	public void setSingleBtnText(String single) {
		this.singleBtnText = single;
	}

	public void setForceTips(String content) {
		forcestoupgradeTipstext = content;
	}

	public void updateProgress(int Progress, String progresstext) {
		// The first call reveals the progress area, and progress is relative to the bar max, e.g.
		// 45 with the default max of 100 fills 45 percent; the views come from initView, so this
		// must follow the first show.
		if (progresslayout.getVisibility() != View.VISIBLE) {
			progresslayout.setVisibility(View.VISIBLE);
		}
		update_progressbar.setProgress(Progress);
		updatetip_progresstext.setText(progresstext);
	}

	public void setProgressMax(int max) {
		update_progressbar.setMax(max);
	}

	public int getProgressMax() {
		return update_progressbar.getMax();
	}

	public void showProgressbar(boolean flag) {
		progresslayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reports hidden for both INVISIBLE and GONE.
	 */
	public boolean isProgressbarHide() {
		if (progresslayout.getVisibility() == View.VISIBLE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Leaves only the cancel button, gives it the same selector index 2 that show uses for the
	 * single button, and hides both lines.
	 */
	public void hideOk() {
		update.setVisibility(View.GONE);
		ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
		updateCancle.setBackground(them.getDialogSelectColor(mContext, 2));
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
	}

	public void setCancleBtnText(String text) {
		// Before onCreate the button is still null and nothing happens; initView then applies
		// cancelBtnText instead.
		if (updateCancle != null) {
			updateCancle.setText(text);
		}
	}

	public void updateText(String data) {
		// Ignored before onCreate; otherwise reveals the tip line if it was GONE and replaces its
		// text.
		if (tipstext != null) {
			if (tipstext.getVisibility() == View.GONE) {
				tipstext.setVisibility(View.VISIBLE);
			}
			tipstext.setText(data);
		}
	}
}
