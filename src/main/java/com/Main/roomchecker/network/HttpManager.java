package com.Main.roomchecker.network;

import android.content.Context;

import com.Main.roomchecker.constants.AppSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends the app's HTTP requests. When the system property roomchecker.server is set (for example
 * "http://127.0.0.1:8080"), every server address goes to that scheme and host, keeping its path.
 */
public class HttpManager {

	public static final String SERVER_PROPERTY = "roomchecker.server";
	private static final String CONTENT_TYPE = "application/json";

	/**
	 * Holds the shared client, created on the first request rather than on the first url() call.
	 */
	private static class Client {
		static final AsyncHttpClient INSTANCE = new AsyncHttpClient();
	}

	/**
	 * The answers waiting for the main thread. The client holds a handler only weakly until its
	 * answer is handled there, so a garbage collection in between would drop the answer.
	 */
	private static final Set<AsyncHttpResponseHandler> waiting = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Hands the answer on to handler, and keeps itself reachable until its finish message.
	 */
	private static class Held extends AsyncHttpResponseHandler {
		private final AsyncHttpResponseHandler handler;

		Held(AsyncHttpResponseHandler handler) {
			this.handler = handler;
			waiting.add(this);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			handler.onSuccess(statusCode, headers, responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			handler.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			waiting.remove(this);
		}
	}

	/**
	 * POSTs the JSON entity to AppSettings.BASE_URL + path.
	 */
	public static void postBody(String path, StringEntity entity, Context context, AsyncHttpResponseHandler handler) {
		Client.INSTANCE.post(context, url(AppSettings.BASE_URL + path), entity, CONTENT_TYPE, new Held(handler));
	}

	/**
	 * GETs an absolute address.
	 */
	public static void get(Context context, String absoluteUrl, AsyncHttpResponseHandler handler) {
		Client.INSTANCE.get(context, url(absoluteUrl), new Held(handler));
	}

	/**
	 * Returns address with its scheme and host replaced by the roomchecker.server property, or
	 * address unchanged when that property is unset or empty, or address has no scheme.
	 */
	public static String url(String address) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return address;
		}
		int hostStart = address.indexOf("://");
		if (hostStart < 0) {
			return address;
		}
		int pathStart = address.indexOf('/', hostStart + 3);
		String path = pathStart < 0 ? "" : address.substring(pathStart);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + path;
	}
}
