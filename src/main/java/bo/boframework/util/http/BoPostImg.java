package bo.boframework.util.http;

import bo.boframework.util.System.BoLog;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * Uploads one file as a multipart POST and reports progress as a percentage.
 */
@Instrumented
public class BoPostImg 
{
	private int totalSize;
	private static final String TAG = BoPostImg.class.getSimpleName();
	
	


	public void uploadFileByPost(String url, String path, BoProgressListener callBack) 
	{
		try 
		{
			// Stored on the instance, so overlapping uploads on one object replace each other's
			// callback.
			this.callBack = callBack;
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(url);
			File file = new File(path);
			BoCustomMultiPartEntity mpEntity = new BoCustomMultiPartEntity(new BoCustomMultiPartEntity.ProgressListener() {
				@Override
				public void transferred(long num)
				{
					if(BoPostImg.this.callBack != null)
						BoPostImg.this.callBack.transferred((int) ((num / (float) totalSize) * 100));
					BoLog.e(TAG, "-->"+((int) ((num / (float) totalSize) * 100)));
				}
			});
			
			// Always labelled image/jpeg whatever the file holds, and sent under the part name
			// "userfile".
			ContentBody cbFile = new FileBody(file, "image/jpeg");
			mpEntity.addPart("userfile", cbFile); 

			httppost.setEntity(mpEntity);
			// Set after the listener is built but before execute, so transferred reads the final
			// size; a length above the int range would overflow.
			totalSize = (int) mpEntity.getContentLength();
			BoLog.e(TAG, "executing request " + httppost.getRequestLine());
			
			HttpResponse response;
			if(httpclient instanceof HttpClient)
				response = ApacheHttpClientInstrumentation.execute((HttpClient) httpclient, httppost);
			else
				response = httpclient.execute(httppost); 
			HttpEntity resEntity = response.getEntity();

			BoLog.e(TAG, response.getStatusLine() + "");
			String result = null;
			if (resEntity != null) 
			{
				result = EntityUtils.toString(resEntity);
				BoLog.e(TAG, result);
			}
			if (resEntity != null) 
			{
				resEntity.consumeContent();
			}

			// The client is shut down only on success; on an exception it is left open.
			httpclient.getConnectionManager().shutdown();
			// result is called only when the response has a body.
			if(resEntity != null && callBack != null)
				callBack.result(result);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if(callBack != null)
				callBack.result(null);
		}
	}

	private BoProgressListener callBack;
	public interface BoProgressListener
	{
		public void transferred(long num);
		public void result(String result);
	}

}
