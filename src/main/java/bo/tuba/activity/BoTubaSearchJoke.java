/*
 * Searches jokes by keyword with the same flow as the image search. doRefresh sends page 0 of the
 * query, the callback stages parsed rows in imgDataTmp, and a REFRESH message copies them into the
 * adapter's list and shows or hides the "more" footer. There are three differences. Loading is
 * shown by an inline view rather than the progress dialog. A parse exception still posts REFRESH.
 * Rows carry no group or icon, and the detail screen also gets the row's 0-based id as a count.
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
import bo.tuba.data.BoTubaJokeinfoData;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaJokeinfoAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BoTubaSearchJoke extends BoBaseActivity {
	
	private BoSkin boskin;
	private ListView listView;
	
	/**
	 * Despite the name, this list holds joke rows keyed by botuba_jokeid, tvname, tvinfo,
	 * botuba_jokedate and the two poll counts.
	 */
	private ArrayList<Map<String,Object>> imgData;
	/**
	 * A staging list filled by the HTTP callback and copied into imgData only by the REFRESH
	 * handler.
	 */
	private ArrayList<Map<String,Object>> imgDataTmp;
	public static final int REFRESH = 0;
	public static final int NETERROR = 1;
	/**
	 * The "total" field from the last response. It decides whether the footer that opens the
	 * fuller listing appears.
	 */
	private int total = 0;
	BoAsyncImage asyncImageLoader;
	private ImageButton btn_search;
	private EditText et_search;
	private Button btn_refresh;
	private BoTubaJokeinfoAdapter adapter;
	private AlertDialog a_dialog;
	private ProgressDialog m_pDialog;
	public static String TAG = BoTubaSearchJoke.class.getSimpleName();
	private Handler handler;
	protected View footView;
	public int page;
	public String imgDataUrl = null;
	public int indexItem = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_searchjoke"));
		super.onCreate(savedInstanceState);
		initValue();
		initView();
		initHandler();
		initListViewOnItemChick();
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
		// The footer opens BoTubaMoreSortJoke with the searchjoke endpoint. The keyword comes from
		// the search box at click time, so text edited after the search is what gets sent.
		footView.findViewById(R.style.AnimationActivity).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(BoTubaSearchJoke.this,BoTubaMoreSortJoke.class);
					Bundle b = new Bundle();
					b.putString(BoTubaMoreSortJoke.TITLE, et_search.getText().toString());
					b.putString(BoTubaMoreSortJoke.URL, "/model/botuba.php?cmd=searchjoke");
					b.putString(BoTubaMoreSortJoke.SEARCHKEY, et_search.getText().toString());
					b.putString("type", "img");
					in.putExtras(b);
					doStartActivity(BoTubaSearchJoke.this, in, false, -11);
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
						// Removing before adding keeps repeated full pages from attaching the
						// footer twice.
						listView.removeFooterView(footView);
						listView.addFooterView(footView);
					}else{
						listView.removeFooterView(footView);
					}
					// The staged rows are copied in place, so the adapter keeps one list object
					// across searches.
					imgData.clear();
					imgData.addAll(imgDataTmp);
					adapter.setData(imgData);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					listView.setSelection(1);
					stopPdialog();
					BoPhoneTools.hideInputMethod(BoTubaSearchJoke.this, et_search);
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
				// Footer rows come through with an id of -1 and are skipped; the footer has its
				// own click listener.
				if(id<0){
					return;
				}
				Intent intent = new Intent(BoTubaSearchJoke.this,BoTubaJokeinfo.class);
				// The 1-based overall position. page is never assigned in this class, so row id 2
				// gives 0 * pageSize + 2 + 1 = 3.
				indexItem = page*BoTubaPublicData.pageSize+(int) id + 1;
				Bundle b = new Bundle();
				b.putString("imgdataurl", imgDataUrl);
				b.putInt("indexitem", indexItem);
				BoTubaJokeinfoData info = new BoTubaJokeinfoData();
				if(imgData==null){
					BoLog.e(TAG, "imgdata is null");
				}else{
					// The row is looked up by id in imgData, so the keys read below must match the
					// ones addToList writes.
					Map<String, Object> maptmp = imgData.get((int)id);
					info.setName(maptmp.get("tvname").toString());
					info.setId(maptmp.get("botuba_jokeid").toString());
					info.setInfo(maptmp.get("tvinfo").toString());
					info.setDate(maptmp.get("botuba_jokedate").toString());
					info.setPollup(maptmp.get("botuba_pollup").toString());
					info.setPolldown(maptmp.get("botuba_polldown").toString());
					// count is the 0-based row id, unlike indexitem. For the third row, count is 2
					// and indexitem is 3.
					info.setCount((int)id);
					// The key is the same string as BoTubaSearchImg.IMGINFO.
					b.putSerializable("imginfo", info);
					intent.putExtras(b);
					doStartActivity(BoTubaSearchJoke.this,intent,-11);
				}
			}
		});
	}
	
	private void initAdapter(){
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaJokeinfoAdapter(this, asyncImageLoader);
		listView.setAdapter(adapter);
	}
	
	/**
	 * The title is stored as "tvname", so the adapter and the item click find it under the same
	 * key the image search uses.
	 */
	private void addToList(String id, String name, String info, String date,String botuba_pollup,String botuba_polldown){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_jokeid", id);
		map.put("tvname", name);
		map.put("tvinfo", info);
		map.put("botuba_jokedate", date);
		map.put("botuba_pollup", botuba_pollup);
		map.put("botuba_polldown", botuba_polldown);
		imgDataTmp.add(map);
	}
	public void doRefresh(){
		// With an empty keyword, only a short toast appears and nothing is sent.
		if(et_search.getText().toString().length()<1){
			Toast.makeText(this, "请输入关键字", 0).show();
		}else{
			startPdialog();
			BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
			// The keyword goes into the URL percent-encoded. The URL is also passed on as "imgdataurl"
			// for the detail screen.
			imgDataUrl = BoTubaURL.getUrl("/model/botuba.php")+"?cmd=searchjoke&botuba_jokename="+Uri.encode(et_search.getText().toString());
			httpcon.setUrl(imgDataUrl);
			// Only the first page is ever requested here; further pages are left to the footer's
			// screen.
			httpcon.addParmas("page", "0");
			httpcon.addParmas("pageSize", BoTubaPublicData.pageSize+"");
			httpcon.addParmas("date", BoPhoneTools.getDateNow());
			httpcon.addParmas("userName", "demo_user");
			httpcon.doConnent(BoTubaSearchJoke.this, 100+10, new BoHttpListener() {
				@Override
				public void complete(String result) {
					BoLog.e(TAG, result);
					try {
						if(result!=null&&result!=""){
							JSONObject jsonobject = BoJsonTools.doJSONObject(result);
							// The "array" field is read as a string and parsed again as a JSON
							// array. "total" is read separately for the footer decision.
							JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools.doString(jsonobject.get("array")));
							total = BoJsonTools.doInt(jsonobject.get("total"));
							// The staging list is cleared so a new search replaces the old rows
							// instead of adding to them.
							imgDataTmp.clear();
							for(int i=0;i<jsonarray.size();i++){
								JSONObject jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
								BoLog.e(TAG, BoJsonTools.doString(jsontmp.get("botuba_joketitle")));
								addToList(
										BoJsonTools.doString(jsontmp.get("botuba_jokeid")),
										BoJsonTools.doString(jsontmp.get("botuba_joketitle")),
										BoJsonTools.doString(jsontmp.get("botuba_jokeinfo")),
										BoJsonTools.doString(jsontmp.get("botuba_jokedate")),
										BoJsonTools.doString(jsontmp.get("botuba_pollup")),
										BoJsonTools.doString(jsontmp.get("botuba_polldown"))
										);
							}
							// The UI update is handed to the handler created on the main thread in
							// onCreate.
							handler.sendEmptyMessage(REFRESH);
						}
					} catch (Exception e) {
						// REFRESH is posted even when parsing throws, so the inline loading view
						// is hidden. The list then shows whatever imgDataTmp holds: rows from the
						// last search, or those added before the exception.
						handler.sendEmptyMessage(REFRESH);
						e.printStackTrace();
					}
				}
				@Override
				public void abort(int errorcode) {
					BoLog.e(TAG,"网络连接有问题");
					// Connection failures go to the handler, which hides the loading view and
					// shows the alert.
					handler.sendEmptyMessage(NETERROR);
				}
			});
		}
	}
	// Loading is shown by an inline view instead of the progress dialog
	public void startPdialog(){
		// The loading view is looked up on each call and made visible, so the list stays on screen
		// while it loads.
		findViewById(R.style.location_item_text_price).setVisibility(View.VISIBLE);
	}
	public void stopPdialog(){
		findViewById(R.style.location_item_text_price).setVisibility(View.GONE);
	}
	public void showNetErrorDlg(){
		// m_pDialog is never shown in this class, so cancelling it here has no visible effect. The
		// inline loading view is hidden on error.
		m_pDialog.cancel();
		stopPdialog();
		a_dialog.show();
	}
}
