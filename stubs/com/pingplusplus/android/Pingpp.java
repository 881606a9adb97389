// Stand-in for the payment SDK (com.pingplusplus.android): billing stand-in, it answers unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the payment screen for a charge; its answer arrives in the caller's onActivityResult
 * under REQUEST_CODE_PAYMENT.
 */
public class Pingpp {

    /** Within the 16 bits a support FragmentActivity accepts as a request code. */
    public static final int REQUEST_CODE_PAYMENT = 0x1101;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
