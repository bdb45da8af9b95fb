/*
 * Builds full-width Dialogs whose gravity comes from a style code in DialogParamsInfo. When the
 * entity has no layout, createSelectDialog makes a vertical LinearLayout and wraps it in a dialog
 * through createDialog. It then adds one bold button for each entry of btnTexts, paired by index
 * with actions, and an optional cancel button. When a layout is supplied, it only wraps that
 * layout. Button spacing comes from getMargin, which scales with screen height and button count.
 */
package com.tellenia.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellenia.R;
import com.tellenia.common.entity.DialogParamsInfo;

public class DialogUtil {

	private static final int		MAX_MARGIN			= 30;
	private static final int		MIN_MARGIN			= 3;

	public static Dialog createSelectDialog(final Activity ctx, DialogParamsInfo entity) {
		int len;
		View.OnClickListener listener;
		Button btn;
		String text;
		Dialog dialog;
		// The built layout is stored back into the entity, so a second call with the same entity
		// takes the else branch and reuses it.
		if (entity.layout == null) {
			entity.layout = getLayoutView(ctx);
			// The dialog is created before the buttons so that their dismiss listeners can capture
			// it.
			dialog = createDialog(ctx,entity);
			len = entity.btnTexts.size();
			int margin = getMargin(ctx, len);
			for (int i = 0; i < len; ++i) {
				btn = getBtn(ctx, margin, false);
				text = entity.btnTexts.get(i);
				// actions must have at least as many entries as btnTexts; a null action makes the
				// button just dismiss the dialog.
				listener = entity.actions.get(i);
				btn.setText(text);
				TextPaint tp = btn.getPaint();
				tp.setFakeBoldText(true);
				if (listener != null) {
					btn.setOnClickListener(listener);
				} else {
					final Dialog dismissDialog = dialog;
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog.dismiss();
						}
					});
				}
				entity.layout.addView(btn);
			}
			if (entity.needCancel) {
				// The cancel button gets 20 extra pixels of top margin and its own background,
				// which sets it apart from the option buttons.
				btn = getBtn(ctx, margin, true);
				btn.setText(R.string.common_cancel);
				TextPaint tp = btn.getPaint();
				tp.setFakeBoldText(true);
				final Dialog dismissDialog = dialog;
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog.dismiss();
					}
				});
				entity.layout.addView(btn);
			}
		}else{
			dialog = createDialog(ctx,entity);
		}
	
		return dialog;
	}

	public static Dialog createDialog(Activity ctx,DialogParamsInfo entity) {
		DisplayMetrics metric = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int width = metric.widthPixels;
		// The width is the display's full pixel width, and the height wraps the content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog dialog = new Dialog(ctx, R.style.dialog);
		dialog.setContentView(entity.layout,params);
		Window window = dialog.getWindow();
		// 样式值：1x 顶部，2x 居中，3x 及其他 底部
		switch (entity.style) {
			case 11:
				
			case 12:
				window.setGravity(Gravity.TOP);
				break;
			case 21:
				
			case 22:
				window.setGravity(Gravity.CENTER);
				break;
			case 31:
				
			case 32:
				
			default:
				window.setGravity(Gravity.BOTTOM);
				break;
		}
		// Touches outside the window do not dismiss it, so only a button or a cancel action closes
		// it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static ViewGroup getLayoutView(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		ll.setPadding(20, 30, 20, 20);
		ll.setBackgroundResource(R.drawable.toastbg);
		return ll;
	}

	/**
	 * isCannel selects the cancel style, with the larger top margin and the alternate background.
	 */
	private static Button getBtn(Context context, int margin, boolean isCannel) {
		Button btn = new Button(context);
		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if(isCannel){
			mlp.setMargins(0, margin + 20, 0, 0);
			btn.setBackgroundResource(R.drawable.toastbtnbg_b);
		}else{
			mlp.setMargins(0, margin, 0, 0);
			btn.setBackgroundResource(R.drawable.toastbtnbg);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mlp);
		btn.setLayoutParams(lp);
		btn.setTextSize(19);
		return btn;
	}

	private static int getMargin(Activity ctx, int len) {
		DisplayMetrics metric = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;
		// The margin is a twentieth of the screen height, split across len buttons and clamped to
		// 3..30 pixels. For example, height 1920 with 4 buttons gives 96/4 = 24, while 2 buttons
		// give 48, clamped to 30.
		int margin = (int) ((height / 20) / len);
		if (margin > MAX_MARGIN) {
			margin = MAX_MARGIN;
		} else if (margin < MIN_MARGIN) {
			margin = MIN_MARGIN;
		}
		return margin;
	}

}
