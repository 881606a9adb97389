// Stand-in for the share and sign-in SDK (cn.sharesdk): plain, no share or sign-in app is reached.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One share/sign-in platform. Each request answers later on the main looper through the listener
 * set at that time (callers may set it after the request): sign-in always succeeds with an
 * identity made from the platform name and the account asked for; a share always completes.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private String account;

    public static class ShareParams {
        public String imagePath;

        public ShareParams() {
        }

        /** Takes what the one-key share collected; this stand-in keeps only the image path. */
        public ShareParams(HashMap<String, Object> values) {
            imagePath = (String) values.get("imagePath");
        }
    }

    public abstract String getName();

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in (as the account given, or the device's own when null) and reads the user. */
    public void showUser(String account) {
        this.account = account;
        signIn(ACTION_USER_INFOR);
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void signIn(int action) {
        String who = account != null ? account : "me";
        db.setUser(getName().toLowerCase() + "_" + who, getName() + " " + who);
        answer(action);
    }

    private void answer(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                }
            }
        });
    }
}
