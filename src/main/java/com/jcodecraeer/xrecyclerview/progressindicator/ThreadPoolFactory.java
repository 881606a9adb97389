/*
 * Keeps one lazily created ThreadPoolProxy for this package, with five core and five maximum
 * threads and a keep-alive of 1, and hands it to every caller.
 */
package com.jcodecraeer.xrecyclerview.progressindicator;

public class ThreadPoolFactory {
    private static volatile ThreadPoolProxy commonThreadProxy;
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 5;
    private static int keepAliveTime = 1;

    public static ThreadPoolProxy onCreateThreadPool(){
        // The outer check skips locking once the pool exists; the inner check stops concurrent
        // first callers from building two pools.
        if(commonThreadProxy==null){
            synchronized (ThreadPoolFactory.class){
                if(commonThreadProxy==null){
                    commonThreadProxy = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }
        return commonThreadProxy;
    }

}
