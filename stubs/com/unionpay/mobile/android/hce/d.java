// Stand-in for the card-payment SDK's class d (com.unionpay.mobile.android.hce): plain, only the
// members the in-tree class g touches; what they do in the SDK is not reproduced.
package com.unionpay.mobile.android.hce;

class d {

    d(String pkgName) {
    }

    void a(String result) {
    }

    void b(String reserved) {
    }

    void e() {
    }

    void f() {
    }
}
