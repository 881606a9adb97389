// Stand-in for xUtils 2 (com.lidroid.xutils): small working replacement over HttpURLConnection.
package com.lidroid.xutils.http;

/**
 * A successful answer. Its callers read only that it came, not its status or body.
 */
public class ResponseInfo<T> {
}
