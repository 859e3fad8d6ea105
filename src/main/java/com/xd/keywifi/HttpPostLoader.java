/*
 * Image downloader for Universal Image Loader that fetches images with HTTP POST. The base
 * downloader sends URIs whose scheme it does not handle to getStreamFromOtherSource. That method
 * forces the https scheme, drops the query string and posts the String given as the download extra
 * as a JSON body. It returns the buffered response with its content length. extractScheme and
 * replaceScheme share one pattern: four or five word or plus characters followed by "://".
 */
package com.xd.keywifi;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.xd.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Http Post Loader
 */
public class HttpPostLoader extends BaseImageDownloader {

    public HttpPostLoader(Context context) {
        super(context);
    }

    /**
     * Extract scheme(HTTP, HTTPS, etc) from url string.
     * 
     * @param uri
     * @return scheme
     */
    public static String extractScheme(String uri) {
        String result = "";

        try {
            Pattern p = Pattern.compile("([\\w+]{4,5}://)");
            Matcher m = p.matcher(uri);
            result = m.find() ? m.group() : "";
        } catch (Exception ex) {
            result = "";
        }

        return result;
    }

    /**
     * Replace uri scheme(HTTPS, HTTP, etc) in specified uri.
     * 
     * @param uri the uri which scheme need replace
     * @param scheme the scheme which replace to
     * @return the uri with new scheme
     */
    public static String replaceScheme(String uri, String scheme) {
        String result = "";

        try {
            Pattern p = Pattern.compile("([\\w+]{4,5}://)");
            Matcher m = p.matcher(uri);
            result = m.find() ? m.replaceFirst(scheme) : "";
        } catch (Exception ex) {
            result = "";
        }

        return result;
    }

    /**
     * Strip query string from url.
     * 
     * @param url the url to be strip
     */
    private String stripQuery(String url) {
        return url.split("[?]")[0];
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // An imageUri with no matching scheme becomes an empty string here, and new URL then
        // throws MalformedURLException, which is an IOException.
        String uri = stripQuery(replaceScheme(imageUri, extractScheme("https://www.baidu.com/")));
        URL url = new URL(uri);
        LogUtils.v("HttpConnectUtil", "Post uri：" + uri + ", params:" + extra);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(10 * 1000);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        // 設置請求屬性
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        // 連接
        connection.connect();
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // extra must be a non-null String; getBytes uses the platform default charset.
        String param = (String)extra;
        out.write(param.getBytes());
        out.flush();
        out.close(); // flush and close

        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            // 读完并关闭错误流后再抛出
            IoUtils.readAndCloseStream(connection.getErrorStream());
            throw e;
        }
        // getContentLength returns -1 when the response declares no length.
        return new ContentLengthInputStream(new BufferedInputStream(inputStream, 32768),
            connection.getContentLength());
    }

}
