package com.hyphenate.easeui.utils;

import java.util.Map;

/**
 * EaseUI's name for the app's request signer: hands on to com.example.he.lookyi.http.SecureUtil.
 */
public class SecureUtil {

    public static String getSign(Map<String, String> map) {
        return com.example.he.lookyi.http.SecureUtil.getSign(map);
    }
}
