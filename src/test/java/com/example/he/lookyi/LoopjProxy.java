package com.example.he.lookyi;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * loopj's AsyncHttpClient ignores the JVM proxy setting that every other HTTP stack of the app follows;
 * this shadow (robolectric.properties names it) hands the setting to it before each request, so its
 * uploads reach the backend stand-in too.
 */
@Implements(value = AsyncHttpClient.class, isInAndroidSdk = false)
public class LoopjProxy {
    @RealObject
    private AsyncHttpClient real;

    @Implementation
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest request,
                                        String contentType, ResponseHandlerInterface handler, Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host != null) {
            real.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort")));
        }
        return reflector(Client.class, real).sendRequest(client, httpContext, request, contentType, handler, context);
    }

    @ForType(AsyncHttpClient.class)
    interface Client {
        @Direct
        RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest request,
                                  String contentType, ResponseHandlerInterface handler, Context context);
    }
}
