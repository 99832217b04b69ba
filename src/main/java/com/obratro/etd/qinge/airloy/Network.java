/*
 * Concrete HTTP client built on android-async-http. Each call sets the authentication headers on
 * the shared client, then sends either a GET with query parameters or a POST whose argument is
 * serialised to JSON by fastjson. On reply it routes through AbstractNetwork's helpers. A success
 * first refreshes session and address from 201 reply headers, then parses the envelope into the
 * callback's message type; a failure maps the status code to an error key. Callbacks run
 * asynchronously, after the method has returned.
 */
package com.obratro.etd.qinge.airloy;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class Network extends AbstractNetwork {

	public Network(Airloy airloy) {
		super(airloy);
		// Ports 80 and 443 are used for http and https.
		client = new AsyncHttpClient(80, 443);
		// Fixed once per client; the authentication headers are set again on every call.
		client.addHeader("Accept", "application/aoe;charset=UTF-8");
	}

	@Override
	public <T> void httpGet(String absoluteUrl, Map<String, Object> params,
			final Class<T> clazz, final Callback<T> callback) {
	
		RequestParams para = new RequestParams();		
		// A null map sends no parameters; otherwise each entry is copied.
		if (params != null) for (String key : params.keySet()) para.put(key, params.get(key));
		
		// Signing must precede client.get so that this request carries the current headers; a GET
		// is signed over an empty body.
		authRequest(this, null, airloy.auth);
		
		client.get(getAbsoluteUrl(absoluteUrl), para, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				handleErrorObjectMessage(statusCode, callback);
			}
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
				// Session state is refreshed before the callback runs, so any request started from
				// the callback carries the new headers.
				updateAuth(statusCode, headers, airloy.auth);
				handleOperationMessage(responseString, clazz, callback);				
			}
		});
		
	}
		
	@Override
	public <T> void httpGet(String absoluteUrl, Map<String, Object> params,
					final Class<T> clazz, final CallbackArray<T> callback) {
		
		RequestParams para = new RequestParams();		
		if (params != null) for (String key : params.keySet()) para.put(key, params.get(key));
		
		authRequest(this, null, airloy.auth);
		
		client.get(getAbsoluteUrl(absoluteUrl), para, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				handleErrorArrayMessage(statusCode, callback);
			}
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
				updateAuth(statusCode, headers, airloy.auth);
				handleOperArrayMessage(responseString, clazz, callback);				
			}
		});
		
	}

	@Override
	public void httpPost(String absoluteUrl, Object param, final Callback callback) {
		try {
			// The same serialised string is both signed and sent as the body.
			String body = JSON.toJSONString(param);
			// Building the entity can throw UnsupportedEncodingException before any header is
			// touched; the catch below then reports error.request.format synchronously, and no
			// request is sent.
			StringEntity entity = new StringEntity(body, CHATSET_UTF8);
			authRequest(this, body, airloy.auth);
			
			// No Android context is passed; the body goes as application/json.
			client.post(null, getAbsoluteUrl(absoluteUrl), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
					handleErrorObjectMessage(statusCode, callback);
				}				
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
					updateAuth(statusCode, headers, airloy.auth);
					// Untyped path: info reaches the callback as raw text.
					handleOperationMessage(responseString, callback);				
				}
			});
		} catch (UnsupportedEncodingException ex){
			callback.handleMessage(new OperationMessage(false,"error.request.format"));
		}	
	}
	
	/**
	 * Same flow as the untyped POST, but info is parsed into clazz.
	 */
	@Override
	public <T> void httpPost(String absoluteUrl, Object param, final Class<T> clazz, final Callback<T> callback) {
		try {
			String body = JSON.toJSONString(param);
			StringEntity entity = new StringEntity(body, CHATSET_UTF8);
			authRequest(this, body, airloy.auth);
			
			client.post(null, getAbsoluteUrl(absoluteUrl), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
					handleErrorObjectMessage(statusCode, callback);
				}				
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
					updateAuth(statusCode, headers, airloy.auth);
					handleOperationMessage(responseString, clazz, callback);				
				}
			});
		} catch (UnsupportedEncodingException ex){
			callback.handleMessage(new OperationMessage<T>(false,"error.request.format"));
		}
	}

	
	/**
	 * Same flow, but info is parsed as an array of clazz, and failures use the array message type.
	 */
	@Override
	public <T> void httpPost(String absoluteUrl, Object param, final Class<T> clazz, final CallbackArray<T> callback) {
		try {
			String body = JSON.toJSONString(param);
			StringEntity entity = new StringEntity(body, CHATSET_UTF8);
			authRequest(this, body, airloy.auth);
			
			client.post(null, getAbsoluteUrl(absoluteUrl), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
					handleErrorArrayMessage(statusCode, callback);
				}				
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
					updateAuth(statusCode, headers, airloy.auth);
					handleOperArrayMessage(responseString, clazz, callback);				
				}
			});
		} catch (UnsupportedEncodingException ex){
			callback.handleMessage(new OperArrayMessage<T>(false,"error.request.format"));
		}
		
	}
	
}
