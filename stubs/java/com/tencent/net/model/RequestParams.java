// Stand-in for the Tencent net SDK's RequestParams: a named request (the name shows in logs) with its method
// ("GET" or "POST"), path below the configured host and parameter values.
package com.tencent.net.model;

import java.util.Map;

public class RequestParams {
    private final String name;
    private final String method;
    private final String path;
    private final Map<String, String> values;

    public RequestParams(String name, String method, String path, Map<String, String> values) {
        this.name = name;
        this.method = method;
        this.path = path;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
