package com.albetor.sdk.instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for ApacheHttpClientInstrumentation of the albetor SDK (performance-monitoring agent):
 * passes each call straight through.
 */
public class ApacheHttpClientInstrumentation {

	public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
		return client.execute(request, context);
	}
}
