/*
 * Runs the app's main tabbed screen. It holds five tab fragments, a left sliding menu whose rows
 * depend on remote config flags and on whether the profile is an artist, and a title bar whose
 * buttons change with the selected tab. Startup is chained: onCreate builds the tabs and calls
 * refreshToken("init"), and both of its callbacks then run init, initListener and initDate. init
 * reads config, builds the menu title lists, registers receivers, styles the sliding menu and
 * calls LoadingOwn, which loads the profile, signs in to chat and calls firstInit to attach the
 * chat listeners. Unread state lives in pushDB and the sp session store, and the chat listeners,
 * handler and receivers all read and rewrite isArisit, the two menu lists and the shared adapter.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MainFragmentListViewAdapter;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.bean.SlidingMenuBean;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.fragment.ArtFriendsCircle;
import com.example.he.lookyi.fragment.ArtistsFragment;
import com.example.he.lookyi.fragment.ConversationFragment;
import com.example.he.lookyi.fragment.InstitutionsFragment;
import com.example.he.lookyi.fragment.UserFragment;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.TaskInfo;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.weight.ActionItem;
import com.example.he.lookyi.weight.FastBlur;
import com.example.he.lookyi.weight.QuickFragmentTabHost;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.TitlePopup;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.receiver.CallReceiver;
import com.hyphenate.easeui.utils.GetConVersationMessages;
import com.hyphenate.exceptions.HyphenateException;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import static com.example.he.lookyi.fragment.ArtFriendsCircle.artFriendsCircle;

public class MainActivity extends FragmentActivity implements AMapLocationListener, OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Reads the "one" flag from the "guide" preferences, defaulting to true. Only while it is
     * true, and only with a stored token that is neither the expired-token marker nor empty, does
     * it wait one second on a pool thread and then, on the UI thread, collect contact numbers and
     * ask whether to add contacts as friends. Nothing here clears the flag; only a successful
     * upload does, so onResume repeats the prompt each time the addressbook config is "ok".
     */
    private void first_constart() {
        SharedPreferences settings = getSharedPreferences("guide", Context.MODE_PRIVATE);
        first = settings.getBoolean("one", true);
        if (first == true) {
            // The stored token is the expired-token marker after a failed refresh and "" after a
            // forced sign-out, and upload sends this token, so both values must skip the prompt.
            if (!sp.getToken().equals("token超时失效") && !sp.getToken().equals("")) {
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The sleep runs on a pool thread so onResume is not held up. The
                            // dialog itself must be shown from the UI thread, which is why the
                            // work is handed back through onRunUIThread.
                            Thread.sleep(1000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    //获取通讯录信息

                                    getPhoneContacts();
                                    // The confirm callback is installed right after show, so
                                    // AlertDilogUtils holds it when the user answers. A later
                                    // show/setListener pair from another path replaces this one.
                                    AlertDilogUtils.show(MainActivity.this, "添加通讯录中的好友?", 9, 1, R.layout.alert_style_six, view);
                                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                        @Override
                                        public void getResult() {
                                            //上传参数
                                            upload();
                                        }
                                    });
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the stored token and the comma-joined contact numbers, plus a sign that
     * SecureUtil.getSign computes from a map holding the same two pairs. The map and the body must
     * carry identical keys and values, or the sign will not cover what is actually posted. A
     * status of "ok" writes false to "one", which ends the first_constart prompts. Any other
     * status, or a reply that is not JSON, leaves the flag true.
     */
    private void upload() {
        final Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("mobile", phonestr.toString());
        // The sign is computed from mapTop alone. Any field added to the body below must also be
        // put into mapTop before this line.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/user/inviteUser");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("mobile", phonestr.toString());
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    // get throws JSONException when "status" is missing. That case lands in the
                    // catch below, so the flag stays set.
                    if (jsonObjectTop.get("status").equals("ok")) {
                        SharedPreferences settings = getSharedPreferences("guide", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("one", false);
                        editor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 电话号码所在列
    private static final int PHONES_NUMBER_INDEX = 1;

    private Notification noti;
    /**
     * Request code for the camera intent that takePhoto starts. Its value is 0, which differs from
     * REQ_IMAGE (1433) and from the literal 1 used by the video picker, so onActivityResult can
     * tell the three results apart.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Holds the "updatelookyi" config value. init compares it with the installed versionName and
     * shows the update dialog only when the value is non-empty and not equal. For example, "2.1"
     * against an installed "2.0" shows the dialog, while "" never does.
     */
    private String value = "";
    private String imgname;
    /**
     * Drives the progress, hidden and reload states of the msliding panel. refreshToken,
     * LoadingOwn and the receivers switch that panel through it.
     */
    private ViewUtils viewUtils;
    /**
     * Panel inside the sliding menu layout. viewUtils uses it to show loading or a retry view
     * while the profile request is pending or has failed.
     */
    private RelativeLayout msliding;
    /**
     * Player for the most recent notification sound. Each new sound replaces this reference, and
     * each player releases itself on completion through releaseWhenDone.
     */
    private MediaPlayer mp;
    /**
     * Starts as "no". onResume overwrites it only when the config value is non-empty, and only
     * "ok" triggers first_constart.
     */
    private String addressbook = "no";
    private static long firstTime;
    /**
     * When the "video" config value is "ok", init calls activityManager.popAllActivity() right
     * after the audience rows are built.
     */
    private String video = "no";
    /**
     * Application singleton. It receives this screen's handler and tab host in onCreate, and init
     * stores the card width and height on it.
     */
    private BaseApplication baseApplication;
    private int circleCount;
    private boolean isrefresh = false;


    /**
     * Runs once, from either refreshToken callback, so it executes even when the token refresh
     * fails. The order matters: config overrides must be read before the menu lists are filtered,
     * and the lists and receivers must exist before LoadingOwn's callback fills the adapter from
     * audienceTitleList or artistsTitleList.
     */
    public void init() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(MainActivity.this);
        // getConfigParams returns whatever value it has for the key at call time. This one feeds
        // the version check further down.
        value = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "updatelookyi");
        // Each flag below keeps its "ok" default unless the config returns a non-empty value. Any
        // non-empty value other than "ok" hides the matching menu row or publish option.
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "sendinvite").equals("")) {
            sendinvite = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "sendinvite");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "getinvite").equals("")) {
            getinvite = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "getinvite");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "releaseactivity").equals("")) {
            releaseactivity = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "releaseactivity");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "myattention").equals("")) {
            myattention = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "myattention");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "myfans").equals("")) {
            myfans = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "myfans");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "video").equals("")) {
            video = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "video");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "pingjia").equals("")) {
            pingjia = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "pingjia");
        }

        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "tranfer").equals("")) {
            tranfer = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "tranfer");
        }

        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "attentionactivity").equals("")) {
            attentionactivity = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "attentionactivity");
        }

        //友盟动态发布按钮状态
        if (!OnlineConfigAgent.getInstance().getConfigParams(this, "takephoto").equals("")) {
            // The four publish flags are read here but only take effect when PopuWindowDelital is
            // built, one instance per tap on the circle tab's right image.
            takephoto = OnlineConfigAgent.getInstance().getConfigParams(this, "takephoto");
        }

        if (!OnlineConfigAgent.getInstance().getConfigParams(this, "luzhi").equals("")) {
            luzhi = OnlineConfigAgent.getInstance().getConfigParams(this, "luzhi");
        }

        if (!OnlineConfigAgent.getInstance().getConfigParams(this, "pictureofphoto").equals("")) {
            pictureofphoto = OnlineConfigAgent.getInstance().getConfigParams(this, "pictureofphoto");
        }

        if (!OnlineConfigAgent.getInstance().getConfigParams(this, "videoofphoto").equals("")) {
            videoofphoto = OnlineConfigAgent.getInstance().getConfigParams(this, "videoofphoto");
        }

        //友盟侧拉菜单配置
        for (int i = 0; i < audienceTitleAray.length; i++) {
            // Keeps index i of the parallel title and icon arrays only when its flag is "ok",
            // preserving order. For example, with getinvite set to "no", six rows remain and
            // everything after "收到的邀请" moves up one position. setList and onItemClick both work by
            // row position, so each row's unread flag and target activity follow where the row
            // lands in this list.
            if (i == 0 && sendinvite.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 1 && getinvite.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 2 && releaseactivity.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 3 && attentionactivity.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 4 && myattention.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 5 && myfans.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            } else if (i == 6 && pingjia.equals("ok")) {
                audienceTitleList.add(audienceTitleAray[i]);
                audienceImagesList.add(audienceImagesArray[i]);
            }

        }
        if (video.equals("ok")) {
            // popAllActivity is given no exception for this screen, so the "video" switch closes
            // whatever activities the manager tracks, this one included, if it is among them.
            activityManager.popAllActivity();
        }
        // Same filtering as the audience loop, plus index 7 under the tranfer flag. That gives up
        // to eight rows, and position 7 in onItemClick can only be reached from this list.
        for (int i = 0; i < artistsTitleArray.length; i++) {
            if (i == 0 && sendinvite.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 1 && getinvite.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 2 && releaseactivity.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 3 && attentionactivity.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 4 && myattention.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 5 && myfans.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 6 && pingjia.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            } else if (i == 7 && tranfer.equals("ok")) {
                artistsTitleList.add(artistsTitleArray[i]);
                artistsImagesList.add(artistsImagesArray[i]);
            }

        }

        Log.d("2000", addressbook);


        // A launch through the "lookyi" scheme opens the profile page for the uid query parameter.
        // scheme is kept in a field so onBackPressed closes all activities for such launches
        // instead of moving the task to the back.
        if (getIntent() != null && getIntent().getScheme() != null) {
            scheme = getIntent().getScheme();
            if (scheme.equals("lookyi")) {
                // getQueryParameter returns null when uid is absent, and null is then passed on in
                // the bundle.
                uid = getIntent().getData().getQueryParameter("uid");
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                activityManager.startNextActivitywithBundle(UserInformationActivity.class, bundle);

            }
        }

        try {
            String curr_version_name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // TextUtils.isEmpty treats null and "" alike, so a missing config value never triggers
            // the update dialog.
            if (!TextUtils.isEmpty(value) && !value.equals(curr_version_name)) {
                showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //获取屏幕的宽高
        int width = DisplayUtils.getWidthPx(this);
        DisplayUtils.getHeightPx(this);

        // Card width in dp is half of the screen width in dp minus 20, and the height keeps a 16:9
        // ratio. For example, a 360dp-wide screen gives (360 − 20) / 2 = 170 and a height of 170 ×
        // 9 / 16 ≈ 95.
        baseApplication.setWidth((DisplayUtils.px2dip(MainActivity.this, width) - 20) / 2);
        baseApplication.setHeight(baseApplication.getWidth() * 9 / 16);

        // Reassigns the same singleton that onCreate already fetched.
        activityManager = ActivityManager.getInstance();

        //监听退出广播
        IntentFilter outFilter = new IntentFilter();
        // "board_out_sliding" resets the menu to its signed-out state. The forced-logout paths in
        // connectionListener send it after the chat logout succeeds.
        outFilter.addAction("board_out_sliding");
        registerReceiver(outSlidingBroadcastReceiver, outFilter);

        IntentFilter updateHeadFilter = new IntentFilter();
        // "board_headicon" reloads the profile, the menu rows and the avatar/background through
        // UpdateHeadIconBroadcastReceiver.
        updateHeadFilter.addAction("board_headicon");
        registerReceiver(updateHeadIconBroadcastReceiver, updateHeadFilter);

        IntentFilter updatesystemmsg = new IntentFilter();
        // All three receivers are registered here but unregistered in onDestroy, so every receiver
        // registered in init has a matching unregister there.
        updatesystemmsg.addAction("updatesystemmsg");
        registerReceiver(updateSystemMessageReceiver, updatesystemmsg);

        // 配置slidingmenu
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Fade is turned off, so the scale transformers below are the only visual effect while the
        // menu opens.
        mSlidingMenu.setFadeEnabled(false);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setBehindScrollScale(0.5f);
        mSlidingMenu.setFadeDegree(0.5f);
        // SLIDING_CONTENT attaches the menu below the activity's content area rather than the
        // whole window. The sliding menu must already hold its layout, which was set in onCreate.
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // TOUCHMODE_NONE turns off swipe-to-open on the content, so the menu opens only through
        // mSlidingMenu.toggle() from the title bar's left image.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // Shrinks the content from full size to 0.75 as the menu opens, pivoting on the left edge
        // at mid-height. For example, percentOpen 0.5 gives 1 − 0.5 × 0.25 = 0.875.
        mSlidingMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                float scale = (float) (1 - percentOpen * 0.25);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        });
        // The menu grows from 0.75 to full size as it opens, so it mirrors the content's shrink.
        // percentOpen 0 gives 0.75 and 1 gives 1. The pivot sits half a width to the left of the
        // canvas.
        mSlidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });
        // The profile request is sent last because its callback writes to mLvLeft, circleImageView
        // and the lists built above.
        LoadingOwn();
    }


    /**
     * Listens for "updatesystemmsg". It only calls pushDB.unreadMsg() and discards the returned
     * count, so neither tab badge changes here.
     */
    public class updateSystemMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter's work. It keeps the receiver inert if it is
            // ever registered for other actions.
            if (intent != null && "updatesystemmsg".equals(intent.getAction())) {

                pushDB.unreadMsg();


            }

        }
    }


    /**
     * Config-driven switches, all "ok" by default, so each row and publish option appears unless
     * init or onResume reads a non-empty different value.
     */
    private String sendinvite = "ok";
    private String getinvite = "ok";
    private String releaseactivity = "ok";
    private String myattention = "ok";
    private String myfans = "ok";
    private String pingjia = "ok";
    private String tranfer = "ok";
    private String takephoto = "ok";
    private String luzhi = "ok";
    private String pictureofphoto = "ok";
    private String videoofphoto = "ok";
    private String attentionactivity = "ok";

    /**
     * Session store for the token, uid, profile completion and login state. Almost every request
     * and unread lookup in this class reads it.
     */
    private SharePreferenceUtil sp;

    private QuickFragmentTabHost mTabHost;
    private TitleBar titleBar;
    /**
     * Dropdown under the circle tab's title. Its three items are added in onCreate, and their
     * positions 0 to 2 map to the circle filters in initListener.
     */
    private TitlePopup titlePopup;

    /**
     * fragments, title and images are index-aligned. Each title is also its tab's id, which
     * initDate, tabtitle and the click handlers compare as literal strings, so renaming a tab
     * means changing those comparisons too.
     */
    private Class fragments[] = {
            ArtistsFragment.class,
            InstitutionsFragment.class,
            ArtFriendsCircle.class,
            ConversationFragment.class,
            UserFragment.class
    };

    /**
     * Index 2 ("圈子") and index 3 ("聊天") get badge views in onCreate. Many handlers select tab 3 by
     * index to show chat.
     */
    private String title[] = {
            "首页",
            "演出信息",
            "圈子",
            "聊天",
            "我的",
    };

    private int images[] = {
            R.drawable.tabhost_iv_artists,
            R.drawable.tabhost_iv_info,
            R.drawable.tabhost_iv_video,
            R.drawable.tabhost_iv_institutions,
            R.drawable.tabhost_iv_user,
    };

    /**
     * Dot badge on the circle tab. onCreate sets it from pushDB.unreadCirclMsg(), and command
     * actions "4" and "5" show or hide it depending on the current tab.
     */
    public static View circleMessage;
    /**
     * Unread-count badge on the chat tab. onCreate, firstInit and the foreground branch of
     * onMessageReceived write the summed count into it.
     */
    public static TextView talkMessage;

    /**
     * Set to false when any tab outside the four named ones (so "我的") is chosen. showComplete
     * checks it after its ten-second wait, so opening that tab in the meantime suppresses the
     * completion prompt.
     */
    private boolean isShow = true;

    /**
     * Static one-shot flag. onResume selects the chat tab when it is true and then resets it to
     * false.
     */
    public static boolean isReleaseback = false;

    /**
     * Cached copy of the "one" preference, rewritten on each first_constart call.
     */
    private boolean first;

    /**
     * Prompts artists whose profile completion is under 40 to finish it. sp.getComplete() must
     * hold an integer string, or parseInt throws before anything is checked. The prompt also needs
     * a token that is not the expired marker and a connected network. It appears after ten
     * seconds, and only if isShow is still true.
     */
    private void showComplete() {
        // The value is final so the delayed runnable can build its message from it. For example,
        // "25" produces a message naming 25%.
        final int completenum = Integer.parseInt(sp.getComplete());


        // The threshold check uses the raw percentage, so 40 and above never prompt, and 39 or
        // less always qualifies.
        if (completenum < 40) {
            if (!sp.getToken().equals("token超时失效")) {
                if (NetworkUtils.isConnected(MainActivity.this)) {

                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The wait runs off the UI thread. isShow is read after it, so a
                                // tab change during the wait can still cancel the dialog.
                                Thread.sleep(10000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShow) {
                                            String content = "艺人基本资料完整度低于" + completenum + "%,完善可提升关注度。";
                                            AlertDilogUtils.show(MainActivity.this, content, 2, 1, R.layout.alert_style_two, view);
                                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                @Override
                                                public void getResult() {
                                                    Bundle change_bundle = new Bundle();
                                                    // Sends the "flage" key spelled as-is with the value
                                                    // "main", together with the current token, to the
                                                    // edit screen.
                                                    change_bundle.putString("flage", "main");
                                                    change_bundle.putString("token", sp.getToken());
                                                    activityManager.startNextActivitywithBundle(ChangeArtistsInfomation.class, change_bundle);
                                                }

                                            });
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            }
        }
    }

    //广播，退出登录后重置侧边栏
    public class OutSlidingBoardcastRecewiver extends BroadcastReceiver {
        /**
         * Resets the menu after a logout. It refills audienceList in place with zero-unread rows,
         * marks isArisit true so later handler and command paths push audienceList, restores the
         * default avatar and background, and hides the title bar badge. The adapter is created
         * here if LoadingOwn has not yet made it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "board_out_sliding".equals(intent.getAction())) {
                // The list is cleared and refilled in place, so an adapter that already holds this
                // same list object sees the new rows.
                audienceList.clear();
                viewUtils.goneProgressbar(msliding);
                for (int i = 0; i < audienceTitleList.size(); i++) {
                    slidingMenuBean = new SlidingMenuBean();
                    slidingMenuBean.setIcon(audienceImagesList.get(i));
                    slidingMenuBean.setItemname(audienceTitleList.get(i));
                    slidingMenuBean.setUnreadmsg("0");
                    audienceList.add(slidingMenuBean);
                }

                // From here until the next profile load, setList and the handler treat the menu as
                // the seven-row audience list.
                isArisit = true;

                // outmap is the round default avatar built once in onCreate.
                circleImageView.setImageBitmap(outmap);
                mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                // Hides the title bar badge, since a signed-out session has no unread invitations
                // or fans.
                titleBar.setGone();
                // Covers a logout broadcast that arrives before LoadingOwn has created the
                // adapter.
                if (mainFragmentListViewAdapter == null) {
                    mainFragmentListViewAdapter = new MainFragmentListViewAdapter(audienceList);
                    mLvLeft.setAdapter(mainFragmentListViewAdapter);
                } else {
                    mainFragmentListViewAdapter.setList(audienceList);
                }

            }

        }

    }

    /**
     * Assigned in onCreate and again in init. Every screen change in this class goes through it.
     */
    private ActivityManager activityManager = null;

    private String name;
    /**
     * The three receivers are created with the activity, so their null checks in onDestroy always
     * pass and they are unregistered there.
     */
    private UpdateHeadIconBroadcastReceiver updateHeadIconBroadcastReceiver = new UpdateHeadIconBroadcastReceiver();

    private OutSlidingBoardcastRecewiver outSlidingBroadcastReceiver = new OutSlidingBoardcastRecewiver();
    private updateSystemMessageReceiver updateSystemMessageReceiver = new updateSystemMessageReceiver();
    private Bitmap bmp = null;
    /**
     * Last user-data response. getMessage, LoadingOwn and the head-icon receiver each overwrite it
     * before their nested callbacks read it.
     */
    private UserBean artistShortDataBean = null;
    private String uid;
    private String scheme;
    private ImageView circleImageView = null;
    /**
     * Created and registered only once, inside firstInit, so repeated firstInit calls do not
     * register a second call receiver.
     */
    private CallReceiver callReceiver = null;
    /**
     * Current tab id, written only by the tab-change listener. Its initial value matches no tab
     * title, so until the user first changes tab the title bar's right image falls through to
     * LocationActivity.
     */
    private String tabtitle = "主页";


    /**
     * Local store for unread flags by category ("0", "1", "3"), circle notifications and the
     * refreshed token. It is closed in onDestroy.
     */
    private PushDB pushDB;

    /**
     * Builds the views, title popup, default avatar, sliding menu and tabs before any network
     * call. It then selects tab 3 and then tab 0, and finally starts the token refresh and the
     * user-data request. Both requests use the token stored before the refresh completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);

        // Circular options used whenever the avatar URL is bound into circleImageView.
        options = new ImageOptions.Builder().setCircular(true).build();


        //震动初始化
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // QuickFragmentTabHost must be set up with the fragment manager (later in this method)
        // before tabs are added.
        mTabHost = (QuickFragmentTabHost) findViewById(R.id.tabhost);
        titleBar = (TitleBar) findViewById(R.id.title_bar_main);
        // Inflated but never attached; it is only passed as the last argument to
        // AlertDilogUtils.show in several dialogs.
        view = LayoutInflater.from(this).inflate(R.layout.fragment_main, null);

        // 实例化标题栏弹窗
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 给标题栏弹窗添加子类
        titlePopup.selectBg();
        // Item order fixes the positions that initListener switches on: 0 is "发现", 1 is "关注", 2 is
        // "我的圈子".
        titlePopup.addAction(new ActionItem(this, "发现", R.mipmap.icon_jia));
        titlePopup.addAction(new ActionItem(this, "关注", R.mipmap.icon_jia));
        titlePopup.addAction(new ActionItem(this, "我的圈子", R.mipmap.icon_jian));
        // Set before the popup is shown, which happens only from the map-image click on the circle
        // tab.
        titlePopup.setGone(true);
        // Installs the initial home-tab layout and all title bar click handlers, which read
        // tabtitle when clicked.
        initTitleBar();
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        // outmap is the default avatar used everywhere a profile image is missing or fails to
        // download.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        viewUtils = new ViewUtils();
        viewUtils.initView(MainActivity.this);
        // The instance created here is replaced a few lines below before any method is called on
        // it, so only the second instance is configured and attached.
        mSlidingMenu = new SlidingMenu(this);

        //第一步
        //不管是否登陆刷新token
        sp = SharePreferenceUtil.getInstance();
        Log.d("1000", "我的token已读取");

        // The application singleton must be fetched before the handler and tab host are handed to
        // it.
        baseApplication = BaseApplication.getInstance();
        pushDB = new PushDB(this);
        // Publishes the handler through BaseApplication. handleMessage reacts to codes 0x111,
        // 1092, 1365 and 819.
        baseApplication.setHandler(handler);
        baseApplication.setTabHost(mTabHost);
        activityManager = ActivityManager.getInstance();
        // Registers this screen with the activity manager, which init's popAllActivity and the
        // logout paths' popOtherActivity later act on.
        activityManager.pushActivity(this);

        // Marks the session as not signed in to chat until LoadingOwn's chat login succeeds.
        sp.isLogin(false);
        // Only this instance gets the menu layout, the views below and init's configuration.
        mSlidingMenu = new SlidingMenu(this);
        //3、设置侧边栏布局
        mSlidingMenu.setMenu(R.layout.fragment_slidingmenu);


        // Views are looked up on the sliding menu, not the activity, because they live in
        // fragment_slidingmenu.
        mLvLeft = (ListView) mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        circleImageView = (ImageView) mSlidingMenu.findViewById(R.id.fragment_main_profile_image);

        msliding = (RelativeLayout) mSlidingMenu.findViewById(R.id.msliding_rel);
        mLvLeft.setDivider(null);


        // Tab content is placed in real_tabcontent. This call must come before addTab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);


        // Inflates one indicator per fragment. The badge views for tabs 2 and 3 are kept in static
        // fields so the chat and command listeners can update them.
        for (int i = 0; i < fragments.length; i++) {
            View view = View.inflate(MainActivity.this, R.layout.view_tabhost, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.view_tabhost_imageview);
            // Circle badge: visible when pushDB reports any unread circle entry, otherwise
            // invisible so the layout keeps its space.
            if (i == 2) {
                circleMessage = view.findViewById(R.id.talk_message);
                int unreadCircleCount = pushDB.unreadCirclMsg();
                if (unreadCircleCount != 0) {
                    circleMessage.setVisibility(View.VISIBLE);
                } else {
                    circleMessage.setVisibility(View.INVISIBLE);
                }

            } else if (i == 3) {
                // Resets the shared chat counter. The badge below shows pushDB's count, while
                // firstInit later replaces it with the chat SDK's summed count.
                count = 0;
                talkMessage = (TextView) view.findViewById(R.id.unread_msg_number);
                // For example, a stored unread count of 3 shows "3". A count of 0 hides the badge.
                int unreadMsgCount = pushDB.unreadMsg();
                if (unreadMsgCount != 0) {
                    talkMessage.setVisibility(View.VISIBLE);
                    talkMessage.setText("" + unreadMsgCount);
                } else {
                    talkMessage.setVisibility(View.INVISIBLE);
                }

            }
            viewHolder.imageView.setBackgroundResource(images[i]);
            viewHolder.textView = (TextView) view.findViewById(R.id.view_tabhost_textview);
            viewHolder.textView.setText(title[i]);
            // The title string is the tab id passed to onTabChanged, so title text and tab ids are
            // tied together.
            mTabHost.addTab(mTabHost.newTabSpec(title[i]).setIndicator(view), fragments[i], null);
        }
        // Selects the chat tab once and then the home tab, so home is shown after the chat tab has
        // been chosen. No tab-change listener exists yet, so tabtitle keeps its initial value.
        mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
        mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
        // The "init" argument makes both refresh callbacks run init, initListener and initDate.
        // Without it, no receiver, menu config or tab listener is set up.
        refreshToken("init");
        // Runs in parallel with the token refresh. Its reply decides whether showComplete runs.
        getMessage();

    }


    /**
     * Rows for the non-artist case, up to eight. setList replaces this list object rather than
     * clearing it.
     */
    private List<SlidingMenuBean> artistsList = new ArrayList<SlidingMenuBean>();
    private List<SlidingMenuBean> audienceList = new ArrayList<SlidingMenuBean>();

    private View view;
    /**
     * Seven audience titles. Positions 0, 1 and 5 carry unread flags in setList.
     */
    private String audienceTitleAray[] = {"发出的邀请", "收到的邀请", "发布的活动", "参加的活动", "我的关注", "我的粉丝", "评价",};
    private int audienceImagesArray[] = {
            R.mipmap.icon_mine_invitation,
            R.mipmap.icon_mine_appointment,
            R.mipmap.icon_mine_send,
            R.mipmap.icon_mine_jionactivity,
            R.mipmap.icon_mine_attention,
            R.mipmap.icon_mine_fans,
            R.mipmap.icon_mine_evaluate,
    };
    /**
     * Same as the audience titles plus "加入艺人会员" at index 7, which only the tranfer flag controls.
     */
    private String artistsTitleArray[] = {"发出的邀请", "收到的邀请", "发布的活动", "参加的活动", "我的关注", "我的粉丝", "评价", "加入艺人会员"};
    private int artistsImagesArray[] = {
            R.mipmap.icon_mine_invitation,
            R.mipmap.icon_mine_appointment,
            R.mipmap.icon_mine_send,
            R.mipmap.icon_mine_jionactivity,
            R.mipmap.icon_mine_attention,
            R.mipmap.icon_mine_fans,
            R.mipmap.icon_mine_evaluate,
            R.mipmap.icon_mine_changetoartists,
    };
    /**
     * Filtered parallel lists filled once in init. Each title's index matches its icon's index in
     * the paired list.
     */
    private List<String> audienceTitleList = new ArrayList<String>();
    private List<Integer> audienceImagesList = new ArrayList<Integer>();
    private List<String> artistsTitleList = new ArrayList<String>();
    private List<Integer> artistsImagesList = new ArrayList<Integer>();
    /**
     * Scratch field reused by each row builder. Every loop assigns a fresh bean before filling it.
     */
    private SlidingMenuBean slidingMenuBean;
    private MainFragmentListViewAdapter mainFragmentListViewAdapter;
    /**
     * Chooses which list the menu shows: true shows the seven-row audienceList, false shows the
     * eight-row artistsList. It is set from is_artist, and set to true by the logout receiver and
     * handler code 0x111.
     */
    private boolean isArisit;

    /**
     * Static so other classes can reach the menu. It is created and configured in onCreate and
     * init.
     */
    public static SlidingMenu mSlidingMenu;
    private ListView mLvLeft;


    /**
     * Replaces both lists with new objects, then fills only the one that isArisit selects, so the
     * other stays empty. Callers must then pass the filled list to the adapter, since the adapter
     * still holds the old object. Row 0 takes its unread flag from category "3", row 1 from "0"
     * and row 5 from "1", all for the stored uid. For example, an unread "0" entry puts "1" on row
     * 1.
     */
    public void setList() {
        // New list objects are required here because the adapter may still be holding the previous
        // ones.
        audienceList = new ArrayList<SlidingMenuBean>();
        artistsList = new ArrayList<SlidingMenuBean>();
        if (isArisit) {

            for (int i = 0; i < audienceTitleList.size(); i++) {
                slidingMenuBean = new SlidingMenuBean();
                // Category "0" is also what handler code 1092 marks read and what command actions
                // "0" and "2" mark unread.
                if (i == 1) {
                    boolean flag = pushDB.isUnread("0", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(audienceImagesList.get(i));
                    slidingMenuBean.setItemname(audienceTitleList.get(i));
                } else if (i == 0) {
                    boolean flag = pushDB.isUnread("3", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(audienceImagesList.get(i));
                    slidingMenuBean.setItemname(audienceTitleList.get(i));
                } else if (i == 5) {
                    boolean flag = pushDB.isUnread("1", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(audienceImagesList.get(i));
                    slidingMenuBean.setItemname(audienceTitleList.get(i));
                } else {
                    slidingMenuBean.setIcon(audienceImagesList.get(i));
                    slidingMenuBean.setItemname(audienceTitleList.get(i));
                    slidingMenuBean.setUnreadmsg("0");
                }
                audienceList.add(slidingMenuBean);
            }
        } else {
            // The artist branch applies the same flag mapping by position, plus the eighth row
            // that only this list can hold.
            for (int i = 0; i < artistsTitleList.size(); i++) {
                slidingMenuBean = new SlidingMenuBean();
                if (i == 1) {
                    boolean flag = pushDB.isUnread("0", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(artistsImagesList.get(i));
                    slidingMenuBean.setItemname(artistsTitleList.get(i));
                } else if (i == 0) {
                    boolean flag = pushDB.isUnread("3", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(artistsImagesList.get(i));
                    slidingMenuBean.setItemname(artistsTitleList.get(i));
                } else if (i == 5) {
                    boolean flag = pushDB.isUnread("1", sp.getUid());
                    if (flag) {
                        slidingMenuBean.setUnreadmsg("1");
                    } else {
                        slidingMenuBean.setUnreadmsg("0");
                    }
                    slidingMenuBean.setIcon(artistsImagesList.get(i));
                    slidingMenuBean.setItemname(artistsTitleList.get(i));
                } else {
                    slidingMenuBean.setIcon(artistsImagesList.get(i));
                    slidingMenuBean.setItemname(artistsTitleList.get(i));
                    slidingMenuBean.setUnreadmsg("0");
                }
                artistsList.add(slidingMenuBean);
            }
        }
    }


    /**
     * Pairs with MobclickAgent.onResume for session analytics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Re-reads the contact-prompt switch on each resume, shows the title bar badge when any of
     * categories "0", "1" or "3" is unread, and requests one location fix. pushDB and sp are
     * assigned in onCreate, which always runs before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Config can change the address-book switch between resumes. An empty value keeps the last
        // one read.
        if (!OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "addressbook").equals("")) {
            addressbook = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "addressbook");
        }
        // Only "ok" triggers the contact prompt. The default "no" never does.
        if (addressbook.equals("ok")) {
            first_constart();
        }
        // The badge is shown if any single category is unread. For example, unread fans alone
        // ("1") turn it on.
        if (pushDB.isUnread("0", sp.getUid()) || pushDB.isUnread("1", sp.getUid()) || pushDB.isUnread("3", sp.getUid())) {
            titleBar.setVisibilable();
        } else {
            titleBar.setGone();
        }
        //调用定位方法
        location();
        // Switches to the chat tab once after the flag has been set elsewhere, then resets the
        // flag.
        if (isReleaseback) {
            mTabHost.getTabWidget().getChildAt(3).performClick();
            isReleaseback = false;
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Called on every onResume. It destroys any earlier client before creating a new one, so at
     * most one AMapLocationClient is alive at a time.
     */
    private void location() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // Battery_Saving mode does not use GPS, so fixes come from network positioning.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        locationClient.setLocationListener(this);

        // One-shot mode: the client stops after delivering a single result to onLocationChanged.
        locationOption.setOnceLocation(true);

        locationClient.setLocationOption(locationOption);

        // The result arrives through the AMapLocationListener interface this activity implements.
        locationClient.startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Installs the tab-change listener once the token refresh has returned. It records the tab id
     * in tabtitle, resets the title bar to a common state and then adjusts it for the four named
     * tabs, with a last branch for any other tab ("我的").
     */
    public void initDate() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Re-shows the title bar in case another screen or a comment box hid it.
                titleBar.setVisibility(View.VISIBLE);
                // tabtitle is the only record of the current tab for the title bar clicks, message
                // listeners and the circle badge logic.
                tabtitle = tabId;
                // The circle tab's title follows the last filter chosen in the popup, held in
                // which. It starts as ALL_CIRCLE, which shows "发现".
                if (tabId.equals("圈子")) {
                    switch (which) {
                        case ArtFriendsCircle.ALL_CIRCLE:
                            titleBar.setTitle("发现");
                            break;
                        case ArtFriendsCircle.MY_CIRCLE:
                            titleBar.setTitle("我的圈子");
                            break;
                        case ArtFriendsCircle.GUAN_ZHU:
                            titleBar.setTitle("关注");
                            break;
                    }
                } else {
                    titleBar.setTitle(tabId);
                }
                // Common defaults applied before the per-tab branch. Branches that do not touch an
                // element leave it in this state.
                titleBar.setRightTextGone();
                titleBar.setRightImageVisibilable();
                titleBar.setSearchGone();
                titleBar.setTitleVisibilable();
                titleBar.setMapGone();

                // The performance-info tab puts the publish icon on the right image, which opens
                // WriteReleaseInfoActivity, and shows the map image.
                if (tabId.contentEquals("演出信息")) {
                    titleBar.setRightTextGone();
                    titleBar.setSearchGone();
                    titleBar.setTitleVisibilable();
                    titleBar.setRightImageResource(R.mipmap.updatedynamic);
                    titleBar.setMapVisibility();
                    titleBar.setMapImageResource(R.mipmap.newmap);

                } else if (tabId.contentEquals("首页")) {
                    titleBar.setRightTextGone();
                    titleBar.setRightImageResource(R.mipmap.newmap);
                    titleBar.setTitleGone();
                    titleBar.setSearchVisibilable();
                } else if (tabId.contentEquals("聊天")) {
                    titleBar.setRightTextVisibilable();
                    titleBar.setRightText("筛选");
                    titleBar.setTitle("聊一聊");
                    titleBar.setRightImageGone();
                    titleBar.setRightTextVisibilable();
                    // The chat list is reloaded by broadcast only when sp reports a pending
                    // reload.
                    if (sp.getIsReLoad()) {
                        sendBroadcast(new Intent("reloadconversation"));
                    }
                } else if (tabId.contentEquals("圈子")) {
                    titleBar.setRightImageResource(R.mipmap.artfriend_camera);
                    titleBar.setRightTextGone();
                    titleBar.setSearchGone();
                    titleBar.setTitleVisibilable();
                    titleBar.setMapVisibility();
                    titleBar.setMapImageResource(R.mipmap.icon_down);
                    // 刷新圈子数据
                    if (sp.getIsReLoad()) {
                        // Sends "reloadfriendcircle" with action "refresh" when sp asks for a
                        // reload.
                        Intent intent = new Intent("reloadfriendcircle");
                        intent.putExtra("action", "refresh");
                        sendBroadcast(intent);
                    }

                    // Also refreshes when the circle list is scrolled to its top. Both conditions
                    // can be true together, and then two refresh broadcasts are sent.
                    if (artFriendsCircle != null) {
                        if (artFriendsCircle.isListViewReachTopEdge()) {
                            Intent intent = new Intent("reloadfriendcircle");
                            intent.putExtra("action", "refresh");
                            sendBroadcast(intent);
                        }

                    }
                } else {
                    // Every tab id other than the four named ones ends up here. Clearing isShow
                    // suppresses any pending completion prompt.
                    isShow = false;

                    titleBar.setRightTextVisibilable();
                    titleBar.setRightText("二维码");
                    titleBar.setSearchGone();
                    titleBar.setTitleVisibilable();
                    titleBar.setTitle("我的信息");
                    titleBar.setMapVisibility();
                    titleBar.setRightImageGone();
                    titleBar.setMapImageResource(R.mipmap.newmap);

                }
            }
        });
    }

    /**
     * Wires the menu list to onItemClick and the circle-filter popup. Popup position 0 selects
     * ALL_CIRCLE, 1 selects GUAN_ZHU and 2 selects MY_CIRCLE. The title and the which field change
     * only when the circle fragment exists.
     */
    public void initListener() {
        mLvLeft.setOnItemClickListener(this);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // artFriendsCircle is the fragment's static instance. Without it, choosing a
                // filter does nothing at all.
                if (artFriendsCircle != null) {
                    switch (position) {
                        // 点击发现按钮
                        case 0:
                            titleBar.setTitle("发现");
                            which = ArtFriendsCircle.ALL_CIRCLE;
                            artFriendsCircle.setWhicCircle(which);
                            break;
                        // 关注按钮
                        case 1:
                            titleBar.setTitle("关注");
                            which = ArtFriendsCircle.GUAN_ZHU;
                            artFriendsCircle.setWhicCircle(which);
                            break;
                        // 我的圈子按钮
                        case 2:
                            titleBar.setTitle("我的圈子");
                            which = ArtFriendsCircle.MY_CIRCLE;
                            artFriendsCircle.setWhicCircle(which);
                            break;
                    }
                }
            }
        });
        // When the popup closes, isReverState is set to false, so setViewState flips it to true
        // and shows the down arrow again.
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isReverState = false;
                setViewState();
            }
        });
    }

    /**
     * Handles back in this order: it first closes an open circle comment box and restores the tab
     * bar. Otherwise, a "lookyi" deep-link launch closes every tracked activity. Any other case
     * moves the task to the back, so back never finishes this activity directly. A non-null scheme
     * other than "lookyi" makes back do nothing.
     */
    @Override
    public void onBackPressed() {
        // Without a circle fragment there is no comment box to close, so the checks go straight to
        // the scheme.
        if (artFriendsCircle != null) {
            if (artFriendsCircle.commentlayout.getVisibility() == View.VISIBLE) {
                artFriendsCircle.commentlayout.setVisibility(View.GONE);
                artFriendsCircle.commentlayout.hideInput();
                mTabHost.getTabWidget().setVisibility(View.VISIBLE);
            } else if(scheme!=null){
                if (scheme.equals("lookyi")) {
                    activityManager.popAllActivity();
                }

            }else{
                // moveTaskToBack(false) only acts when this activity is the task's root. Otherwise
                // nothing happens.
                moveTaskToBack(false);
            }
        }
        else if(scheme!=null){
            if (scheme.equals("lookyi")) {
                activityManager.popAllActivity();
            }

        }else{
            moveTaskToBack(false);
        }

    }

    @Override
    public void onClick(View v) {


    }


    /**
     * Opens a screen by row position and closes the menu first through showContent. Positions 0 to
     * 6 exist in both lists, and position 7 only in the eight-row artistsList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle;
        switch (position) {
            case 0:
                mSlidingMenu.showContent();
                //发出的邀请
                activityManager.startNextActivity(SendInviteActivity.class);
                break;
            case 1:
                mSlidingMenu.showContent();
                //收到的邀请
                activityManager.startNextActivity(GetInviteActivity.class);
                break;
            case 2:
                mSlidingMenu.showContent();
                //发布的活动
                activityManager.startNextActivity(ReleaseActivitiesAcitvity.class);
                break;
            case 3:
                mSlidingMenu.showContent();
                //参与的活动
                activityManager.startNextActivity(AttentionActivity.class);
                break;
            case 4:
                //我的关注
                mSlidingMenu.showContent();
                bundle = new Bundle();
                bundle.putInt("code", MyAttentionActivity.MY_ATTENTION);
                activityManager.startNextActivitywithBundle(MyAttentionActivity.class, bundle);
                break;
            //我的粉丝
            case 5:
                mSlidingMenu.showContent();
                bundle = new Bundle();
                bundle.putInt("code", MyFansActivity.MY_FANS);
                activityManager.startNextActivitywithBundle(MyFansActivity.class, bundle);
                break;
            case 6:
                //评价
                mSlidingMenu.showContent();
                bundle = new Bundle();
                bundle.putString("uid", sp.getUid());
                activityManager.startNextActivitywithBundle(GetEvalateActivity.class, bundle);
                break;
            // Reachable only when the eight-row list is shown, which means isArisit is false and
            // the tranfer flag is "ok".
            case 7:
                //加入艺人会员
                mSlidingMenu.showContent();
                activityManager.startNextActivity(AudienceChangeOfArtistsInformation.class);
                break;
        }

    }

    /**
     * Images chosen for a new circle post. The gallery result and takePhoto clear it, and the list
     * object itself is passed to PublishActivity as Serializable.
     */
    public List<ImageItem> imageList = new ArrayList<>();

    /**
     * Request code for the multi-image picker started from the publish popup.
     */
    private final int REQ_IMAGE = 1433;


    /**
     * Full-screen publish menu with four options: photo, recording, gallery images and gallery
     * video. Each option is shown only when its config flag is "ok". Touching the surrounding area
     * or the back image dismisses it, and each option dismisses it after starting its action.
     */
    public class PopuWindowDelital extends PopupWindow implements OnClickListener {

        private ImageView one_iv, two_iv, threee_iv, four_iv, iv_back;
        private RelativeLayout touch_rel, rel_bg;
        private LinearLayout one_linear, two_linear, three_linear, four_linear;

        /**
         * The context must be an Activity because the later showAtLocation call needs a window
         * token from the anchor view.
         */
        public PopuWindowDelital(Activity context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.artcircle_menu_layout, null);

            //返回
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
            //拍照发布
            one_iv = (ImageView) view.findViewById(R.id.one_iv);
            //录制发布
            two_iv = (ImageView) view.findViewById(R.id.two_iv);
            //相册图片发布
            threee_iv = (ImageView) view.findViewById(R.id.threee_iv);
            //相册视频发布
            four_iv = (ImageView) view.findViewById(R.id.four_iv);

            //控制消失
            touch_rel = (RelativeLayout) view.findViewById(R.id.touch_rel);
            //中部布局
            rel_bg = (RelativeLayout) view.findViewById(R.id.rel_bg);

            //中部布局
            one_linear = (LinearLayout) view.findViewById(R.id.one_linear);

            two_linear = (LinearLayout) view.findViewById(R.id.two_linear);
            three_linear = (LinearLayout) view.findViewById(R.id.three_linear);
            four_linear = (LinearLayout) view.findViewById(R.id.four_linear);
            // mutate gives this background its own drawable state, so the alpha of 240 out of 255
            // does not change other views that share the same resource.
            rel_bg.getBackground().mutate().setAlpha(240);

            // Each flag was read in init. Any non-"ok" value removes the option and collapses its
            // space with GONE.
            if (takephoto.equals("ok")) {
                one_linear.setVisibility(View.VISIBLE);
            } else {
                one_linear.setVisibility(View.GONE);
            }

            if (luzhi.equals("ok")) {
                two_linear.setVisibility(View.VISIBLE);
            } else {
                two_linear.setVisibility(View.GONE);
            }

            if (pictureofphoto.equals("ok")) {
                three_linear.setVisibility(View.VISIBLE);
            } else {
                three_linear.setVisibility(View.GONE);
            }

            if (videoofphoto.equals("ok")) {
                four_linear.setVisibility(View.VISIBLE);
            } else {
                four_linear.setVisibility(View.GONE);
            }

            iv_back.setOnClickListener(this);
            one_iv.setOnClickListener(this);
            two_iv.setOnClickListener(this);
            threee_iv.setOnClickListener(this);
            four_iv.setOnClickListener(this);

            // Any touch on the outer area dismisses the popup. Returning false lets the touch
            // continue to other handlers.
            touch_rel.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });
            //设置空背景
            setBackgroundDrawable(new BitmapDrawable());
            //设置可获得焦点
            setFocusable(true);


            // 设置可触
            setTouchable(true);
            // 设置点击PopupWinow之外的地方是否会执行取消动作，true为会执行
            setOutsideTouchable(true);

            // 设置宽度
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);

            // 设置高度
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置动画效果
            setAnimationStyle(R.style.mypopwindow_anim_style);

            // The content view is set last, after all listeners and visibility have been applied
            // to the inflated tree.
            setContentView(view);


        }

        /**
         * Passing NO_GRAVITY with offsets 0,0 and full-window size covers the screen. The view
         * passed in only supplies the window.
         */
        public void showUp(View v) {
            showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        }

        @Override
        public void onClick(View v) {

            // Every branch ends in dismiss, so the menu never stays open after a choice.
            switch (v.getId()) {
                case R.id.iv_back:
                    dismiss();

                    break;
                // takePhoto clears imageList, and the camera result is handled in onActivityResult
                // under TAKE_PICTURE.
                case R.id.one_iv:
                    takePhoto();
                    dismiss();
                    break;
                case R.id.two_iv:
                    // The recording and gallery-video options are refused while the circle
                    // fragment's header_lin is visible, and a toast says a video upload is still
                    // in progress.
                    if (artFriendsCircle.header_lin.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast(MainActivity.this, "正在上传视频，请稍后上传");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", CameraShowDeltialActivity.ARTIST_CIRCLE);
                        activityManager.startNextActivitywithBundle(CameraFairActivity.class, bundle);
                    }
                    dismiss();
                    break;
                case R.id.threee_iv:
                    // Asks the media scanner to scan Constant.MyAvatarDir, so photos saved there
                    // by takePhoto can appear in the picker.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constant.MyAvatarDir)));
                    Intent intent = new Intent();
                    // The picker singleton is configured with mode 1, no camera tile and a limit
                    // of 9 selections. onActivityResult reads the same singleton's selection.
                    AndroidImagePicker.getInstance().setSelectMode(1);
                    AndroidImagePicker.getInstance().setShouldShowCamera(false);
                    AndroidImagePicker.getInstance().setSelectLimit(9);

                    intent.setClass(MainActivity.this, ImagesGridActivity.class);
                    /* 取得相片后返回本画面 */
                    startActivityForResult(intent, REQ_IMAGE);
                    dismiss();

                    break;
                case R.id.four_iv:
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constant.MyAvatarDir)));
                    if (artFriendsCircle.header_lin.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast(MainActivity.this, "正在上传视频，请稍后上传");
                    } else {
                        Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        //设置参数
                        videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        // Request code 1 is handled in onActivityResult by resolving the returned
                        // content URI to a file path.
                        startActivityForResult(videoIntent, 1);
                    }
                    dismiss();

                    break;
            }
        }
    }

    /**
     * Raw default avatar decoded in onCreate. Only its round copy, outmap, is shown.
     */
    private Bitmap bitmap = null;
    /**
     * Round version of the default avatar. Every path that lacks a profile image falls back to it.
     */
    private Bitmap outmap = null;
    private Bitmap onemap = null;
    /**
     * Circular ImageOptions created in onCreate and used by every x.image().bind of the avatar.
     */
    private ImageOptions options = null;

    /**
     * Created on the thread that builds the activity, so messages posted to it through
     * BaseApplication run on the UI thread. Code 0x111 switches the menu to the audience list.
     * Codes 1092, 1365 and 819 mark categories "0", "1" and "3" read, recompute the title bar
     * badge and rebuild the menu.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sets isArisit to true before rebuilding, so setList fills audienceList and the
                // adapter receives it. The adapter must already exist.
                case 0x111:

                    isArisit = true;
                    setList();
                    if (isArisit) {
                        mainFragmentListViewAdapter.setList(audienceList);
                    } else {
                        mainFragmentListViewAdapter.setList(artistsList);
                    }
                    mainFragmentListViewAdapter.setList(audienceList);
                    break;
                // Marks category "0" read for the stored uid, then re-checks all three categories.
                // The badge stays on if "1" or "3" is still unread.
                case 1092:
                    pushDB.updateSlidingmenutable("0", sp.getUid(), "已读");

                    // Same badge rule as onResume: any one unread category keeps the badge
                    // visible.
                    if (pushDB.isUnread("0", sp.getUid()) || pushDB.isUnread("1", sp.getUid()) || pushDB.isUnread("3", sp.getUid())) {
                        titleBar.setVisibilable();
                        Log.d("1000", "dfdf fd");

                    } else {
                        titleBar.setGone();

                    }
                    setList();

                    if (isArisit) {
                        mainFragmentListViewAdapter.setList(audienceList);
                    } else {
                        mainFragmentListViewAdapter.setList(artistsList);
                    }
                    break;
                // Same sequence as 1092 but for category "1", which is row 5's flag in setList.
                case 1365:
                    pushDB.updateSlidingmenutable("1", sp.getUid(), "已读");

                    if (pushDB.isUnread("0", sp.getUid()) || pushDB.isUnread("1", sp.getUid()) || pushDB.isUnread("3", sp.getUid())) {
                        titleBar.setVisibilable();
                        Log.d("1000", "dfdf fd");

                    } else {
                        titleBar.setGone();
                    }
                    setList();
                    if (isArisit) {
                        mainFragmentListViewAdapter.setList(audienceList);
                    } else {
                        mainFragmentListViewAdapter.setList(artistsList);
                    }
                    break;
                // Same sequence for category "3", which is row 0's flag in setList.
                case 819:
                    pushDB.updateSlidingmenutable("3", sp.getUid(), "已读");

                    if (pushDB.isUnread("0", sp.getUid()) || pushDB.isUnread("1", sp.getUid()) || pushDB.isUnread("3", sp.getUid())) {
                        titleBar.setVisibilable();
                    } else {
                        titleBar.setGone();

                    }
                    setList();
                    if (isArisit) {
                        mainFragmentListViewAdapter.setList(audienceList);
                    } else {
                        mainFragmentListViewAdapter.setList(artistsList);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Unread chat total shown on talkMessage. firstInit and the foreground message path recompute
     * it from all conversations, while the background path adds one per received batch.
     */
    private int count;
    /**
     * Loop index used by the background branch of onMessageReceived.
     */
    private int i;



    /**
     * Uploads a coordinate pair signed together with the token. The same three string values go
     * into the sign map and the body. The work runs on a pool thread, and the reply is only
     * logged.
     */
    private void updateLocation(final double lats, final double longs) {
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", sp.getToken());
                // String concatenation gives Java's default double text. For example, 31.2304
                // becomes "31.2304".
                map.put("lat", "" + lats);
                map.put("lng", "" + longs);
                // The sign is computed from the map before the body is built, so the body fields
                // must mirror the map exactly.
                String result = SecureUtil.getSign(map);

                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/updateLocation");
                params.addBodyParameter("token", sp.getToken());
                params.addBodyParameter("lat", "" + lats);
                params.addBodyParameter("lng", "" + longs);
                params.addBodyParameter("sign", result);
                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A non-"ok" status is ignored without a retry. The next onResume
                            // requests a new fix and uploads again.
                            if (jsonObject.get("status").equals("ok")) {
                                Log.e("上报地理位置", "成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
    }


    /**
     * Callback for the one-shot client started in location. Each onResume therefore leads to at
     * most one upload.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a non-null result with error code 0 is uploaded. Any other code is dropped.
        if (location != null && location.getErrorCode() == 0) {
            //获取纬度
            double Latitude = location.getLatitude();
            //获取经度
            double Longitude = location.getLongitude();
            // Latitude is passed first, matching the lat and lng order in updateLocation.
            updateLocation(Latitude, Longitude);
        }
    }


    /**
     * Reused by the gallery and camera branches of onActivityResult to pass the photo list to
     * PublishActivity.
     */
    private Bundle bundle = null;

    /**
     * Fetches the signed user data with the token stored at call time. Only an "ok" reply whose
     * artist data says is_artist leads to showComplete.
     */
    public void getMessage() {
        final Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);

        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                artistShortDataBean = gson.fromJson(result, UserBean.class);
                // getStatus is compared directly, so the Gson result must include a status field.
                if (artistShortDataBean.getStatus().equals("ok")) {
                    if (artistShortDataBean.getArtistShortData().isIs_artist()) {

                        //完整度
                        showComplete();
                    }
                }
            }
        });
    }

    /**
     * Exchanges the stored token for a new one through doPostLogin, which takes separate success
     * and error callbacks. With "init", both callbacks run init, initListener and initDate, so the
     * screen is wired whether or not the server is reachable. The retry button on failure reloads
     * the user data through LoadingOwn; it does not refresh the token again.
     */
    public void refreshToken(final String value) {
        final Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/refreshToken";
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);

        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        // doPostLogin, unlike doPost, also receives an error callback, and that callback drives
        // the reload view below.
        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                int resultLength = result.getBytes().length;
                Log.d("10000", "得到的length" + resultLength);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // An "ok" reply stores the new token both in sp and in pushDB.
                    if (jsonObject.get("status").equals("ok")) {
                        sp.setToken(String.valueOf(jsonObject.get("token")));
                        pushDB.insertToken(String.valueOf(jsonObject.get("token")));

                    } else {
                        // Any other status stores the expired-token marker. Later checks such as
                        // first_constart and the publish button treat that marker as signed out.
                        sp.setToken("token超时失效");
                    }

                    // Runs after the token is stored, so init's LoadingOwn already sends the
                    // refreshed token.
                    if (value.equals("init")) {
                        init();
                        initListener();
                        initDate();
                    }
                    // Hides the loading state on the sliding panel once the refresh has been
                    // handled.
                    viewUtils.goneProgressbar(msliding);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Shows the retry view on the sliding panel before init runs, so LoadingOwn's own
                // progress handling can later replace it.
                viewUtils.visibilityReloading_rel(msliding);

                // init still runs on failure, so the receivers, config and menu are set up
                // offline.
                if (value.equals("init")) {
                    init();
                    initListener();
                    initDate();
                }
                // The retry waits two seconds off the UI thread and then calls LoadingOwn on it,
                // with the progress bar showing meanwhile.
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(msliding);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The sleep is on a pool thread, so the UI stays responsive
                                    // during the delay.
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingOwn();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Detaches everything this screen attached: chat listeners, the three init receivers, the call
     * receiver if firstInit created it, the local database and the location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        // Removes the message listener that firstInit added.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);

        // These receivers are registered in init. init runs only after the token refresh returns.
        if (outSlidingBroadcastReceiver != null) {
            unregisterReceiver(outSlidingBroadcastReceiver);
        }

        if (updateHeadIconBroadcastReceiver != null) {
            unregisterReceiver(updateHeadIconBroadcastReceiver);
        }

        if (updateSystemMessageReceiver != null) {
            unregisterReceiver(updateSystemMessageReceiver);
        }

        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
        }

        // pushDB is closed here. Any callback that touches pushDB after this point runs against a
        // closed database.
        pushDB.close();

        // Setting the client and its option to null after destroy lets a later location() call
        // start fresh without destroying it twice.
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Handles chat disconnect codes on the UI thread. Codes 207, 200 and 803 are ignored. Code 206
     * leads to the forced sign-out below, whose notification and dialog text say the account was
     * used on another phone. Code 201 and any other code are only logged.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(final int error) {
            // Disconnect callbacks may arrive off the UI thread, and this handler touches views,
            // dialogs and notifications, so it posts to runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // These three codes fall through with no action, so the session is left as it
                    // is.
                    if (error == 207 || error == 200 || error == 803) {
                        // 不处理

                    } else if (error == 206) {
                        // Two variants: in the background the user gets a sound, vibration and a
                        // notification and is signed out at once. In the foreground a dialog
                        // appears and sign-out waits for it to be confirmed.
                        if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                            mp = new MediaPlayer();
                            // The completion listener is set before playback starts, so the player
                            // is released once the sound finishes.
                            releaseWhenDone(mp);
                            try {
                                mp.setDataSource(MainActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                mp.prepare();
                                mp.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //声音和震动提醒
                            long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                            // Android reads the pattern as off/on pairs: wait 100 ms, vibrate 400,
                            // pause 100, vibrate 400, for one second in all. A repeat index of -1
                            // plays it once.
                            vibrator.vibrate(pattern, -1);
                            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification.Builder builder = new Notification.Builder(MainActivity.this);
                            builder.setContentText("你的账号在其他手机上登录。如非本人操作，则密码已泄露，建议你立即修改密码。");
                            builder.setContentTitle("看艺消息");
                            builder.setAutoCancel(true);// 点击之后消失
                            builder.setSmallIcon(R.drawable.kanyi_xu);
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            // Request code 0 and flags 0. Notifications built elsewhere with
                            // request code 0 for the same target resolve to the same
                            // PendingIntent.
                            PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                            builder.setFullScreenIntent(contentIntent, true);
                            builder.setContentIntent(contentIntent);
                            Notification notification = builder.build();
                            // Notification id 1 is shared with the command-message notifications,
                            // so each replaces the previous one.
                            manager.notify(1, notification);


                            // Calls popOtherActivity with this class, then clears the stored
                            // token, uid and url.
                            activityManager.popOtherActivity(MainActivity.class);
                            sp.setToken("token超时失效");

                            sp.setToken("");
                            sp.setUid("");
                            sp.setUrl("");

                            // The "true" argument asks the SDK to unbind the device during logout.
                            // Both broadcasts are sent only from onSuccess, so a failed logout
                            // leaves the menu as it is.
                            EMClient.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // "board_out_sliding" is handled by
                                    // OutSlidingBoardcastRecewiver in this class, which resets the
                                    // menu to signed-out rows.
                                    Intent sliding = new Intent("board_out_sliding");
                                    sendBroadcast(sliding);
                                    Intent main = new Intent("board_out");
                                    sendBroadcast(main);
                                }

                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        } else {
                            // In the foreground the other screens are closed first, but the
                            // session is kept until the dialog is confirmed.
                            activityManager.popOtherActivity(MainActivity.class);
                            String content = "你的账号在其他手机上登录。如非本人操作，则密码已泄露，建议你立即修改密码。";
                            // The dialog is shown over view, the detached inflated layout, as the
                            // other AlertDilogUtils calls in this class are.
                            AlertDilogUtils.show(MainActivity.this, content, 0, 1, R.layout.alert_style_three, view);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {
                                    sp.setToken("token超时失效");

                                    sp.setToken("");
                                    sp.setUid("");
                                    sp.setUrl("");

                                    EMClient.getInstance().logout(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // LoginActivity is opened only after the chat logout
                                            // has succeeded, followed by the same reset broadcasts
                                            // as in the background path.
                                            activityManager.startNextActivity(LoginActivity.class);
                                            Intent sliding = new Intent("board_out_sliding");
                                            sendBroadcast(sliding);
                                            Intent main = new Intent("board_out");
                                            sendBroadcast(main);

                                        }

                                        @Override
                                        public void onError(int i, String s) {

                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });


                                }
                            });

                        }

                    } else if (error == 201) {
                        // Code 201 is only logged and the session is left as it is.
                        Log.d("1000", "666666");
                    } else {
                        Log.d("1000", "3333333");
                    }
                }
            });
        }

        @Override
        public void onConnected() {

        }
    };


    /**
     * Chat listener added in firstInit and removed in onDestroy. Normal messages play a sound and
     * either notify per sender or update the chat badge. Command messages drive invitations,
     * follows and circle interactions through pushDB, dialogs and broadcasts.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // When TaskInfo reports the app in the background, each message gets a system
            // notification with the sender's name and avatar. Otherwise only the in-app badge and
            // the list are updated.
            if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mp = new MediaPlayer();
                        releaseWhenDone(mp);
                        try {
                            mp.setDataSource(MainActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            mp.prepare();
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //声音和震动提醒
                        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                        vibrator.vibrate(pattern, -1);
                        Log.d("10000", "铃声dfdfdfdfd");
                        // In this branch count grows by one per received batch, not per message.
                        // firstInit or the foreground path later replaces it with the true total.
                        count++;

                        // One signed basic-info request is sent per message, keyed by the sender's
                        // user name. A batch of three messages sends three requests and can post
                        // three notifications.
                        for (i = 0; i < messages.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uid", messages.get(i).getUserName());
                            // The sign map holds only uid, matching the two body fields apart from
                            // the sign itself.
                            String result = SecureUtil.getSign(map);

                            RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getBasicInfo");
                            params.addBodyParameter("uid", messages.get(i).getUserName());
                            params.addBodyParameter("sign", result);

                            XHttpUtils.doPost(params, new ResultCallBack() {
                                @Override
                                public void getResult(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.get("status").equals("ok")) {
                                            final String senderName = String.valueOf(jsonObject.get("name"));
                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Downloads the sender's avatar at 45dp square off
                                                        // the UI thread. jsonObject is effectively final, so
                                                        // the inner runnable can read head_url from it.
                                                        final Bitmap senderBmp = BitmapUtils.getBitMBitmap(ImageUtils.formatPath(jsonObject.getString("head_url")) + ImageUtils.addQINiu(DisplayUtils.dip2px(MainActivity.this, 45), DisplayUtils.dip2px(MainActivity.this, 45)));

                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // name is a shared field, but it is set in the same
                                                                // UI runnable that calls showNotification, so each
                                                                // notification gets the name from its own reply.
                                                                name = senderName;
                                                                showNotification(senderBmp);
                                                            }
                                                        });
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                });

            } else {
                // Foreground branch: plays the sound and vibration, then updates the badge or the
                // list depending on the current tab.
                mp = new MediaPlayer();
                releaseWhenDone(mp);
                try {
                    mp.setDataSource(MainActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    mp.prepare();
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //声音和震动提醒
                long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1);
                Log.d("10000", "铃声");
                // Away from the chat tab, the total is rebuilt from every conversation. For
                // example, unread counts of 2, 0 and 3 give a badge of "5".
                if (!tabtitle.equals("聊天")) {
                    // Reset before summing, so the badge shows the SDK's total rather than a
                    // running tally.
                    count = 0;
                    // GetConVersationMessages supplies the conversations whose unread counts are
                    // summed below.
                    List<EMConversation> conversationList = GetConVersationMessages.loadConversationList();
                    for (int i = 0; i < conversationList.size(); i++) {
                        EMConversation emConversation = conversationList.get(i);
                        if (emConversation.getUnreadMsgCount() != 0) {
                            // 获取未读消息个数
                            count += emConversation.getUnreadMsgCount();
                        }
                    }

                    // Both branches set the badge the same way. The only difference is that the
                    // conversation list is refreshed when its fragment exists.
                    if (ConversationFragment.conversationFragment != null) {
                        ConversationFragment.conversationFragment.conversationListFragment.refresh();
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                talkMessage.setVisibility(View.VISIBLE);
                                talkMessage.setText("" + count);
                            }
                        });
                    } else {
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                talkMessage.setVisibility(View.VISIBLE);
                                talkMessage.setText("" + count);
                            }
                        });
                    }
                } else {
                    // On the chat tab the badge is left alone and the list is refreshed.
                    // ConversationFragment.conversationFragment must be set when this runs.
                    ConversationFragment.conversationFragment.conversationListFragment.refresh();
                }
            }
        }

        // Handles command messages on the UI thread. Actions "0" to "3" set an unread category in
        // pushDB, show a dialog, notify if in the background and rebuild the menu. Actions "4" and
        // "5" store a circle interaction, broadcast it and toggle the circle badge. Every command
        // message plays the sound and vibration, including actions no branch handles.
        @Override
        public void onCmdMessageReceived(final List<EMMessage> messages) {
            // The whole batch is handled inside one UI runnable because it touches titleBar,
            // dialogs, badges and the adapter.
            ThreadPoolUtils.onRunUIThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < messages.size(); i++) {
                        EMMessage message = messages.get(i);
                        // The body is cast to EMCmdMessageBody without a check, so a batch passed
                        // here must contain only command messages.
                        EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                        String aciton = cmdMsgBody.action();
                        // A new player is created for each message in the batch, so a batch of
                        // several commands starts several sounds.
                        mp = new MediaPlayer();
                        releaseWhenDone(mp);
                        try {
                            mp.setDataSource(MainActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            mp.prepare();
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //声音和震动提醒
                        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                        vibrator.vibrate(pattern, -1);
                        // The manager is fetched for every message, but only the background
                        // branches of actions "0" to "3" use it.
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        Log.d("1000", "action：" + aciton);
                        // Action "0": an invitation was received. It marks category "0" unread,
                        // updating the existing row when pushDB.isHave finds one and inserting one
                        // otherwise.
                        if (aciton.equals("0")) {
                            titleBar.setVisibilable();


                            // The update-or-insert pair keeps one row per uid and category.
                            if (pushDB.isHave(sp.getUid(), "0")) {
                                //有
                                pushDB.updateSlidingmenutable("0", sp.getUid(), "未读");
                            } else {
                                pushDB.insertSlidingmenutable("0", sp.getUid(), "未读");

                            }

                            try {
                                // When the "name" attribute cannot be read, the exception is
                                // printed and name keeps its previous value, so the message may
                                // show an older sender's name.
                                name = message.getStringAttribute("name");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }

                            String content = "您收到了" + name + "发出的演艺活动邀请，请及时确认。订单生成后12小时内有效，超过时间系统自动取消该预约单";
                            // The dialog is shown over mTabHost here, unlike the forced-logout
                            // dialog, which uses the detached view.
                            AlertDilogUtils.show(MainActivity.this, content, 7, 0, R.layout.alert_style_six, mTabHost);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });

                            // The background notification opens GetInviteActivity. The foreground
                            // dialog above is shown in both cases.
                            if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                                Notification.Builder builder = new Notification.Builder(MainActivity.this);
                                builder.setContentText("您收到了" + name + "发出的演艺活动邀请，请及时确认。订单生成后12小时内有效，超过时间系统自动取消该预约单");
                                builder.setContentTitle("看艺消息");
                                builder.setAutoCancel(true);// 点击之后消失
                                builder.setSmallIcon(R.drawable.icon_kanyi_small);
                                Intent intent = new Intent(MainActivity.this, GetInviteActivity.class);
                                PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                                builder.setFullScreenIntent(contentIntent, true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();
                                manager.notify(1, notification);

                            }
                            // "saferefresh" is sent after every action "0", "2" and "3" message,
                            // whether in the background or not.
                            Intent refreshIntent = new Intent("saferefresh");
                            MainActivity.this.sendBroadcast(refreshIntent);

                        }
                        // Action "1": a new follower. It marks category "1" unread, and the
                        // background notification opens MyFansActivity with the MY_FANS code,
                        // matching onItemClick's position 5.
                        if (aciton.equals("1")) {
                            titleBar.setVisibilable();
                            if (pushDB.isHave(sp.getUid(), "1")) {
                                //有
                                pushDB.updateSlidingmenutable("1", sp.getUid(), "未读");
                            } else {
                                pushDB.insertSlidingmenutable("1", sp.getUid(), "未读");
                            }


                            try {
                                name = message.getStringAttribute("name");

                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            String content = name + "刚刚关注了你~";
                            AlertDilogUtils.show(MainActivity.this, content, 7, 0, R.layout.alert_style_six, mTabHost);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });

                            if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                                Notification.Builder builder = new Notification.Builder(MainActivity.this);
                                builder.setContentText(name + "刚刚关注了你~");
                                builder.setContentTitle("看艺消息");
                                builder.setAutoCancel(true);// 点击之后消失
                                builder.setSmallIcon(R.drawable.icon_kanyi_small);
                                Intent intent = new Intent(MainActivity.this, MyFansActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", MyFansActivity.MY_FANS);
                                intent.putExtras(bundle);
                                PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                                builder.setFullScreenIntent(contentIntent, true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();
                                manager.notify(1, notification);
                            }

                        }

                        // Action "2" reuses category "0" like action "0", but its dialog text
                        // comes from the "content" attribute instead of a fixed sentence.
                        if (aciton.equals("2")) {
                            titleBar.setVisibilable();

                            // Category "0" feeds row 1's flag in setList, the same row that action
                            // "0" marks.
                            if (pushDB.isHave(sp.getUid(), "0")) {
                                //有
                                pushDB.updateSlidingmenutable("0", sp.getUid(), "未读");
                            } else {
                                pushDB.insertSlidingmenutable("0", sp.getUid(), "未读");

                            }

                            String content = "";
                            try {
                                // If "content" cannot be read, the exception is printed and
                                // content stays "", so the dialog and notification are shown with
                                // empty text.
                                content = message.getStringAttribute("content");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }

                            AlertDilogUtils.show(MainActivity.this, content, 7, 0, R.layout.alert_style_six, mTabHost);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });

                            if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                                Notification.Builder builder = new Notification.Builder(MainActivity.this);
                                builder.setContentText(content);
                                builder.setContentTitle("看艺消息");
                                builder.setAutoCancel(true);// 点击之后消失
                                builder.setSmallIcon(R.drawable.icon_kanyi_small);
                                Intent intent = new Intent(MainActivity.this, GetInviteActivity.class);
                                PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                                builder.setFullScreenIntent(contentIntent, true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();
                                manager.notify(1, notification);
                            }
                            Intent refreshIntent = new Intent("saferefresh");
                            MainActivity.this.sendBroadcast(refreshIntent);

                        }


                        // Action "3" marks category "3", which is row 0's flag in setList, and its
                        // background notification opens SendInviteActivity.
                        if (aciton.equals("3")) {
                            titleBar.setVisibilable();

                            if (pushDB.isHave(sp.getUid(), "3")) {
                                //有
                                pushDB.updateSlidingmenutable("3", sp.getUid(), "未读");

                            } else {
                                pushDB.insertSlidingmenutable("3", sp.getUid(), "未读");
                            }

                            String content = "";
                            try {
                                content = message.getStringAttribute("content");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            AlertDilogUtils.show(MainActivity.this, content, 7, 0, R.layout.alert_style_six, mTabHost);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });

                            if (TaskInfo.isAppIsInBackground(MainActivity.this)) {
                                Notification.Builder builder = new Notification.Builder(MainActivity.this);
                                builder.setContentText(content);
                                builder.setContentTitle("看艺消息");
                                builder.setAutoCancel(true);// 点击之后消失
                                builder.setSmallIcon(R.drawable.icon_kanyi_small);
                                Intent intent = new Intent(MainActivity.this, SendInviteActivity.class);
                                PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                                builder.setFullScreenIntent(contentIntent, true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();
                                manager.notify(1, notification);
                            }
                            Intent refreshIntent = new Intent("saferefresh");
                            MainActivity.this.sendBroadcast(refreshIntent);

                        }
                        // After any of actions "0" to "3" the menu is rebuilt so the row flags
                        // match pushDB. The adapter must already exist at this point.
                        if (aciton.equals("0") || aciton.equals("1") || aciton.equals("2") || aciton.equals("3")) {
                            setList();
                            if (isArisit) {
                                for (int j = 0; j < audienceList.size(); j++) {
                                    Log.d("1000", "audienceList" + audienceList.get(j).getUnreadmsg());
                                }
                                mainFragmentListViewAdapter.setList(audienceList);

                            } else {

                                for (int j = 0; j < artistsList.size(); j++) {
                                    Log.d("1000", "audienceList" + artistsList.get(j).getUnreadmsg());
                                }
                                mainFragmentListViewAdapter.setList(artistsList);
                            }
                        }

                        // Action "4" copies every attribute into an ActionBean, stores it in
                        // pushDB as unread and broadcasts it as "likeandreply". Missing attributes
                        // become "" through the two-argument getStringAttribute, so this path
                        // throws nothing.
                        if (aciton.equals("4")) {
                            ActionBean actionBean = new ActionBean();
                            actionBean.setAction_id(aciton);
                            // The two-argument form returns its default instead of throwing, which
                            // is why this branch needs no try/catch.
                            actionBean.setHead_url(message.getStringAttribute("head_url", ""));
                            actionBean.setUid(message.getStringAttribute("uid", ""));
                            actionBean.setWeibo_id(message.getStringAttribute("weibo_id", ""));
                            actionBean.setName(message.getStringAttribute("name", ""));
                            actionBean.setWeibo_content(message.getStringAttribute("weibo_content", ""));
                            actionBean.setWeibo_img(message.getStringAttribute("weibo_img", ""));
                            actionBean.setWeibo_type(message.getStringAttribute("weibo_type", ""));
                            actionBean.setContent(message.getStringAttribute("content", ""));
                            actionBean.setTo_uid(message.getStringAttribute("to_uid", ""));
                            actionBean.setTo_name(message.getStringAttribute("to_name", ""));

                            // Seconds are passed, not milliseconds: the millisecond clock divided
                            // by 1000.
                            String date = TimeUtils.getDateFormatTwo(System.currentTimeMillis() / 1000);

                            // The stored id is the next count joined to the current millisecond
                            // time, such as a count of 7 giving "8_" followed by the millisecond
                            // value. The time part keeps ids apart when two rows share a count.
                            int count = pushDB.getCount();
                            // The argument order must match PushDB.insert's parameters. The final
                            // "未读" stores the row as unread.
                            pushDB.insert(String.valueOf(count + 1) + "_" + System.currentTimeMillis(), actionBean.getAction_id(), actionBean.getUid(), actionBean.getHead_url(), actionBean.getName(), actionBean.getWeibo_id(), actionBean.getWeibo_content(), actionBean.getWeibo_img(), actionBean.getWeibo_type(), actionBean.getContent(), actionBean.getTo_uid(), actionBean.getTo_name(), date,"未读");


                            Intent intent = new Intent();
                            intent.setAction("likeandreply");
                            intent.putExtra("actionBean", actionBean);
                            // putExtra with an ActionBean requires the bean to be Serializable or
                            // Parcelable.
                            sendBroadcast(intent);

                            // On the circle tab the dot is hidden because the list is on screen.
                            // On any other tab it is shown.
                            if (tabtitle.equals("圈子")) {
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        circleMessage.setVisibility(View.INVISIBLE);
                                    }
                                });

                            } else {
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        circleMessage.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                        }
                        // Action "5" follows exactly the same storage, broadcast and badge steps
                        // as action "4". Only the stored action id differs.
                        if (aciton.equals("5")) {
                            ActionBean actionBean = new ActionBean();
                            actionBean.setAction_id(aciton);
                            actionBean.setHead_url(message.getStringAttribute("head_url", ""));
                            actionBean.setUid(message.getStringAttribute("uid", ""));
                            actionBean.setWeibo_id(message.getStringAttribute("weibo_id", ""));
                            actionBean.setName(message.getStringAttribute("name", ""));
                            actionBean.setWeibo_content(message.getStringAttribute("weibo_content", ""));
                            actionBean.setWeibo_img(message.getStringAttribute("weibo_img", ""));
                            actionBean.setWeibo_type(message.getStringAttribute("weibo_type", ""));
                            actionBean.setContent(message.getStringAttribute("content", ""));
                            actionBean.setTo_uid(message.getStringAttribute("to_uid", ""));
                            actionBean.setTo_name(message.getStringAttribute("to_name", ""));

                            String date = TimeUtils.getDateFormatTwo(System.currentTimeMillis() / 1000);

                            int count = pushDB.getCount();
                            pushDB.insert(String.valueOf(count + 1) + "_" + System.currentTimeMillis(), actionBean.getAction_id(), actionBean.getUid(), actionBean.getHead_url(), actionBean.getName(), actionBean.getWeibo_id(), actionBean.getWeibo_content(), actionBean.getWeibo_img(), actionBean.getWeibo_type(), actionBean.getContent(), actionBean.getTo_uid(), actionBean.getTo_name(), date,"未读");


                            Intent intent = new Intent();
                            intent.setAction("likeandreply");
                            intent.putExtra("actionBean", actionBean);
                            sendBroadcast(intent);

                            if (tabtitle.equals("圈子")) {
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        circleMessage.setVisibility(View.INVISIBLE);
                                    }
                                });

                            } else {
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        circleMessage.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                        }


                    }
                }
            });

        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };



    /**
     * Releases each player once its sound finishes. A player that never completes never releases
     * itself here.
     */
    private void releaseWhenDone(MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After release, this player cannot be used again. The mp field may still point to
                // it until the next sound replaces it.
                mediaPlayer.release();
            }
        });
    }

    /**
     * Any intent delivered to this existing instance, such as one from showNotification's content
     * intent, selects the chat tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not replaced here, so init's deep-link check only ever sees the launch
        // intent.
        mTabHost.getTabWidget().getChildAt(3).performClick();

    }

    /**
     * Posts a chat notification titled with the sender name from the name field, with the given
     * avatar as large icon. It uses id 0, so each new chat notification replaces the last,
     * separate from the id 1 used by command and logout notifications.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(Bitmap bitmap) {

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentText("新消息");
        builder.setContentTitle(name);
        builder.setAutoCancel(true);// 点击之后消失
        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(R.drawable.kanyi_xu);
        // MAIN plus LAUNCHER on this class makes the tap bring the app forward. When the instance
        // receives the intent, onNewIntent selects the chat tab.
        Intent notificationIntent = new Intent(this, getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with flags 0, same as the other notification intents here, but the target
        // intent differs, so it resolves to its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder.setFullScreenIntent(contentIntent, true);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();

        // manager.notify is given id 0, so every chat notification reuses that id.
        manager.notify(0, notification);
    }

    /**
     * Sets the home tab's initial look and installs all title bar click handlers. Each handler
     * reads tabtitle at click time, so one listener per element serves every tab.
     */
    private void initTitleBar() {
        titleBar.setSearchVisibilable();

        titleBar.setLineVisibility();
        titleBar.setTitleGone();
        titleBar.setLeftImageResource(R.mipmap.btn_left);
        titleBar.setRightImageResource(R.mipmap.newmap);
        titleBar.setSearchVisibilable();

        // Closes an open circle comment box and restores the tab bar. Otherwise it toggles the
        // sliding menu, which is the only way to open it because touch mode is NONE.
        titleBar.setLeftImageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a circle fragment there is no comment box, so the tap always toggles the
                // menu.
                if (artFriendsCircle != null) {
                    if (artFriendsCircle.commentlayout.getVisibility() == View.VISIBLE) {
                        artFriendsCircle.commentlayout.setVisibility(View.GONE);
                        artFriendsCircle.commentlayout.hideInput();
                        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
                    } else {
                        mSlidingMenu.toggle();
                    }

                } else {
                    mSlidingMenu.toggle();
                }
            }
        });


        // Right image: on "演出信息" it opens the info editor, on "圈子" it opens the publish popup, and
        // on anything else, including the initial tabtitle, it opens LocationActivity.
        titleBar.setRightImageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布动态按钮
                if (tabtitle.equals("演出信息")) {
                    activityManager.startNextActivity(WriteReleaseInfoActivity.class);
                } else if (tabtitle.equals("圈子")) {
                    // On the circle tab an open comment box is closed first. The publish popup
                    // only opens when no comment box is showing.
                    if (artFriendsCircle != null) {
                        if (artFriendsCircle.commentlayout.getVisibility() == View.VISIBLE) {
                            artFriendsCircle.commentlayout.setVisibility(View.GONE);
                            artFriendsCircle.commentlayout.hideInput();
                            mTabHost.getTabWidget().setVisibility(View.VISIBLE);
                        } else {
                            // An expired token sends the user to LoginActivity and calls
                            // popOtherActivity before the popup can open.
                            if (sp.getToken().equals("token超时失效")) {
                                activityManager.startNextActivity(LoginActivity.class);
                                activityManager.popOtherActivity(MainActivity.class);
                                return;
                            }
                            PopuWindowDelital popuWindowDelital = new PopuWindowDelital(MainActivity.this);
                            popuWindowDelital.showUp(v);
                        }

                    } else {
                        if (sp.getToken().equals("token超时失效")) {
                            activityManager.startNextActivity(LoginActivity.class);
                            activityManager.popOtherActivity(MainActivity.class);
                            return;
                        }
                        PopuWindowDelital popuWindowDelital = new PopuWindowDelital(MainActivity.this);
                        popuWindowDelital.showUp(v);
                    }
                } else {
                    //定位
                    activityManager.startNextActivity(LocationActivity.class);
                }
            }
        });

        // The center search opens SearchShopActivity on every tab where the search field is
        // visible.
        titleBar.setCenterSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                activityManager.startNextActivity(SearchShopActivity.class);
            }
        });
        titleBar.setCenterImageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //二维码
                activityManager.startNextActivity(CaptureActivity.class);
            }
        });
        // Right text: on "我的" it opens the QR screen when there is a token. On any other tab,
        // which in practice is chat with its "筛选" text, it opens the conversation filter window.
        titleBar.setRightTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the expired-token marker and "" count as signed out here, and the user gets
                // a toast instead of the QR screen.
                if (tabtitle.equals("我的")) {
                    if (sp.getToken().equals("token超时失效") || sp.getToken().equals("")) {
                        Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainActivity.this, MyZbarActivity.class));
                    }
                } else {
                    // Uses ConversationFragment's static instance without a null check, so it
                    // expects that fragment to exist whenever the right text shows on a non-"我的"
                    // tab.
                    ConversationFragment.conversationFragment.showWindow();
                }
            }
        });

        // On the circle tab the map image opens the filter popup under the title bar and flips the
        // arrow. On other tabs it opens LocationActivity.
        titleBar.setMaptImageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位
                if (tabtitle.equals("圈子")) {
                    // Setting isReverState to true before setViewState makes it flip to false and
                    // show the up arrow while the popup is open. The dismiss listener flips it
                    // back.
                    isReverState = true;
                    setViewState();

                    titlePopup.setSpecial(true);
                    titlePopup.show(titleBar);
                } else {
                    activityManager.startNextActivity(LocationActivity.class);
                }
            }
        });
        // The map image starts as the map icon. initDate swaps it per tab later.
        titleBar.setMapImageResource(R.mipmap.newmap);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private Vibrator vibrator;


    /**
     * Non-cancellable update prompt. Confirming opens the download page in the browser only when
     * external storage is mounted, and shows a toast otherwise. "以后再说" just closes the dialog, and
     * init shows it again on the next launch while the versions still differ.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("版本升级");
        builder.setMessage("检测到有新的版本，请升级！");
        //点击屏幕以及返回键不能取消
        builder.setCancelable(false);

        // The positive listener does not close the dialog itself; AlertDialog closes it after any
        // button click.
        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The browser is used only when external storage reports MEDIA_MOUNTED. Any other
                // state gets the toast and no download.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //调用系统级浏览器下载
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://download.example/upload/download.html");
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty handler still closes the dialog, which is the only way out since
        // setCancelable(false) blocks back and outside taps.
        builder.setNegativeButton("以后再说", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * Last video file chosen from the gallery. Its path is handed to CameraShowDeltialActivity.
     */
    private File videofiles;


    /**
     * Routes three results. The image picker's selection is compressed and passed to
     * PublishActivity. The camera photo at imgPath is compressed the same way. The video picker's
     * content URI is resolved to a file path for the preview screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // The picker singleton's selection is read in full on each result, and imageList is
            // rebuilt from it.
            case REQ_IMAGE:
                // Clearing first means the photo list holds only this pick, even if an earlier
                // pick was never published.
                imageList.clear();
                for (int i = 0; i < AndroidImagePicker.getInstance().getSelectedImages().size(); i++) {
                    String imgname = String.valueOf(System.currentTimeMillis());
                    // The size is read as a string. Only strings containing "K" or "M" are
                    // handled, so any other size string adds nothing to the list.
                    String size = ImageHelper.getAutoFileOrFilesSize(AndroidImagePicker.getInstance().getSelectedImages().get(i).path);
                    // A size string containing "K" is compressed once at the quality value 100
                    // under a name taken from the current milliseconds.
                    if (size.contains("K")) {
                        try {
                            String urls = ImageHelper.compressImage(MainActivity.this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path, imgname, 100);
                            ImageItem imageItem = new ImageItem(urls, imgname, System.currentTimeMillis());
                            imageList.add(imageItem);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // A size string containing "M" is compressed at 60. If the result still
                    // contains "M" it is compressed again at 60 and the intermediate file is
                    // deleted. A result under a megabyte is kept as it is.
                    if (size.contains("M")) {
                        try {
                            String paths = ImageHelper.compressImage(MainActivity.this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path, imgname, 60);
                            String size_too = ImageHelper.getAutoFileOrFilesSize(paths);
                            // The second pass starts from the first pass's output, not the
                            // original, so the quality loss compounds.
                            if (size_too.contains("M")) {
                                String imgurl = ImageHelper.compressImage(MainActivity.this, paths, imgname, 60);

                                ImageItem imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                                // Only the intermediate file is deleted. The second-pass output is
                                // the one added to the list.
                                deleteFiles(new File(paths));
                            } else {
                                ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //选择完成后跳转到发布页
                if (imageList.size() > 0) {


                    // PublishActivity receives state ARTIST_CIRCLE, the current token and the list
                    // object itself.
                    bundle = new Bundle();
                    bundle.putInt("state", PublishActivity.ARTIST_CIRCLE);
                    bundle.putString("token", sp.getToken());
                    bundle.putSerializable("photolist", (Serializable) imageList);
                    activityManager.startNextActivitywithBundle(PublishActivity.class, bundle);

                }

                break;
            // The camera path is handled only while fewer than 9 images are held and takePhoto has
            // set path. takePhoto clears imageList, so the count is 0 here in practice.
            case TAKE_PICTURE:
                if (imageList.size() < 9) {
                    // path is "" until takePhoto runs, so a result with no captured file path is
                    // ignored.
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        if (resultCode == RESULT_OK) {

                            // imgPath is the absolute path written by the camera through
                            // EXTRA_OUTPUT in takePhoto.
                            File file = new File(imgPath);
                            String imgname = String.valueOf(System.currentTimeMillis());

                            String size = ImageHelper.getAutoFileOrFilesSize(file.getPath());
                            if (size.contains("K")) {
                                try {
                                    String urls = ImageHelper.compressImage(MainActivity.this, file.getPath(), imgname, 100);

                                    ImageItem imageItem = new ImageItem(urls, imgname, System.currentTimeMillis());

                                    imageList.add(imageItem);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }


                            }
                            if (size.contains("M")) {
                                try {
                                    String paths = ImageHelper.compressImage(MainActivity.this, file.getPath(), imgname, 60);
                                    String size_too = ImageHelper.getAutoFileOrFilesSize(paths);
                                    if (size_too.contains("M")) {
                                        String imgurl = ImageHelper.compressImage(MainActivity.this, paths, imgname, 60);
                                        ImageItem imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                        imageList.add(imageItem);
                                        deleteFiles(new File(paths));
                                    } else {

                                        ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                        imageList.add(imageItem);
                                    }


                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }


                            }


                        }

                        //选择完成后跳转到发布页
                        bundle = new Bundle();
                        // PublishActivity opens even if neither size branch added an image, so it
                        // can receive an empty list.
                        bundle.putString("token", sp.getToken());
                        bundle.putInt("state", PublishActivity.ARTIST_CIRCLE);
                        bundle.putSerializable("photolist", (Serializable) imageList);
                        activityManager.startNextActivitywithBundle(PublishActivity.class, bundle);

                    }

                }

                break;
            // Video result: the returned content URI is queried and its DATA column gives the file
            // path. Without that column the user sees a parse-failure toast.
            case 1:
                //选择视频

                if (resultCode == RESULT_OK) {

                    // The query uses data.getData(), so it runs only for a result of RESULT_OK.
                    Cursor mc = this.getContentResolver().query(data.getData(), null, null, null, null);
                    if (mc.moveToNext()) {
                        // getColumnIndex returns -1 when the provider does not expose DATA, which
                        // leads to the toast branch.
                        if (mc.getColumnIndex(MediaStore.Video.Media.DATA) != -1) {
                            videofiles = new File(mc.getString(mc.getColumnIndex(MediaStore.Video.Media.DATA)));
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", CameraShowDeltialActivity.ARTIST_CIRCLE);
                            bundle.putString("filepath", videofiles.getPath());

                            activityManager.startNextActivitywithBundle(CameraShowDeltialActivity.class, bundle);
                        } else {
                            ToastUtil.showToast(MainActivity.this, "视频文件解析失败！");
                        }

                    }
                    // The cursor is closed whether or not a row was found.
                    mc.close();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes a file, or a directory with everything under it, depth-first. Directory contents are
     * removed before the directory, since the final delete only succeeds on an empty directory.
     */
    public void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles gives the direct children. Each child is handled by this same method,
                // so nested directories are emptied from the bottom up.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFiles(files[i]);
                }
            }
            // Runs for files too. For a file already removed above, the second delete just returns
            // false.
            file.delete();
        }
    }

    /**
     * Flips isReverState and sets the arrow to match: true becomes false with the up arrow, false
     * becomes true with the down arrow. The map click and the popup's dismiss each call it once,
     * so the arrow alternates.
     */
    private void setViewState() {
        if (isReverState) {
            isReverState = false;
            titleBar.setMapImageResource(R.mipmap.icon_up);
        } else {
            isReverState = true;
            titleBar.setMapImageResource(R.mipmap.icon_down);
        }
    }

    /**
     * Camera output path set by takePhoto. The TAKE_PICTURE branch requires it to be non-empty.
     */
    private String path = "";

    /**
     * Arrow state for the circle title dropdown, flipped only through setViewState.
     */
    private boolean isReverState = false;
    /**
     * Current circle filter. The popup updates it, and onTabChanged reads it to title the circle
     * tab.
     */
    private int which = ArtFriendsCircle.ALL_CIRCLE;

    /**
     * Prepares a timestamped JPEG path in Constant.MyAvatarDir, asks the camera to write there
     * through EXTRA_OUTPUT, and waits for TAKE_PICTURE. path and imgPath are stored so
     * onActivityResult can find the file.
     */
    public void takePhoto() {
        // Cleared so the camera result starts a new photo list.
        imageList.clear();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Constant.MyAvatarDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name has second precision, such as yyMMddHHmmss giving twelve digits. Two captures
        // in the same second share a name, and the older file is deleted below.
        imgname = new SimpleDateFormat("yyMMddHHmmss")
                .format(new Date());

        File vFile = new File(dir, imgname + ".jpg");

        // When the file does not exist, its parent directories are created. When it does exist, it
        // is deleted so the camera writes a new file.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        imgPath = vFile.getAbsolutePath();

        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Numbers read on each getPhoneContacts call. The list is cleared before each read.
     */
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    /**
     * Comma-joined numbers sent by upload. It is reset to empty before each rebuild.
     */
    private StringBuffer phonestr = new StringBuffer();
    /**
     * Column order fixes PHONES_NUMBER_INDEX: NUMBER sits at index 1, so reordering this array
     * changes which column is read as the number.
     */
    private static final String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};


    /**
     * Reads every phone row, skips empty numbers and joins the rest with commas. For example,
     * numbers A, empty and B give "A,B". When the query returns null, phonestr keeps its previous
     * contents.
     */
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        // The list and buffer are reset only when a cursor exists, so a null cursor leaves the
        // last result for upload.
        if (phoneCursor != null) {
            mContactsNumber.clear();
            phonestr.setLength(0);
            // A contact with several phone rows adds one entry per row, so the same person can
            // appear more than once.
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                mContactsNumber.add(phoneNumber);


            }
            // The first number is added without a leading comma and every later one with one, so
            // the string never starts or ends with a comma.
            for (int i = 0; i < mContactsNumber.size(); i++) {
                if (i == 0) {
                    phonestr.append(mContactsNumber.get(i));
                } else {
                    phonestr.append("," + mContactsNumber.get(i));
                }
            }
            Log.e("哈哈", phonestr.toString());
            phoneCursor.close();


        }
    }

    /**
     * Absolute path of the camera output, read in the TAKE_PICTURE branch to locate and compress
     * the photo.
     */
    private String imgPath = "";

    //广播，换头像
    public class UpdateHeadIconBroadcastReceiver extends BroadcastReceiver {

        /**
         * On "board_headicon" it resets both lists, re-attaches the chat listeners through
         * firstInit, and then fetches user data synchronously on a pool thread. The UI thread then
         * rebuilds the menu by artist status and reloads the blurred background and round avatar.
         * Unlike LoadingOwn, it does not sign in to chat.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "board_headicon".equals(intent.getAction())) {
                viewUtils.goneProgressbar(msliding);
                // New list objects are used, so the adapter keeps showing its old rows until
                // setList or the expired branch passes it a new list.
                audienceList = new ArrayList<SlidingMenuBean>();
                artistsList = new ArrayList<SlidingMenuBean>();

                // firstInit is called again here, so it runs once more on each head-icon
                // broadcast.
                firstInit();

                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        String url = "http://203.0.113.10:8080/api/getMine";
                        map.put("token", sp.getToken());
                        String result = SecureUtil.getSign(map);
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("sign", result);
                        requestParams.addBodyParameter("token", sp.getToken());

                        try {
                            // postSync blocks, which is why it runs on the pool thread. Any
                            // failure is caught as a Throwable below and the menu is left as it
                            // was.
                            artistShortDataBean = x.http().postSync(requestParams, UserBean.class);


                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An expired token gives the zero-unread audience rows and the
                                    // default avatar. isArisit is not changed in this branch.
                                    if (artistShortDataBean.getMsg().equals("token超时失效")) {
                                        audienceList = new ArrayList<SlidingMenuBean>();
                                        for (int i = 0; i < audienceTitleList.size(); i++) {
                                            slidingMenuBean = new SlidingMenuBean();
                                            slidingMenuBean.setIcon(audienceImagesList.get(i));
                                            slidingMenuBean.setItemname(audienceTitleList.get(i));
                                            slidingMenuBean.setUnreadmsg("0");
                                            audienceList.add(slidingMenuBean);
                                        }

                                        circleImageView.setImageBitmap(outmap);
                                        mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                                        if (mainFragmentListViewAdapter == null) {
                                            mainFragmentListViewAdapter = new MainFragmentListViewAdapter(audienceList);
                                            mLvLeft.setAdapter(mainFragmentListViewAdapter);
                                        } else {
                                            mainFragmentListViewAdapter.setList(audienceList);
                                        }
                                    } else {
                                        // is_artist true selects the seven-row audience list,
                                        // false selects the eight-row list. The adapter is created
                                        // on first use.
                                        if (artistShortDataBean.getArtistShortData().isIs_artist()) {
                                            isArisit = true;
                                            setList();
                                            if (mainFragmentListViewAdapter == null) {
                                                mainFragmentListViewAdapter = new MainFragmentListViewAdapter(audienceList);
                                                mLvLeft.setAdapter(mainFragmentListViewAdapter);
                                            } else {
                                                mainFragmentListViewAdapter.setList(audienceList);
                                            }
                                        } else {

                                            isArisit = false;

                                            setList();
                                            if (mainFragmentListViewAdapter == null) {
                                                mainFragmentListViewAdapter = new MainFragmentListViewAdapter(artistsList);
                                                mLvLeft.setAdapter(mainFragmentListViewAdapter);
                                            } else {
                                                mainFragmentListViewAdapter.setList(artistsList);
                                            }


                                        }
                                        // Without a head_url both images fall back to the
                                        // defaults, so no download is tried.
                                        if (artistShortDataBean.getArtistShortData().getHead_url() != null && !artistShortDataBean.getArtistShortData().getHead_url().equals("")) {
                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The background source is fetched at full screen
                                                    // pixel size, since blur stretches it over the whole
                                                    // screen anyway.
                                                    bmp = BitmapUtils.getBitMBitmap(ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.getWidthPx(MainActivity.this), DisplayUtils.getHeightPx(MainActivity.this)));
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A failed download gives null and falls back to the
                                                            // default background and avatar.
                                                            if (bmp == null) {
                                                                mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                                                                circleImageView.setImageBitmap(outmap);
                                                            } else {
                                                                blur(bmp);
                                                                // The default avatar is set as the background so it
                                                                // shows until x.image().bind finishes loading the
                                                                // 90dp circular avatar.
                                                                circleImageView.setBackgroundDrawable(new BitmapDrawable(outmap));
                                                                x.image().bind(circleImageView, ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(MainActivity.this, 90), DisplayUtils.dip2px(MainActivity.this, 90)), options);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            circleImageView.setImageBitmap(outmap);
                                            mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                                        }
                                    }
                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }


                    }
                });
            }
        }
    }

    /**
     * Screen-size bitmap holding the blurred background. blur replaces it on each call.
     */
    private Bitmap overlay;

    //高斯模糊属性
    public void blur(final Bitmap bkg) {

        // Allocates a screen-size ARGB_8888 bitmap at 4 bytes per pixel. For example, 1080 × 1920
        // takes 8,294,400 bytes, about 7.9 MiB.
        overlay = Bitmap.createBitmap(DisplayUtils.getWidthPx(this), DisplayUtils.getHeightPx(this),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        RectF rectF = new RectF(0, 0, DisplayUtils.getWidthPx(this), DisplayUtils.getHeightPx(this));
        // A null source rect draws the whole of bkg, stretched into the full screen rect whatever
        // its aspect ratio.
        canvas.drawBitmap(bkg, null, rectF, null);

        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                // The blur runs on a pool thread with 50 and true passed to FastBlur.doBlur. Its
                // result replaces overlay before the UI thread reads it.
                overlay = FastBlur.doBlur(overlay, 50, true);
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the UI thread changes the menu background, after the blurred bitmap
                        // is ready.
                        mSlidingMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));

                    }
                });
            }
        });
    }

    /**
     * Loads the signed user data through doPostLogin. On success it fills the menu by artist
     * status, signs in to chat with the profile id and loads the avatar and blurred background. On
     * failure it shows the retry view, which calls this method again after two seconds. The
     * progress view is hidden after every successful reply.
     */
    public void LoadingOwn() {
        final Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);

        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {

                Gson gson = new Gson();
                // Gson maps the reply into UserBean. The fields read below must be present in the
                // response.
                artistShortDataBean = gson.fromJson(result, UserBean.class);

                // An expired token shows the signed-out menu and default images, with no chat
                // login.
                if (artistShortDataBean.getMsg().equals("token超时失效")) {
                    audienceList = new ArrayList<SlidingMenuBean>();
                    for (int i = 0; i < audienceTitleList.size(); i++) {
                        slidingMenuBean = new SlidingMenuBean();
                        slidingMenuBean.setIcon(audienceImagesList.get(i));
                        slidingMenuBean.setItemname(audienceTitleList.get(i));
                        slidingMenuBean.setUnreadmsg("0");
                        audienceList.add(slidingMenuBean);
                    }
                    // isArisit is false here while the adapter gets audienceList. A later setList
                    // in this state fills artistsList instead.
                    isArisit = false;
                    circleImageView.setImageBitmap(outmap);
                    mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                    if (mainFragmentListViewAdapter == null) {
                        mainFragmentListViewAdapter = new MainFragmentListViewAdapter(audienceList);
                        mLvLeft.setAdapter(mainFragmentListViewAdapter);
                    } else {
                        mainFragmentListViewAdapter.setList(audienceList);
                    }
                } else {
                    // Artists get the seven-row audience list, others the eight-row list. The
                    // adapter is created on the first reply and reused after that.
                    if (artistShortDataBean.getArtistShortData().isIs_artist()) {
                        isArisit = true;
                        setList();
                        if (mainFragmentListViewAdapter == null) {
                            mainFragmentListViewAdapter = new MainFragmentListViewAdapter(audienceList);
                            mLvLeft.setAdapter(mainFragmentListViewAdapter);
                        } else {
                            mainFragmentListViewAdapter.setList(audienceList);
                        }
                    } else {
                        isArisit = false;
                        setList();
                        if (mainFragmentListViewAdapter == null) {
                            mainFragmentListViewAdapter = new MainFragmentListViewAdapter(artistsList);
                            mLvLeft.setAdapter(mainFragmentListViewAdapter);
                        } else {
                            mainFragmentListViewAdapter.setList(artistsList);
                        }


                    }

                    // The profile's numeric id, as a string, is the chat user id.
                    String uid = String.valueOf(artistShortDataBean.getArtistShortData().getId());

                    // The same id is passed as both the user name and the password to
                    // EMClient.login. Only a successful login attaches the chat listeners through
                    // firstInit.
                    EMClient.getInstance().login(uid, uid, new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            // firstInit updates talkMessage and registers a receiver, so it is
                            // posted to the UI thread.
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    firstInit();
                                    sp.isLogin(true);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            // A failed chat login marks the session as not signed in, and
                            // firstInit is not called.
                            sp.isLogin(false);
                        }
                    });


                    // Without a head_url the default images are used and no download is tried.
                    if (artistShortDataBean.getArtistShortData().getHead_url() != null && !artistShortDataBean.getArtistShortData().getHead_url().equals("")) {
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                bmp = BitmapUtils.getBitMBitmap(ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.getWidthPx(MainActivity.this), DisplayUtils.getHeightPx(MainActivity.this)));
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bmp == null) {
                                            mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                                            circleImageView.setImageBitmap(outmap);
                                        } else {
                                            blur(bmp);
                                            circleImageView.setBackgroundDrawable(new BitmapDrawable(outmap));
                                            x.image().bind(circleImageView, ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(MainActivity.this, 90), DisplayUtils.dip2px(MainActivity.this, 90)), options);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        circleImageView.setImageBitmap(outmap);
                        mSlidingMenu.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sliding));
                    }
                }

                // Runs on every successful reply, including the expired-token branch.
                viewUtils.goneProgressbar(msliding);

            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Shows the retry view. Its refresh listener re-enters this method.
                viewUtils.visibilityReloading_rel(msliding);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(msliding);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The two-second delay runs on a pool thread, and the progress
                                    // bar shows during it.
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingOwn();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Attaches chat connection and message listeners, registers the incoming-call receiver once,
     * and sums unread chat messages into count for the tab badge. LoadingOwn calls it after a
     * successful chat login, and the head-icon receiver calls it too.
     */
    public void firstInit() {
        // The connection listener is added on every call, while onDestroy removes it once.
        EMClient.getInstance().addConnectionListener(connectionListener);
        // The filter uses the action string that the chat SDK's call manager provides for incoming
        // calls.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
            //注册通话广播接收者
            registerReceiver(callReceiver, callFilter);
        }
        // The message listener is added here and removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        // count is rebuilt from the SDK's conversations, replacing any tally from background
        // messages.
        count = 0;
        List<EMConversation> conversationList = GetConVersationMessages.loadConversationList();
        for (int i = 0; i < conversationList.size(); i++) {
            EMConversation emConversation = conversationList.get(i);
            if (emConversation.getUnreadMsgCount() != 0) {
                // 获取未读消息个数
                count += emConversation.getUnreadMsgCount();
            }
        }
        // A total of 0 leaves the badge as it was. On the chat tab the badge is not updated
        // either.
        if (count != 0) {
            if (!tabtitle.equals("聊天")) {
                talkMessage.setText("" + count);
                talkMessage.setVisibility(View.VISIBLE);
            }

        }
    }


}
