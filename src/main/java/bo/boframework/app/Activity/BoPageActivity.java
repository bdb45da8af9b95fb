package bo.boframework.app.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bo.boframework.util.System.BoSkin;

import com.tellenia.R;

/**
 * Base for paged screens; subclasses supply doRefresh and must assign boskin before calling
 * initButtonLisener, which resolves button ids through it.
 */
public abstract class BoPageActivity extends BoBaseActivity{
	protected Button btn_refresh,btn_back;
	protected TextView tvTitle;
	protected View footView;
	protected int orderType = 0;
	private ProgressDialog m_pDialog;
	private AlertDialog a_dialog;
	protected BoSkin boskin;
	
	public static final int REFRESH = 0;
	public static final int NETERROR = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The footer is inflated once per activity from a fixed numeric layout id, so it must
		// match a layout in the generated resources.
		footView =View.inflate(this, 2130903053, null);
		m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("正在努力加载数据... ...");
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        
        // Built once here and only shown by showNetErrorDlg.
        a_dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接失败！").setNegativeButton("确定", null).create();
	}
	protected void initButtonLisener(){
		btn_refresh = (Button) findViewById(boskin.id("btn_refresh"));
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRefresh();
			}
		});
		btn_back = (Button) findViewById(boskin.id("btn_back"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doFinish receives 10, whose meaning is decided by the base class.
				doFinish(10);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	public abstract void doRefresh();
	public void startPdialog(){
		// The view is looked up by a style id, so it only toggles when a view with that id exists
		// in the current layout; otherwise nothing happens.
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
