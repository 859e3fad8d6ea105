package com.xd.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * IO 相关类
 *
 *
 */
public class StreamUtils {
    /**
     * 拷贝流
     *
     * @param source 输入
     * @param target 输出
     */
    public static void CopyStream(InputStream source, OutputStream target) throws IOException {
        // Both streams are closed, also when the copy fails; a failure reaches the caller.
        try{
            byte[] buf = new byte[1024];
            int length;
            // The loop ends on the first read that returns zero or less, and -1 marks end of
            // stream.
            while ((length = source.read(buf))>0) {
                target.write(buf, 0, length);
            }
        }finally {
            source.close();
            target.close();
        }

    }

    /**
     * 写字符串至文件
     *
     * @param ctx      Context
     * @param filename 文件路径 filename.txt
     * @param content  内容
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public static void String2File(Context ctx, String filename, String content) throws FileNotFoundException,
            UnsupportedEncodingException {
        // MODE_PRIVATE replaces any existing file of this name in the app's private files
        // directory instead of appending to it.
        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
        writer.write(content);
        writer.close();
    }

    /**
     * 读取 filename 文件输出字符串
     *
     * @param ctx      Context
     * @param filename 文件路径 filename.txt
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public static String file2String(Context ctx, String filename) throws IOException {
        FileInputStream fis = ctx.openFileInput(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        StringBuilder builder = new StringBuilder("");
        // Reads characters, not lines, so line breaks stay as they are in the file.
        char[] buf = new char[1024];
        int length;
        while ((length = reader.read(buf)) > 0) {
            builder.append(buf, 0, length);
        }
        reader.close();
        return builder.toString();
    }

    /**
     * 输入流输出至字节流
     *
     * @param in 输入流
     * @return 读取到的全部字节
     * @throws IOException
     */
    public static byte[] read(InputStream in) throws IOException {
        int totalSize = 1024;
        byte[] buf = new byte[totalSize];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int length;
        while ((length = in.read(buf)) > 0) {
            bos.write(buf, 0, length);
        }
        // The caller's stream is closed here once it has been fully read.
        in.close();
        return bos.toByteArray();
    }

    /**
     * 将流数据写入文件
     *
     * @param ctx      Context
     * @param filename 文件路径
     * @param in       输入流
     */
    public static void stream2File(Context ctx, String filename, InputStream in) throws IOException {
        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        byte[] buf = new byte[1024];
        int length;
        try {
            while ((length = in.read(buf)) > 0) {
                fos.write(buf, 0, length);
            }
        } finally {
            // Both the source stream and the file are closed, also when the loop fails.
            in.close();
            fos.close();
        }
    }
}
