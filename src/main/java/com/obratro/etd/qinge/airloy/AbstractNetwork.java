/*
 * Shared base for the HTTP clients: it holds the async client and app handle, builds absolute URLs
 * from the configured server, and supplies the static helpers that every request path in Network
 * uses. Before a call, authRequest has Authentication put its headers on the client. After a
 * successful reply, updateAuth takes session and address from the reply headers, and the
 * handleOper* methods turn the JSON envelope of success, message and info into a message for the
 * callback. Failed replies go to the handleError*Message helpers. Subclasses must assign client,
 * because setHeader dereferences it.
 */
package com.obratro.etd.qinge.airloy;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractNetwork {

	protected static final String CHATSET_UTF8 = "utf-8";
	protected static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * Reply headers read by updateAuth; they differ from the Auth-Airloy-* request headers that
	 * Authentication sets.
	 */
	protected static final String KEY_HEADER_ADDRESS = "Airloy-Address";
	protected static final String KEY_HEADER_SESSION = "Airloy-Session";
	
	/**
	 * Null until a subclass constructor assigns it; headers added through setHeader are set on
	 * this client object rather than on a single request.
	 */
	protected AsyncHttpClient client;
	protected Airloy airloy;

	public AbstractNetwork(Airloy airloy) {
		this.airloy = airloy;		
	}

	public void setHeader(String key, String value) {
		client.addHeader(key, value);
	}
	
	protected String getAbsoluteUrl(String relativeUrl) {
	    return airloy.config.AIRLOY_SERVER + relativeUrl;
	}
	
	protected static void authRequest(AbstractNetwork net, String body, Authentication authentication){
		authentication.authNetwork(net, body);
	}
	
	protected static void updateAuth(int statusCode, org.apache.http.Header[] headers, Authentication authentication) {
		// Only status 201 refreshes session state; other successful codes leave Authentication
		// untouched.
		if (statusCode == 201) {
			String session = null;
			String address = null;
			// For a repeated header the last value wins. A missing header stays null, and
			// updateSession keeps its current value for null arguments, so the stored passport is
			// never changed from here.
			for (org.apache.http.Header header: headers){				
				if (KEY_HEADER_ADDRESS.equals(header.getName())) address = header.getValue();				
				if (KEY_HEADER_SESSION.equals(header.getName())) session = header.getValue();					
			}
			authentication.updateSession(session, address, null);
		} 
	}
		
	/**
	 * Untyped form: info is kept as text. Any exception in the try block, whether from bad JSON, a
	 * missing field or the callback itself, becomes one failed message with error.response.format.
	 */
	protected static void handleOperationMessage(String responseString, Callback callback) {
		try {
			JSONObject msg = new JSONObject(responseString);
			OperationMessage ret = new OperationMessage();
			ret.success = msg.getBoolean("success");
			ret.message = msg.getString("message");
			ret.info = msg.getString("info");
			callback.handleMessage(ret);
		} catch (Exception ex) {
			callback.handleMessage(new OperationMessage(false,"error.response.format"));
		}
	}

	protected static <T> void handleOperationMessage(String responseString, Class<T> clazz, Callback<T> callback) {
		try {
			JSONObject msg = new JSONObject(responseString);
			OperationMessage<T> ret = new OperationMessage<T>();
			ret.success = msg.getBoolean("success");
			ret.message = msg.getString("message");
			// The text of info is parsed again by fastjson into an instance of clazz.
			ret.info = JSON.parseObject(msg.getString("info"), clazz);
			callback.handleMessage(ret);
		} catch (Exception ex) {
			callback.handleMessage(new OperationMessage<T>(false,"error.response.format"));
		}
	}

	protected static <T> void handleOperArrayMessage(String responseString, Class<T> clazz, CallbackArray<T> callback) {
		try {
			JSONObject msg = new JSONObject(responseString);
			OperArrayMessage<T> ret = new OperArrayMessage<T>();
			ret.success = msg.getBoolean("success");
			ret.message = msg.getString("message");
			// The text of info is parsed by fastjson as a JSON array, giving a list of clazz.
			ret.info = JSON.parseArray(msg.getString("info"), clazz);
			callback.handleMessage(ret);
		} catch (Exception ex) {
			callback.handleMessage(new OperArrayMessage<T>(false,"error.response.format"));
		}
	}

	/**
	 * Maps the status to an error key. For example, 0 gives error.server.offline, 400 gives
	 * error.request.param and 500 gives error.server.network. A 401 first posts the relogin event,
	 * and the callback still receives error.server.network.
	 */
	protected static <T> void handleErrorObjectMessage(int statusCode, Callback<T> callback){
		String msg = "error.server.network";
		switch (statusCode) {
		case 0: msg = "error.server.offline"; break;
		case 400: msg = "error.request.param"; break;
		case 401: Event.fireEvent(Event.EVENT_RELOGIN, "force to login"); break;
		}
		callback.handleMessage(new OperationMessage<T>(false, msg));
	}
	
	protected static <T> void handleErrorArrayMessage(int statusCode, CallbackArray<T> callback){
		String msg = "error.server.network";
		switch (statusCode) {
		case 0: msg = "error.server.offline"; break;
		case 400: msg = "error.request.param"; break;
		case 401: Event.fireEvent(Event.EVENT_RELOGIN, "force to login"); break;
		}
		callback.handleMessage(new OperArrayMessage<T>(false, msg));
	}

	public abstract <T> void httpGet(String absoluteUrl, Map<String, Object> params,
			Class<T> clazz, Callback<T> callback);
	public abstract <T> void httpGet(String absoluteUrl, Map<String, Object> params,
			Class<T> clazz, CallbackArray<T> callback);
	public abstract <T> void httpPost(String absoluteUrl, Object param, Class<T> clazz,
			Callback<T> callback);
	public abstract <T> void httpPost(String absoluteUrl, Object param, Class<T> clazz,
			CallbackArray<T> callback);
	public abstract void httpPost(String absoluteUrl, Object param, Callback callback);

}
