// Stand-in for xUtils 2 (com.lidroid.xutils): small working replacement over HttpURLConnection.
package com.lidroid.xutils.exception;

/**
 * A failed request: an I/O error, or an answer outside 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
