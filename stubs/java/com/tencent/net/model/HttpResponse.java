// Stand-in for the Tencent net SDK's HttpResponse: status code and body text of a finished request.
package com.tencent.net.model;

public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
