/*
 * A Dialog base that always starts cancelable and finds the app's Application subclass from its
 * context. That lets setAllFont apply the application's custom typeface to the text views in the
 * content. changeFont walks the view tree and recurses into linear, relative and frame layouts.
 * setAllFont must run after setContentView, because it reads the first child of the content frame.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.chameleon.Application;

public class GBSSDialog extends Dialog{

	/**上下文对象**/
	public Context mContext;
	/**app对象**/
	public Application application; 

	/**
	 * The context must be, or give through getApplicationContext, a
	 * com.tellenia.chameleon.Application, or the cast throws ClassCastException.
	 */
	public GBSSDialog(Context context) {
		super(context);
		mContext=context;
		if(context instanceof Application){
			application=((Application)context);
		}else{
			application=((Application)context.getApplicationContext());
		}
		this.setCancelable(true);
	}
	
	protected GBSSDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Works the same way as the public constructor, but the setCancelable call below overrides
		// the cancelable argument to true.
		super(context, cancelable, cancelListener);
		mContext=context;
		if(context instanceof Application){
			application=((Application)context);
		}else{
			application=((Application)context.getApplicationContext());
		}
		this.setCancelable(true);
	}

	public GBSSDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
		if(context instanceof Application){
			application=((Application)context);
		}else{
			application=((Application)context.getApplicationContext());
		}
		this.setCancelable(true);
	}
	
	/**
	 * 获取窗口顶级view对象
	 * @return
	 */
	private View getRootView(){
		// Returns the first child of android.R.id.content, which is the root of the layout passed
		// to setContentView.
		return ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * 改变指定view下子View的字体
	 * @param v
	 * @param typeface
	 */
	public void changeFont(ViewGroup v,Typeface typeface){
		for(int i=0;i<v.getChildCount();i++){
			View  view=v.getChildAt(i);
			// Button and EditText extend TextView, so they also receive the typeface through this
			// first branch.
			if(view instanceof TextView){
				((TextView)view).setTypeface(typeface);
			}else if(view instanceof Button){
				((Button)view).setTypeface(typeface);
			}else if(view instanceof EditText){
				((EditText)view).setTypeface(typeface);
			}else if(view instanceof LinearLayout||view instanceof RelativeLayout||view instanceof FrameLayout){
				// Only containers that are or extend LinearLayout, RelativeLayout or FrameLayout
				// are descended into; any other container keeps its children's fonts.
				changeFont((ViewGroup)view,typeface);
			}
			
		}
	}
	
	/**
	 * 设置自定义字体
	 */
	public void setAllFont(){
		ViewGroup rootView=(ViewGroup)getRootView();
		Typeface typeface=application.getYuanYouTypeface();
		changeFont(rootView,typeface);
	}
	
}
