/*
 * OkHttp interceptor that passes each request on unchanged and logs its method, URL and response
 * code once the response arrives.
 */
package cn.alviro.xui.http;

import cn.alviro.xui.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的地址和响应码
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An IOException from proceed propagates before the log call, so failed calls are not
        // logged.
        Response response = chain.proceed(request);
        LogUtil.logDebug("http", request.method(), request.url(), response.code());
        return response;
    }
}
