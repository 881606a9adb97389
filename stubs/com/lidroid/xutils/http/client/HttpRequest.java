// Stand-in for xUtils 2 (com.lidroid.xutils): small working replacement over HttpURLConnection.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /** Only form posts are sent. */
    public enum HttpMethod {
        POST
    }
}
