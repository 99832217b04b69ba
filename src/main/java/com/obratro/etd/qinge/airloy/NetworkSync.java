/*
 * Sends blocking HTTP GET and POST requests and hands each reply to a callback as an
 * OperationMessage or an OperArrayMessage. Every method resolves the path with getAbsoluteUrl and
 * builds its payload: query parameters for GET, a fastjson-serialized DTO for POST. It then calls
 * authRequest with the shared airloy.auth before sending. On success, updateAuth sees the status
 * and headers before the body is parsed; on failure, only the status code shapes the error.
 * Because the client is a SyncHttpClient, the handler runs on the calling thread, so the callback
 * has already fired when the method returns.
 */
package com.obratro.etd.qinge.airloy;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class NetworkSync extends AbstractNetwork {

    /**
     * 建立同步网络请求
     * @param airloy
     */
    public NetworkSync(Airloy airloy) {
        super(airloy);
        // The client is created once per instance and reused by every call, with 80 and 443 passed
        // as the HTTP and HTTPS ports.
        client = new SyncHttpClient(false, 80, 443);
        // This header is set on the client rather than per request, so every GET and POST from
        // this instance sends it.
        client.addHeader("Accept", "application/aoe;charset=UTF-8");
    }

    /**
     * 发送 Get 请求
     * @param url 请求路径
     * @param args 携带的参数
     * @param clazz 数据类型
     * @param callback 请求回调
     */
    @Override
    public <T> void httpGet(String url, Map<String, Object> args, final Class<T> clazz, final Callback<T> callback) {

        RequestParams params = new RequestParams();
        // A null map sends no query parameters. Each entry is added under its own key, so the
        // map's keys become the parameter names.
        if (args != null) for (String key : args.keySet()) params.put(key, args.get(key));
        // GETs pass null because there is no body. authRequest must run before client.get, or
        // anything it puts on the client would miss this request.
        authRequest(this, null, airloy.auth);
        // With the synchronous client, this call returns only after onSuccess or onFailure has
        // finished.
        client.get(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The status and headers are handed to updateAuth before parsing, so auth state is
                // refreshed even if the body later turns out to be unusable.
                updateAuth(statusCode,headers,airloy.auth);
                handleOperationMessage(response, clazz, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                // The response text and the throwable are ignored. The error message is built from
                // the status code alone.
                handleErrorObjectMessage(statusCode, callback);
            }
        });
    }

    /**
     * 发送 Get 请求
     * @param url 请求路径
     * @param args 携带的参数
     * @param clazz 数据类型
     * @param callback 请求回调
     */
    @Override
    public <T> void httpGet(String url, Map<String, Object> args, final Class<T> clazz, final CallbackArray<T> callback) {

        // Same flow as the single-object GET, but the reply is parsed as a list through the array
        // handlers.
        RequestParams params = new RequestParams();
        if (args != null) for (String key : args.keySet()) params.put(key, args.get(key));
        authRequest(this, null, airloy.auth);
        client.get(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                updateAuth(statusCode,headers,airloy.auth);
                handleOperArrayMessage(response, clazz, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                handleErrorArrayMessage(statusCode, callback);
            }
        });
    }

    /**
     * 发送 Post 请求
     * @param url 请求路径
     * @param dto 携带的DTO
     * @param callback 请求回调
     */
    @Override
    public void httpPost(String url, Object dto, final Callback callback) {

        try {
            // The DTO is serialized once, and that one string is used both as the request body and
            // as the input to authRequest.
            String param = JSON.toJSONString(dto);
            StringEntity entity = new StringEntity(param, CHATSET_UTF8);
            // authRequest gets the exact JSON that will be sent.
            authRequest(this, param, airloy.auth);
            // The first argument is a null Context. The body is sent with the content type held in
            // CONTENT_TYPE_JSON.
            client.post(null, getAbsoluteUrl(url), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    updateAuth(statusCode,headers,airloy.auth);
                    // This untyped overload parses the reply without a target class.
                    handleOperationMessage(response, callback);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                    handleErrorObjectMessage(statusCode, callback);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // This runs only if StringEntity rejects the CHATSET_UTF8 charset name. No request is
            // sent, and the callback gets a failed message keyed "error.request.format".
            callback.handleMessage(new OperationMessage(false,"error.request.format"));
        }
    }

    /**
     * 发送 Post 请求
     * @param url 请求路径
     * @param dto 携带的DTO
     * @param clazz 返回泛型
     * @param callback 请求回调
     */
    @Override
    public <T> void httpPost(String url, Object dto, final Class<T> clazz, final Callback<T> callback) {

        try {
            String param = JSON.toJSONString(dto);
            StringEntity entity = new StringEntity(param, CHATSET_UTF8);
            authRequest(this, param, airloy.auth);
            client.post(null, getAbsoluteUrl(url), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    updateAuth(statusCode,headers,airloy.auth);
                    handleOperationMessage(response, clazz, callback);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                    handleErrorObjectMessage(statusCode, callback);
                }
            });
        } catch (UnsupportedEncodingException e) {
            callback.handleMessage(new OperationMessage(false,"error.request.format"));
        }
    }

    /**
     * 发送 Post 请求
     * @param url 请求路径
     * @param dto 携带的DTO
     * @param clazz 返回泛型
     * @param callback 请求回调
     */
    @Override
    public <T> void httpPost(String url, Object dto, final Class<T> clazz, final CallbackArray<T> callback) {

        try {
            String param = JSON.toJSONString(dto);
            StringEntity entity = new StringEntity(param, CHATSET_UTF8);
            authRequest(this, param, airloy.auth);
            client.post(null, getAbsoluteUrl(url), entity, CONTENT_TYPE_JSON, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    updateAuth(statusCode,headers,airloy.auth);
                    handleOperArrayMessage(response, clazz, callback);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                    handleErrorArrayMessage(statusCode, callback);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The array overload reports the same encoding failure through an OperArrayMessage, to
            // match its callback type.
            callback.handleMessage(new OperArrayMessage<T>(false,"error.request.format"));
        }
    }
}
