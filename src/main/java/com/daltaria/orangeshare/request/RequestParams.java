/*
 * Small holder for a request parameter map; put overwrites an existing key, and getParams returns
 * the live map itself.
 */
package com.daltaria.orangeshare.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private Map<String,Object> params = new HashMap<>();

    public RequestParams() {

    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void put(String key, Object object) {
        params.put(key, object);

    }
}
