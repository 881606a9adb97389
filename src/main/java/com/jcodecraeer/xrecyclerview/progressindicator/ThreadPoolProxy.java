package com.jcodecraeer.xrecyclerview.progressindicator;

/**
 * The same pool proxy as EaseUI's; this package keeps its own pool through its own factory.
 */
public class ThreadPoolProxy extends com.hyphenate.easeui.utils.ThreadPoolProxy {

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        super(corePoolSize, maximumPoolSize, keepAliveTime);
    }
}
