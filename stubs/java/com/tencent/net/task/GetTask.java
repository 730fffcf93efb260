// Stand-in for the Tencent net SDK's GetTask: sends the request through OkHttp on the calling thread and
// reports finish (any HTTP status) or fail (no answer) to the listener. RequestTask.execute picks
// executeGet or executePost by the request's method, so both are served here (PostTask reuses them).
package com.tencent.net.task;

import com.tencent.net.NetConfig;
import com.tencent.net.model.HttpResponse;
import com.tencent.net.request.HttpRequest;
import com.tencent.net.util.Logger;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetTask extends RequestTask {
    private static final String TAG = GetTask.class.getName();

    public GetTask(HttpRequest request, NetConfig config, OkHttpClient client) {
        super(request, config, client);
    }

    @Override
    public HttpResponse executeGet() {
        return send(new Request.Builder());
    }

    @Override
    public HttpResponse executePost() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.getParams().getValues().entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return send(new Request.Builder().post(body.build()));
    }

    private HttpResponse send(Request.Builder builder) {
        try {
            activeCall = client.newCall(builder.url(buildUrl(request)).build());
            try (Response response = activeCall.execute()) {
                HttpResponse result = new HttpResponse(response.code(), response.body().string());
                if (listener != null) {
                    listener.onFinish();
                }
                return result;
            }
        } catch (Exception e) {
            Logger.log(TAG, "request failed", e);
            if (listener != null) {
                listener.onFail();
            }
            return null;
        }
    }
}
