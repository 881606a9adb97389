package com.hyphenate.easeui.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadPoolUtils {

    /**
     * Bound to the main thread's Looper, whichever thread first loads this class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void onRunUIThread(Runnable runnable){
        handler.post(runnable);
    }

    public static void onRunThread(Runnable runnable){
        ThreadPoolProxy threadPoolProxy = ThreadPoolFactory.onCreateThreadPool();
        threadPoolProxy.executor(runnable);
    }
}
