// Stand-in for the payment SDK (com.pingplusplus.android): billing stand-in, it answers unpaid.
package com.pingplusplus.android;

public class PingppLog {

    public static boolean DEBUG = false;
}
