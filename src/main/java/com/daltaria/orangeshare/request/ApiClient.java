/*
 * Wraps the HTTP layer so every request carries the current user's access token and every response
 * is reduced to success or error. Each request method merges the caller's parameters with the
 * token in buildParams and sends them through HttpRequester. The caller's ResponseCallback is
 * wrapped in a RequestCallback, which checks the HTTP status first and then the body's own "code"
 * field.
 */
package com.daltaria.orangeshare.request;

import cn.alviro.xui.http.HttpRequester;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.ErrorCallback;
import com.daltaria.orangeshare.model.provider.UserProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用的入口
 * 该类中的方法都是对框架方法的一次封装，添加了产品需要的参数，以及错误处理的集中处理
 */
public final class ApiClient {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient() {
    }


    /**
     * Builds a fresh map: AccessToken goes in first when the current user has a non-empty token,
     * then every caller entry. A caller key named "AccessToken" overwrites the user's token
     * because it is put later. The caller's map itself is left unchanged.
     */
    private Map<String,Object> buildParams(Map<String,Object> params) {
        final String AccessToken = "AccessToken";
        UserEntity user = UserProvider.getInstance().getUser().getCurrentUser();

        Map<String,Object> hashSet = new HashMap<>();
        if(user != null && !StringUtil.isEmpty(user.getAccessToken())) {
            hashSet.put(AccessToken, user.getAccessToken());
        }
        if(params != null) {
            for(String key : params.keySet()) {
                hashSet.put(key, params.get(key));
            }
        }
        return hashSet;
    }
    /**
     * 不带参数的请求
     */
    public void request(String url, ResponseCallback callback) {
        requestWithParams(url, null, callback);
    }

    /**
     * 发起普通的参数请求
     */
    public void requestWithParams(String url, Map<String, Object> params, ResponseCallback callback) {
        Map<String,Object> p = buildParams(params);
        // Sent as GET; a null params map still sends the token when one exists.
        HttpRequester.getInstance().get(url, p, new RequestCallback(url, callback));
    }

    /**
     * 带有Header参数的请求
     */
    public void requestWithHeaders(String url, Map<String,Object> params, Map<String,Object> headers,
                                   ResponseCallback callback) {
        Map<String,Object> p = buildParams(params);
        HttpRequester.getInstance().post(url, p, headers, new RequestCallback(url, callback));
    }

    /**
     * 只带有Body参数的请求
     */
    public void requestWithBody(String url, Map<String,Object> body, ResponseCallback callback) {
        Map<String, Object> p = buildParams(null);
        // The body map goes in post's third argument, while the second holds only the token.
        HttpRequester.getInstance().post(url, p, body, new RequestCallback(url, callback));
    }

    class RequestCallback implements HttpRequester.HttpCallback {

        ResponseCallback callback;
        String requestTag;

        RequestCallback(String url, ResponseCallback callback) {
            this.requestTag = url;
            this.callback = callback;
        }

        @Override
        public void onError(int requestCode, Exception e) {
            if(this.callback != null) {
                this.callback.onError(requestCode, e.getMessage());
            }
        }

        @Override
        public void onResponse(int httpStatusCode, String message, String content) {
            // With no callback the response is dropped, and non-200 statuses are not logged
            // either.
            if(this.callback != null) {
                if(httpStatusCode != 200) {
                    LogUtil.logError(this.requestTag, httpStatusCode, message);
                    this.callback.onError(httpStatusCode, message);
                } else {
                    // HTTP 200 alone is not success. A body whose "code" is 1002 goes to
                    // onError(1002, message), where message is the HTTP status text, not anything
                    // from the body.
                    int appCode = JsonUtil.getJsonInt(content, "code");
                    String data = JsonUtil.getJsonString(content, "data");
                    if(appCode == 200) {
                        // Callers get both the extracted "data" text and the full response text.
                        this.callback.onSuccess(data, content);
                    } else {
                        this.callback.onError(appCode, message);
                    }
                }
            }
        }
    }

    /**
     * 客户端的ResponseCallback接口，对框架中HttpCallback的结果进行封装
     */
    public interface ResponseCallback extends ErrorCallback {
        void onSuccess(String responseEntityData, String responseText);
    }
}
