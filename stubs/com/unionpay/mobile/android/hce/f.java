// Stand-in for the card-payment SDK's class f (com.unionpay.mobile.android.hce): plain, only the
// members the in-tree class g touches; what they do in the SDK is not reproduced.
package com.unionpay.mobile.android.hce;

import java.util.HashMap;

class f {

    final HashMap<String, Object> u = new HashMap<String, Object>();
    final HashMap<String, Object> v = new HashMap<String, Object>();

    void b() {
    }

    static void access$9700(f owner) {
    }

    static void access$9800(f owner, String pkgName) {
    }
}
