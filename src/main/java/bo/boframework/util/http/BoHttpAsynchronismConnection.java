package bo.boframework.util.http;

import android.content.Context;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.networks.BoNetworksTools;
import bo.tuba.data.BoTubaPublicData;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Runs one request on a new background thread and reports through BoHttpListener; callbacks arrive
 * on that thread, not the UI thread.
 */
@Instrumented
public class BoHttpAsynchronismConnection {
	/**
	 * The tag is taken from the synchronous class, so log lines from both classes share one tag.
	 */
	public static final String TAG = BoHttpSynchronizationConnention.class.getSimpleName();
	public String url ;
	private Map<String,String> parmas = new HashMap<String, String>();
	public boolean abort = false;
	private boolean onlyJson = true;
	private BoHttpListener boHttpListener;
	private int httpType;
	private int requestTimeout=10*1000;//设置请求超时10秒钟
	private int soTimeout=10*1000; //设置等待数据超时时间10秒钟
	/**
	 * Number of retries left after an IOException; each retry decrements it, so 2 means up to
	 * three attempts in total.
	 */
	private int requestTimes = 0; 
	
	public static final int POST = 110;
	public static final int GET = 111;
	public int getRequestTimeout() {
		return requestTimeout;
	}
	public int getSoTimeout() {
		return soTimeout;
	}
	public int getRequestTimes() {
		return requestTimes;
	}
	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}
	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}
	public void setRequestTimes(int requestTimes) {
		this.requestTimes = requestTimes;
	}
	public String getUrl() {
		return url;
	}
	public void clearParmas(){
		parmas.clear();
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Always returns true, even for an unknown httpType, which starts no thread and never calls
	 * the listener.
	 */
	public boolean doConnent(final Context context,int httpType,BoHttpListener boHttpListener){
		this.boHttpListener = boHttpListener;
		this.httpType = httpType;
		switch (httpType) {
			case POST:
				new Thread(new Runnable() {
					
					@Override
					public void run() {
							doPost(context);
					}
				}).start();
				break;
			case GET:
				new Thread(new Runnable() {

					@Override
					public void run() {
						doGet(context);
					}
				}).start();
				break;
			default:
				break;
		}
		return true;
	}
	/**
	 * Only suppresses the failure callback; the request in progress is not stopped.
	 */
	public void abort(){
		abort = true;
	}
	public void addParmas(String key,String val){
		parmas.put(key, val);
	}

	/**
	 * The request is always sent as a POST, even when httpType is GET.
	 */
	private String doPost(Context context) {
		String returnConnection = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,requestTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		// This branch only runs when httpType is GET, which never reaches doPost through
		// doConnent.
		if(BoTubaPublicData.ADDNETTYPE && httpType == GET){
			if(url.indexOf('?') > 0){
				url += "&pnumber="+BoTubaPublicData.pnumber
					+"&pnettype="+BoNetworksTools.getNetWorkType(context)
					+"&ptype=android";
			}else{
				url += "?pnumber="+BoTubaPublicData.pnumber
				+"&pnettype="+BoNetworksTools.getNetWorkType(context)
				+"&ptype=android";
			}
		}
		// Added to the shared map, so they stay for later requests unless clearParmas is called.
		if(BoTubaPublicData.ADDNETTYPE && httpType == POST){
			addParmas("pnumber", BoTubaPublicData.pnumber);
			addParmas("pnettype", BoNetworksTools.getNetWorkType(context));
			addParmas("ptype", "android");
		}
		HttpPost httpPost = new HttpPost(url);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if(parmas!=null){
			Set<String> keys = parmas.keySet();
			Iterator<String> i = keys.iterator();
			while(i.hasNext()){
				String key = i.next();
				pairs.add(new BasicNameValuePair(key, parmas.get(key)));
			}
		}
		
		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "utf-8");
			
			httpPost.setEntity(p_entity);
			BoLog.e(TAG, "request "+requestTimes +" -->"+ httpPost.getURI().toString());
			//执行请求
			HttpResponse response;
			if(client instanceof HttpClient)
				response = ApacheHttpClientInstrumentation.execute((HttpClient) client, httpPost);
			else
				response = client.execute(httpPost); 
			//得到响应实体
			HttpEntity entity = response.getEntity();
			//InputStream ,输入流
			InputStream content = entity.getContent();
			//InputStream ---> String
			returnConnection = convertStreamToString(content);
			
			// A null context silences every callback, both success and failure.
			if(context != null){
				if(!onlyJson){
					boHttpListener.complete(returnConnection);
				}else{
					// With onlyJson set, a response that is not JSON is reported as abort(POST),
					// not complete.
					if(BoJsonTools.isJsonValue(returnConnection)){
						boHttpListener.complete(returnConnection);
					}else{
						boHttpListener.abort(POST);
					}
				}
			}
		} catch (IllegalStateException e) {
			
			if(!abort){
				if(context != null){
					boHttpListener.abort(POST);
				}
			}
			e.printStackTrace();
		} catch (IOException e) {
			// Each retry recurses with the same url and parameters until requestTimes reaches 0.
			if(requestTimes>0){
				requestTimes--;
				doPost(context);
			}else{
				if(!abort){
					if(context != null){
						boHttpListener.abort(POST);
					}
				}
			}
			e.printStackTrace();
		}
		return returnConnection;
	}
	/**
	 * 请求开始
	 */
	private String doGet(Context context) {
		String returnConnection = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,requestTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if(parmas!=null){
			Set<String> keys = parmas.keySet();
			Iterator<String> i = keys.iterator();
			while(i.hasNext()){
				String key = i.next();
				pairs.add(new BasicNameValuePair(key, parmas.get(key)));
			}
		}
		if(!pairs.isEmpty()){
			httpGet = new HttpGet(url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(pairs, "utf-8"));
		}
		
		try {
			//执行请求
			HttpResponse response;
			if(client instanceof HttpClient)
				response = ApacheHttpClientInstrumentation.execute((HttpClient) client, httpGet);
			else
				response = client.execute(httpGet); 
			//得到响应实体
			HttpEntity entity = response.getEntity();
			//InputStream ,输入流
			InputStream content = entity.getContent();
			//InputStream ---> String
			returnConnection = convertStreamToString(content);
			// Unlike doPost, callbacks here do not check for a null context.
			if(!onlyJson){
				boHttpListener.complete(returnConnection);
			}else{
				if(BoJsonTools.isJsonValue(returnConnection)){
					boHttpListener.complete(returnConnection);
				}else{
					// GET failures also report the POST code.
					boHttpListener.abort(POST);
				}
			}
		} catch (IllegalStateException e) {
			if(!abort){
				boHttpListener.abort(POST);
			}
			e.printStackTrace();
		} catch (IOException e) {
			if(requestTimes>0){
				requestTimes--;
				doGet(context);
			}else{
				if(!abort){
					boHttpListener.abort(POST);
				}
			}
			e.printStackTrace();
		}
		return returnConnection;
	}

	 /**
	  * Public and mutable; changing it alters decoding for every later response.
	  */
	 public static String FORMATDATA = "utf-8";
	/**
	 * InputStream ---> String 的过程
	 * @param is InputStream对象
	 * @return 意料中的String结果
	 */
	 private static String convertStreamToString(InputStream is) {
		    //创建缓冲对象用于保存IO流，会一直等待IO结束
		    BufferedReader reader = null;
			// If the encoding is unsupported, reader stays null and the readLine loop throws a
			// NullPointerException.
			try {
				reader = new BufferedReader(new InputStreamReader(is, FORMATDATA));
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
		    //定义一个StringBuilder对象，用于追加缓冲IO返回的字符
		    StringBuilder sb = new StringBuilder();
		    //定义一个String用于保存每行字符
		    String line = null;
		    try {
		        //reder.readLine()一行一行的读取
		        while ((line = reader.readLine()) != null) {
		            // Line breaks are dropped, so "a\nb" becomes "ab".
		            sb.append(line);
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        try {
		            is.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		    String tmp = sb.toString();
		    BoLog.e(TAG, tmp);
		    return tmp;
		} 

	public boolean isOnlyJson() {
		return onlyJson;
	}
	public void setOnlyJson(boolean onlyJson) {
		this.onlyJson = onlyJson;
	}

}
