/*
 * A clickable, tab-like cell built entirely in code: a 25dp square icon centred at the top, a
 * title below it, and hidden badge images beside the icon. Callers supply a normal and a selected
 * look through seticonres and setTextColor. setselected applies one look until it is called again,
 * while the touch listener shows the selected look only during a press and restores the normal
 * look on release unless the item is selected. setnum creates a count badge on its first call; its
 * background and offset depend on the number's size, and setNumHide toggles the badge once it
 * exists.
 */
package com.tellenia.common.component.refreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
	 * Drawable resource IDs are reused here as view IDs. The title and both badges position
	 * themselves against the view carrying iconId, so changing this value changes those layout
	 * rules too.
	 */
	public static final int iconId =R.drawable.app_search;
	public static final int titleId =R.drawable.application_bg_welcome;
	public ImageView icon;
	public TextView title;
/**
 * True while the badge uses the wide background for numbers above 9. setnum reads it to decide
 * whether to rebuild the badge when the count drops back to one digit.
 */
boolean changed=false;
  public	ImageView newtipsicon;
	public ImageView updateicon;
	public String EventJS;
	/**
	 * Written only by setselected and read by the touch listener, which uses it to decide whether
	 * releasing a press restores the normal look.
	 */
	boolean isselected=false;
	int bgColor_slt=Color.parseColor("#82BD60");
	int bgColor=Color.parseColor("#F2F2F2");
	Drawable bgDrawable_slt;
	private int noriconres;
	private Drawable normalDrawable;
	private Drawable sltDrawable;
	TextView num;
	boolean selected;
	private int textcolor_normal,textcolor_slt;
	private int textsltcolor;
	private int textcolor;
	private int orderid;
	public RadioItem(Context context) {
		super(context);
		init();
	}
	/**
	 * Returns false until setnum has been called at least once, because the badge view is only
	 * created there.
	 */
	public boolean HasNum(){
		return num!=null;
	}
	private void init(){
		
		setClickable(true);
		icon=new ImageView(getContext());
		icon.setId(iconId);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		
		RelativeLayout.LayoutParams iconlp=LayoutParamsUnit.getRelLayoutParams_WRAP();
		int padding=DensityUtil.dip2px(getContext(), 5);
		// Both the padding and the icon size are converted from dp, so the icon is a fixed 25dp
		// square whatever its drawable's size.
		this.setPadding(0, padding, 0, padding);
		
		iconlp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		int imgwidth=DensityUtil.dip2px(getContext(), 25);
		iconlp.width=imgwidth;
		iconlp.height=imgwidth;
		addView(icon,iconlp);
		title=new TextView(getContext());
		title.setId(titleId);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#B7B7B7"));
		RelativeLayout.LayoutParams titlelp=LayoutParamsUnit.getRelLayoutParams_WRAP();
		titlelp.addRule(RelativeLayout.BELOW, iconId);
		titlelp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		// The 16dp value is applied as the title's layout height, not as its font size.
		int textsize=DensityUtil.dip2px(getContext(), 16);
		titlelp.height=textsize;
		addView(title,titlelp);

		newtipsicon=new ImageView(getContext());
		newtipsicon.setImageResource(R.drawable.home_smallicon_new);
		
		RelativeLayout.LayoutParams newtipsiconlp=LayoutParamsUnit.getRelLayoutParams_WRAP();
		newtipsiconlp.addRule(RelativeLayout.LEFT_OF, iconId);
		// This topMargin is in raw pixels, not dp.
		newtipsiconlp.topMargin=5;
		addView(newtipsicon, newtipsiconlp);
		newtipsicon.setVisibility(View.GONE);
		
		setBackgroundColor(bgColor);
		// The listener returns false, so presses still reach the normal click handling set through
		// setClickable.
		setOnTouchListener(onTouchListener);

		

		updateicon=new ImageView(getContext());
		RelativeLayout.LayoutParams updateiconlp=LayoutParamsUnit.getRelLayoutParams_WRAP();
		updateiconlp.addRule(RelativeLayout.RIGHT_OF, iconId);
		updateiconlp.topMargin=5;
		addView(updateicon, updateiconlp);
		updateicon.setVisibility(View.GONE);

	}
	
	/**
	 * Replacing the params drops the BELOW rule, so the title is centred over the whole item
	 * instead of sitting under the icon.
	 */
	public void setTitlecenter(){
		RelativeLayout.LayoutParams titlelp=LayoutParamsUnit.getRelLayoutParams_Full();
		titlelp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		title.setLayoutParams(titlelp);
	}
	
	/**
	 * parentright pins the badge to the item's right edge; otherwise it sits to the right of the
	 * icon. New params are built on every call.
	 */
	public void setnum(int number,boolean parentright){
		RelativeLayout.LayoutParams numlp=LayoutParamsUnit.getRelLayoutParams_WRAP();
		
		if(parentright)
		{
			numlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else
			numlp.addRule(RelativeLayout.RIGHT_OF, iconId);
		// On the first call the badge is created. Numbers above 9 get the wide background raised
		// by 18px; for example setnum(12,false) adds a badge with topMargin -18 and sets changed.
		if(num==null){
			num=new TextView(getContext());
			num.setSingleLine(true);
			num.setGravity(Gravity.CENTER);
			num.setTextColor(Color.WHITE);
			//如果消息数超过一位图片不同 重新调整大小
			if(number>9)
			{
				num.setBackgroundResource(R.drawable.message_count);
				numlp.topMargin=-18;
				changed=true;
			}
			else
			{
				num.setBackgroundResource(R.drawable.message_countnormal);
				numlp.topMargin=3;
				changed=false;
			}
			
			
			addView(num,numlp);
			
		}else
		{
			if(number>9)
			{
				
				numlp.topMargin=-18;
				num.setLayoutParams(numlp);
				num.setBackgroundResource(R.drawable.message_count);
				changed=true;
			}
			else
			{
				// Going from a wide badge (for example 12) back to one digit (for example 3)
				// discards the old view and adds a new one with the new params, so the wide
				// background and negative margin do not carry over.
				if(changed)
				{
					removeView(num);
					num=new TextView(getContext());
					num.setSingleLine(true);
					num.setGravity(Gravity.CENTER);
					num.setTextColor(Color.WHITE);
					addView(num,numlp);
					changed=false;
				}
				numlp.topMargin=3;
				num.setBackgroundResource(R.drawable.message_countnormal);
			}
			
		}

		// Counts above 999 display as "999" and skip the -1 handling, but cachenumber still stores
		// the real count.
		if(number>999)
			num.setText("999");
		else
		{
			// cachenumber holds the previous call's number, so a repeated call with -1 returns
			// here and leaves the dot as it is. The field starts at 0, so the first call passes.
			if(cachenumber==-1&&number==-1)
				return ;
			// A value of -1 shows a dot without digits: the badge is rebuilt as a 20x20 px view
			// with the normal background and empty text.
			if(number==-1)
			{

				numlp.topMargin=3;
				numlp.width=20;
				numlp.height=20;
				removeView(num);
				num=new TextView(getContext());
				num.setSingleLine(true);
				num.setGravity(Gravity.CENTER);
				num.setBackgroundResource(R.drawable.message_countnormal);
				num.setTextColor(Color.WHITE);
				addView(num,numlp);
			
				num.setText("");
			}
			else
			num.setText(""+number);
		}
		cachenumber=number;
	}
	int cachenumber;
	public void showicon_smallnew(boolean flag)
	{
		if(flag)
			newtipsicon.setVisibility(View.VISIBLE);
		else
			newtipsicon.setVisibility(View.GONE);
	}
	/**
	 * Only a value of 1 hides the badge; any other value shows it. Nothing happens before setnum
	 * has created the badge.
	 */
	public void setNumHide(int i)
	{
		if(num!=null)
		{
			if(i==1)
				num.setVisibility(View.GONE);
			else
				num.setVisibility(View.VISIBLE);
		}
	}
	OnTouchListener onTouchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On release or cancel, an unselected item returns to its normal icon, background
			// colour and text colour; a selected item keeps its selected look.
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)
			if(!isselected)
			{
				if(normalDrawable!=null)
				{
					icon.setImageDrawable(normalDrawable);
				}
				else if(noriconres!=0){
					icon.setImageResource(noriconres);}
				setBackgroundColor(bgColor);
				if(textcolor_normal!=0)
					title.setTextColor(textcolor_normal);
			}
			// On press the selected background and icon are shown, but the selected text colour is
			// not applied.
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				setBackgroundColor(bgColor_slt);
				if(bgDrawable_slt!=null)
				{
					// setBackground exists from API 16; older devices use setBackgroundDrawable
					// instead.
					if(Build.VERSION.SDK_INT>=16){
						setBackground(bgDrawable_slt);
						}
						else{
						setBackgroundDrawable(bgDrawable_slt);
						}
				}
				else
					setBackgroundColor(bgColor_slt);

				if(sltDrawable!=null)
				{
					icon.setImageDrawable(sltDrawable);
				}
				else{
					if(slticonres!=0){
					icon.setImageResource(slticonres);
					}
				}
			}
			return false;
		}
	};


	private int slticonres;
	/**
	 * Drawables take precedence over resource IDs. A resource ID or text colour of 0 counts as
	 * unset and leaves the current value. Exceptions are caught and printed, so a failure part way
	 * can leave the item half updated.
	 */
	public void setselected(boolean flag)
	{
		isselected=flag;
		try{
			if(isselected){
				if(sltDrawable!=null)
				{
					icon.setImageDrawable(sltDrawable);
				}
				else if(slticonres!=0)
				{
					icon.setImageResource(slticonres);
				}
				if(bgDrawable_slt!=null)
				{
					if(Build.VERSION.SDK_INT>=16){
					setBackground(bgDrawable_slt);
					}
					else{
					setBackgroundDrawable(bgDrawable_slt);
					}
				}
				else
					setBackgroundColor(bgColor_slt);
				if(textcolor_slt!=0)
					title.setTextColor(textcolor_slt);
			}
			else
			{
				if(normalDrawable!=null)
				{
					icon.setImageDrawable(normalDrawable);
				}
				else if(noriconres!=0){
					icon.setImageResource(noriconres);}
				setBackgroundColor(bgColor);
				if(textcolor_normal!=0)
					title.setTextColor(textcolor_normal);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void setTextcolor(int mtextcolor)
	{
		textcolor=mtextcolor;
	}
	
	public int getTextcolor()
	{
		return textcolor;
	}
	
	public void setTextsltcolor(int tsltc)
	{
		textsltcolor = tsltc;
	}
	
	public int getTextsltcolor()
	{
		return textsltcolor;
	}
	
	public void setOrderid(int oid)
	{
		this.orderid = oid;
	}
	
	public int getOrderid()
	{
		return orderid;
	}

	/**
	 * Stores the resource IDs used when no Drawable look has been set, and shows the normal icon
	 * straight away.
	 */
	public void seticonres(int normal,int selected)
	{
		noriconres=normal;
		slticonres=selected;
		icon.setImageResource(noriconres);
	}
	
	/**
	 * bg_slt may be null; then the selected background falls back to the colour bgColor_slt.
	 */
	public void seticonres(Drawable normal,Drawable selected,Drawable bg_slt)
	{
		normalDrawable=normal;
		sltDrawable=selected;
		this.bgDrawable_slt=bg_slt; 
		icon.setImageDrawable(normal);
	}
	/**
	 * A value of 0 for either colour is treated as unset by setselected and by the touch listener.
	 */
	public void setTextColor(int noraml,int slected)
	{
		textcolor_normal=noraml;
		textcolor_slt=slected;
		if(title!=null)
		title.setTextColor(textcolor_normal);
	}
	/**
	 * Detaches drawable callbacks and clears the icon's and the item's backgrounds. The whole body
	 * sits in a try block whose exception is ignored, so if either themed drawable is null the
	 * remaining steps are skipped.
	 */
	public void clearTheme() {
		try{
		Drawable drawable=icon.getDrawable();
		if(drawable!=null)
		{
	    if(Build.VERSION.SDK_INT>=16){
		icon.setBackground(null);
		}
		else{
		icon.setBackgroundDrawable(null);
		}
		drawable.setCallback(null);
		
		}
		normalDrawable.setCallback(null);
		sltDrawable.setCallback(null);
		if(Build.VERSION.SDK_INT>=16){
		this.setBackground(null);
		}else
		{
			this.setBackgroundDrawable(null);
		}
		}catch(Exception e){
			
		}
	}

	public void hideUpdateIcon()
	{
		if(updateicon.getVisibility()==View.VISIBLE)
		{
			updateicon.setVisibility(View.GONE);
		}
	}
	/**
	 * Always makes the update badge visible; true shows the update image and false shows the
	 * download image.
	 */
	public void setUpdateState(boolean flag)
	{
		if(updateicon.getVisibility()==View.GONE)
		{
			updateicon.setVisibility(View.VISIBLE);
		}
		//true 可更新
		if(flag){
				updateicon.setImageResource(R.drawable.home_update);
			}
		else
		{
			updateicon.setImageResource(R.drawable.home_download);
		}//false 可下载
	}
}
