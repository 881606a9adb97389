package com.hyphenate.easeui.utils;

import android.os.Handler;

public class ThreadPoolUtils {

    /**
     * Bound to the Looper of whichever thread first loads this class, so posts run on that thread.
     */
    private static Handler handler = new Handler();

    public static void onRunUIThread(Runnable runnable){
        handler.post(runnable);
    }

    public static void onRunThread(Runnable runnable){
        ThreadPoolProxy threadPoolProxy = ThreadPoolFactory.onCreateThreadPool();
        threadPoolProxy.executor(runnable);
    }
}
