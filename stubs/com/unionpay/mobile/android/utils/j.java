// Stand-in for the card-payment SDK's class j (com.unionpay.mobile.android.utils): plain, only the
// member the in-tree class g touches; what it does in the SDK is not reproduced.
package com.unionpay.mobile.android.utils;

public class j {

    public static void c(String tag, String message) {
    }
}
