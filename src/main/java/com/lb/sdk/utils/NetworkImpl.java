/*
 * Sends form POSTs for the SDK and returns the server's reply as a string, or null. doRequestPost
 * builds a new HttpClient on each call through getHttpClient, which first checks connectivity with
 * isNetWorkConneted and picks proxy settings via isCmwapType. It then packs the form map into two
 * fields, tries the request up to twice, reads the body with parseIsStr and passes it through
 * EncryptUtil.decompress. The call blocks on network I/O and sleeps, so it belongs off the main
 * thread, which is why the no-network toast is posted to the main looper.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络访问的类
 */
public class NetworkImpl {

    /**
     * 请求服务器的加密标识，1~加密
     */
    private static final String flag = "1";

    /**
     * 普通post请求
     *
     * @param formData
     * @return
     */
    public static String doRequestPost(Context context, String uploadUrl,
                                          Map<String, Object> formData) {
        // Stays null when there is no network or when no attempt gets an HTTP 200 reply.
        String res = null;

        HttpClient httpClient = getHttpClient(context);
        if (httpClient != null) {
            HttpPost request = new HttpPost(uploadUrl);
            // A null or empty map sends the POST with no body; otherwise the whole map becomes
            // JSON, goes through EncryptUtil.compress into encryptParams, and encryptFlag is set
            // to flag.
            if (formData != null && !formData.isEmpty()) {
                Logger.msg("接口入参=url=>" + uploadUrl + "==参数=>" + formData.toString());
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                String encryptedData = EncryptUtil.compress(JsonUtil.getJsonFromMap(formData).toString());
                data.add(new BasicNameValuePair("encryptParams", encryptedData));
                data.add(new BasicNameValuePair("encryptFlag", flag));
                try {
                    request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger.msg("普通post请求=>" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // 最多请求2次
            int totalCount = 2;
            // The same HttpPost is reused for the retry. A 200 reply ends the loop at once, while
            // any other status or an exception falls through to a 3-second wait, so two failures
            // cost about 6 seconds plus request time.
            for (int i = 0; i < totalCount; i++) {
                try {
                    // execute throws on connection failure or timeout, and the catch below turns
                    // that into another attempt.
                    HttpResponse response = httpClient.execute(request);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // 取出回应字串
                        InputStream in = response.getEntity().getContent();
                        String result = parseIsStr(in);
                        /* 解压数据 */
                        res = EncryptUtil.decompress(result);
                        break;
                    }
                } catch (Exception e) {
                    Logger.msg("网络连接异常");
                    e.printStackTrace();
                }
                // 如果这次请求失败了，就等待3秒
                try {
                    Thread.sleep(1000 * 3);
                } catch (InterruptedException e) {
                    Logger.msg("网络连接异常" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // Releases the connections of this call's client, which is not kept after the method
            // returns.
            httpClient.getConnectionManager().shutdown();
        }
        return res;
    }

    /**
     * 网络连接
     *
     * @param context
     * @return
     */
    private static HttpClient getHttpClient(final Context context) {
        HttpClient httpClient = null;
        // The toast is shown from the main thread; the caller gets no client and returns null.
        if (!isNetWorkConneted(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    T.showShort(context, "网络连接错误，请检查当前网络状态！");
                }
            });
        } else if (isCmwapType(context)) {
            HttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 100 * 1024);
            // 设置重定向，缺省为 true
            HttpClientParams.setRedirecting(params, true);
            // 设置代理
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            // WAP access points get this fixed proxy on port 80 as their default route.
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            httpClient = new DefaultHttpClient(params);
        } else {
            // Other networks connect directly, with 10-second connect and socket timeouts, against
            // 10 and 30 seconds on the WAP path.
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // 设置连接超时和 Socket 超时
            params.setParameter("http.connection.timeout", 10000);
            params.setParameter("http.socket.timeout", 10000);
        }
        return httpClient;
    }

    /**
     * 当前网络是否为wap接入点
     *
     * @param context
     * @return
     */
    private static boolean isCmwapType(Context context) {
        boolean isCmwap = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // For mobile networks the extra info holds the access point name, and the match ignores
        // case, so CMWAP or UniWap also count.
        String extra = cwjManager.getActiveNetworkInfo().getExtraInfo();
        if (extra != null
                && ("cmwap".equalsIgnoreCase(extra)
                || "3gwap".equalsIgnoreCase(extra) || "uniwap"
                .equalsIgnoreCase(extra))) {
            isCmwap = true;
        }
        return isCmwap;
    }

    /**
     * 检测当前网络状态
     */
    public static boolean isNetWorkConneted(Context context) {
        // Returns true only when all three hold: a connectivity service exists, the active network
        // is connected or connecting, and isAvailable is true; an exception shows a toast and
        // yields false.
        boolean result = false;
        try { // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return result;
            }
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info == null || !info.isConnectedOrConnecting()) {
                return result;
            }

            result = info.isAvailable();

        } catch (Exception ex) {
            T.showShort(context, "网络连接错误，请检查当前网络状态！");
        }
        return result;
    }

    /**
     * 将inputstream转化为stirng
     *
     * @param is
     * @return
     */
    private static String parseIsStr(InputStream is) {
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // Copies the stream in 1 KB chunks until read returns -1, then decodes the bytes with
            // the platform default charset; an IOException leaves the result null.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            result = new String(baos.toByteArray());
        } catch (ClientProtocolException e) {
            Logger.msg("网络连接异常");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.msg("网络连接异常");
            e.printStackTrace();

        } finally {
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    Logger.msg("网络连接异常");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
