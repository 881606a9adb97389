package com.jcodecraeer.xrecyclerview.progressindicator;

import android.os.Handler;

public class ThreadPoolUtils {

    /**
     * Created on the thread that first loads this class, which must have a Looper.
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
