/*
 * Lazily creates a single shared ThreadPoolProxy with five core threads, five maximum threads and
 * a keep-alive of 1, and returns that same instance on every call.
 */
package com.hyphenate.easeui.utils;

public class ThreadPoolFactory {
    private static volatile ThreadPoolProxy commonThreadProxy;
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 5;
    private static int keepAliveTime = 1;

    public static ThreadPoolProxy onCreateThreadPool(){
        if(commonThreadProxy==null){
            synchronized (ThreadPoolFactory.class){
                // The second check runs under the class lock, so two threads that both saw null
                // cannot each create a pool; the volatile field lets the unlocked check see a
                // fully built instance.
                if(commonThreadProxy==null){
                    commonThreadProxy = new ThreadPoolProxy(corePoolSize, maximumPoolSize, keepAliveTime);
                }
            }
        }
        return commonThreadProxy;
    }

}
