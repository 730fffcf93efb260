// Stand-in for the Tencent net SDK's HttpRequest: the request built from RequestParams; a GET carries the
// values as its URL query, a POST sends them as a form body (see GetTask).
package com.tencent.net.request;

import android.net.Uri;

import com.tencent.net.model.RequestParams;

import java.util.Map;

public class HttpRequest {
    private final RequestParams params;

    public HttpRequest(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    public String getPath() {
        return params.getPath();
    }

    public String getMethod() {
        return params.getMethod();
    }

    public String getQuery() {
        if (!"GET".equalsIgnoreCase(getMethod())) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.getValues().entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return query.toString();
    }
}
