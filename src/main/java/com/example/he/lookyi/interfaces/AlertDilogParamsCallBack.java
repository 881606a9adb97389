/*
 * Single-method callback that hands its implementer one String result.
 */
package com.example.he.lookyi.interfaces;

public interface AlertDilogParamsCallBack {
    void getResult(String result);
}
