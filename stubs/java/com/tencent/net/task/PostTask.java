// Stand-in for the Tencent net SDK's PostTask: the task TaskManager.executePost runs; sending is GetTask's
// (a POST request goes out as a form body).
package com.tencent.net.task;

import com.tencent.net.NetConfig;
import com.tencent.net.request.HttpRequest;

import okhttp3.OkHttpClient;

public class PostTask extends GetTask {
    public PostTask(HttpRequest request, NetConfig config, OkHttpClient client) {
        super(request, config, client);
    }
}
