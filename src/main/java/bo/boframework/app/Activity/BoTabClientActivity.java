package bo.boframework.app.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.tuba.activity.BoTubaSearchImg;

import com.tellenia.R;

/**
 * Base for tab screens; boskin must be set before super.onCreate reaches initButtonLisener, or the
 * id lookup fails.
 */
public abstract class BoTabClientActivity extends BoBaseActivity{
	
	protected TextView tv_title;
	protected Button btn_refresh,btn_search;
	protected BoSkin boskin;
	protected RelativeLayout rlTitleSelect;
	
	public static final int REFRESH = 0;
	public static final int NETERROR = 1;
	public static final int PULLTOREFRSH = 2;
	public static final int GETTJDATAED = 3;
	public static final String IMGINFO = "imginfo";
	private ProgressDialog m_pDialog;
	private AlertDialog a_dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("正在努力加载数据... ...");
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        
        a_dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接失败！").setNegativeButton("确定", null).create();
        
		// Runs after the dialogs are built but before the title views are looked up, and needs the
		// content view already set by the base class.
		initButtonLisener();
		
		tv_title = (TextView) findViewById(R.style.order_form_detail_bottm);
		rlTitleSelect = (RelativeLayout) findViewById(R.style.MMButton);
	}
	
	private void initButtonLisener(){
		btn_refresh = (Button) findViewById(boskin.id("btn_refresh"));
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRefresh();
			}
		});
		btn_search = (Button) findViewById(R.style.MMFooter);
		// The search button is optional, so layouts without it are skipped.
		if(btn_search != null){
			btn_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The intent is built against the parent activity, so this screen is expected
					// to live inside a tab host.
					Intent in = new Intent(getParent(), BoTubaSearchImg.class);
					doStartActivity(getParent(), in, -11);
				}
			});
		}
	}
	public abstract void doRefresh();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to BoPhoneTools.isQuitOut instead of closing just this
		// tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BoPhoneTools.isQuitOut(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void startPdialog(){
		if(findViewById(R.style.location_item_text_price)!=null){
			findViewById(R.style.location_item_text_price).setVisibility(View.VISIBLE);
		}
	}
	public void stopPdialog(){
		if(findViewById(R.style.location_item_text_price)!=null){
			findViewById(R.style.location_item_text_price).setVisibility(View.GONE);
		}
	}
	public void showNetErrorDlg(){
		// Closes the progress dialog if it is still visible, then shows the network error.
		if(m_pDialog != null){
			if(m_pDialog.isShowing()){
				m_pDialog.cancel();
			}
		}
		a_dialog.show();
	}

}
