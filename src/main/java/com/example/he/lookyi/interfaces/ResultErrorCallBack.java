/*
 * Single-method callback that passes one String value to its implementer.
 */
package com.example.he.lookyi.interfaces;

/**
 * 当网络请求出错的时候
 */

public interface ResultErrorCallBack {
    void getResult(String Result);
}
