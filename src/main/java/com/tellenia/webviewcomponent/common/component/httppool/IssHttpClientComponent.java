/*
 * Runs one blocking HTTP GET or POST with Apache HttpClient and turns the reply into an
 * IssHttpResponse. request builds a new client with the configured timeouts, copies the headers
 * and any body onto the request, and executes it through the instrumentation wrapper. It then
 * always calls abort, which shuts the client down. Client and request are kept in fields so abort
 * can reach them, so one instance must not run two requests at once.
 */
package com.tellenia.webviewcomponent.common.component.httppool;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * @title http客户端-POST/GET
 */
@Instrumented
public class IssHttpClientComponent {

    private int httpSocketTimeout = 60000;
    private int httpConnectionTimeout = 20000;

    private HttpClient httpClient;
    private HttpRequestBase httpRequest;

    public IssHttpResponse request(IssHttpRequestInfo httpInfo)
            throws InvalidParameterException {
        if (httpInfo == null || httpInfo.getMethodName() == null
                || httpInfo.getUrl() == null) {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- HttpRequestInfo invalid -----");
        }
        httpClient = getHttpClient();
        // Method names are compared case-sensitively, so "post" or "get" falls through to the
        // exception branch.
        if ("POST".equals(httpInfo.getMethodName())) {
            HttpPost httpPost = new HttpPost(httpInfo.getUrl());
            byte[] entity = httpInfo.getBody();
            if (entity != null) {
                ByteArrayEntity postEntity = new ByteArrayEntity(entity);
                // A POST body is always sent with the octet-stream content type; with a null body
                // the POST carries no entity.
                postEntity.setContentType("application/octet-stream");
                httpPost.setEntity(postEntity);
            }
            httpRequest = httpPost;
        } else if ("GET".equals(httpInfo.getMethodName())) {
            httpRequest = new HttpGet(httpInfo.getUrl());
        } else {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- MethodName invalid -----");
        }
        HashMap<String, String> headers = httpInfo.getHeaders();
        if (headers != null) {
            Iterator<Entry<String, String>> iterator = headers.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                // setHeader replaces any header of the same name, so each map key yields exactly
                // one request header.
                httpRequest.setHeader(entry.getKey(), entry.getValue());
            }
        }
        IssHttpResponse result = new IssHttpResponse();
        int statusCode = 0;
        try {
            HttpResponse httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpRequest);

            statusCode = httpResponse.getStatusLine().getStatusCode();
            result.setHttpStatusCode(statusCode);
            Header[] headerlist = httpResponse.getAllHeaders();
            if (headerlist != null && headerlist.length > 0) {
                // Response headers go into a map keyed by name, so when a name repeats only its
                // last value is kept.
                HashMap<String, String> headerTemp = new HashMap<String, String>();
                for (int i = 0; i < headerlist.length; i++) {
                    headerTemp.put(headerlist[i].getName(),
                            headerlist[i].getValue());
                }
                result.setHeaders(headerTemp);
            }
            // The body is read only for status 200; for other codes the result holds the status
            // and headers but no bytes.
            if (statusCode == HttpStatus.SC_OK) {
                result.setResult(EntityUtils.toByteArray(httpResponse
                        .getEntity()));
            }
        } catch (Exception e) {
            // Any failure while executing or reading, such as a timeout, is reported as status
            // -100 instead of being thrown.
            result.setHttpStatusCode(-100);
        } finally {
            // Runs on success and on failure, so the connection manager is shut down after every
            // request.
            abort();
        }
        return result;
    }

    /**
     * 释放资源
     */
    public void abort() {
        try {
            if (httpRequest != null) {
                httpRequest.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置httpClient
     */
    private HttpClient getHttpClient() {
        // Called once per request, so each request gets its own client with the current timeout
        // values in milliseconds, by default 60000 for the socket and 20000 for connecting.
        HttpClient client = new DefaultHttpClient();
        client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                httpSocketTimeout);
        client.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT,
                httpConnectionTimeout);
        return client;
    }

    public void setHttpSocketTimeout(int httpSocketTimeout) {
        this.httpSocketTimeout = httpSocketTimeout;
    }

    public void setHttpConnectionTimeout(int httpConnectionTimeout) {
        this.httpConnectionTimeout = httpConnectionTimeout;
    }
}
