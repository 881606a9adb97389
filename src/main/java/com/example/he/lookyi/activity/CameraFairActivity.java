/*
 * Records square video clips of up to ten seconds from a camera preview, with filters, flash
 * control and tap-to-focus. init puts a CameraRecordGLSurfaceView in a square frame and sets up a
 * 10-second countdown, and initListener wires the buttons and the focus-ring animation.
 * startRecord is a toggle on isRecording. The first call starts writing a timestamped .3gp file
 * and starts the countdown once the start is confirmed. The next call ends the file and opens
 * CameraShowActivity with the path and the incoming state. The start button, the end button and
 * the countdown's finish all go through startRecord, while onPause ends an active take without
 * opening the result screen and onResume restores the idle controls.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.EffectConfigs;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import org.wysaid.myUtils.FileUtil;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.view.CameraRecordGLSurfaceView;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 自定义录制相机
 */
@ContentView(R.layout.activity_fair_camera)
public class CameraFairActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back)
    private ImageView back;//返回按钮
    @ViewInject(R.id.camera_back)
    private ImageView camera_back;//反转相机
    @ViewInject(R.id.start)
    private ImageView start;//开始录制

    /**
     * Computed once at class load from FileUtil.getPath(); it is passed to
     * FileUtil.saveTextContent only after a recording has started successfully.
     */
    public static String lastVideoPathFileName = FileUtil.getPath() + "/lastVideoPath.txt";
    @ViewInject(R.id.end)
    private ImageView end;//结束录制
    @ViewInject(R.id.frameLaout_id)
    private FrameLayout frameLaout_id;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    /**
     * Built in code rather than injected, then added to frameLaout_id; every recording, filter,
     * flash and focus call goes through it.
     */
    private CameraRecordGLSurfaceView mCameraView;
    private AlbumOrientationEventListener mAlbumOrientationEventListener;//旋转相机事件
    private int newOrientation;
    /**
     * Created in init with 10000 ms in 100 ms steps; it is started only after a recording start is
     * confirmed and cancelled whenever a take stops.
     */
    private MyCountDownTimer mc;//timer时间控件
    @ViewInject(R.id.timer)
    private TextView timer;
    @ViewInject(R.id.flash)
    private RelativeLayout flash;
    private ActivityManager activityManager;
    private View view;
    @ViewInject(R.id.fouse)
    private ImageView fouse;
    /**
     * Last tap point in frame coordinates; it is the start of the next focus-ring slide and the
     * point handed to focusAtPoint. Both start at 0 before the first tap.
     */
    private float x, y;
    private TranslateAnimation translateAnimation;
    private ScaleAnimation scaleAnimation;
    private int mScreenWidht, mScreenHeight;

    @ViewInject(R.id.open_deal)
    private ImageView open_deal;
    @ViewInject(R.id.close_deal)
    private ImageView close_deal;
    @ViewInject(R.id.top_rel)
    private RelativeLayout top_rel;
    @ViewInject(R.id.linear_lin)
    private LinearLayout linear_lin;
    @ViewInject(R.id.camera_filter)
    private ImageView camera_filter;
    @ViewInject(R.id.close_flash)
    private ImageView close_flash;
    @ViewInject(R.id.open_flashs)
    private ImageView open_flashs;
    /**
     * Set in the start branch of startRecord and read later by the stop branch, so it must survive
     * between the two calls.
     */
    private String recordFilename;//存储的录制文件的保存路径
    @ViewInject(R.id.meiyan)
    private TextView meiyan;

    /**
     * Read from the launching intent and passed on unchanged to CameraShowActivity in the result
     * bundle.
     */
    private int state;
    /**
     * Flipped by every startRecord call; onPause also forces it back to false.
     */
    private boolean isRecording = false;

    @Override
    public void init() {
        // The intent must carry extras, since getExtras() is dereferenced directly; getInt gives 0
        // if the "state" key is absent.
        state = getIntent().getExtras().getInt("state");
        // Keeps the display awake while this window is shown, so a take is not cut off by the
        // screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        mScreenWidht = DisplayUtils.getWidthPx(this);
        mScreenHeight = DisplayUtils.getHeightPx(this);
        // Presets are applied before the view is attached to the frame; the 640x640 recording size
        // matches the square preview.
        mCameraView = new CameraRecordGLSurfaceView(CameraFairActivity.this);
        mCameraView.presetCameraForward(true);
        mCameraView.presetRecordingSize(640, 640);
        mCameraView.setFitFullView(true);
        // 10000 ms total in 100 ms ticks, matching the progress bar maximum of 10000 set in
        // initDate.
        mc = new MyCountDownTimer(10000, 100);
        // Makes the preview frame a square whose side is the screen width, with an 85 dp top
        // margin. On a screen 1080 px wide the frame is 1080x1080, and the focus math depends on
        // this.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameLaout_id.getLayoutParams();
        lp.height = mScreenWidht;
        lp.width = mScreenWidht;
        lp.setMargins(0, DisplayUtils.dip2px(this, 85), 0, 0);
        frameLaout_id.setLayoutParams(lp);
        frameLaout_id.addView(mCameraView);
        view = LayoutInflater.from(this).inflate(R.layout.activity_fair_camera, null);

        // Enabled only if the device can report orientation; onDestroy disables it.
        mAlbumOrientationEventListener = new AlbumOrientationEventListener(CameraFairActivity.this, SensorManager.SENSOR_DELAY_NORMAL);
        if (mAlbumOrientationEventListener.canDetectOrientation()) {
            mAlbumOrientationEventListener.enable();

        } else {
            Log.d("devtag1", "Can't Detect Orientation");
        }

        timer.setText("10.0");//开始默认显示10秒
    }

    @Override
    public void initDate() {
        // With a maximum of 10000, onTick can pass elapsed milliseconds straight in as progress.
        progressBar.setMax(10000);
        //默认显示开启美颜按钮
        close_deal.setVisibility(View.GONE);
        open_deal.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        camera_back.setOnClickListener(this);
        start.setOnClickListener(this);
        end.setOnClickListener(this);
        frameLaout_id.setOnClickListener(this);
        open_deal.setOnClickListener(this);
        close_deal.setOnClickListener(this);
        camera_filter.setOnClickListener(this);
        close_flash.setOnClickListener(this);
        open_flashs.setOnClickListener(this);
        // Loaded once and shared by every tap; each tap replaces its duration and its listener.
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(CameraFairActivity.this, R.anim.in_anim);
        frameLaout_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Focus is triggered only when the finger lifts, using the lift position.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fouse.setVisibility(View.VISIBLE);
                    // Slides the ring from the previous tap point to the new one. On the first tap
                    // it slides from 0,0.
                    translateAnimation = new TranslateAnimation(x, event.getX(), y, event.getY());
                    translateAnimation.setDuration(50);
                    scaleAnimation.setDuration(500);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    // Fill-after keeps the ring at the new spot until onAnimationEnd clears the
                    // animation.
                    animationSet.setFillAfter(true);
                    fouse.startAnimation(animationSet);
                    // Stored only after the animation is built, so the translate above still
                    // starts from the old point.
                    x = event.getX();
                    y = event.getY();
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            fouse.setImageDrawable(getResources().getDrawable(R.mipmap.fouse_img));
                        }

                        // Example: on a 1080 px wide screen, a tap at (540, 270) focuses at (0.5,
                        // 0.25).
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Reads x and y when the animation ends, so a tap made during the 500
                            // ms uses the newest point. The tap is passed as fractions of the
                            // square frame, whose height equals the screen width.
                            mCameraView.focusAtPoint(x / mScreenWidht, y / mScreenWidht, autoFocusCallback);
                            // Clearing the animation drops the fill-after transform before the
                            // ring is hidden until the next tap.
                            fouse.clearAnimation();
                            fouse.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // Returning false lets the frame's own touch handling go on, so its click listener
                // also receives the tap; onClick has no case for the frame.
                return false;
            }
        });
    }

    /**
     * Drives the countdown label and the progress bar. When it runs out it calls startRecord while
     * isRecording is true, which ends the take.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//10秒之后停止录制并跳转到CameraShowActivity
            // Swaps the buttons like the end button does but leaves the top bar, filter and flash
            // controls hidden; onResume shows them again.
            timer.setText("10.0");
            startRecord();
            end.setVisibility(View.GONE);
            start.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Integer division truncates to tenths. For example, 7350 ms left gives 73, shown as
            // "7.3".
            long tenths = millisUntilFinished / 100;
            timer.setText("" + tenths / 10.0f);
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is the elapsed time, so 7350 ms left gives 2650 of 10000.
                    progressBar.setProgress(10000 - ((int) millisUntilFinished));
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end:
                // Shows again the controls that the start case hid with INVISIBLE.
                top_rel.setVisibility(View.VISIBLE);
                linear_lin.setVisibility(View.VISIBLE);
                camera_filter.setVisibility(View.VISIBLE);
                flash.setVisibility(View.VISIBLE);
                //结束录制
                startRecord();
                end.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                // Leaves through the same ActivityManager stack that init pushed this activity
                // onto.
                activityManager.popActivity(this);
                break;
            case R.id.camera_back:
                mCameraView.switchCamera();//反转相机

                break;
            case R.id.open_deal:
                // The open and close beauty buttons swap visibility so that only one shows. Open
                // applies config 1; close goes back to config 0 at full intensity.
                meiyan.setTextColor(getResources().getColor(R.color.deepred));
                close_deal.setVisibility(View.VISIBLE);
                open_deal.setVisibility(View.GONE);
                mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[1]);
                break;
            case R.id.close_deal:
                meiyan.setTextColor(getResources().getColor(R.color.white));
                open_deal.setVisibility(View.VISIBLE);
                close_deal.setVisibility(View.GONE);
                mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[0]);
                mCameraView.setFilterIntensity(1);
                break;
            case R.id.start:
                //开始录制
                startRecord();
                // Runs after startRecord has toggled recording on. The controls use INVISIBLE
                // rather than GONE, so they keep their space in the layout.
                start.setVisibility(View.GONE);
                end.setVisibility(View.VISIBLE);
                top_rel.setVisibility(View.INVISIBLE);
                linear_lin.setVisibility(View.INVISIBLE);
                camera_filter.setVisibility(View.INVISIBLE);
                flash.setVisibility(View.INVISIBLE);
                break;
            case R.id.open_flashs:
                // The visible icon is the one whose tap changes the mode: tapping open_flashs sets
                // "off" and shows close_flash, and tapping close_flash sets "torch" and shows
                // open_flashs.
                close_flash.setVisibility(View.VISIBLE);
                open_flashs.setVisibility(View.GONE);
                mCameraView.setFlashLightMode("off");
                break;
            case R.id.close_flash:
                close_flash.setVisibility(View.GONE);
                open_flashs.setVisibility(View.VISIBLE);
                mCameraView.setFlashLightMode("torch");
                break;
            case R.id.camera_filter:
                // A new popup is built on each tap and anchored above the filter button.
                PopuWindowDelital popuWindowDelital = new PopuWindowDelital(this);
                popuWindowDelital.showUp(v);
                break;
        }
    }

    /**
     * Has no separate start and stop; the branch taken depends only on the flipped flag. Calling
     * it twice in a row starts a take and then ends it.
     */
    public void startRecord() {
        isRecording = !isRecording;
        if (isRecording) {
            // The current time in milliseconds gives each take its own file name under
            // ImageUtil.getPath().
            recordFilename = ImageUtil.getPath() + "/rec_" + System.currentTimeMillis() + ".3gp";
            mCameraView.startRecording(recordFilename, new CameraRecordGLSurfaceView.StartRecordingCallback() {
                @Override
                public void startRecordingOver(boolean ret) {
                    // The countdown and the progress bar start only after the library confirms the
                    // start, so the ten seconds count real recording. These UI calls are posted to
                    // the UI thread.
                    if (ret) {
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                mc.start();
                            }
                        });

                        FileUtil.saveTextContent(recordFilename, lastVideoPathFileName);
                    } else
                        ShowToast("启动录制失败");
                }
            });

        } else {
            // Resets the label, the timer and the progress first, so the next take starts from
            // 10.0 and zero progress.
            timer.setText("10.0");
            mc.cancel();
            progressBar.setProgress(0);
            mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // The bundle is filled before endRecording, so the callback opens the result screen
            // with this take's path and state.
            final Bundle bundle = new Bundle();
            bundle.putString("filepath", recordFilename);
            bundle.putInt("state", state);
            // The result screen is opened only from this callback, after the library reports that
            // recording has ended.
            mCameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                @Override
                public void endRecordingOK() {
                    // The result screen opens once the file has been finished.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            activityManager.startNextActivitywithBundle(CameraShowActivity.class, bundle);
                        }
                    });
                }
            });
        }
    }

    /**
     * Passed to focusAtPoint on each tap. A successful focus switches the flash to "auto",
     * replacing whatever mode the flash buttons set.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success)
                mCameraView.setFlashLightMode("auto");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAlbumOrientationEventListener.disable();
    }

    @Override
    public void onPause() {
        // A pause during a take ends the file with an empty callback, so no result screen opens.
        // Clearing isRecording means the next startRecord begins a new take.
        if (isRecording) {
            isRecording = false;
            timer.setText("10.0");
            mc.cancel();
            progressBar.setProgress(0);
            mCameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                @Override
                public void endRecordingOK() {

                }
            });
        }
        // The camera view is released and paused on every pause, whether or not a take was
        // running.
        mCameraView.release(null);
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
        // Shows the idle layout on each resume, which matches isRecording being false after
        // onPause.
        start.setVisibility(View.VISIBLE);
        end.setVisibility(View.GONE);
        top_rel.setVisibility(View.VISIBLE);
        linear_lin.setVisibility(View.VISIBLE);
        camera_filter.setVisibility(View.VISIBLE);
        flash.setVisibility(View.VISIBLE);
    }

    private boolean canGoBack = false;

    @Override
    public void onBackPressed() {
        // canGoBack is never set to true here, so the system back key is ignored and the on-screen back
        // button is the way out.
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    //PopuWindow自定义
    public class PopuWindowDelital extends PopupWindow implements View.OnClickListener {

        /**
         * One image per filter choice, plus up_iv_back to close the popup.
         */
        private ImageView original_iv, single_iv, classic_iv, cold_iv, warm_iv, light_iv, enhance_iv, threed_iv, up_iv_back;

        private int popupWidth;
        private int popupHeight;

        public PopuWindowDelital(final Activity context) {
            super(context);

            View view = LayoutInflater.from(context).inflate(R.layout.skinstyle_item, null);

            up_iv_back = (ImageView) view.findViewById(R.id.up_iv_back);
            original_iv = (ImageView) view.findViewById(R.id.original_iv);
            single_iv = (ImageView) view.findViewById(R.id.single_iv);
            classic_iv = (ImageView) view.findViewById(R.id.classic_iv);
            cold_iv = (ImageView) view.findViewById(R.id.cold_iv);
            warm_iv = (ImageView) view.findViewById(R.id.warm_iv);
            light_iv = (ImageView) view.findViewById(R.id.light_iv);
            enhance_iv = (ImageView) view.findViewById(R.id.enhance_iv);
            threed_iv = (ImageView) view.findViewById(R.id.threed_iv);

            up_iv_back.setOnClickListener(this);
            original_iv.setOnClickListener(this);
            single_iv.setOnClickListener(this);
            classic_iv.setOnClickListener(this);
            cold_iv.setOnClickListener(this);
            warm_iv.setOnClickListener(this);
            light_iv.setOnClickListener(this);
            enhance_iv.setOnClickListener(this);
            threed_iv.setOnClickListener(this);

            // A non-null background lets outside touches and the back key dismiss the popup on
            // older Android versions.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setAnimationStyle(R.style.mypopwindow_anim_style);
            this.setContentView(view);
            //测量View尺寸
            view.measure(0, 0);
            popupHeight = view.getMeasuredHeight();
            popupWidth = view.getMeasuredWidth();
        }

        /**
         * 显示
         */
        public void showUp(View parent) {
            //获取View相对于屏幕原点的坐标
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            // Centres the popup over the anchor and places its bottom edge at the anchor's top.
            // For an anchor at (100, 1500) that is 80 wide, with a popup 300 by 400, the popup
            // goes at x = 100 + 40 - 150 = -10 and y = 1100.
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight);
        }

        /**
         * Each choice resets the clear colour and applies a config by index. The original choice
         * leaves the intensity as it was, and the light, enhance and 3D choices use 0.5. Choosing
         * a filter does not close the popup; only up_iv_back or an outside touch does.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.up_iv_back:
                    dismiss();
                    break;
                case R.id.original_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[0]);
                    break;
                case R.id.single_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[78]);
                    mCameraView.setFilterIntensity(1);
                    break;
                case R.id.classic_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[102]);
                    mCameraView.setFilterIntensity(1);
                    break;
                case R.id.cold_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[70]);
                    mCameraView.setFilterIntensity(1);
                    break;
                case R.id.warm_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[87]);
                    mCameraView.setFilterIntensity(1);
                    break;
                case R.id.light_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[26]);
                    mCameraView.setFilterIntensity((float) 0.5);
                    break;
                case R.id.enhance_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[28]);
                    mCameraView.setFilterIntensity((float) 0.5);
                    break;
                case R.id.threed_iv:
                    mCameraView.setClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    mCameraView.setFilterWithConfig(EffectConfigs.effectConfigs[30]);
                    mCameraView.setFilterIntensity((float) 0.5);
                    break;
            }
        }

    }

    /**
     * 判断旋转方向
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {
        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The platform reports ORIENTATION_UNKNOWN when it cannot tell the tilt, so the last
            // value is kept.
            if (orientation == ORIENTATION_UNKNOWN) return;
            // Rounds to the nearest multiple of 90. For example, 44 gives 89 / 90 = 0, which is 0;
            // 46 gives 91 / 90 = 1, which is 90; and 350 gives 395 / 90 = 4, so 360 wraps to 0.
            newOrientation = ((orientation + 45) / 90 * 90) % 360;
        }
    }
}
