/*
 * Sends one GET or POST with the Apache HTTP client and packs the outcome into an IssHttpResponse.
 * request builds a fresh client with the current timeouts and keeps it and the request in fields.
 * It then executes the call, copies the status and headers, and reads the body only on 200. It
 * always calls abort in finally, which shuts the client down. Because abort shares those fields,
 * one instance serves one call at a time, and the pool task creates a new instance per request.
 */
package com.iss.ua.common.component.httppool;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http client
 */
@Instrumented
public class IssHttpClientComponent {
	private HttpClient httpClient;
	
	private HttpRequestBase httpRequest;
	
	private int httpSocketTimeout = 60000;
	
	private int httpConnectionTimeout = 20000;
	

	/**
	 * http request
	 * @param httpInfo
	 * @return
	 * @throws InvalidParameterException
	 */
	public IssHttpResponse request(IssHttpRequestInfo httpInfo) throws InvalidParameterException{
		// A null info, method or URL is rejected before any network object is created.
		if(httpInfo == null 
				|| httpInfo.getMethodName() == null 
				|| httpInfo.getUrl() == null){
			throw new InvalidParameterException("Invalid Parameter ----- HttpRequestInfo invalid -----");
		}
		
		httpClient = getHttpClient();
		
		// Method names are matched exactly and case-sensitively, so "post" falls through to the
		// InvalidParameterException branch.
		if("POST".equals(httpInfo.getMethodName())){
			HttpPost post = new HttpPost(httpInfo.getUrl());
			byte[] body = httpInfo.getBody();
			if(body != null){
				ByteArrayEntity arrayEntity = new ByteArrayEntity(body);
				arrayEntity.setContentType("application/octet-stream");
				post.setEntity(arrayEntity);
			}
			httpRequest = post;
		}else if("GET".equals(httpInfo.getMethodName())){
			httpRequest = new HttpGet(httpInfo.getUrl());
		}else{
			throw new InvalidParameterException("Invalid Parameter ----- MethodName invalid -----");
		}
		
		HashMap<String, String> headers = httpInfo.getHeaders();
		if(headers != null){
			for(Map.Entry<String, String> header : headers.entrySet()){
				httpRequest.setHeader(header.getKey(), header.getValue());
			}
		}
		
		IssHttpResponse result = new IssHttpResponse();
		try {
			HttpResponse httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpRequest);
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			result.setHttpStatusCode(statusCode);
			
			Header[] httpResponseHeaders = httpResponse.getAllHeaders();
			// Headers that share a name collapse to the last value seen, since the map keeps one
			// value per key.
			if(httpResponseHeaders != null && httpResponseHeaders.length > 0){
				HashMap<String, String> respHeaders = new HashMap<String, String>();
				for(int i = 0; i < httpResponseHeaders.length; i++){
					respHeaders.put(httpResponseHeaders[i].getName(), httpResponseHeaders[i].getValue());
				}
				result.setHeaders(respHeaders);
			}
			
			// Only status 200 fills the result body; 201 or 204 leave it unset while the status
			// and headers still come back.
			if(statusCode == 200){
				byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
				result.setResult(data);
			}
		} catch (Exception e) {
			// Any failure while executing or reading becomes -100, which no real HTTP status uses,
			// so callers can tell transport errors apart.
			result.setHttpStatusCode(-100);
		}finally{
			// The body is already copied into a byte array here, so shutting the connection
			// manager loses no data and frees the connection on every path.
			abort();
		}
		
		return result;
	}
	
	/**
	 * release http resouce
	 */
	public void abort(){
		try {
			if(httpRequest != null){
				httpRequest.abort();
			}
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * newInstance of http client
	 * @return	http client
	 */
	private HttpClient getHttpClient(){
		// A new client is built per call because abort shuts down the previous one's connection
		// manager.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter("http.socket.timeout", httpSocketTimeout);
		client.getParams().setIntParameter("http.connection.timeout", httpConnectionTimeout);
		return client;
	}

	/**
	 * set http socket time out
	 * @param httpSocketTimeout
	 */
	public void setHttpSocketTimeout(int httpSocketTimeout){
		this.httpSocketTimeout = httpSocketTimeout;
	}
	
	/**
	 * set http connection time out
	 * @param httpConnectionTimeout
	 */
	public void setHttpConnectionTimeout(int httpConnectionTimeout){
		this.httpConnectionTimeout = httpConnectionTimeout;
	}
}
