// Stand-in for the card-payment SDK's class l (com.unionpay.mobile.android.hce): plain, only the
// member the in-tree class g touches; what it does in the SDK is not reproduced.
package com.unionpay.mobile.android.hce;

class l {

    void f() {
    }
}
