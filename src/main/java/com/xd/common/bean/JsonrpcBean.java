/*
 * Pairs a method name with its params; each new instance draws a random 11-character id from
 * AppUtils when it is constructed.
 */
package com.xd.common.bean;

import com.xd.common.util.AppUtils;

/**
 * A JSON-RPC 2.0 request: Gson writes its fields as the request body.
 */
public class JsonrpcBean<T> {
    private String jsonrpc = "2.0";
    private String id = AppUtils.getRandomString(11);
    private String method;
    private T params;

    public JsonrpcBean(String method, T params) {
        this.method = method;
        this.params = params;
    }
}
