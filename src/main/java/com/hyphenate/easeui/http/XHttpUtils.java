package com.hyphenate.easeui.http;

import com.hyphenate.easeui.interfaces.ResultCallBack;

import org.xutils.http.RequestParams;

/**
 * EaseUI's name for the app's request helper: hands on to com.example.he.lookyi.http.XHttpUtils.
 */
public class XHttpUtils {

    public static void doPost(RequestParams params, ResultCallBack callBack) {
        com.example.he.lookyi.http.XHttpUtils.doPost(params, callBack);
    }
}
