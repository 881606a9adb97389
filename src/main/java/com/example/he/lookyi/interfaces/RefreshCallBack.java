/*
 * Callback whose one method, refresh, takes no arguments and returns nothing.
 */
package com.example.he.lookyi.interfaces;

/**
 * 刷新UI
 */
public interface RefreshCallBack {
    void refresh();
}
