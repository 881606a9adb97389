// Stand-in for the share and sign-in SDK (cn.sharesdk): plain, no share or sign-in app is reached.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** Nothing to set up: no platform app or server is contacted. */
    public static void initSDK(Context context) {
    }

    /** A new handle on the named platform, or null for a platform this stand-in does not know. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
