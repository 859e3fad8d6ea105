/*
 * Sends a JSON body by HTTP POST and returns the whole response body as a UTF-8 string;
 * sentPostBean serializes any object with Gson and hands it to sentPost. Both block the calling
 * thread and pass every IOException on to the caller.
 */
package com.xd.common.network;

import com.google.gson.Gson;
import com.xd.common.util.LogUtils;
import com.xd.common.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body and returns the response body.
 */
public class HttpConnectUtil {

    public static String sentPost(String url, String body) throws IOException {
        LogUtils.v("HttpConnectUtil", "Post uri：" + url + ", params:" + body);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and fifteen to wait for data; either timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(15 * 1000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Charset", "UTF-8");
        // The body must be written and its stream closed before getInputStream, which completes
        // the request and reads the status; an error status throws there.
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        try {
            return new String(StreamUtils.read(in), "UTF-8");
        } finally {
            in.close();
            connection.disconnect();
        }
    }

    public static String sentPostBean(String url, Object bean) throws IOException {
        return sentPost(url, new Gson().toJson(bean));
    }
}
