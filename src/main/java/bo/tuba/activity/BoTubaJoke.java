/*
 * Shows a pull-to-refresh list of jokes fetched page by page from the server, and opens a detail
 * page for a tapped entry. doRefresh posts the request, and its callback parses the reply into
 * imgDataTmp and posts message 0. The handler, running on the UI thread, then copies the buffer
 * into the imgData list the adapter holds. A null or empty reply, or an aborted request, posts
 * message 1, which shows a network error. Pressing the refresh button reloads the list directly,
 * while a pull reloads it through message 2.
 */
package bo.tuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.util.System.BoSkin;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.view.BoPullToRefreshListView;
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

/**
 *<p>Description: 笑话列表页面</p>
 */
public class BoTubaJoke extends BoTubaTabClientActivity {
    public static final String TAG = BoTubaJoke.class.getSimpleName();
    /**
     * Set from the total field of each list reply; because it is static, every instance shares it.
     */
    public static int maxpage = 0;
    BoAsyncImage asyncImageLoader;// 网络图片类
    private BoTubaJokeinfoAdapter adapter;// 信息适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	BoPhoneTools.setFullSCreen(this);
		boskin = new BoSkin(this);
		this.setContentView(this.boskin.idLayout("botuba_imgtab"));
        super.onCreate(savedInstanceState);
        // Here the URL is set after super.onCreate; doRefresh sends the paging and sort fields
        // with it.
        imgDataUrl = BoTubaURL.getUrl("/model/botuba.php") + "?cmd=jokelist";
        tv_title.setText(getResources().getString(
				R.dimen.BasicTextSize));// 设置标题
		tv_title.setGravity(Gravity.CENTER);// 设置标题为居中显示
		initValue();// 初始化资源
		initView();// 初始化控件
        // The handler must exist before doRefresh below, since the request callbacks post to it.
        initHandler();// 初始化消息
        initListViewOnItemChick();// 初始化ListView点击时间
        doRefresh();
		initButtonLisener();
    }
    
    private void initButtonLisener() {
		//刷新按钮
		btn_refresh = (Button)findViewById(boskin.id("btn_refresh"));
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRefresh();
			}
		});
		//查找按钮
		btn_search = (Button)findViewById(R.style.MMFooter);
		// The search button is optional; without it, only the refresh button gets a listener.
		if(btn_search != null){
			btn_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getParent(), BoTubaSearchJoke.class);
					doStartActivity(getParent(),in,-11);
				}
			});
		}
	}
    
    @Override
    protected void initListViewOnItemChick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the list wraps its adapter for headers and footers, rows that are not data
				// items, such as the footer added in initView, report a negative id, so their
				// clicks are ignored.
				if (id < 0) {
					return;
				}
				Intent intent = new Intent(BoTubaJoke.this, BoTubaJokeinfo.class);
				// Absolute index of the tapped row across pages; if pageSize were 10, page 2 and
				// position 3 would give 23.
				indexItem = page * BoTubaPublicData.pageSize + position;
				Bundle b = new Bundle();
				b.putString("imgdataurl", imgDataUrl);
				b.putInt("indexitem", indexItem);
				BoTubaJokeinfoData info = new BoTubaJokeinfoData();
				if (imgData == null) {
					BoLog.e(TAG, "imgdata is null");
				} else {
					// The row is looked up by id, while setCount gets the raw position; the keys
					// read here are the ones addToList writes.
					Map<String, Object> maptmp = (Map<String, Object>) imgData.get((int) id);
					info.setName(maptmp.get("tvname").toString());
					info.setId(maptmp.get("botuba_jokeid").toString());
					info.setInfo(maptmp.get("tvinfo").toString());
					info.setDate(maptmp.get("botuba_jokedate").toString());
					info.setPollup(maptmp.get("botuba_pollup").toString());
					info.setPolldown(maptmp.get("botuba_polldown").toString());
					info.setCount(position);
					b.putSerializable("imginfo", info);
					intent.putExtras(b);
					doStartActivity(getParent(), intent, -11);
				}
			}
		});
		
		// A pull posts message 2 instead of calling doRefresh directly, so the reload starts from
		// the handler.
		listView.setonRefreshListener(new BoPullToRefreshListView.OnRefreshListener() {
			 @Override 
			  public void onRefresh() {
				   handler.sendEmptyMessage(2);
			  }
		});
	}
    
    /**
     *<p>Function: initValue</p>
     *<p>Description: 初始化资源</p>
     */
	private void initValue() {
		imgData = new ArrayList<Map<String, Object>>();
		imgDataTmp = new ArrayList<Map<String, Object>>();
	}
    
    private void initHandler(){
    	this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
	            // Swaps the buffer into imgData in place, redraws and scrolls to the top, then
	            // closes the dialog and ends the pull animation.
	            case 0:
	            	imgData.clear();
	                imgData.addAll(imgDataTmp);
	                adapter.notifyDataSetChanged();
	                listView.setSelection(0);
	            	BoTubaJoke.this.stopPdialog(); 
	                listView.onRefreshComplete();
	                break;
	            // Shows the network error for an aborted request or for a null or empty reply.
	            case 1:
	            	BoTubaJoke.this.showNetErrorDlg();
	            	BoTubaJoke.this.listView.onRefreshComplete();
	                break;
	            case 2:
	            	doRefresh();
	            	break;
				}
			}
		};
    }
    
    private void initView(){
    	//初始化ListView
        listView = (BoPullToRefreshListView) this.findViewById(boskin
                .id("boPullToRefreshListView_content"));
        listView.setCacheColorHint(0);
        // The footer is added before initAdapter installs the adapter.
        listView.addFooterView(footView);// 添加底部脚本
        initAdapter();// 开始初始化适配器
		// Opens the joke sort page with the current orderType, which is read when the view is
		// clicked.
		listView.findViewById(R.style.AnimationActivity).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in=new Intent(getParent(),BoTubaMoreSortJoke.class);
		  	    Bundle b=new Bundle();
		  	    b.putString(BoTubaMoreSort.TITLE,getString(boskin.idString("botuba_joketitle")));
		  	    b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=jokelist&ordertype="+orderType);
		  	    b.putString("type", "joke");
		  	    in.putExtras(b);
				doStartActivity(getParent(),in,false,-11);
			}
		});
    }
    
    /**
     *<p>Function: initAdapter</p>
     *<p>Description: 初始化数据适配器</p>
     */
    private void initAdapter() {
		// 初始化listView适配器
		asyncImageLoader = new BoAsyncImage(this);
		adapter = new BoTubaJokeinfoAdapter(this, asyncImageLoader);
		// The adapter holds imgData itself, so the handler's in-place clear and addAll are what it
		// shows.
		adapter.setData(imgData);
		listView.setAdapter(this.adapter);
	}
    
    /**
	 *<p>Function: addToList</p>
	 *<p>Description: 将读取的服务端数据写入本地数据进行缓存</p>
	 * @param id
	 * @param name
	 * @param info
	 * @param date
	 * @param botuba_pollup
	 * @param botuba_polldown
	 */
	private void addToList(String id, String name, String info, String date, String botuba_pollup, String botuba_polldown) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Joke fields are stored under the keys the click handler reads, with the title as tvname
		// and the body as tvinfo.
		map.put("botuba_jokeid", id);// 笑话ID
		map.put("tvname", name);// 笑话标题
		map.put("tvinfo", info);// 笑话内容
		map.put("botuba_jokedate", date);// 上传时间
		map.put("botuba_pollup", botuba_pollup);// 顶
		map.put("botuba_polldown", botuba_polldown);// 踩
		// Appends to the buffer; doRefresh clears it before each parse.
		imgDataTmp.add(map);// 将数据写入数组
	}
    
    /**
	 *<p>Function: doRefresh</p>
	 *<p>Description: 下拉刷新的数据</p>
	 */
	@Override
	public void doRefresh() {
		//调起加载框
		startPdialog();
		//新建连接，跟服务器连接，获取服务器数据
		BoHttpAsynchronismConnection httpcon = new BoHttpAsynchronismConnection();
		//设置连接请求地址
		httpcon.setUrl(imgDataUrl);
		//开始组装请求参数
		httpcon.addParmas("page", "" + page);//设置请求页面
		// page is also used for indexItem in the click handler, so the detail index and the
		// fetched page refer to the same page.
		httpcon.addParmas("pageSize", "" + BoTubaPublicData.pageSize);//设置页面数量
		httpcon.addParmas("date", BoPhoneTools.getDateNow());//设置时间
		httpcon.addParmas("userName", "demo_user");// 设置请求用户
		httpcon.addParmas("ordertype", "" + orderType );// 设置排序类型
		httpcon.doConnent(this, 110, new BoHttpListener() {
					@Override
					public void complete(String result) {
						BoLog.e(TAG, result);
						System.out.println("result==================" + result);
						JSONArray jsonarray = null;//新建json数组
						JSONObject jsontmp = null;//新建json临时存储变量
						JSONObject jsonobject = null;//新建json对象
						try {
							// An empty string counts as no data here and reaches case 1, just like
							// a failed connection.
							if(result!=null && result.length() > 0){
								jsonobject = BoJsonTools.doJSONObject(result);
								// total is read before the array and kept in maxpage.
								maxpage = BoJsonTools.doInt(jsonobject.get("total"));
								jsonarray = BoJsonTools.doJSONArray(BoJsonTools.doString(jsonobject.get("array")));
								// Cleared only after the outer object has parsed, so a reply that
								// fails earlier leaves the previous buffer intact.
								imgDataTmp.clear();
								for (int i = 0; i < jsonarray.size(); i++) {
									jsontmp = BoJsonTools.doJSONObject(jsonarray.get(i).toString());
									BoLog.e(TAG,BoJsonTools.doString(jsontmp.get("botuba_img_name")));
									addToList(BoJsonTools.doString(jsontmp.get("botuba_jokeid")),
											BoJsonTools.doString(jsontmp.get("botuba_joketitle")),
											BoJsonTools.doString(jsontmp.get("botuba_jokeinfo")),
											BoJsonTools.doString(jsontmp.get("botuba_jokedate")),
											BoJsonTools.doString(jsontmp.get("botuba_pollup")),
											BoJsonTools.doString(jsontmp.get("botuba_polldown")));
								}
								// Sent after the whole array is parsed; if an exception occurs
								// partway, it is printed and no message is sent.
								handler.sendEmptyMessage(0);// 发送消息，内容为0，提示异步线程加载不报错，已完成
							}else{
								handler.sendEmptyMessage(1);// 发送消息，内容为1，提示异步线程加载报错，没有数据返回
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void abort(int errorcode) {
						// Connection failures share case 1 with empty replies.
						BoLog.e(TAG, "网络连接有问题");
						//发送消息，内容为1，表示网络连接出问题，提示错误提示框
						handler.sendEmptyMessage(1);
					}
				});
	}
	
}
