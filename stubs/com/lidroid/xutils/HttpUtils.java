// Stand-in for xUtils 2 (com.lidroid.xutils): small working replacement over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a form as multipart/form-data on a worker thread (through URL.openConnection(), so the
 * JVM's proxy settings apply) and answers on the main looper: onSuccess for a 2xx answer,
 * onFailure with the body as text for any other answer or with an I/O error.
 */
public class HttpUtils {

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body;
                IOException error = null;
                try {
                    String boundary = "----HttpUtils" + System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    // Every request goes out as multipart/form-data here, whatever the parameters;
                    // xUtils sends a URL-encoded form unless the parameters hold a file.
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    params.writeMultipart(out, boundary);
                    out.close();
                    code = connection.getResponseCode();
                    body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    error = e;
                    body = e.toString();
                }
                answer(callBack, code, body, error);
            }
        }).start();
    }

    private <T> void answer(final RequestCallBack<T> callBack, final int code, final String body, final IOException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null && code / 100 == 2) {
                    // The body read on the worker thread is not passed on: onSuccess gets a
                    // ResponseInfo built without it, whereas xUtils puts the response body in its
                    // result.
                    callBack.onSuccess(new ResponseInfo<T>());
                } else {
                    callBack.onFailure(new HttpException(body, error), body);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
