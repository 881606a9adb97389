package com.example.he.lookyi;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;

/**
 * The host's proxy setting for loopj: its client takes no JVM proxy property, so each new AsyncHttpClient is
 * handed the one the host set (http.proxyHost/http.proxyPort, Host.startBackend), as the app's other clients
 * read it themselves (robolectric.properties names this shadow).
 */
@Implements(AsyncHttpClient.class)
public class ProxiedAsyncHttpClient {
    @RealObject
    private AsyncHttpClient client;

    @Implementation
    protected void __constructor__(SchemeRegistry registry) {
        Shadow.invokeConstructor(AsyncHttpClient.class, client, ClassParameter.from(SchemeRegistry.class, registry));
        String host = System.getProperty("http.proxyHost");
        if (host != null) {
            client.setProxy(host, Integer.getInteger("http.proxyPort"));
        }
    }
}
