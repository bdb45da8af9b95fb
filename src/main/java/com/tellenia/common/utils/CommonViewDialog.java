/*
 * Builds a themed dialog with an optional custom content view, a title, a check box, a progress
 * area and a row of up to three buttons, all set through setters before the dialog is first shown.
 * onCreate inflates the layout and applies that stored state, so setBtns must be called before
 * show, and the other setters only take effect if they are called before onCreate runs. show then
 * applies theme backgrounds to the buttons and the container, and marks the skin as loaded.
 * dismiss and cancel schedule realseDrawble, which detaches those backgrounds 100 ms later. Button
 * clicks are routed by view id to the DialogListener.
 */
package com.tellenia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

public class CommonViewDialog extends GBSSDialog implements View.OnClickListener
{

	/**
	 * Kept for inflating views and converting dp values; onCreate also casts it to Activity to
	 * read the screen size, so it must be an Activity.
	 */
	private Context mContext;
	private DialogListener listener;
	public LinearLayout btnLayout;// 按钮布局
	/**
	 * Label order sets each button's id and therefore its callback in onClick: index 0 is ok, 1 is
	 * cancel and 2 is other.
	 */
	String[] btnsText;
	private TextView title;// 标题类容
	private ImageView titleBg;
	CheckBox checkBox;
	private String titleText;
	private String checkText;
	RelativeLayout mainViewLayout;
	RelativeLayout progresslayout;
	ProgressBar update_progressbar;
	TextView updatetip_progresstext;
	TextView tipstext;
	public Button button1;
	public Button button2;
	public Button button3;
	public RequestCallback cancleCallBack;
	/**
	 * Both flags are read only in onCreate; setCheck has no effect unless showCheckBox is also
	 * true.
	 */
	boolean showCheckBox, setCheck;

	/**
	 * Stored and applied in onCreate; a null or empty value falls back to the fixed default title
	 * there.
	 */
	public void setTitle2(String title)
	{
		titleText = title;
	}

	/**
	 * The listener is also checked in getButton when each button is built, so it must be set
	 * before onCreate for the buttons to receive click handling.
	 */
	public void setBtns(DialogListener listener, String... btns)
	{
		this.listener = listener;
		btnsText = btns;
	}

	/**
	 * 设置 CheckBox 文本
	 * @param CheckText
	 */
	public void setCheckText(String CheckText)
	{
		this.checkText = CheckText;
	}

	/**
	 * 设置是否显示 CheckBox
	 * @param showCheckBox
	 */
	public void showCheckBox(boolean showCheckBox)
	{
		this.showCheckBox = showCheckBox;
	}
	
	public void showTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}


	/**
	 * 设置 CheckBox 是否选中
	 * @param setCheck
	 */
	public void setCheck(boolean setCheck)
	{
		this.setCheck = setCheck;
	}

	/**
	 * 获取 CheckBox 是否选中
	 */
	public boolean getCheckBoxState()
	{
		if (checkBox != null)
		{
			return checkBox.isChecked();
		} else
			return false;
	}

	/**
	 * Only this constructor sets the cancel behaviour: back cancels, but touching outside does
	 * not; the other constructors keep the Dialog defaults.
	 */
	public CommonViewDialog(Context context)
	{
		super(context, R.style.dialog);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
	}

	public CommonViewDialog(Context context, int theme)
	{
		super(context, theme);
		mContext = context;
	}

	public CommonViewDialog(Context context, int theme, DialogListener listener)
	{
		super(context, theme);
		mContext = context;
		this.listener = listener;
	}

	
	@Override
	public void show() {		
		// Exceptions from super.show are logged and skinning still runs. The first show also runs
		// onCreate, which builds btnLayout and containView.
		try 
		{
			  super.show();
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();
		}
		
		// The theme file is picked from the current season theme, and isLoadSkin is set so that
		// realseDrawble later has backgrounds to release.
		ThemeInfoManger them=ThemeInfoManger.getInstance(mContext);
		String season=TelleniaPreferenceManager.instance().getCurrentTheme(mContext);
		them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
		isLoadSkin=true;
		
		try {
			//btn
			for (int i = 0; i < btnLayout.getChildCount(); i++) {
				View view = btnLayout.getChildAt(i);
				if(view instanceof  Button){
					// setBackground needs API 16; older devices use the deprecated
					// setBackgroundDrawable with the same drawables.
					if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
						// The style index comes from the child position, and getChildCount
						// includes separators. With three labels there are 5 children: i=0 gets
						// -1, i=2 gets 0, i=4 gets 1, and the separators at 1 and 3 are skipped. A
						// single button alone gets 2.
						if (i == 0) {
							if (btnLayout.getChildCount() == 1) {
								view.setBackground(them.getDialogSelectColor(mContext,2));
							}else{
								view.setBackground(them.getDialogSelectColor(mContext,-1));
							}
						}else if (i<btnLayout.getChildCount()-1) {
							view.setBackground(them.getDialogSelectColor(mContext,0));
						}else{
							view.setBackground(them.getDialogSelectColor(mContext,1));
						}
					}else{
						if (i == 0) {
							if (btnLayout.getChildCount() == 1) {
								view.setBackgroundDrawable(them.getDialogSelectColor(mContext,2));
							}else{
								view.setBackgroundDrawable(them.getDialogSelectColor(mContext,-1));
							}
						}else if (i<btnLayout.getChildCount()-1) {
							view.setBackgroundDrawable(them.getDialogSelectColor(mContext,0));
						}else{
							view.setBackgroundDrawable(them.getDialogSelectColor(mContext,1));
						}
					}
				}				
			}
			// The container background is cast to GradientDrawable to recolour it with the skin's
			// alert colour; any failure in this block is ignored.
			GradientDrawable bgShape=(GradientDrawable) containView.getBackground();
			 bgShape.setColor(SkinColorConfigure.getInstance(mContext).alert_bg);
		} catch (Exception e) {
		}
	}

	/**
	 * Gives button2 the single-button style 2 and hides every separator. It must run after
	 * onCreate, because button2 and btnLayout are created there.
	 */
	public void setCancleRADIUS()
	{
		ThemeInfoManger them=ThemeInfoManger.getInstance(mContext);
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
		button2.setBackground(them.getDialogSelectColor(mContext,2));
		}else{
			button2.setBackgroundDrawable(them.getDialogSelectColor(mContext,2));
		}
		for( int i = 0; i < btnLayout.getChildCount(); i++ ){
			View view = btnLayout.getChildAt( i );
			if (view instanceof ImageView) 
			{
				view.setVisibility(View.GONE);
			}				
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		realseDrawble();
	}
	
	@Override
	public void cancel() {
		// Dialog.cancel also dismisses, so realseDrawble is scheduled twice; the isLoadSkin check
		// makes the second run do nothing. The cancel callback receives code 1.
		super.cancel();
		realseDrawble();
		if(cancleCallBack !=null){
			cancleCallBack.done(1, null);
		}		
	}
	View containView;
	private boolean isLoadSkin=false;
	/**
	 * Posts to a Handler on the calling thread's looper with a 100 ms delay. It clears the title,
	 * container and button backgrounds and drops each drawable's callback so the drawables no
	 * longer reference these views. It runs only after show has set isLoadSkin.
	 */
	private void realseDrawble(){
		new Handler().postDelayed(new Runnable() {		
			@Override
			public void run() {
				if (isLoadSkin) {
					Drawable drawable=titleBg.getBackground();
					if (drawable!=null) {
						if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
						{
							titleBg.setBackground(null);
						}else{
							titleBg.setBackgroundDrawable(null);
						}
						
						drawable.setCallback(null);
					}
					drawable=containView.getBackground();
					if (drawable!=null) {
						if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
						{
							containView.setBackground(null);
						}else{
							containView.setBackgroundDrawable(null);
						}
						drawable.setCallback(null);
					}
					
					for( int i = 0; i < btnLayout.getChildCount(); i++ ){
						View view = btnLayout.getChildAt( i );
						if(view instanceof  Button){
							drawable=view.getBackground();
							if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
							{
								view.setBackground(null);
							}else{
								view.setBackgroundDrawable(null);
							}
							drawable.setCallback(null);
						}				
					}
					isLoadSkin=false;
				}
			}
		}, 100);
	}
	
	

	/**
	 * 按钮操纵接口
	 * 
	 */
	public void setAlertDialogListener(DialogListener listener)
	{
		this.listener = listener;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		// This cast requires the dialog to be built with an Activity context.
		Activity activity = (Activity) mContext;
		WindowManager m = activity.getWindowManager();

		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高   
		// Only width is used, to size the window at the end of onCreate.
		int width = d.getWidth();
		int height = d.getHeight();

		containView = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_view, null);
		setContentView(containView);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		titleBg = (ImageView) findViewById(R.id.dialog_title_bg);
		checkBox = (CheckBox) findViewById(R.id.trafficStatus);
		mainViewLayout = (RelativeLayout) findViewById(R.id.mainViewLayout);
		progresslayout = ((RelativeLayout) findViewById(R.id.progresslayout));
		update_progressbar = (ProgressBar) findViewById(R.id.update_progressbar);
		// Max of 100 lets updateProgress treat its argument as a percentage.
		update_progressbar.setMax(100);
		updatetip_progresstext = ((TextView) findViewById(R.id.updatetip_progresstext));
		tipstext = (TextView) findViewById(R.id.tipstext);
		// The check box keeps its layout text unless non-empty text was set beforehand.
		if (!TextUtils.isEmpty(checkText))
		{
			checkBox.setText(checkText);
		}
		LinearLayout dialog_title_layout=(LinearLayout) findViewById(R.id.dialog_title_layout);
		if (mainView != null)
		{
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A non-zero mainViewheight, already
			// converted to pixels by setMainView, replaces the wrapped height.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			if(mainViewheight != 0)
			{
				lp.height = mainViewheight;
				mainViewLayout.addView(mainView, lp);
			}
			else
				mainViewLayout.addView(mainView, lp);
			

		}
		int color = Color.parseColor("#D9D3CF");
		btnLayout = (LinearLayout) findViewById(R.id.buttonlayout);
		// Each label becomes an equally weighted button 50 dp high; only indices 0 to 2 produce
		// buttons, held in button1 to button3.
		for (int i = 0; i < btnsText.length; i++)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			lp.height=DensityUtil.dip2px(mContext, 50);
			lp.weight = 1;
			if (i == 0)
			{
				button1 = getButton(i);
				btnLayout.addView(button1, lp);
			}
			else if (i == 1)
			{
				button2 = getButton(i);
				btnLayout.addView(button2, lp);
			}
			else if (i == 2)
			{
				button3 = getButton(i);
				btnLayout.addView(button3, lp);
			}
			// Separators go only between labels, so two labels give button, line, button: three
			// children.
			if (i < btnsText.length - 1)
			{
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-2, -1);
				lp1.width = 1;
				ImageView view = getLineView();
				view.setBackgroundColor(color);
				btnLayout.addView(view, lp1);
			}
		}
		if (showCheckBox)
		{
			checkBox.setVisibility(View.VISIBLE);
			if (setCheck)
			{
				checkBox.setChecked(true);
			}
		}
		// A null or empty title falls back to the fixed default text.
		if (TextUtils.isEmpty(titleText))
			title.setText("温馨提示");
		else
			title.setText(titleText);
		
		// showTitle false hides the whole title row, not just its text.
		if(!showTitle)
		{
			dialog_title_layout.setVisibility(View.GONE);
		}
		setAllFont();
		// The window width is 90% of the display; for example, a 1080 px wide screen gives 972 px,
		// with the height wrapping the content.
		dialogWindow.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT); // 宽度为屏幕90%
	}

	/**
	 * Defaults to showing the title; it can be changed by showTitle before onCreate.
	 */
	boolean showTitle=true;
	public void setonCancleBack(RequestCallback callback)
	{
		cancleCallBack = callback;
	}

	View mainView;
	int mainViewheight;

	public void setMainView(View mainView)
	{
		this.mainView = mainView;	
	}
	
	/**
	 * The height is given in dp and converted here; 0 leaves the content view wrapping its height.
	 */
	public void setMainView(View mainView, int height)
	{
		this.mainView = mainView;	
		mainViewheight = DensityUtil.dip2px(mContext, height);
	}

	/**
	 * The id equals the label index assigned in getButton, so ids 0 to 2 map to the three listener
	 * callbacks.
	 */
	@Override
	public void onClick(View v)
	{ 
		switch (v.getId())
		{
		case 0:				
				listener.okButtonClick(this);
			break;
		case 1:				
				listener.cancelButtonClick(this);
			break;
		case 2:				
				listener.otherButtonClick(this);
			break;
		default:
			break;
		}
		
	}


	/**
	 * The default background is cleared so that show can apply the themed one. The position
	 * becomes both the view id and the index into btnsText.
	 */
	public Button getButton(int position)
	{
		Button button = new Button(mContext);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){		
			button.setBackground(null);
	    }else{
	    	button.setBackgroundDrawable(null);
	    }		

		
	
		button.setId(position);
		button.setGravity(Gravity.CENTER);
		button.setText(btnsText[position]);
		if(listener !=null )
			button.setOnClickListener(this);
		return button;
	}


	/**
	 * Plain view used as a 1 px separator; setCancleRADIUS identifies separators by their
	 * ImageView type.
	 */
	public ImageView getLineView()
	{
		ImageView view = new ImageView(mContext);
		return view;
	}
	
	/**
	 * Does nothing before onCreate. The first call reveals the progress area; for example, 45 sets
	 * the bar to 45 of 100 and the text to "45%".
	 */
	public void updateProgress(int progress) {
		if(progresslayout != null){
			if(progresslayout.getVisibility() == View.GONE)
				progresslayout.setVisibility(View.VISIBLE);
			update_progressbar.setProgress(progress);
			updatetip_progresstext.setText(progress + "%" );
		}
	}
	
	/**
	 * Requires onCreate to have run, since tipstext is looked up there; the first call reveals the
	 * view.
	 */
	public void updateText(String str) {
		if(tipstext.getVisibility() == View.GONE)
			tipstext.setVisibility(View.VISIBLE);
		tipstext.setText(str);
	}

}
