/*
 * Shows one work's video with its title, description and owner, and lets the viewer go back, open
 * the owner's homepage, share a link or, for their own work, delete it. onCreate reads the work
 * details from the launching intent, injects the views, sizes the player box to screen width at
 * 16:9, wires the clicks and starts playback. The size fields it fills (w, adjusted_h) are read
 * later by VideoSizeChangedListener to refit the box. BoardChangeListener drives the orientation
 * helpers.
 */
package com.example.he.lookyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShare;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.video.JCVideoPlayer;
import com.example.he.lookyi.view.MediaController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_show)
public class VideoShowActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.videocontroller)
    JCVideoPlayer videocontroller;
    @ViewInject(R.id.fragment_video_show_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.fragment_video_show_iv_skip)
    private ImageView iv_skip;
    @ViewInject(R.id.fragment_video_show_tv_username)
    private TextView tv_username;
    @ViewInject(R.id.fragment_video_show_tv_delete)
    private TextView fragment_video_show_tv_delete;
    @ViewInject(R.id.fragment_video_tv_content)
    private TextView tv_content;
    @ViewInject(R.id.fragment_video_tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.share_lin)
    private LinearLayout share_lin;
    @ViewInject(R.id.video_titlebar)
    private RelativeLayout titlebarLayout;
    private ActivityManager activityManager = null;
    private Intent intent;
    private SharePreferenceUtil sp;
    /**
     * Work details are copied from the launch intent in onCreate, and any of them is null if its
     * extra is absent; id and polyv_id feed the share, delete and stream URLs.
     */
    private String uid, name,title,des,polyv_id,id,imgurl;
    @ViewInject(R.id.fragment_video_iv_share)
    private ImageView iv_share;
    /**
     * A second inflation of the same layout that is never set as content; it is only handed to the
     * dialog helpers.
     */
    private View view;
    int w = 0;
    int h = 0;
    /**
     * Height that gives a 16:9 box at full screen width; it is reused when a landscape video is
     * reported.
     */
    int adjusted_h = 0;
    // 播放器控制栏
    MediaController mediaController;
    // 视频尺寸相关
    boolean pendingVideoSize;
    int videoWidth;
    int videoHeight;
    /**
     * videoRatio is height over width for portrait videos; scaledWidth, scaledHeight and
     * scaledViewWidth are the intermediate and final box sizes that VideoSizeChangedListener
     * derives from it.
     */
    double videoRatio;
    double scaledWidth;
    int scaledHeight;
    int scaledViewWidth;
    // 方向检测相关
    private int orientation;
    /**
     * Static, so the two-second throttle in the orientation listener is shared by every instance
     * of this activity.
     */
    private static long lastOrientationTime;
    private int lastOrientation;
    private int boardOrientation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any @ViewInject field is touched; until then every view field
        // is null.
        x.view().inject(this);
        iv_skip.setVisibility(View.VISIBLE);
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.fragment_video_show,null);
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
        polyv_id=intent.getStringExtra("polyv_id");
        title=intent.getStringExtra("title");
        des=intent.getStringExtra("des");
        id=intent.getStringExtra("id");
        imgurl=intent.getStringExtra("imgurl");
        tv_content.setText(des);
        // The intent must carry uid, since equals is called on it. A match with the stored login
        // uid means the viewer owns the work, so delete is offered and the homepage jump is
        // hidden.
        if (uid.equals(sp.getUid())) {
            tv_username.setText("我的作品展示");
            fragment_video_show_tv_delete.setVisibility(View.VISIBLE);
            iv_skip.setVisibility(View.GONE);
        }else {
            tv_username.setText(name+"的作品展示");
            fragment_video_show_tv_delete.setVisibility(View.GONE);
            iv_skip.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);

        //动态设置videview的大小

        Point point = new Point();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getSize(point);
        w = point.x;
        h = point.y;

        float ratio = (16f / 9f);
        // Width is divided by 16/9 in float arithmetic and rounded up: for w = 1080, 1080 /
        // 1.7777778 is about 607.5, so adjusted_h = 608.
        adjusted_h = (int)Math.ceil((w / ratio));

        // The container's params are cast to LinearLayout params and the player's to
        // RelativeLayout params, so both views must keep those parents in the layout or the casts
        // fail; both get the same w by adjusted_h size.
        LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams) rl.getLayoutParams();
        params_rl.height = adjusted_h;
        params_rl.width = w;
        rl.setLayoutParams(params_rl);
        rl.setBackgroundColor(getResources().getColor(R.color.black_deep));


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videocontroller.getLayoutParams();
        params.height = adjusted_h;
        params.width = w;
        videocontroller.setLayoutParams(params);


        initListener();
        initData();
    }
    private void initListener(){
        iv_back.setOnClickListener(this);
        iv_skip.setOnClickListener(this);
        share_lin.setOnClickListener(this);
        fragment_video_show_tv_delete.setOnClickListener(this);
    }
    /**
     * Sets the thumbnail scale type, gives the player the stream URL built from polyv_id together
     * with imgurl, then starts it straight away.
     */
    private void initData(){
        videocontroller.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);
        videocontroller.setUp("http://v.videoshow.example/" + polyv_id, imgurl, "");
        videocontroller.setStart();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Toggles full-screen. Enabling ORs FLAG_FULLSCREEN into the window attributes and adds
     * FLAG_LAYOUT_NO_LIMITS; disabling masks out and clears those same two flags, leaving every
     * other window flag untouched.
     */
    private void full(boolean enable)
    {
        if (enable)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else
        {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Locks the activity to landscape through the requested orientation; BoardChangeListener calls
     * this from onPortrait and calls changeToPortrait from onLandscape.
     */
    void changeToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause, after the superclass call, so leaving the screen always goes
        // through the player's static release of all videos.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
    public void onClick(View v) {
        // A fresh bundle is made per click; only the homepage case fills it, with the owner's uid
        // and signed set to the string false.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.fragment_video_show_iv_back:
                finish();
                break;
            case R.id.fragment_video_show_iv_skip:
                bundle.putString("uid", uid);
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                break;
            case R.id.fragment_video_show_tv_delete:
                // The confirm dialog is shown first, then its callback is registered through a
                // static setter. On confirmation a progress dialog appears and delWorks runs, and
                // delWorks dismisses that dialog.
                AlertDilogUtils.show(this, "确定删除作品", 3, 0, R.layout.alert_style_two, view);
                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                    @Override
                    public void getResult() {
                        DilogUtils.show(VideoShowActivity.this, "正在删除作品", R.mipmap.success,
                                R.layout.alert_style_one, view);
                        delWorks();
                    }
                });
                break;
            case R.id.share_lin:
                showShare();
                break;

        }

    }

    /**
     * Initialises ShareSDK before building the one-key share. The share uses the work's title,
     * description and image, and the same video page URL for the title link, the link and the site
     * address.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.videoshow.example/mobile/video/"+id);
        // text是分享文本
        oks.setText(des);
        oks.setImageUrl(imgurl);
        // url是分享的链接
        oks.setUrl("http://www.videoshow.example/mobile/video/"+id);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.videoshow.example/mobile/video/"+id);

        // Adds a custom copy-link entry: its icon is decoded from resources, and tapping it puts
        // the video page URL on the clipboard and shows a toast.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.sns_icon);
        String label = "复制链接";

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // 调用系统方法复制到粘贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(VideoShowActivity.this.CLIPBOARD_SERVICE);
                clipboard.setText("http://www.videoshow.example/mobile/video/"+id);
                ToastUtil.showToast(VideoShowActivity.this, "复制成功");
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);

        // 启动分享GUI
        oks.show(this);
    }



    /**
     * Signs the token and id with SecureUtil, posts those same two values plus the sign to the
     * delete endpoint, and handles the JSON reply in the callback.
     */
    private void delWorks() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("id", id);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/user/delWork");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("id", id);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if status is missing, which lands in the
                    // catch and counts as a failure; on ok the activity broadcasts REFRESH_WORK
                    // and finishes.
                    if (jsonObject.getString("status").equals("ok")) {
                        ToastUtil.showToast(VideoShowActivity.this, "删除成功");
                        sendBroadcast(new Intent("REFRESH_WORK"));
                        finish();
                    } else {
                        ToastUtil.showToast(VideoShowActivity.this, "删除失败");
                    }
                    // Runs for both ok and not-ok replies, so the progress dialog opened in
                    // onClick closes whatever the status.
                    DilogUtils.dissmiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DilogUtils.dissmiss();
                    ToastUtil.showToast(VideoShowActivity.this, "删除失败");
                }
            }
        });
    }


    /**
     * Maps raw sensor angles onto four screen orientations. At most once per two seconds, it
     * clicks a media controller board button when the rounded angle has changed.
     */
    private class AlbumOrientationEventListener extends OrientationEventListener
    {

        public AlbumOrientationEventListener(Context context)
        {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate)
        {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            // ORIENTATION_UNKNOWN readings, reported when the device lies flat, are dropped
            // without touching the throttle.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            { // 手机平放时，检测不到有效的角度
                return;
            }
            //只检测是否有四个角度的改变
            //改为4个角度
            orientation = (orientation + 45) / 90 * 90 % 360;
            VideoShowActivity.this.orientation = orientation;

            Log.d("10000", "" + orientation);

            //两秒判断一次
            if (lastOrientationTime + 2000 < System.currentTimeMillis())
            {
                //角度发生了改变
                if (lastOrientation != VideoShowActivity.this.orientation)
                {
                    // While btn_boardChange is visible, a click is sent only for angles other than
                    // 0; otherwise btn_boardChangetwo is clicked whatever the angle.
                    boardOrientation = VideoShowActivity.this.orientation;

                    if(mediaController.btn_boardChange.getVisibility() == View.VISIBLE)
                    {
                        if(boardOrientation != 0)
                            mediaController.btn_boardChange.performClick();
                    }
                    else
                        mediaController.btn_boardChangetwo.performClick();

                    lastOrientation = VideoShowActivity.this.orientation;
                }

                // The timestamp restarts whenever the window has elapsed, even if the angle did
                // not change, so the next check is again two seconds away.
                lastOrientationTime = System.currentTimeMillis();
            }
        }
    }
}
