/*
 * Lets the user preview a chosen video, write a caption with emoji, and publish the post. Playback
 * uses a MediaPlayer drawn into a SurfaceView sized to a 16:9 box. A background thread polls the
 * play position every 500 ms and posts it through a Handler to the time labels. Publishing asks
 * the server for an upload token, uploads a cover frame taken from the video, then asks for a
 * second token and uploads the video itself. Each stage reports success or failure by broadcasts
 * whose action names depend on the launch state, so state, filePath, content, isLoad and coverUrl
 * must all be set before starLoad runs.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Progress;
import com.easefun.polyvsdk.net.Success;
import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.emoji.EmojiconEditText;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogParamsCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.MediaFile;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.SoftKeyboardUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.view.BiaoQingLinearLayout;
import com.example.he.lookyi.weight.TitleBar;
import com.hyphenate.easeui.utils.BitmapUtils;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布动态（编辑页面）
 */
@ContentView(R.layout.artfriendscirclupload)
public class CameraShowDeltialActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Value of the "state" launch extra that selects the "reloadfriendcircle" and
     * "prograssbarlistener" broadcast actions; every switch on state has no default branch, so a
     * state matching neither constant sends no broadcast at all.
     */
    public static final int ARTIST_CIRCLE = 10001;                      //艺术圈Activity发布
    /**
     * Value of the "state" extra that selects the "reloadmyfriendcircle" and "mycommentlistener"
     * broadcast actions instead.
     */
    public static final int COMMENT_CIRCLE = 10002;                     //评论列表Activity发布
    /**
     * Tag passed to getQiNiuToken so that the token it fetches goes to publishImg, the cover-frame
     * upload stage.
     */
    private final static int IMG_URL = 10003;                           //图片视频
    /**
     * Tag passed to getQiNiuToken so that the token goes to publishVideo; it is only requested
     * after the cover upload succeeds.
     */
    private final static int VIDEO_URL = 10004;                         //视频
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.surfaceview)
    private SurfaceView surfaceview;
    @ViewInject(R.id.btn_pause)
    private ImageView btn_pause;
    @ViewInject(R.id.btn_play)
    private ImageView btn_play;


    @ViewInject(R.id.show_rel)
    private LinearLayout show_rel;
    @ViewInject(R.id.mediacontroller_seekbar)
    private SeekBar seekbar;
    @ViewInject(R.id.mediacontroller_time_current)
    private TextView startime;
    @ViewInject(R.id.mediacontroller_time_total)
    private TextView endtime;
    @ViewInject(R.id.show_contnet)
    private TextView show_contnet;
    @ViewInject(R.id.sur_rel)
    private RelativeLayout sur_rel;

    @ViewInject(R.id.commentlayout)
    public BiaoQingLinearLayout commentlayout;
    @ViewInject(R.id.notice_et_message)
    private EmojiconEditText notice_et_message;
    @ViewInject(R.id.surfaceview_img)
    private ImageView surfaceview_img;

    @ViewInject(R.id.btn_not_choice)
    private ImageView btn_not_choice;
    @ViewInject(R.id.btn_choice)
    private ImageView btn_choice;

    @ViewInject(R.id.textnum)
    private TextView textnum;

    /**
     * Screen width in pixels; together with surHeight it bounds the video box and the landscape
     * sizing in onPrepared.
     */
    private int surWidht;
    /**
     * Nine sixteenths of the width, truncated; for example, a 1080 px wide screen gives 1080 * 9 /
     * 16 = 607 px.
     */
    private int surHeight;

    private Intent intent;
    private View view;

    private ActivityManager activityManager = null;
    private Handler handler;
    private MediaPlayer mediaplayer;
    /**
     * Play state as text: "停止" makes a btn_pause tap build a player when none exists, or restart
     * the existing one; any other value makes that tap simply call start().
     */
    private String isPlay = "停止";
    /**
     * Keeps the position-polling thread looping; it is cleared in onPause and onDestroy, and it is
     * volatile so the polling thread sees the change made on the main thread.
     */
    private volatile boolean flag;
    /**
     * When true, the polling thread leaves its loop on its next pass; onResume resets it to false.
     */
    private boolean stop_to_play;
    /**
     * Offset in ms that playback seeks to right after starting; onPause resets it to 0.
     */
    private int currentPosition;
    private int state;
    /**
     * Last keyboard height reported; a later change reporting the same height is ignored, which
     * skips events from switching between keyboards.
     */
    private int keyboardHeight = 0;
    /**
     * Stays true until the caption box is first tapped; while it is true, keyboard callbacks do
     * nothing.
     */
    private boolean isFrist = true;
    /**
     * Makes the emoji panel height be set only once, from the first visible keyboard after the
     * caption box is tapped.
     */
    private boolean isSet = true;
    /**
     * True only when filePath has a video file type; the publish button refuses to upload while it
     * is false.
     */
    private boolean isVideo = false;
    private String dirPath="";
    /**
     * Whether the post should also go to works; set by the btn_choice pair or by the dialog, and
     * sent as the "isLoad" extra on success.
     */
    private boolean isLoad=false;

    private File videofiles;
    private InputMethodManager inputMethodManager;
    private SharePreferenceUtil sp;
    private String content;
    /**
     * Key of the uploaded cover image; publishImg sets it before it requests the video token, so
     * it is filled in by the time publishVideo broadcasts success.
     */
    private String coverUrl;
    private String filePath = "";
    /**
     * True when no hide timer is pending, so repeated taps within the 2 s window start no further
     * timers.
     */
    private boolean isStop = true;

    public CameraShowDeltialActivity() {
            // Builds the upload manager in the constructor with automatic zone selection, so it
            // exists before init or any upload runs.
            Configuration config = new Configuration.Builder()
                    .zone(Zone.httpAutoZone)
                    .build();
            uploadManager =new UploadManager(config);
    }

    /**
     * Has no initializer, so the value assigned in the constructor stays even though this
     * declaration comes after the constructor.
     */
    private UploadManager uploadManager;


    /**
     * Needs the launching intent to carry extras with "state" and "filepath"; Bundle.getInt
     * returns 0 when "state" is missing, and 0 matches neither launch constant.
     */
    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        state = getIntent().getExtras().getInt("state");

        surWidht = DisplayUtils.getWidthPx(this);
        // Makes the video box 16:9 at full screen width; the SurfaceView inside is resized again
        // once the video's own size is known.
        surHeight = surWidht * 9 / 16;
        sur_rel.setBackgroundColor(getResources().getColor(R.color.black_deep));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sur_rel.getLayoutParams();
        layoutParams.height = surHeight;
        layoutParams.width = surWidht;
        sur_rel.setLayoutParams(layoutParams);
        // A separate, newly inflated copy of this layout that is only handed to
        // AlertDilogUtils.show as the dialog's view argument; it is not the view shown on screen.
        view = LayoutInflater.from(this).inflate(R.layout.artfriendscirclupload, null);
        activityManager = ActivityManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        activityManager.pushActivity(this);
        show_rel.setVisibility(View.GONE);
        filePath = getIntent().getExtras().getString("filepath");
        // Links the emoji panel to the caption box it works on.
        commentlayout.setEdittext(notice_et_message);
        // For a path that is not a video, hides both play buttons and shows the "不是视频文件" label,
        // which opens the video picker when tapped.
        if(MediaFile.isVideoFileType(filePath)){
            isVideo=true;
            }else{
                    isVideo=false;
                    show_contnet.setVisibility(View.VISIBLE);
                    show_contnet.setText("不是视频文件");
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.GONE);
                    surfaceview.setEnabled(false);
            }
        // Draws emoji in the caption at 22 dp, converted to pixels.
        notice_et_message.setEmojiconSize(DisplayUtils.dip2px(this, 22));
        initTitleBar();

    }

    /**
     * The left button closes this screen through ActivityManager; the right "发布" button checks the
     * caption and the file, then starts the upload chain.
     */
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightText("发布");
        titleBar.setRightTextVisibilable();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("编辑动态");

        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(CameraShowDeltialActivity.this);
            }
        });
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first; the caption read here is the content that the uploads
                // and every later broadcast carry.
                hideInput();
                content = notice_et_message.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ShowToast("请填写视频内容");
                    return;
                }
                // If the works checkbox is already on, uploads straight away; otherwise asks in a
                // dialog, where the callback without parameters sets isLoad before uploading and
                // the other uploads with isLoad left false.
                if(isVideo){
                    if(isLoad){
                        starLoad();
                    }else{
                        AlertDilogUtils.show(CameraShowDeltialActivity.this, "同时发布到作品", 4, 0, R.layout.alert_style_seven, view);
                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                            @Override
                            public void getResult() {
                                isLoad=true;
                                starLoad();
                            }
                        });
                        AlertDilogUtils.setParamsCallBackListener(new AlertDilogParamsCallBack() {
                            @Override
                            public void getResult(String content) {
                                starLoad();
                            }
                        });
                    }
                }else{
                    ShowToast("请选择上传的视频文件");
                }
            }
        });
    }

    /**
     * Starts the asynchronous chain of token, cover, token and video, and does not wait for it. It
     * then broadcasts action "visibile" to the list screen and closes screens through
     * ActivityManager, while the pending network callbacks still report through broadcasts sent
     * from this instance.
     */
    public void starLoad() {
        getQiNiuToken(IMG_URL);
        switch (state) {
            case ARTIST_CIRCLE://艺术圈Activity
                intent = new Intent("reloadfriendcircle");
                intent.putExtra("action", "visibile");
                sendBroadcast(intent);
                activityManager.popOtherActivity(MainActivity.class);
                break;
            case COMMENT_CIRCLE://评论列表Activity
                intent = new Intent("reloadmyfriendcircle");
                intent.putExtra("action", "visibile");
                sendBroadcast(intent);
                activityManager.popThreeActivity(CameraShowDeltialActivity.class, CameraShowActivity.class,CameraFairActivity.class);
                break;
        }
    }

    /**
     * Called from onResume on the main thread, so each resume gets a new Handler. A what=0 message
     * carries the duration under key "1" and the position under key "2" in ms, and the Handler
     * writes both to the time labels.
     */
    private void handlers() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        int max = msg.getData().getInt("1");
                        int progress = msg.getData().getInt("2");
                        set(progress, max);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void set(int pos, int max) {
        startime.setText(toTime(pos));
        endtime.setText(toTime(max));
    }

    /**
     * Formats ms as mm:ss with zero padding; 125000 ms gives m=2 and s=5, so "02:05". Minutes are
     * not capped, so 6,000,000 ms gives "100:00".
     */
    private String toTime(int time) {
        StringBuffer sb = new StringBuffer();
        int s = time / 1000 % 60;
        int m = time / 1000 / 60;

        if (m < 10) {
            sb.append(0);
        }
        sb.append(m).append(":");
        if (s < 10) {
            sb.append(0);
        }
        sb.append(time / 1000 % 60);
        return sb.toString();
    }

    @Override
    public void initDate() {
        hideInput();
    }

    protected void onStop() {
        super.onStop();
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }

    /**
     * Resets polling, disables the seekbar until playback starts, and creates a fresh Handler on
     * each resume.
     */
    protected void onResume() {
        super.onResume();
        stop_to_play = false;
        seekbar.setEnabled(false);
        handlers();
        surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the surface buffer at 320×280 pixels; the system scales it to the SurfaceView's
        // laid-out size.
        surfaceview.getHolder().setFixedSize(320, 280);
        surfaceview.getHolder().setKeepScreenOn(true);
        // Rebuilt from filePath on each resume; onActivityResult runs before onResume, so a newly
        // picked video is used for the next playback and upload.
        videofiles = new File(filePath);
        surfaceview_img.setBackgroundColor(getResources().getColor(R.color.black_deep));
    }

    /**
     * Fully tears down the player, so after returning to this screen playback always starts again
     * from 0 with btn_pause shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the next keyboard change as caused from inside, so the keyboard hiding while the
        // screen leaves does not hide the emoji panel; the keyboard callback then clears the flag.
        commentlayout.inSide=true;
        if (mediaplayer != null) {
            if (mediaplayer.isPlaying()) {
                mediaplayer.pause();
                mediaplayer.stop();
            }
            // Ends the polling loop; setting mediaplayer to null below also ends it on the
            // thread's next check.
            flag = false;
            isPlay = "停止";
            startime.setText("00:00");
            currentPosition = 0;
            seekbar.setProgress(currentPosition);
            // seekTo on a stopped player can throw IllegalStateException; catching it means
            // release below is still reached.
            try {
                mediaplayer.seekTo(currentPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaplayer.release();
            mediaplayer = null;
            btn_play.setVisibility(View.GONE);
            show_rel.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mediaplayer != null) {
            mediaplayer.release();
        }
        flag = false;
    }

    @Override
    public void initListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, not while it is dragged; progress is in
                // ms because setMax is given the duration.
                if (mediaplayer != null) {
                    int progress = seekBar.getProgress();
                    mediaplayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        btn_play.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        surfaceview.setOnTouchListener(this);
        show_contnet.setOnClickListener(this);
        notice_et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 200 minus the current length; 5 characters give "还可以输入195字". The length
                // counts UTF-16 units, so a character outside the BMP counts as two.
                textnum.setText("还可以输入" + (200 - s.length()) + "字");
            }
        });
        notice_et_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap turns on keyboard tracking and resets the emoji panel.
                isFrist = false;
                commentlayout.setInit();
            }
        });
        //监听键盘
        SoftKeyboardUtil.observeSoftKeyboard(this, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // When commentlayout.inSide is true (onPause sets it), a keyboard change leaves
                // the panel's visibility alone, and the flag is cleared after that one use;
                // otherwise the panel is shown and hidden along with the keyboard.
                if (isFrist) {//首次弹出键盘不操作
                } else {
                    if (softKeybardHeight == keyboardHeight) {//键盘切换不操作
                    } else {
                        if (visible) {
                            Log.d("100000",visible+"inside"+commentlayout.inSide);
                            if (!commentlayout.inSide) {//点击表情按钮不执行，隐藏表情按钮执行
                                commentlayout.setVisibility(View.VISIBLE);
                                if (isSet) {
                                    Log.d("100000","设置高度");
                                    // The panel height is the keyboard height minus 25 dp
                                    // converted to pixels, and it is set only on the first such
                                    // event.
                                    commentlayout.setKeyboardHeight(softKeybardHeight - DisplayUtils.dip2px(CameraShowDeltialActivity.this, 25));
                                    isSet = false;
                                }
                            }
                            commentlayout.inSide=false;
                        } else {
                            if (!commentlayout.inSide) {
                                commentlayout.setVisibility(View.GONE);
                            }
                            commentlayout.inSide=false;
                        }
                        // Remembered so that a later event reporting the same height is skipped.
                        keyboardHeight = softKeybardHeight;
                    }
                }
            }
        });
        sur_rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the video area hides the keyboard; returning false leaves the event
                // unconsumed.
                inputMethodManager.hideSoftInputFromWindow(notice_et_message.getWindowToken(), 0);
                return false;
            }
        });
        btn_choice.setOnClickListener(this);
        btn_not_choice.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // btn_not_choice and btn_choice form a checkbox for isLoad: tapping one shows the
            // other and sets the matching value.
            case R.id.btn_not_choice:
                btn_choice.setVisibility(View.VISIBLE);
                btn_not_choice.setVisibility(View.GONE);
                isLoad=true;
                break;
            case R.id.btn_choice:
                btn_choice.setVisibility(View.GONE);
                btn_not_choice.setVisibility(View.VISIBLE);
                isLoad=false;
                break;
            // Opens a picker for external videos with request code 1, which onActivityResult
            // handles.
            case R.id.show_contnet:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, 1);
                break;
            // btn_pause is the start control shown while playback is stopped or paused; tapping it
            // hides itself and the cover image and enables seeking.
            case R.id.btn_pause:
                btn_pause.setVisibility(View.GONE);
                seekbar.setEnabled(true);
                surfaceview_img.setVisibility(View.GONE);
                if (isPlay.equals("停止")) {
                    show_rel.setVisibility(View.GONE);
                    if (mediaplayer == null) {
                        // Sets up synchronously: reset, music audio stream, file source, display,
                        // then prepare(); starting, sizing and the polling thread all live in the
                        // OnPreparedListener.
                        mediaplayer = new MediaPlayer();
                        mediaplayer.reset();
                        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaplayer.setDataSource(videofiles.getAbsolutePath());
                            mediaplayer.setDisplay(surfaceview.getHolder());
                            mediaplayer.prepare();
                            isPlay = "暂停";
                            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) surfaceview.getLayoutParams();
                                    // Square and portrait videos both get a surHeight-by-surHeight
                                    // box. Landscape keeps its ratio within the screen width: on a
                                    // 1080 px screen (surHeight 607), a 1920×1080 video gives
                                    // width min(1080, 607*1920/1080=1079) = 1079 and height
                                    // 1079*1080/1920 = 606.
                                    if (mp.getVideoHeight() == mp.getVideoWidth()) {//正方形
                                        layoutParam.width = surHeight;
                                        layoutParam.height = surHeight;
                                    } else if (mp.getVideoWidth() < mp.getVideoHeight()) {//竖向
                                        layoutParam.width = surHeight;
                                        layoutParam.height = surHeight;
                                    } else {//横向
                                        layoutParam.width = Math.min(surWidht, surHeight * mp.getVideoWidth() / mp.getVideoHeight());
                                        layoutParam.height = layoutParam.width * mp.getVideoHeight() / mp.getVideoWidth();
                                    }
                                    surfaceview.setLayoutParams(layoutParam);
                                    mediaplayer.setDisplay(surfaceview.getHolder());
                                    Log.d("3000", "mp" + mediaplayer.getVideoWidth() + mediaplayer.getVideoHeight());
                                    mediaplayer.start();
                                    // Duration in ms becomes the seekbar maximum, so seekbar
                                    // progress and the player position use the same scale.
                                    final int max = mediaplayer.getDuration();
                                    seekbar.setMax(max);
                                    // Resumes from the stored offset, which is 0 after onPause.
                                    mediaplayer.seekTo(currentPosition);
                                    flag = true;
                                    // Polls twice a second until flag is cleared, stop_to_play is
                                    // set, mediaplayer becomes null, or a released player throws
                                    // IllegalStateException.
                                    new Thread() {
                                        public void run() {
                                            while (flag) {
                                                // Reads the field once into a local, so the null
                                                // check and the following calls act on the same
                                                // player object.
                                                MediaPlayer player = mediaplayer;
                                                if (player != null) {
                                                    if (stop_to_play) {
                                                        break;
                                                    }
                                                    int position;
                                                    try {
                                                        position = player.getCurrentPosition();
                                                    } catch (IllegalStateException e) {
                                                        break;
                                                    }
                                                    seekbar.setProgress(position);
                                                    // Bundle keys and what=0 must match what the Handler
                                                    // created in handlers() reads.
                                                    Message message = new Message();
                                                    Bundle bundle = new Bundle();
                                                    message.setData(bundle);
                                                    bundle.putInt("1", max);
                                                    bundle.putInt("2", position);
                                                    message.what = 0;
                                                    handler.sendMessage(message);
                                                    try {
                                                        Thread.sleep(500);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }.start();
                                }
                            });
                            // On completion, returns to "停止" with btn_pause shown; because the
                            // player is kept, the next tap goes down the start() branch and plays
                            // again from the beginning.
                            mediaplayer
                                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {
                                            isPlay = "停止";
                                            btn_pause.setVisibility(View.VISIBLE);
                                            btn_play.setVisibility(View.GONE);
                                            show_rel.setVisibility(View.GONE);
                                        }
                                    });
                        } catch (IllegalArgumentException e) {
                            // Every setup exception goes through onPrepareFailed, which drops the
                            // player so a later tap can retry with a new one.
                            onPrepareFailed(e);
                        } catch (SecurityException e) {
                            onPrepareFailed(e);
                        } catch (IllegalStateException e) {
                            onPrepareFailed(e);
                        } catch (IOException e) {
                            onPrepareFailed(e);
                        }
                    } else {
                        mediaplayer.start();
                    }
                } else {
                    mediaplayer.start();
                }
                break;
            // btn_play is the overlay pause control; setting "暂停" makes the next btn_pause tap
            // call start() to resume.
            case R.id.btn_play:
                btn_play.setVisibility(View.GONE);
                show_rel.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                mediaplayer.pause();
                isPlay = "暂停";
                break;
            // Opens another instance of this screen with only "filepath"; with no "state" extra,
            // that instance reads state as 0.
            case R.id.video_pub:
                Bundle bundle = new Bundle();
                bundle.putString("filepath", filePath);
                activityManager.startNextActivitywithBundle(CameraShowDeltialActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true so the whole gesture is consumed and ACTION_UP arrives. On finger up, when
     * btn_pause is hidden, it toggles the control bar together with btn_play, then schedules the
     * automatic hide.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (btn_pause.getVisibility() == View.GONE) {
                if (show_rel.getVisibility() == View.GONE && btn_play.getVisibility() == View.GONE) {
                    show_rel.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.VISIBLE);
                } else {
                    show_rel.setVisibility(View.GONE);
                    btn_play.setVisibility(View.GONE);
                }
            }
            hide();
        }
        return true;
    }

    /**
     * Hides the control bar and btn_play 2 s after the first tap of a window; taps during that
     * window neither start another timer nor extend it.
     */
    public void hide() {
        if (isStop) {
            isStop = false;
            ThreadPoolUtils.onRunThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                show_rel.setVisibility(View.GONE);
                                btn_play.setVisibility(View.GONE);
                                isStop = true;
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Uploads the video through the Polyv manager instead. Progress is broadcast as long "offset"
     * and "max" extras, whereas publishVideo sends a single int percentage under "offset", so
     * receivers must expect either form.
     */
    class VideoUploadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(final String... params) {
            return PolyvUploadManager.getInstance().upload(videofiles.getAbsolutePath(), "", content, 0, new Progress() {
                @Override
                public void run(long offset, long max) {
                    Log.d("10000", "上传了：" + offset + " " + max);
                    Bundle bundle = new Bundle();
                    bundle.putLong("offset", offset);
                    bundle.putLong("max", max);
                    switch (state) {
                        case ARTIST_CIRCLE://艺术圈Activity
                            intent = new Intent("prograssbarlistener");
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                            break;
                        case COMMENT_CIRCLE://评论列表Activity
                            intent = new Intent("mycommentlistener");
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                            break;
                    }
                }
            }, new Success() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            // Concatenating with "" turns a null result into the text "null", so this branch
            // catches both a null result and the literal string "null".
            if (!(result + "").equals("null")) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONArray jsonarr = jsonobject.getJSONArray("data");
                    // The vid comes from the first element of the "data" array; a missing key or
                    // an empty array only logs the JSONException, and no broadcast is sent.
                    JSONObject obj = jsonarr.getJSONObject(0);
                    String BL_vid = (String) obj.get("vid");
                    switch (state) {
                        case ARTIST_CIRCLE://艺术圈Activity
                            intent = new Intent("reloadfriendcircle");
                            intent.putExtra("action", "success");
                            intent.putExtra("content", content);
                            intent.putExtra("BL_vid", BL_vid);
                            sendBroadcast(intent);
                            break;
                        case COMMENT_CIRCLE://评论列表Activity
                            intent = new Intent("reloadmyfriendcircle");
                            intent.putExtra("action", "success");
                            intent.putExtra("content", content);
                            intent.putExtra("BL_vid", BL_vid);
                            sendBroadcast(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The failure broadcasts also carry the caption and the local file path under
                // "url".
                switch (state) {
                    case ARTIST_CIRCLE://艺术圈Activity
                        intent = new Intent("reloadfriendcircle");
                        intent.putExtra("action", "fail");
                        intent.putExtra("content", content);
                        intent.putExtra("url", videofiles.getAbsolutePath());
                        sendBroadcast(intent);
                        break;
                    case COMMENT_CIRCLE://评论列表Activity
                        intent = new Intent("reloadmyfriendcircle");
                        intent.putExtra("action", "fail");
                        intent.putExtra("content", content);
                        intent.putExtra("url", videofiles.getAbsolutePath());
                        sendBroadcast(intent);
                        break;
                }
            }
        }
    }


    /**
     * Second stage: uploads the video file with a null key and uses the response "key" field as
     * BL_vid. The success broadcast also carries the cover key from the first stage, isLoad, and
     * the duration text from getDurtation, which can be null.
     */
    private void publishVideo(String userToken) {
        uploadManager.put(videofiles.getAbsolutePath(), null, userToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                Log.d("10000", res.toString());
                                    String BL_vid = res.getString("key");
                                    switch (state) {
                                        case ARTIST_CIRCLE://艺术圈Activity
                                            intent = new Intent("reloadfriendcircle");
                                            intent.putExtra("action", "success");
                                            intent.putExtra("content", content);
                                            intent.putExtra("BL_vid", BL_vid);
                                            intent.putExtra("coverUrl",coverUrl);
                                            intent.putExtra("isLoad", isLoad);
                                            intent.putExtra("durtation", getDurtation(videofiles.getAbsolutePath()));
                                            sendBroadcast(intent);
                                            break;
                                        case COMMENT_CIRCLE://评论列表Activity
                                            intent = new Intent("reloadmyfriendcircle");
                                            intent.putExtra("action", "success");
                                            intent.putExtra("content", content);
                                            intent.putExtra("BL_vid", BL_vid);
                                            intent.putExtra("coverUrl",coverUrl);
                                            intent.putExtra("isLoad", isLoad);
                                            intent.putExtra("durtation", getDurtation(videofiles.getAbsolutePath()));
                                            sendBroadcast(intent);
                                            break;
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed response sends the plain failure broadcast, without caption
                            // or path.
                            sendUploadFail();
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Turns the 0-to-1 fraction into a whole percentage by truncation; 0.437
                        // gives 43.
                        int offset = (int) (100 * percent);
                        Bundle bundle = new Bundle();
                        bundle.putInt("offset", offset);
                        switch (state) {
                            case ARTIST_CIRCLE://艺术圈Activity
                                intent = new Intent("prograssbarlistener");
                                intent.putExtras(bundle);
                                sendBroadcast(intent);
                                break;
                            case COMMENT_CIRCLE://评论列表Activity
                                intent = new Intent("mycommentlistener");
                                intent.putExtras(bundle);
                                sendBroadcast(intent);
                                break;
                        }
                    }
                }, null));
    }

    //七牛图片
    private void publishImg(String userToken) {
        // First stage: saves a frame of the video as an image file and uploads it with a null key
        // and no progress options. On success it stores the returned key in coverUrl and only then
        // requests the video token.
        String path = getVideoImg();
        uploadManager.put(path, null, userToken,

                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                coverUrl = res.getString("key");
                                getQiNiuToken(VIDEO_URL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendUploadFail();
                            }
                        } else {
                            sendUploadFail();
                        }
                    }
                }, null);
    }

    /**
     * Posts the user token plus a signature computed from a map holding only that token. A
     * "status" of "ok" means "msg" holds the upload token, which is routed by which; every other
     * outcome, including a bad status, invalid JSON or a request error, calls sendUploadFail.
     */
    private void getQiNiuToken(final int which) {
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.1:8080/api/upload/video/token";
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("ok")) {
                        String qiNiuToken = jsonObject.getString("msg");
                        switch (which) {
                            case IMG_URL:
                                publishImg(qiNiuToken);
                                break;
                            case VIDEO_URL:
                                publishVideo(qiNiuToken);
                                break;
                            default:
                                break;
                        }
                    } else {
                        sendUploadFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendUploadFail();
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                sendUploadFail();
            }
        });
    }


    /**
     * Sends only action "fail" on the channel chosen by state; any failure in the token, cover or
     * video stages ends here.
     */
    private void sendUploadFail() {
        switch (state) {
            case ARTIST_CIRCLE://艺术圈Activity
                intent = new Intent("reloadfriendcircle");
                intent.putExtra("action", "fail");
                sendBroadcast(intent);
                break;
            case COMMENT_CIRCLE://评论列表Activity
                intent = new Intent("reloadmyfriendcircle");
                intent.putExtra("action", "fail");
                sendBroadcast(intent);
                break;
        }
    }

    /**
     * Releases and nulls the player and goes back to "停止" with btn_pause visible, so the next tap
     * builds a new player from scratch.
     */
    private void onPrepareFailed(Exception e) {
        e.printStackTrace();
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
        isPlay = "停止";
        btn_pause.setVisibility(View.VISIBLE);
        ShowToast("视频无法播放");
    }

    /**
     * Expects videofiles to point to a readable media file; it returns the path where BitmapUtils
     * stored the grabbed frame, which publishImg then uploads.
     */
    private String getVideoImg() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videofiles.getAbsolutePath());
        Bitmap bitmap = mmr.getFrameAtTime();
        String imgPath = BitmapUtils.saveBitmap(bitmap);
        // release() can throw IOException here; it is only logged, and the image path is still
        // returned.
        try { mmr.release(); } catch (IOException ex) { ex.printStackTrace(); }
        return imgPath;
    }

    /**
     * Focuses the caption box, switches the window to resize mode for the keyboard, and forces the
     * keyboard to show.
     */
    public void showInput() {
        notice_et_message.requestFocus();//获取焦点
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(notice_et_message, InputMethodManager.SHOW_FORCED);
    }

    public void hideInput() {
        inputMethodManager.hideSoftInputFromWindow(notice_et_message.getWindowToken(), 0);
    }

    /**
     * Reads the "_data" column from the first row only and then breaks; an empty cursor leaves
     * filePath unchanged. videofiles is rebuilt from filePath in the onResume that follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    while (cursor.moveToNext()) {
                        filePath = cursor.getString(cursor.getColumnIndex("_data"));
                        Log.d("2000", cursor.getString(cursor.getColumnIndex("_data")));
                        refreshLoad(filePath);
                        break;
                    }
                    cursor.close();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same video check as init to a newly picked path, turning the play controls back
     * on for a video or showing the picker label otherwise.
     */
    public void refreshLoad(String path) {
        if(MediaFile.isVideoFileType(path)){
                isVideo=true;
                show_contnet.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                surfaceview.setEnabled(true);
        }else{
            isVideo=false;
            show_contnet.setVisibility(View.VISIBLE);
            show_contnet.setText("不是视频文件");
            btn_pause.setVisibility(View.GONE);
            btn_play.setVisibility(View.GONE);
            surfaceview.setEnabled(false);

        }

    }

    /**
     * Returns the duration in ms as text, for example "15320", or null when mUri is null or any
     * step throws. The header map only matters for network sources.
     */
    private String getDurtation(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri, headers);
            }

            duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // 读取失败时返回 null
        } finally {
            // Releases the retriever in finally, so it is freed both on success and after a caught
            // failure.
            try { mmr.release(); } catch (IOException ex) { ex.printStackTrace(); }
        }
        return duration;
    }
}
