/*
 * Plays a local video, whose path comes in the "filepath" extra, inside a square area as wide as
 * the screen. onResume shows a representative frame as a still preview. Tapping start builds a
 * MediaPlayer, and a background thread posts its position every half second to a Handler that
 * updates the time labels. Taps on the video toggle the pause controls, which hide again after two
 * seconds. The click handlers, lifecycle callbacks and progress thread share the isPlay, flag and
 * mediaplayer fields, and onPause releases the player and returns the screen to its stopped state.
 */
package com.example.he.lookyi.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.camera_show_layout)
public class CameraShowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ActivityManager activityManager = null;
    @ViewInject(R.id.back)
    private ImageView back = null;

    @ViewInject(R.id.surfaceview)
    private SurfaceView surfaceview;

    @ViewInject(R.id.btn_play)
    private ImageView btn_play;

    @ViewInject(R.id.btn_pause)
    private ImageView btn_pause;

    @ViewInject(R.id.show_rel)
    private LinearLayout show_rel;

    @ViewInject(R.id.mediacontroller_seekbar)
    private SeekBar seekbar;

    /**
     * Only ever set to false, in onResume; the progress thread exits if it reads true.
     */
    private boolean stop_to_play;

    private int currentPosition;
    /**
     * Holds the stopped marker after init, onPause, completion or an error, and the other marker
     * after a start or a btn_play pause. A new player is built only while the stopped marker is
     * set and no player exists.
     */
    private String isPlay = "停止";
    private MediaPlayer mediaplayer;
    /**
     * Written on the UI thread and read by the progress thread, so volatile makes a cleared value
     * visible to the loop.
     */
    private volatile boolean flag;

    @ViewInject(R.id.show_rel_line)
    private RelativeLayout show_rel_line;

    private File videofiles;

    /**
     * True while no auto-hide timer is pending; hide() clears it for the two seconds its timer
     * runs.
     */
    private boolean isStop = true;

    private int mScreenWidht;
    private int mScreenHeight;

    @ViewInject(R.id.surfaceview_img)
    private ImageView surfaceview_img;

    @ViewInject(R.id.video_pub)
    private ImageView video_pub;

    @ViewInject(R.id.mediacontroller_time_current)
    private TextView startime;

    @ViewInject(R.id.mediacontroller_time_total)
    private TextView endtime;


    private String filePath = "";
    /**
     * Passed on unchanged to the detail screen by the publish button.
     */
    private int state;

    @Override
    public void init() {
        // getExtras() must not be null here, so the starting intent has to carry both "state" and
        // "filepath".
        state=getIntent().getExtras().getInt("state");
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(CameraShowActivity.this);
        show_rel.setVisibility(View.GONE);
        filePath = getIntent().getExtras().getString("filepath");
        mScreenWidht = DisplayUtils.getWidthPx(this);
        mScreenHeight = DisplayUtils.getHeightPx(this);
        // The video surface, the preview image and the overlay all get a width and height equal to
        // the screen width, so they stack as one square. The casts require their parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceview.getLayoutParams();
        layoutParams.height = mScreenWidht;
        layoutParams.width = mScreenWidht;
        surfaceview.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) surfaceview_img.getLayoutParams();
        layoutParams1.height = mScreenWidht;
        layoutParams1.width = mScreenWidht;
        surfaceview_img.setLayoutParams(layoutParams1);


        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) show_rel_line.getLayoutParams();
        lp3.height = mScreenWidht;
        lp3.width = mScreenWidht;
        show_rel_line.setLayoutParams(lp3);
    }


    @Override
    public void initDate() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. The seek bar stays disabled until playback starts,
        // and a fresh Handler is made on the main thread for progress messages.
        stop_to_play = false;
        seekbar.setEnabled(false);
        handlers();
        surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceview.getHolder().setFixedSize(320, 280);
        surfaceview.getHolder().setKeepScreenOn(true);
        // A frame is read synchronously from the file. With a negative time,
        // MediaMetadataRetriever may return any frame it considers representative, and that frame
        // sits over the surface until play starts.
        videofiles = new File(filePath);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videofiles.getAbsolutePath());
        Bitmap bitmap = media.getFrameAtTime(-1);
        // release() is declared to throw IOException on newer platform levels, hence the catch.
        try { media.release(); } catch (IOException ex) { ex.printStackTrace(); }
        surfaceview_img.setVisibility(View.VISIBLE);
        surfaceview_img.setImageBitmap(bitmap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing flag ends the progress loop, the label and seek bar go back to zero, and the
        // player is released and nulled so that the next start tap builds a new one from the file.
        if (mediaplayer != null) {
            if (mediaplayer.isPlaying()) {
                mediaplayer.pause();
                mediaplayer.stop();
            }
            flag = false;
            isPlay = "停止";
            startime.setText("00:00");
            currentPosition = 0;
            seekbar.setProgress(currentPosition);
            mediaplayer.seekTo(currentPosition);
            mediaplayer.release();
            mediaplayer = null;
            // btn_pause acts as the start button: it is visible while nothing plays and hidden
            // during playback.
            btn_play.setVisibility(View.GONE);
            show_rel.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaplayer != null) {
            mediaplayer.release();
        }
        // Clearing flag lets any progress thread still looping exit.
        flag = false;
    }


    @Override
    public void initListener() {
        back.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration in milliseconds, so its progress is a
                // millisecond position that can go straight to seekTo. It seeks once, when the
                // finger lifts, not during the drag.
                if (mediaplayer != null) {
                    int progress = seekBar.getProgress();
                    mediaplayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        btn_play.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        surfaceview.setOnTouchListener(this);
        video_pub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activityManager.popActivity(CameraShowActivity.this);
                break;
            case R.id.btn_pause:
                // Starting hides the start button and the preview frame and lets the user seek.
                btn_pause.setVisibility(View.GONE);
                seekbar.setEnabled(true);
                surfaceview_img.setVisibility(View.GONE);
                if (isPlay.equals("停止")) {
                    show_rel.setVisibility(View.GONE);
                    // This is the first start after entering the screen, after onPause or after an
                    // error. The player is bound to the surface holder, prepared synchronously and
                    // started at once.
                    if (mediaplayer == null) {
                        mediaplayer = new MediaPlayer();
                        mediaplayer.reset();
                        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaplayer.setDataSource(videofiles.getAbsolutePath());
                            mediaplayer.setDisplay(surfaceview.getHolder());
                            mediaplayer.prepare();
                            mediaplayer.start();
                            isPlay = "暂停";
                            // The prepared callback copies the duration into the seek bar's max,
                            // seeks to currentPosition and launches the thread that feeds the time
                            // labels.
                            mediaplayer.setOnPreparedListener(new OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaplayer.start();
                                    final int max = mediaplayer.getDuration();
                                    seekbar.setMax(max);
                                    mediaplayer.seekTo(currentPosition);
                                    flag = true;
                                    new Thread() {
                                        public void run() {
                                            // The loop ends when flag is cleared in onPause or
                                            // onDestroy, when stop_to_play is set, or when the
                                            // player is gone or released.
                                            while (flag) {
                                                // The field is read once, so the null check and
                                                // getCurrentPosition act on the same object even if
                                                // onPause nulls the field in between.
                                                MediaPlayer player = mediaplayer;
                                                if (player == null) {
                                                    break;
                                                }
                                                if (stop_to_play == true) {
                                                    break;
                                                }
                                                int progress;
                                                try {
                                                    progress = player.getCurrentPosition();// 获取最新Progress
                                                } catch (IllegalStateException e) {
                                                    break;
                                                }
                                                seekbar.setProgress(progress);
                                                // Each tick sends what 0 with the duration under key
                                                // "1" and the position under key "2", the keys
                                                // handleMessage reads back on the main thread.
                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                message.setData(bundle);
                                                bundle.putInt("1", max);
                                                bundle.putInt("2", progress);
                                                message.what = 0;
                                                handler.sendMessage(message);
                                                try {
                                                    Thread.sleep(500); // 每间隔半秒去取最新的ProgerssBar值
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        ;
                                    }.start();

                                }
                            });
                            // On completion the state returns to the stopped marker and the start
                            // button shows, but the player is kept. The next start tap then calls
                            // start() on it instead of building a new one.
                            mediaplayer.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isPlay = "停止";
                                    btn_pause.setVisibility(View.VISIBLE);
                                    btn_play.setVisibility(View.GONE);
                                    show_rel.setVisibility(View.GONE);
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            // Each setup failure releases the half-built player and puts the
                            // preview and start button back.
                            e.printStackTrace();
                            resetAfterPlayError();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            resetAfterPlayError();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            resetAfterPlayError();
                        } catch (IOException e) {
                            e.printStackTrace();
                            resetAfterPlayError();
                        }
                    } else {
                        // The stopped marker with a player still present occurs after completion,
                        // so playback restarts on the existing player.
                        mediaplayer.start();
                    }
                } else {
                    // Reached after btn_play paused playback, so this resumes from the paused
                    // position.
                    mediaplayer.start();
                }
                break;
            case R.id.btn_play:
                // btn_play works as the pause control: it and the overlay are hidden and the start
                // button returns, and a later tap on that button resumes via start().
                btn_play.setVisibility(View.GONE);
                show_rel.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                mediaplayer.pause();
                isPlay = "暂停";
                break;
            case R.id.video_pub:
                Bundle bundle=new Bundle();
                bundle.putString("filepath",filePath);
                bundle.putInt("state",state);
                // Opens the detail screen with the same file path and state.
                activityManager.startNextActivitywithBundle(CameraShowDeltialActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift counts. While the start button is hidden, each lift toggles the
        // overlay and btn_play together, and hide() arms the auto-hide either way.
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
        // Returning true consumes the whole gesture, so later events such as ACTION_UP keep coming
        // to this listener.
        return true;
    }

    //隐藏
    public void hide() {
        // Only one timer can be pending, so a second tap does not restart the countdown. Example:
        // a tap at 0 s shows the controls, a tap at 1 s hides them, the timer fires at 2 s and
        // hides them again, and isStop becomes true.
        if (isStop) {
            isStop = false;
            ThreadPoolUtils.onRunThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        // The wait runs on a pool thread, and the visibility changes are posted
                        // back to the UI thread.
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
     * Puts the screen back into the stopped state it had before the start tap and shows a short
     * toast.
     */
    private void resetAfterPlayError() {
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
        isPlay = "停止";
        seekbar.setEnabled(false);
        surfaceview_img.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.VISIBLE);
        Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
    }

    private Handler handler;

    private void handlers() {
        // The no-argument Handler binds to the calling thread's Looper. onResume calls this on the
        // main thread, so set() runs where the TextViews may be touched.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        int max = msg.getData().getInt("1");
                        int progress = msg.getData().getInt("2");
                        set(progress, max);
                        break;
                }
            }

        };
    }

    private void set(int progress, int max) {
        startime.setText(toTime(progress));
        endtime.setText(toTime(max));
    }

    // 毫秒转成 分:秒 格式
    private String toTime(int progress) {
        // Converts milliseconds to a zero-padded minutes:seconds string, and minutes are never
        // folded into hours. Example: 75000 gives minutes 1 and seconds 15, so "01:15"; 3725000
        // gives "62:05".
        StringBuffer sb = new StringBuffer();
        int miao = progress / 1000 % 60;
        int fen = progress / 60000;
        if (fen < 10) {
            sb.append(0);
        }
        sb.append(fen).append(":");

        if (miao < 10) {
            sb.append(0);
        }

        sb.append(progress / 1000 % 60);
        return sb.toString();
    }
}
