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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * All state is static, so concurrent callers share one url and one parameter map.
 */
@Instrumented
public class BoHttpSynchronizationConnention {

	public static String url ;
	private static Map<String,String> parmas = new HashMap<String, String>();
	public static final int POST = 110;
	public static final String TAG = BoHttpSynchronizationConnention.class.getSimpleName();

	public String getUrl() {
		return url;
	}
	public static void clearParmas(){
		parmas.clear();
	}
	
	public static void setUrl(String url) {
		BoHttpSynchronizationConnention.url = url;
	}
	/**
	 * Blocks the caller until the response is read; any type other than POST returns null without
	 * a request.
	 */
	public static String doConnent(Context context,int HttpType){
		switch (HttpType) {
		case POST:
			
			return dopost(context);
			default:
				return null;
		}
	}
	public static void addParmas(String key,String val){
		parmas.put(key, val);
	}

	private static String dopost(Context context) {
		String returnConnection = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// The suffix is appended to the static url itself, so calling again without setUrl adds it
		// a second time.
		if(BoTubaPublicData.ADDNETTYPE){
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
		// Parameters persist between calls until clearParmas.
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
			BoLog.e(TAG, "request:"+httpPost.getURI().toString());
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
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnConnection;
	}

	
	/**
	 * InputStream ---> String 的过程
	 * @param is InputStream对象
	 * @return 意料中的String结果
	 */
	 private static String convertStreamToString(InputStream is) {
		    //创建缓冲对象用于保存IO流，会一直等待IO结束
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    //定义一个StringBuilder对象，用于追加缓冲IO返回的字符
		    StringBuilder sb = new StringBuilder();
		    //定义一个String用于保存每行字符
		    String line = null;
		    try {
		        //reder.readLine()一行一行的读取
		        while ((line = reader.readLine()) != null) {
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
		    return sb.toString();
		}

	

}
