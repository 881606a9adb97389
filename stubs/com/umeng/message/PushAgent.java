// Stand-in for the push SDK (com.umeng.message): plain, in this process; no push server is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Keeps the message handler the app registers. deliverCustomMessage is how the rest of the
 * program (the backend or a test) pushes a custom message to the app; it reaches the handler
 * as the push service would.
 */
public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    private Context context;
    private UmengMessageHandler messageHandler;
    private boolean enabled;

    public static PushAgent getInstance(Context context) {
        synchronized (instance) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public void onAppStart() {
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Hands a custom message to the registered handler; returns false when none can take it. */
    public boolean deliverCustomMessage(UMessage message) {
        UmengMessageHandler handler;
        Context target;
        synchronized (this) {
            if (!enabled || messageHandler == null) {
                return false;
            }
            handler = messageHandler;
            target = context;
        }
        handler.dealWithCustomMessage(target, message);
        return true;
    }
}
