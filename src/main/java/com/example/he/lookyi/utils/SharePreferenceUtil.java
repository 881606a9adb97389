/*
 * Stores login and profile strings and flags in the app's private SharedPreferences file
 * "savefile" through a lazily created singleton. The constructor opens the file from the
 * application context and keeps one Editor that every setter shares. Each setter writes one key
 * and commits it before returning, and each getter reads the same key with its own default.
 */
package com.example.he.lookyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.he.lookyi.base.BaseApplication;

/**
 * SharedPrefernce 单例工具类 保存字符串数据
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static SharePreferenceUtil sharePreferenceUtil;
    /**
     * Field initializers run before the constructor body, so the application is already set when
     * the preferences file is opened. BaseApplication.getInstance() must return the application by
     * the time getInstance() is first called.
     */
    private BaseApplication application = BaseApplication.getInstance();;

    private SharePreferenceUtil() {
        sp = application.getApplicationContext().getSharedPreferences("savefile", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /***************************************************************************
     * 获取SharePreferenceUtil对象
     *
     * @return sp对象
     **************************************************************************/
    public static SharePreferenceUtil getInstance() {
        if (null == sharePreferenceUtil) {
            sharePreferenceUtil = new SharePreferenceUtil();
        }
        return sharePreferenceUtil;
    }

    public void setToken(String token) {
        // commit() writes to storage on the calling thread, and its boolean result is discarded;
        // the other setters work the same way.
        editor.putString("token", token).commit();
    }

    public String getToken() {
        // A missing token returns a non-empty text rather than "", so an emptiness check cannot
        // tell that no token is stored.
        return sp.getString("token", "token超时失效");
    }


    public void setAccount(String account) {
        editor.putString("account", account).commit();
    }

    public String getAccount() {
        return sp.getString("account", "");
    }

    public void setUid(String uid) {
        editor.putString("uid", uid).commit();
    }

    public String getUid() {
        return sp.getString("uid", "");
    }

    public void setUrl(String url) {
        editor.putString("url", url).commit();
    }

    public String getUrl() {
        return sp.getString("url", "");
    }

    public void setYiName(String yiname) {
        editor.putString("yiname", yiname).commit();
    }

    public String getYiName() {
        return sp.getString("yiname", "");
    }

    public void setSafe(String safe) {
        editor.putString("safe", safe).commit();
    }

    public String getSigture() {
        return sp.getString("sigture", "");
    }

    public void setSigture(String sigture) {
        editor.putString("sigture", sigture).commit();
    }

    public String getSafe() {
        return sp.getString("safe", "");
    }

    public void setComplete(String completenum) {
        editor.putString("completenum", completenum).commit();
    }

    public String getComplete() {
        // Defaults to "0", so a missing count reads as zero rather than as an empty string.
        return sp.getString("completenum", "0");
    }

    public void isLogin(boolean isLogin) {
        editor.putBoolean("isLogin", isLogin).commit();
    }

    public Boolean getIsLogin() {
        return sp.getBoolean("isLogin", false);
    }

    //是否需要刷新
    public void setIsReLoad(boolean isReLoad) {
        editor.putBoolean("isReLoad", isReLoad).commit();
    }

    public boolean getIsReLoad() {
        // Defaults to true, so a reload is requested until setIsReLoad stores false.
        return sp.getBoolean("isReLoad", true);
    }


}
