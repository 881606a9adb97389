// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service and its client in one: accounts, their conversations and the groups live in
 * memory for as long as the application that init() was called with. Every callback is posted to
 * the main looper, never run inside the call.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private Context appContext;
    private String currentUser;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private EMChatManager chatManager = new EMChatManager(this);
    private EMGroupManager groupManager = new EMGroupManager();
    private final EMCallManager callManager = new EMCallManager();

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Binds the service to the application. The same application again changes nothing; another
     * one (a new start of the program) begins with no accounts, no listeners and nobody logged in.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext) {
            return;
        }
        appContext = app;
        currentUser = null;
        passwords.clear();
        connectionListeners.clear();
        chatManager = new EMChatManager(this);
        groupManager = new EMGroupManager();
    }

    /**
     * Logs an account in. The first login of a name creates the account with that password; later
     * logins must give the same password. Logging in replaces any account logged in before.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        final int code;
        final String error;
        synchronized (this) {
            if (username == null || username.length() == 0) {
                code = 101;
                error = "invalid user name";
            } else if (password == null || password.length() == 0) {
                code = 102;
                error = "invalid password";
            } else if (passwords.containsKey(username) && !passwords.get(username).equals(password)) {
                code = 202;
                error = "invalid password";
            } else {
                passwords.put(username, password);
                currentUser = username;
                code = 0;
                error = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    callback.onError(code, error);
                    return;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Logs the account out and drops its conversations from this device.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        String user;
        EMChatManager chat;
        synchronized (this) {
            user = currentUser;
            chat = chatManager;
            currentUser = null;
        }
        if (user != null) {
            chat.clearConversations(user);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The service's side (for a test): ends this client's connection with that error, as the
     * service does when the account logs in on another device (206). The account stays logged in
     * here until the app logs it out.
     */
    public void disconnect(final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
