/*
 * Converts text to and from the exchange format. compress turns UTF-8 text into GZIP bytes and
 * then into single-line Base64. decompress reverses both steps, so the two methods must be used as
 * a pair.
 */
package com.lb.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 与服务器交换的数据：UTF-8文本经GZIP压缩后Base64编码
 */
public class EncryptUtil {

    public static String compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // Closing the GZIP stream writes its trailer; reading the bytes out before this would
            // give incomplete data.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // An IOException from an in-memory stream is not expected, so it is rethrown unchecked
            // rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解压失败(不是压缩数据)时返回null
     */
    public static String decompress(String text) {
        if (text == null) {
            return null;
        }
        try {
            // DEFAULT decoding also accepts line-wrapped Base64, not only the NO_WRAP form that
            // compress produces.
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            gzip.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.msg("解压数据失败==>" + e.getMessage());
            return null;
        }
    }
}
