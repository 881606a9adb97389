/*
 * Callback with no arguments and no return value, invoked through getResult.
 */
package com.example.he.lookyi.interfaces;

public interface AlertDilogDeteMineCall {
    void getResult();
}
