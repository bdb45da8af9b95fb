/*
 * Shows a paged list of comments for one image, whose id, title and comment type come from the
 * intent extras. Unlike the image list, it keeps page one-based and subtracts one when it posts
 * the page to the server. doRefresh fills commentDataTmp from the JSON reply and prefixes each
 * user name with a descending floor number. The handler then swaps those rows into commentData,
 * refreshes the adapter and updates the page label and buttons.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.view.BoPullToRefreshListView;
import bo.tuba.data.BoTubaPublicData;
import bo.tuba.data.BoTubaURL;
import bo.tuba.data.adapter.BoTubaCommentAdapter;

import com.tellenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BoTubaMoreSortComment extends BoTubaTabClientActivity {
	
	public static final String TYPE = "type";
	
	/**
	 * The page is one-based, from 1 to maxPage, and starts at 1 so the first request asks for
	 * server page 0.
	 */
	private int page = 1;
    /**
     * maxPage starts at 1 so the label and the guards have a valid bound before the first reply
     * arrives.
     */
    private int maxPage = 1;
    /**
     * Set from the reply and then counted down once per comment, as a running floor number.
     */
    private int total;
	private BoTubaCommentAdapter adapter;
	private Button btn_backPage;
	private Button btn_nextPage;
	private Button btn_fastSkip;
	private String IMGid;
	private String title;
	private String commentType;
	/**
	 * commentData is what the adapter shows; commentDataTmp is filled by the network callback and
	 * copied over by the handler.
	 */
	private ArrayList<Map<String, Object>> commentData;
	private ArrayList<Map<String, Object>> commentDataTmp;
	public static String TAG = BoTubaMoreSortComment.class.getSimpleName();
	public static String URL = "url";
	public static String TITLE = "title";
	public static String SEARCHKEY = "searchkey";
	/**
	 * Each refresh replaces this with a new connection.
	 */
	private BoHttpAsynchronismConnection httpcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		BoPhoneTools.setNotitle(this);
		boskin = new BoSkin(this);
		setContentView(boskin.idLayout("botuba_moresort"));
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {	
			IMGid = b.getString("id");
			title = b.getString(TITLE);
			commentType = b.getString(TYPE);
		}
		initValue();
		initView();
		initHandler();
		doRefresh();
		page = 1;
	}
	
	private void initValue() {
		commentData = new ArrayList<Map<String, Object>>();
		commentDataTmp = new ArrayList<Map<String, Object>>();
	}
	
	@SuppressWarnings("unchecked")
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						commentData.clear();
						commentData.addAll(commentDataTmp);
						adapter.setData(commentData);
						adapter.notifyDataSetChanged();
						stopPdialog();
						// No + 1 is needed here, because page is already one-based.
						btn_fastSkip.setText(new StringBuilder().append(page).append("/").append(maxPage).toString());
						btn_nextPage.setEnabled(false);
						btn_backPage.setEnabled(false);
						// With maxPage 3, page 1 enables only next and page 3 enables only back.
						if((maxPage)>page){
							btn_nextPage.setEnabled(true);
						}
						if(page>1){
							btn_backPage.setEnabled(true);
						}
						listView.setSelection(0);
						break;
					case 1:
						showNetErrorDlg();
						break;
				}
			};
		};
	}
	
	private void initView() {
		listView = (BoPullToRefreshListView) findViewById(boskin.id("boPullToRefreshListView_content"));
		listView.setCacheColorHint(0);
		initAdapter();

		findViewById(R.style.order_form_detail_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doFinish(10);
					}
				});

		((TextView) findViewById(R.style.order_form_detail_bottm)).setText(title);
		
		btn_fastSkip = (Button) findViewById(R.style.textStyle);
		btn_fastSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] tmp = new String[maxPage];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = Integer.toString(i+1);	
				}
				new AlertDialog.Builder(BoTubaMoreSortComment.this)
						.setItems(
								tmp,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The dialog index is zero-based, so one is added to keep
										// page one-based.
										page = which+1;
										doRefresh();
									}
								}).show();
			}
		});

		btn_nextPage = (Button) findViewById(R.style.home_text_style);
		btn_nextPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps page within 1 to maxPage.
				if (page < (maxPage)) {
					page += 1;
					doRefresh();
				}
			}
		});

		btn_backPage = (Button) findViewById(R.style.product_nav_button);
		btn_backPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page > 1) {
					page -= 1;
					doRefresh();
				}
			}
		});
	}

	private void initAdapter() {
		adapter = new BoTubaCommentAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * The name argument already carries the floor prefix, so the adapter shows it as a single
	 * string.
	 */
	private void addToCommentDataList(String id, String info, String date, String botuba_username) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("botuba_user_id", id);
		map.put("botuba_user_name", botuba_username);
		map.put("botuba_comment_info", info);
		map.put("botuba_comment_date", date);
		commentDataTmp.add(map);
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // Unlike the image list, page is not reset here, because it is this activity's own
			 // field.
			 doFinish(BoTubaMoreSortComment.this, -11);
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	
	@Override
	public void doRefresh(){
		startPdialog();
		httpcon = new BoHttpAsynchronismConnection();
		// Comments come from a fixed endpoint selected by the cmd parameter, not from an address
		// in the intent.
		httpcon.setUrl(BoTubaURL.getUrl("/model/botuba.php"));
		httpcon.addParmas("cmd", "getcommentc");
		// Server pages are zero-based
		httpcon.addParmas("page", new StringBuilder().append(page-1).toString());
		httpcon.addParmas("pageSize", new StringBuilder().append(BoTubaPublicData.commentpageSize).toString());
		httpcon.addParmas("userName", "sampleuser");
		// orderType is an inherited field, sent as its decimal text.
		httpcon.addParmas("ordertype", new StringBuilder().append(orderType).toString());
		httpcon.addParmas("id", IMGid);
		httpcon.addParmas("type", commentType);
		httpcon.doConnent(this, 110, new BoHttpListener() {
			
			@Override
			public void complete(String result) {
				BoLog.e(TAG, result);
				try {
					if(result!=null&&result!="") {
						JSONObject jsonobject = BoJsonTools.doJSONObject(result);
						// Rounds up with commentpageSize; with total 25 and a page size of 10,
						// this gives 3.
						maxPage = (int)Math.ceil(BoJsonTools.doInt(jsonobject.get("total"))*1.0/BoTubaPublicData.commentpageSize);
						JSONArray jsonarray = BoJsonTools.doJSONArray(BoJsonTools.doString(jsonobject.get("array")));
						JSONObject jsontmp;
						// Floor number of the first comment on this page, counting down
						total = (BoJsonTools.doInt(jsonobject.get("total"))-(page-1)* BoTubaPublicData.commentpageSize);
						commentDataTmp.clear();
						for(int i=0; i<jsonarray.size(); i++) {
							jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
							BoLog.e(TAG, BoJsonTools.doString(jsontmp.get("botuba_img_name")));
							// With total 25, a page size of 10 and page 2, the counter starts at
							// 15, so the rows are numbered 15 down to 6.
							String temps = new StringBuilder().append(total).append("\u697c:  ").toString();

							total--;
							addToCommentDataList(
									BoJsonTools.doString(jsontmp.get("botuba_user_id")),
									BoJsonTools.doString(jsontmp.get("botuba_comment_info")),
									BoJsonTools.doString(jsontmp.get("botuba_comment_date")),
									new StringBuilder().append(temps).append(BoJsonTools.doString(jsontmp.get("botuba_user_name"))).toString());
						}
						// Sent only after a non-empty reply parses without error.
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A parse failure sends no message, so the earlier comments and buttons
					// remain.
					e.printStackTrace();
				}
			}
			@Override
			public void abort(int errorcode) {
				BoLog.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898");
				 // The failure path posts message 1.
				 handler.sendEmptyMessage(1);
			}
		});
	}
}
