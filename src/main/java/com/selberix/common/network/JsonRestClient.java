/*
 * Sends GET and POST calls through one static AsyncHttpClient, created when the class loads, so
 * every caller shares its settings. The overloads differ only in handler type and whether
 * RequestParams are passed; Java picks the most specific handler overload at the call site.
 */
package com.selberix.common.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class JsonRestClient {
	private static AsyncHttpClient asyncHttpClient;
	
	static {
		// Runs once in the static initializer, before any method can use the client.
		asyncHttpClient  = new AsyncHttpClient();
	}

	
	public static void get(String urlString, BinaryHttpResponseHandler res) {
		asyncHttpClient.get(urlString, res);

	}
	
	
	public static void get(String urlString, JsonHttpResponseHandler res) {
		asyncHttpClient.get(urlString, res);

	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		asyncHttpClient.get(urlString, params, res);
	}
	
	
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		asyncHttpClient.get(urlString, params, res);
	}
	
	
	public static void get(String urlString,
			AsyncHttpResponseHandler res) {
		asyncHttpClient.get(urlString, res);
	}
	
	
	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		asyncHttpClient.post(urlString, params, res);
	}


}
