/*
 * Builds a dialog with an optional title and message over a tinted background, plus a row of
 * buttons made from text supplied earlier. Callers set everything through settitleText, setMsg,
 * setBtnText, setOneButton, setbtnDrawable and setLisner before the dialog is created, because
 * onCreate reads those fields once while building its views. The first button calls the listener's
 * okButtonClick, and every later button calls cancelButtonClick. Only the three-argument
 * constructor sets the background color; the other constructors leave it at 0.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;

import java.util.ArrayList;

public class CommonTargetDialog extends Dialog{
	String titleText;
	String msgText;
	boolean onebtn;
	/**
	 * setBtnText appends to this list, so repeated calls add buttons rather than replace them.
	 */
	ArrayList<String> textlist = new ArrayList<String>(); // 按钮上的字
	private IAlertDialogListener listener; // 监听器对象
	/**
	 * Stays 0, a fully transparent color, unless the three-argument constructor assigned it.
	 */
	int backgroundcolor;
	public CommonTargetDialog(Context context) {
		super(context);
	}
	public CommonTargetDialog(Context context, int theme) {
		super(context, theme);
	}
	public CommonTargetDialog(Context context,int theme,String type){
		super(context, theme);
		// Back key may cancel the dialog, but a touch outside it may not.
		this.init();
		// type must be non-null, since equals is called on it; "50" selects one tint and any other
		// value selects the other.
		if(type.equals("50")){
			backgroundcolor = Color.parseColor("#FFF0F0");
		}else{
			backgroundcolor = Color.parseColor("#FFFCF3");
		}
	}
	
	protected CommonTargetDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public void init() {
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow();
		this.setContentView(R.layout.layout_tips_commontarget);
		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.Linbackground); 
		background.setBackgroundColor(backgroundcolor);
		TextView common_target_title = (TextView) this
				.findViewById(R.id.common_target_title);
		TextView common_target_msg = (TextView) this
				.findViewById(R.id.common_target_msg);
		if (!TextUtils.isEmpty(msgText)) {
			common_target_msg.setText(msgText);
		}
		LinearLayout btnlayout = (LinearLayout) this.findViewById(R.id.btnlayout);
		// Clears whatever the layout already holds in this container, so only the buttons built
		// below remain.
		btnlayout.removeAllViews();
		
		// One-button mode reads textlist.get(0), so setBtnText must have supplied at least one
		// string first. setLisner must have run before the click, because the handler calls the
		// listener.
		if (onebtn) {
			Button button = new Button(this.getContext());
			button.setText(textlist.get(0));
			btnlayout.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					listener.okButtonClick(CommonTargetDialog.this);
				}
			});
			// sd stays null unless setbtnDrawable ran, and a null background leaves the button
			// with no background.
			button.setBackgroundDrawable(sd);
		} else {
			// Each string gets a button with 5-pixel side margins. For example, setBtnText("OK",
			// "Cancel") yields OK calling okButtonClick and Cancel calling cancelButtonClick, and
			// any third button also calls cancelButtonClick.
			for (int i = 0; i < textlist.size(); i++) {
				Button button = new Button(this.getContext());
				button.setText(textlist.get(i));
				LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linLayoutParams.leftMargin = 5;
				linLayoutParams.rightMargin = 5;
				btnlayout.addView(button, linLayoutParams);
				if (i == 0) {
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							listener.okButtonClick(CommonTargetDialog.this);
						}
					});
				} else {
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							listener.cancelButtonClick(CommonTargetDialog.this);
						}
					});
				}
				// The first button gets sd, and every later button shares sd2; an exception while
				// setting the background is ignored.
				try {
					if (i == 0) {
						button.setBackgroundDrawable(sd);
					} else {
						button.setBackgroundDrawable(sd2);
					}
				} catch (Exception e) {
				}
				
			}
		}
		// An empty or null title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(titleText)) {
			common_target_title.setText(titleText);
		}
	}
	public void setOneButton(boolean onebtn) {
		this.onebtn = onebtn;
	}
	/***
	 * 
	 * @param strings（索引0 为 确定按钮Text ，索引1 为 取消按钮Text）
	 */
	public void setBtnText(String... strings) {
		// A null array adds nothing.
		if (strings != null) {
			for (int i = 0; i < strings.length; i++) {
				textlist.add(strings[i]);
			}
		}
	}
	public void setLisner(IAlertDialogListener listener) {
		this.listener = listener;
	}
	
	
	
	int btn_normal; // 按钮默认背景
	int btn_slt; // 按钮按下背景
	Drawable pressedDrawable, normalDrawable; // 按钮按下和默认的背景对象
	/**
	 * sd and sd2 are null until setbtnDrawable runs.
	 */
	StateListDrawable sd;
	StateListDrawable sd2;
	/**
	 * 设置按钮背景
	 * 
	 * @param nor
	 *            按钮默认背景
	 * @param slt
	 *            按钮按下背景
	 */
	public void setbtnDrawable(int nor, int slt) {
		// Resources are resolved through getContext(), so this is called after construction and
		// before onCreate for the buttons to use them. The pressed state is added first because a
		// StateListDrawable uses the first matching state set, and the empty set matches every
		// state. sd and sd2 are separate objects built from the same two drawables.
		this.btn_normal = nor;
		this.btn_slt = slt;
		pressedDrawable = getContext().getResources().getDrawable(btn_slt);
		normalDrawable = getContext().getResources().getDrawable(btn_normal);
		sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		sd.addState(new int[] {}, normalDrawable);
		
		sd2 = new StateListDrawable();
		sd2.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		sd2.addState(new int[] {}, normalDrawable);
	}
	/**
	 * Read only in onCreate, so a call after the dialog is created does not change the shown
	 * title.
	 */
	public void settitleText(String titletext) {
		this.titleText = titletext;
	}
	/**
	 * An empty or null message leaves the layout's own message text.
	 */
	public void setMsg(String msg) {
		this.msgText = msg;
	}
	
}
