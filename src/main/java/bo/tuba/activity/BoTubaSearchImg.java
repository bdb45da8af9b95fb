/*
 * Searches images by keyword and lists the results. doRefresh checks the search text, shows a
 * spinner and asks the server asynchronously for page 0 of matches. The callback parses the JSON
 * into row maps in imgDataTmp and posts REFRESH to a Handler. The Handler copies the rows into
 * imgData, rebinds the adapter and shows or hides a footer that opens a fuller listing. A failed
 * connection posts NETERROR, which replaces the spinner with an alert. Tapping a row packs its
 * map, the search URL and a 1-based overall index into an intent for the detail screen.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import bo.boframework.app.Activity.BoBaseActivity;
import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaImginfoAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BoTubaSearchImg extends BoBaseActivity {
	
	private BoSkin boskin;
	private ListView listView;
	
	/**
	 * The list the adapter shows. It is changed only in the REFRESH case of the handler, so the
	 * adapter never sees a list that is half refilled.
	 */
	private ArrayList<Map<String,Object>> imgData;
	/**
	 * A staging list that the HTTP callback fills. Its rows are copied into imgData only once the
	 * whole response has been parsed.
	 */
	private ArrayList<Map<String,Object>> imgDataTmp;
	public static final int REFRESH = 0;
	public static final int NETERROR = 1;
	/**
	 * The server's "total" field from the last search. The handler compares it with pageSize to
	 * decide whether the footer appears.
	 */
	private int total = 0;
	BoAsyncImage asyncImageLoader;
	private ImageButton btn_search;
	private EditText et_search;
	private Button btn_refresh;
	private BoTubaImginfoAdapter adapter;
	private AlertDialog a_dialog;
	private ProgressDialog m_pDialog;
	public static String TAG = BoTubaSearchImg.class.getSimpleName();
	private Handler handler;
	protected View footView;
	/**
	 * This class never assigns page, so it stays 0 here and the index in the item click reduces to
	 * id + 1.
	 */
	public int page;
	public String imgDataUrl = null;
	public int indexItem = 0;
	public static final String IMGINFO = "imginfo";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_searchimg"));
		super.onCreate(savedInstanceState);
		initValue();
		initView();
		initHandler();
		initListViewOnItemChick();
		// The dialog is cancelable, so Back only hides the spinner; the request keeps running and
		// a later REFRESH still fills the list.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在努力加载数据... ...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		a_dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("网络连接失败！").setNegativeButton("确定", null)
				.create();
		
		initFootView();
	}
	
	private void initFootView() {
		footView = View.inflate(this, R.layout.listview_footer, null);
		// The search box is read when the footer is clicked, not when the search ran. If the user
		// edits the text after searching, the listing screen gets the new text as both title and
		// key.
		footView.findViewById(R.style.AnimationActivity).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(BoTubaSearchImg.this,BoTubaMoreSort.class);
					Bundle b = new Bundle();
					b.putString(BoTubaMoreSort.TITLE, et_search.getText().toString());
					b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=searchimg");
					b.putString(BoTubaMoreSort.SEARCHKEY, et_search.getText().toString());
					b.putString("type", "img");
					in.putExtras(b);
					doStartActivity(BoTubaSearchImg.this, in, false, -11);
				}
			}
        );
	}
	
	private void initValue() {
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
		btn_search = (ImageButton) findViewById(R.id.ibtn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRefresh();
			}
		});
	}

	private void initHandler(){
		handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case REFRESH:
					// Show the "more" footer only when a full page came back
					if(total >= BoTubaPublicData.pageSize){
						// Removing the footer before adding it keeps two full pages in a row from
						// stacking a second footer.
						listView.removeFooterView(footView);
						listView.addFooterView(footView);
					}else{
						listView.removeFooterView(footView);
					}
					// imgData is cleared and refilled in place, so the adapter keeps the same list
					// object.
					imgData.clear();
					imgData.addAll(imgDataTmp);
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();
					// The adapter is set again after the footer changes so the ListView rebuilds
					// its wrapped adapter with the current footer.
					listView.setAdapter(adapter);
					listView.setSelection(1);
					stopPdialog();
					BoPhoneTools.hideInputMethod(BoTubaSearchImg.this, et_search);
					break;
				case NETERROR:
					showNetErrorDlg();
					break;
				}
			}
		};
	}
	
	private void initView() {
		listView = (ListView)findViewById(boskin.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(0);
		initAdapter();
		findViewById(R.style.order_form_detail_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish(10);
			}
		});
		
		et_search = (EditText) findViewById(R.id.bo_tuba_searchview);
		btn_refresh = (Button) findViewById(R.style.textSmallHint);
		if(btn_refresh!=null){
			btn_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRefresh();
				}
			});
		}
	}
	
	public void initListViewOnItemChick(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BoLog.e(TAG, id+"");
				// The ListView reports an id of -1 for footer rows. A tap there is ignored here
				// and left to the footer's own listener.
				if(id<0){
					return;
				}
				Intent intent = new Intent(BoTubaSearchImg.this,BoTubaImginfo.class);
				// This is the row's 1-based position across pages. For example, page 0 and id 4
				// give 0 * pageSize + 4 + 1 = 5.
				indexItem = page*BoTubaPublicData.pageSize+(int) id + 1;
				Bundle b = new Bundle();
				b.putString("imgdataurl", imgDataUrl);
				b.putInt("indexitem", indexItem);
				BoTubaImginfoData info = new BoTubaImginfoData();
				if(imgData==null){
					BoLog.e(TAG, "imgdata is null");
				}else{
					// id is used directly as the index into imgData, the list the adapter was
					// given. The keys read here are the ones addToList writes.
					Map<String, Object> maptmp = imgData.get((int)id);
					info.setName(maptmp.get("tvname").toString());
					info.setId(maptmp.get("botuba_img_id").toString());
					info.setGroup(maptmp.get("tvground").toString());
					info.setInfo(maptmp.get("tvinfo").toString());
					info.setUrl(maptmp.get("tvicon").toString());
					info.setDate(maptmp.get("botuba_img_date").toString());
					info.setPollup(maptmp.get("botuba_pollup").toString());
					info.setPolldown(maptmp.get("botuba_polldown").toString());
					b.putSerializable(IMGINFO, info);
					intent.putExtras(b);
					doStartActivity(BoTubaSearchImg.this,intent,-11);
				}
			}
		});
	}
	
	private void initAdapter(){
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaImginfoAdapter(this, asyncImageLoader);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Builds one row map under the keys that the adapter and the item click read. iconurl is
	 * already a full URL, because doRefresh puts the host in front of it.
	 */
	private void addToList(String id, String name, String groud, String info, String iconurl,String date,String botuba_pollup,String botuba_polldown){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_img_id", id);
		map.put("tvname", name);
		map.put("tvground", groud);
		map.put("tvinfo", info);
		map.put("tvicon", iconurl);
		map.put("botuba_img_date", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown", botuba_polldown);
		imgDataTmp.add(map);
	}
	public void doRefresh(){
		// An empty keyword only shows a short toast (duration 0 is Toast.LENGTH_SHORT) and sends
		// no request.
		if(et_search.getText().toString().length()<1){
			Toast.makeText(this, "请输入关键字", 0).show();
		}else{
			startPdialog();
			BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
			// The keyword is URL-encoded and added to the URL. The same URL is also passed on to
			// the detail screen as "imgdataurl".
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")+"?cmd=searchimg&botuba_img_name="+Uri.encode(et_search.getText().toString());
			httpcon.setUrl(imgDataUrl);
			// Page "0" is always sent, so a search fetches only the first page; later pages come
			// from the footer's listing screen.
			httpcon.addParmas("page", "0");
			httpcon.addParmas("pageSize", BoTubaPublicData.pageSize+"");
			httpcon.addParmas("date", BoPhoneTools.getDateNow());
			httpcon.addParmas("userName", "demo_user");
			httpcon.doConnent(BoTubaSearchImg.this, 100+10, new BoHttpListener() {
				@Override
				public void complete(String result) {
					BoLog.e(TAG, result);
					try {
						if(result!=null&&result!=""){
							// The response is an object. Its "array" field is read as a string and
							// parsed again as a JSON array, and its "total" field gives the match
							// count.
							JSONObject jsonobject = BoJsonTools.doJSONObject(result);
							JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools.doString(jsonobject.get("array")));
							total = BoJsonTools.doInt(jsonobject.get("total"));
							// The staging list is cleared before refilling so rows from an earlier
							// search don't pile up.
							imgDataTmp.clear();
							for(int i=0;i<jsonarray.size();i++){
								JSONObject jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
								BoLog.e(TAG, BoJsonTools.doString(jsontmp.get("botuba_img_name")));
								addToList(
										BoJsonTools.doString(jsontmp.get("botuba_img_id")),
										BoJsonTools.doString(jsontmp.get("botuba_img_name")),
										BoJsonTools.doString(jsontmp.get("botuba_img_group")),
										BoJsonTools.doString(jsontmp.get("botuba_img_info")),
										BoTubaURL.getHost()+BoJsonTools.doString(jsontmp.get("botuba_img_url")),
										BoJsonTools.doString(jsontmp.get("botuba_img_date")),
										BoJsonTools.doString(jsontmp.get("botuba_pollup")),
										BoJsonTools.doString(jsontmp.get("botuba_polldown"))
										);
							}
							// No views are touched in the callback. The handler was created in
							// onCreate on the main thread, so the list update runs there.
							handler.sendEmptyMessage(REFRESH);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void abort(int errorcode) {
					BoLog.e(TAG,"网络连接有问题");
					// Any connection failure goes through the handler, so the dialogs are changed
					// on the main thread.
					handler.sendEmptyMessage(NETERROR);
				}
			});
		}
	}
	public void startPdialog(){
		m_pDialog.show();
	}
	public void stopPdialog(){
		m_pDialog.cancel();
	}
	/**
	 * Hides the spinner before showing the alert. The alert's only button just closes it.
	 */
	public void showNetErrorDlg(){
		m_pDialog.cancel();
		a_dialog.show();
	}
}
