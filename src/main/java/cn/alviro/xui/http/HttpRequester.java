/*
 * One OkHttpClient, built when the class loads, sends every request asynchronously. The client
 * uses 15 s connect and 20 s write and read timeouts, a 10 MiB disk cache in the app cache
 * directory and HttpInterceptor. Each request gets fixed Accept, Accept-Language and JSON
 * Content-Type headers, then the caller's headers. OkCallbackAdapter passes the outcome to an
 * HttpCallback on OkHttp's callback thread. XuiContext must already hold the app context before
 * the class is first touched, since the constructor reads its cache directory.
 */
package cn.alviro.xui.http;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequester {
    /**
     * Assigned by the constructor while INSTANCE is being initialised; it has no initializer of
     * its own.
     */
    private static OkHttpClient client;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpRequester INSTANCE = new HttpRequester();

    private HttpRequester() {
        File cacheDir = XuiContext.getAppContext().getCacheDir();

        int timeout = 15;
        int writeTimeout = 20;
        int readTimeout = 20;

        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))
                .addInterceptor(new HttpInterceptor())
                .build();
    }

    public static HttpRequester getInstance() {
        return INSTANCE;
    }

    private void sendRequest(HttpMethod method, String url, Map<String, Object> headers, Map<String, Object> params,
                             HttpCallback callback) {
        //创建请求
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        builder.addHeader("Accept-Language", "en-us,en;q=0.5");
        builder.addHeader("Content-Type", "application/json");
        // A null value is sent as an empty string. addHeader appends, so a caller key such as
        // Content-Type adds a second value beside the fixed one.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key) != null ? headers.get(key).toString() : "");
        }

        // Null or empty params give an empty body, not "{}".
        String jsonString = params != null && !params.isEmpty() ? JsonUtil.toJson(params) : "";
        RequestBody body = RequestBody.create(JSON, jsonString);
        // GET has no case here, so the builder keeps its default method and the body is not
        // attached.
        switch (method) {
            case POST:
                builder.post(body);
                break;
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                builder.delete(body);
                break;
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new OkCallbackAdapter(callback));
    }

    /**
     * Builds the same headers as sendRequest but attaches no body, leaving the default GET method.
     */
    public void get(String url, Map<String, Object> headers, final HttpCallback callback) {
        //创建请求
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        builder.addHeader("Accept-Language", "en-us,en;q=0.5");
        builder.addHeader("Content-Type", "application/json");
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key) != null ? headers.get(key).toString() : "");
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new OkCallbackAdapter(callback));
    }

    public void post(String url, Map<String, Object> headers, Map<String, Object> params,
                     HttpCallback callback) {
        sendRequest(HttpMethod.POST, url, headers, params, callback);
    }

    class OkCallbackAdapter implements Callback {
        private HttpCallback callback;

        public OkCallbackAdapter(HttpCallback callback) {
            this.callback = callback;
        }

        /**
         * Network failures, timeouts and cancellations reach the callback as code -102 with the
         * IOException.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null)
                callback.onError(-102, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (callback != null) {
                // Reads the whole body into memory and delivers it for every status code, so
                // callers must check the code themselves.
                String responseBody = response.body().string();
                callback.onResponse(response.code(), response.message(), responseBody);
            } else {
                // Closes the response so its connection is released when no callback will read the
                // body.
                response.close();
            }
        }
    }

    public interface HttpCallback {
        void onError(int code, Exception e);

        void onResponse(int code, String message, String bodyJson);
    }
}
