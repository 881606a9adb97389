// Stand-in for xUtils 2 (com.lidroid.xutils): small working replacement over HttpURLConnection.
package com.lidroid.xutils.exception;

/**
 * A failed request: an I/O error, or an answer outside 2xx (its status in getExceptionCode()).
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
