/*
 * Broadcast receiver that turns each connectivity change into one integer, passed to a listener
 * set with setNetEvent.
 */
package com.example.he.lookyi.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports network changes (ConnectivityManager.CONNECTIVITY_ACTION) to its NetEvevt: -1 when
 * there is no network, else the type of the connected one (ConnectivityManager.TYPE_*).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMode);
    }

    private NetEvevt netEvent;

    public void setNetEvent(NetEvevt netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and a receiver with no listener yet, return early, so a broadcast
        // arriving before setNetEvent is dropped.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || netEvent == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is not yet connected also reports -1. For example, a Wi-Fi
        // network still connecting gives -1, not TYPE_WIFI.
        netEvent.onNetChange(info != null && info.isConnected() ? info.getType() : -1);
    }
}
