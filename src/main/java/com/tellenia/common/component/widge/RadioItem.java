/*
 * Builds a tab-style item as a RelativeLayout. It holds a fixed-size icon, a title placed below
 * it, two hidden badge images beside the icon and a count badge created on demand. Selection state
 * lives in isselected and is shared with the touch listener. setselected swaps in the selected
 * icon, background and text color, while touches show the selected look on press and restore the
 * normal look on release or cancel only for unselected items. Icons and colors come from
 * seticonres and setTextColor; zero resource ids, zero colors and null drawables are skipped when
 * swapping.
 */
package com.tellenia.common.component.widge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.DensityUtil;
import com.tellenia.common.utils.LayoutParamsUnit;

public class RadioItem extends RelativeLayout{
	/**
	 * iconId is both the icon view's id and the anchor for the BELOW, LEFT_OF and RIGHT_OF rules
	 * of the other children, so changing it moves all of them.
	 */
	public static final int iconId = R.drawable.back_chock;
	public static final int titleId = R.drawable.back_clickbg;
	public ImageView icon;
	public TextView title;
	public ImageView newtipsicon;
	public ImageView updateicon;
	boolean selected;
	TextView num;
	private int noriconres;
	private int slticonres;
	private int textcolor_normal;
	private int textcolor_slt;
	private int textcolor;
	private int textsltcolor;
	private int orderid;
	
	boolean isselected;
	/**
	 * True while the count view carries the background for numbers above 9, so setnum knows to
	 * rebuild the view when the count drops back to 9 or less.
	 */
	boolean changed;
	/**
	 * Last value given to setnum, starting at 0; -1 marks the empty dot and lets a repeated -1
	 * return early.
	 */
	int cachenumber;
	public String EventJS;
	
	private Drawable normalDrawable;
	private Drawable sltDrawable;
	
	Drawable bgDrawable_slt;
	
	/**
	 * Returns false so the event still reaches the normal click handling enabled by
	 * setClickable(true) in init.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			// A selected item keeps its selected look after the press ends; only unselected items
			// are restored here.
			if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) && !isselected){
				if(normalDrawable != null) 
					icon.setImageDrawable(normalDrawable);
				else if(noriconres != 0) 
					icon.setImageResource(noriconres);
				setBackgroundColor(bgColor);
				if(textcolor_normal != 0) title.setTextColor(textcolor_normal);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// The selected color is applied first and is then replaced by bgDrawable_slt when
				// one has been set.
				setBackgroundColor(bgColor_slt);
				if(bgDrawable_slt != null){ 
					// setBackground exists from API 16; older versions use setBackgroundDrawable
					// instead.
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
						setBackground(bgDrawable_slt);
					}else{
						setBackgroundDrawable(bgDrawable_slt);
					}
				}else{
					setBackgroundColor(bgColor_slt);
				}
				if(sltDrawable != null) 
					icon.setImageDrawable(sltDrawable);
				else if(slticonres != 0) 
					icon.setImageResource(slticonres);
			}
			return false;
		}
	};
	/**
	 * bgColor is the normal background; bgColor_slt is used for the pressed or selected state when
	 * no bgDrawable_slt is given.
	 */
	int bgColor_slt = Color.parseColor("#82BD60");
	int bgColor = Color.parseColor("#F2F2F2");
	
	public RadioItem(Context context) {
		super(context);
		init();
	}
	
	public boolean HasNum(){
		return num!=null;
	}

	private void init() {
		setClickable(true);
		icon = new ImageView(getContext());
		icon.setId(iconId);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams iconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		setPadding(0, DensityUtil.dip2px(getContext(), 3), 0, DensityUtil.dip2px(getContext(), 1));
		iconParams.addRule(CENTER_HORIZONTAL,1);
		// The icon is forced to a 25dp square, and FIT_XY stretches any image to fill it.
		int size = DensityUtil.dip2px(getContext(), 25);
		iconParams.width = size;
		iconParams.height = size;
		addView(icon,iconParams);
		
		title = new TextView(getContext());
		title.setId(titleId);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#B7B7B7"));
		LayoutParams titleParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		// The title's BELOW rule refers to iconId, so the icon must keep that id for the title to
		// sit beneath it.
		titleParams.addRule(BELOW,iconId);
		titleParams.addRule(CENTER_HORIZONTAL,1);
		titleParams.height = DensityUtil.dip2px(getContext(), 22);
		addView(title,titleParams);
		
		//NEW提示图标，位于图标左侧，默认隐藏
		newtipsicon = new ImageView(getContext());
		newtipsicon.setImageResource(R.drawable.home_smallicon_new);
		LayoutParams newtipsiconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		newtipsiconParams.addRule(LEFT_OF,iconId);
		newtipsiconParams.topMargin = 5;
		addView(newtipsicon,newtipsiconParams);
		newtipsicon.setVisibility(View.GONE);
		
		setBackgroundColor(bgColor);
		setOnTouchListener(onTouchListener);
		
		updateicon = new ImageView(getContext());
		LayoutParams updateiconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		updateiconParams.addRule(RIGHT_OF,iconId);
		updateiconParams.topMargin = 5;
		addView(updateicon,updateiconParams);
		updateicon.setVisibility(View.GONE);
	}
	
	/**
	 * Replaces the title's layout params with new ones centered in the parent, which drops the
	 * BELOW and width rules set in init.
	 */
	public void setTitlecenter(){
		RelativeLayout.LayoutParams titleParams = LayoutParamsUnit.getRelLayoutParams_Full();
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT,1);
		title.setLayoutParams(titleParams);
	}
	
	/**
	 * Builds new params on each call, aligned to the parent's right edge or right of the icon.
	 * Counts above 9 get message_count with topMargin -18, others message_countnormal with
	 * topMargin 3. For example, 5 then 12 then 3 first creates the small view, then switches its
	 * background and sets changed, then removes it and adds a fresh view because changed was true.
	 */
	public void setnum(int number,boolean parentright){
		
		LayoutParams params = LayoutParamsUnit.getRelLayoutParams_WRAP();
		if(parentright)
			params.addRule(ALIGN_PARENT_RIGHT);
		else
			params.addRule(RIGHT_OF,iconId);
		if (num == null) {
			num = new TextView(getContext());
			num.setSingleLine(true);
			num.setGravity(Gravity.CENTER);
			num.setTextColor(Color.WHITE);
			if (number > 9) {
				num.setBackgroundResource(R.drawable.message_count);
				params.topMargin = -18;
				changed = true;
			} else {
				num.setBackgroundResource(R.drawable.message_countnormal);
				params.topMargin = 3;
				changed = false;
			}
			addView(num, params);
		} else {
			if (number > 9) {
				params.topMargin = -18;
				num.setLayoutParams(params);
				num.setBackgroundResource(R.drawable.message_count);
				changed = true;
			} else {
				if (changed) {
					removeView(num);
					num = new TextView(getContext());
					num.setSingleLine(true);
					num.setGravity(Gravity.CENTER);
					num.setTextColor(Color.WHITE);
					addView(num, params);
					changed = false;
				}
				params.topMargin = 3;
				num.setBackgroundResource(R.drawable.message_countnormal);
			}
		}
		
		// Counts above 999 are clamped to the text "999". Otherwise, when the previous call stored
		// -1 and this call passes -1 again, the method returns here, since the dot is already
		// showing.
		if (number > 999) {
			num.setText("999");
		} else if(cachenumber == -1 && number == -1){
			return;
		}else {
			// -1 replaces the view with a 20 by 20 pixel dot with no text; any other value up to
			// 999 is shown as its decimal text, e.g. 42 shows "42".
			if (number == -1) {
				params.topMargin = 3;
				params.width = 20;
				params.height = 20;
				removeView(num);
				num = new TextView(getContext());
				num.setSingleLine(true);
				num.setGravity(Gravity.CENTER);
				num.setBackgroundResource(R.drawable.message_countnormal);
				num.setTextColor(Color.WHITE);
				addView(num, params);
				num.setText("");
			}else
				num.setText("" + number);
		}
		cachenumber = number;
	}
	public void showicon_smallnew(boolean flag){
		if(flag) newtipsicon.setVisibility(View.VISIBLE);
		else newtipsicon.setVisibility(View.GONE);
	}
	/**
	 * Only flag 1 hides the count and any other value shows it; nothing happens until setnum has
	 * created the view.
	 */
	public void setNumHide(int flag) {
		if (num != null) {
			if (flag == 1) {
				num.setVisibility(View.GONE);
			} else {
				num.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The flag is stored before any drawing, so the touch listener sees the new state even if a
	 * later step throws; exceptions are printed and swallowed.
	 */
	public void setselected(boolean flag){
		isselected = flag;
		try {
			if(flag){
				if(sltDrawable != null) 
					icon.setImageDrawable(sltDrawable);
				else if(slticonres != 0) 
					icon.setImageResource(slticonres);
				
				if(bgDrawable_slt != null){ 
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
						setBackground(bgDrawable_slt);
					}else{
						setBackgroundDrawable(bgDrawable_slt);
					}
				}else{
					setBackgroundColor(bgColor_slt);
				}
				if(textcolor_slt != 0) title.setTextColor(textcolor_slt);
			}
			else{
				if(normalDrawable != null) 
					icon.setImageDrawable(normalDrawable);
				else if(noriconres != 0) 
					icon.setImageResource(noriconres);
				// Deselecting always sets the plain bgColor, which also replaces any
				// bgDrawable_slt background.
				setBackgroundColor(bgColor);
				if(textcolor_normal != 0) title.setTextColor(textcolor_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only stores the value for getTextcolor; the colors applied on selection come from
	 * setTextColor(int, int).
	 */
	public void setTextcolor(int textcolor) {
		this.textcolor = textcolor;
	}
	public int getTextcolor() {
		return textcolor;
	}
	
	public void setTextsltcolor(int textsltcolor) {
		this.textsltcolor = textsltcolor;
	}
	public int getTextsltcolor() {
		return textsltcolor;
	}
	
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public int getOrderid() {
		return orderid;
	}
	
	/**
	 * The normal image is shown at once; a 0 id is skipped when swapping, and drawables set
	 * through the other overload take precedence.
	 */
	public void seticonres(int normal,int slt){
		noriconres = normal;
		slticonres = slt;
		icon.setImageResource(normal);
	}
	
	public void seticonres(Drawable normal, Drawable selected, Drawable bg) {
		this.normalDrawable = normal;
		this.sltDrawable = selected;
		this.bgDrawable_slt = bg;
		icon.setImageDrawable(normalDrawable);
	}
	/**
	 * The normal color is applied to the title immediately, and both are kept for setselected and
	 * the touch listener.
	 */
	public void setTextColor(int normal,int slt){
		textcolor_normal = normal;
		textcolor_slt = slt;
		if(title!=null){
			title.setTextColor(textcolor_normal);
		}
	}
	
	/**
	 * Detaches the current and stored drawables' callbacks and clears both backgrounds; an
	 * exception such as a null stored drawable is swallowed and skips the steps after it.
	 */
	public void clearTheme(){
		try {
			Drawable iconDrawable = icon.getDrawable();
			if(iconDrawable!= null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
					icon.setBackground(null);
				else
					icon.setBackgroundDrawable(null);
				iconDrawable.setCallback(null);
			}
			normalDrawable.setCallback(null);
			sltDrawable.setCallback(null);
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				setBackground(null);
			else
				setBackgroundDrawable(null);
		} catch (Exception e) {

		}
	}

	public void hideUpdateIcon() {
		if(updateicon.getVisibility() == View.VISIBLE) {
			updateicon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the badge visible if hidden, then shows home_update for true and home_download for
	 * false.
	 */
	public void setUpdateState(boolean newState) {
		if(updateicon.getVisibility() == View.GONE) {
			updateicon.setVisibility(View.VISIBLE);
		}
		if(newState) {
			updateicon.setImageResource(R.drawable.home_update);
		} else {
			updateicon.setImageResource(R.drawable.home_download);
		}
	}
}
