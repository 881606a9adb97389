/*
 * Sets up process-wide services once when the application starts: xUtils, ShareSDK, an external
 * download folder, Universal Image Loader, the Hyphenate chat client and Umeng push. Custom push
 * messages are handled on the main thread. Each one is saved to PushDB and announced through two
 * broadcasts. It is then either posted as a system notification when the app is in the background,
 * or shown by making MainActivity's talkMessage view visible. A static instance set in onCreate,
 * plus getters and setters for screen size, a Handler and the tab host, let other code share state
 * through the application object.
 */
package com.example.he.lookyi.base;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.TaskInfo;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.weight.QuickFragmentTabHost;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.io.File;

import org.xutils.x;

public class BaseApplication extends MultiDexApplication {

    /**
     * Application context, assigned in onCreate and null before it runs.
     */
    public   Context mContext;
    private CommentLinearLayout commentLinearLayout;
    /**
     * width and height are only changed through their setters and stay 0 until some caller sets
     * them.
     */
    private int width;
    private int height;
    private String content;
    /**
     * Null until setHandler is called; getHandler returns whatever was stored last.
     */
    private Handler handler;

    /**
     * Assigned in onCreate and read by the push handler to find the activity to reopen from a
     * notification.
     */
    private ActivityManager activityManager=null;
    /**
     * Created in onCreate before the push handler is registered, so the handler's insert finds it
     * already set.
     */
    private PushDB pushDB;

    /**
     * The tab host is null until setTabHost is called; other code can reach it through
     * getInstance.
     */
    public  QuickFragmentTabHost getTabHost() {
        return tabHost;
    }
    public  void setTabHost(QuickFragmentTabHost tabHost) {
        this.tabHost = tabHost;
    }

    private QuickFragmentTabHost tabHost;



    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // getInstance returns null if called before this line has run.
        this.myApplication = this;
        pushDB=new PushDB(mContext);

        x.Ext.init(this);
        x.Ext.setDebug(true);
        ShareSDK.initSDK(this);


        activityManager=ActivityManager.getInstance();
        // The download folder is created only when external storage is mounted.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/polyvdownload");
            if (!f.exists())
                f.mkdir();
        }


        // Image cache files go to an app-owned cache directory under the relative path
        // Lookyi/Cache.
        File DiskcacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Lookyi/Cache");

        // Decoded images are capped at 480x800 and kept once per size in a 2 MB weak memory cache.
        // The disk cache is limited to 50 MB and 100 files. Two low-priority threads take the
        // newest request first (LIFO), and downloads use 5 s connect and 30 s read timeouts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();

        // Any ImageLoader use elsewhere depends on this init having run first.
        ImageLoader.getInstance().init(config);

        // Contact invitations are not auto-accepted, and auto login is off, so a login must be
        // done explicitly; Mi push is configured from APP_ID and APP_KEY.
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setMipushConfig(APP_ID, APP_KEY);
        options.setAutoLogin(false);
        EMClient.getInstance().init( mContext,  options );

        final PushAgent mPushAgent = PushAgent.getInstance(mContext);

        mPushAgent.enable();

        PushAgent.getInstance(mContext).onAppStart();

        // The registration id is read here only to be logged.
        String device_token = UmengRegistrar.getRegistrationId(mContext);
        Log.d("1000", "token_device" + device_token);

        // The work is posted to the main looper, so the database write, broadcasts, notification
        // and view change all run on the main thread.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed=true;
                        if(isClickOrDismissed) {
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // Stores the message body and its time extra as a new row with a fixed
                        // status string.
                        pushDB.insert(msg.custom,msg.extra.get("time"),"未读");
                        // Receivers of the actions systemmessage and updatesystemmsg are told in
                        // that order, whether or not the app is in the background.
                        sendBroadcast(new Intent("systemmessage"));

                        sendBroadcast(new Intent("updatesystemmsg"));

                        if(TaskInfo.isAppIsInBackground(context)) {
                            NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Built field by field with a custom RemoteViews layout showing the
                            // app icon and message text; auto-cancel removes it once tapped.
                            Notification noti = new Notification();
                            Uri ringUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            noti.flags = Notification.FLAG_AUTO_CANCEL;
                            noti.icon= R.mipmap.kanyi_icon;
                            noti.sound = ringUri;
                            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_layout2);
                            remoteView.setImageViewResource(R.id.image,R.mipmap.kanyi_icon);
                            remoteView.setTextViewText(R.id.title, msg.custom);
                            noti.contentView=remoteView;
                            // With a tracked activity, the intent reopens that activity's class
                            // as a launcher entry. Otherwise it falls back to the package's
                            // launch intent.
                            Activity ac=activityManager.currentActivity();
                            Intent i;
                            PendingIntent pd ;
                            if(ac!=null) {
                                i = new Intent(ac, ac.getClass());
                                i.setAction(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);
                                // With request code 0 and flags 0, an equal intent already held by
                                // the system returns the existing PendingIntent.
                                pd = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
                            }else{
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.example.he.lookyi");
                                pd = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
                            }
                            noti.contentIntent=pd;
                            // The fixed id 0 makes each new message replace the previous
                            // notification instead of adding another.
                            manger.notify(0, noti);
                        } else {
                            // When the static view is null, a foreground message only updates the
                            // database and sends the broadcasts.
                            if(MainActivity.talkMessage!=null) {
                                MainActivity.talkMessage.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        };

        mPushAgent.setMessageHandler(messageHandler);


    }



    /**
     * Set in onCreate to the running application object.
     */
    private static  BaseApplication  myApplication;
    public static BaseApplication getInstance() {
        return myApplication;
    }


    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
