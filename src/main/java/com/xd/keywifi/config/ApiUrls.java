/*
 * Every endpoint constant holds the same /jsonrpc address, because requests are told apart by
 * their JSON-RPC method name, not by URL.
 */
package com.xd.keywifi.config;

/**
 * The app server's JSON-RPC addresses. They all come from one setting, the system property
 * "keywifi.server" (the server's base address), read when this class loads.
 */
public class ApiUrls {
    /**
     * Falls back to the built-in address when the property is unset; setting the property after
     * this class has loaded has no effect, and these values are not compile-time constants.
     */
    public static final String SERVER = System.getProperty("keywifi.server", "https://api.keywifi.example");

    public static final String JSONRPC_URL = SERVER + "/jsonrpc";

    public static final String DEVICE_REG_URL = JSONRPC_URL;
    public static final String DEVICE_UPDATE_URL = JSONRPC_URL;
    public static final String AD_URL = JSONRPC_URL;
    public static final String MERCHANT_API_URL = JSONRPC_URL;
    public static final String QRCODE_URL = JSONRPC_URL;
    public static final String merchantBindUrl = JSONRPC_URL;
    public static final String versionCheckUrl = JSONRPC_URL;
    public static final String productListUrl = JSONRPC_URL;
    public static final String productDetailUrl = JSONRPC_URL;
    public static final String viewListUrl = JSONRPC_URL;
}
