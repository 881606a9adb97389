/*
 * Answers two yes/no questions from system services, each from a static method that needs only a
 * Context to look the service up. The foreground check looks for this app's package in a running
 * process marked foreground, and the network check asks for an active connection.
 */
package com.example.he.lookyi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Whether the app is in front, and whether there is a network.
 */
public class TaskInfo {

    /**
     * True unless one of the app's processes is running in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // With no process list to look at, the app is reported as in the background, the same
        // answer as finding no match.
        if (processes == null) {
            return true;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes at foreground importance count, and a process hosting several
            // packages matches if any one of its packages is this app's.
            if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service there is no network to report.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network counts only if it also reports itself connected.
        return info != null && info.isConnected();
    }
}
