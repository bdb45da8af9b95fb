package com.albetor.sdk.instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Stand-in for the performance-monitoring agent's Apache HttpClient hook: passes the call
 * straight to the client, measuring nothing.
 */
public final class ApacheHttpClientInstrumentation {
	public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
