/*
 * Lets the user pick a video from the gallery or record one with the camera, preview it on a
 * SurfaceView through a MediaPlayer, and fill in a title, a description and a type before
 * publishing. Playback state lives in the string isPlay, and star_btn moves it between "停止", "暂停"
 * and "继续". The description text returns from the editing screen through MyBroadcast. Pressing
 * send runs a chain of callbacks: getQiNiuToken(IMG_URL), then publishImg uploads a frame of the
 * video, then getQiNiuToken(VIDEO_URL), then publishVideo uploads the file, then resultupload
 * posts the signed metadata. Background callbacks reach the views only through the Handler
 * messages 0, 1 and 2, and the shared fields videofiles, coverUrl, token, title, desc and
 * videotype carry data between the steps.
 */
package com.example.he.lookyi.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Success;
import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is its own click and touch listener. onClick dispatches on the view id, and any
 * clicked id without its own case falls to default, which toggles the type list.
 */
@ContentView(R.layout.activity_uploadworks)
public class UpLoadWorksActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    @ViewInject(R.id.add_btn)                        private Button add_btn;                  //选择视频类型
    @ViewInject(R.id.upload)                         private ImageView upload;                //上传视频按钮
    @ViewInject(R.id.fragment_photo_iv_back)         private ImageView back;                  //返回
    @ViewInject(R.id.surfaceview)                    private SurfaceView surfaceview;         //视频
    @ViewInject(R.id.seekbar)                        private SeekBar seekbar;                 //控制播放进度
    @ViewInject(R.id.send)                           private TextView send;                   //发送
    @ViewInject(R.id.edit)                           private EditText edit;                   //标题
    @ViewInject(R.id.listview)                       private  ListView listview;              //视频类型列表
    @ViewInject(R.id.listview_lin)                   private  LinearLayout listview_lin;      //视频类型列表
    @ViewInject(R.id.callback_text)                  private TextView callback_text;          //作品描述
    @ViewInject(R.id.edit_lin)                       private  RelativeLayout edit_lin;        //描述点击事件
    @ViewInject(R.id.star_btn)                       private Button star_btn;                 //开始播放
    @ViewInject(R.id.text)                           private TextView text;                   //文件格式描述
    @ViewInject(R.id.shadow_rel)                     private RelativeLayout shadow_rel;       //黑色布遮盖
    @ViewInject(R.id.startime)                       private TextView startime;               //开始时间
    @ViewInject(R.id.endtime)                        private TextView endtime;                //结束时间
    @ViewInject(R.id.surfaceview_img)                private ImageView surfaceview_img;       //视频截取一张图
    @ViewInject(R.id.rel_surfaceview)                private RelativeLayout  rel_surfaceview;  //视频截取一张图所在的布局
    private ActivityManager activityManager=null;
    /**
     * A three-state playback flag. "停止" means no running playback, either because there is no
     * player or because the clip has finished. "暂停" means the clip is playing and the button now
     * pauses it. "继续" means it is paused. onCompletion and onPause reset it to "停止".
     */
    private String isPlay="停止";                                                     //判断当前播放状态
    private File videofiles;                                                          //视频文件
    private Handler handler;                                                          //用于handler消息
    private ProgressDialog barProgressDialog;                                         //progressdialog
    /**
     * The index into this array is what gets sent as mainType. Picking the third entry "器乐" stores
     * videotype "2".
     */
    private String[] type={"歌手","舞蹈","器乐","模特","影视","主持","魔术","曲艺","戏曲","杂技","模仿秀","特色表演","少儿明星","编剧导演"};
    private List<String> list;
    /**
     * 0 means the type list is hidden and listview_lin is shown; 1 means the list is shown. It
     * starts at 0 by default.
     */
    private int show;                                                                 //监听listview消失或出现的标记
    /**
     * The camera's output file, set by videoRename. It is null until external storage has been
     * found at least once.
     */
    private File file=null;
    private String title="";                                                          //标题
    private String desc="";                                                           //作品描述
    private String videotype="";                                                      //作品类型
    /**
     * Counts ACTION_DOWN events since the last reset. A hide timer is only scheduled when the
     * count is exactly 1 on ACTION_UP, so more taps inside the 3-second window do not queue more
     * timers.
     */
    private int touch;                                                                //接收点击次数
    private MediaPlayer mediaplayer;                                                  //播放器
    private String coverUrl;                                                          //封面图
    private MyBroadcast broadcastReceiver = null;                                     //动态注册广播
    private String filetext="文件格式:avi;f4v;mpg;mp4;flv;wmv;mov;\r\n3gp;rmvb;mkv;asf;\r\n264;ts;mts;dat;vob;mp3;wav;m4v;webm;格式。";
    /**
     * The position in milliseconds that onPrepared seeks to. onPause sets it back to 0.
     */
    private int currentPosition;
    /**
     * Keeps the progress polling thread looping. onPause and onDestroy clear it.
     */
    private boolean flag;
    /**
     * Set when leaving for the description editor while a player exists, so the polling thread
     * breaks out. onResume clears it again.
     */
    private boolean stop_to_play;
    private String token;
    private String fileName;
    /**
     * Selector codes for getQiNiuToken: IMG_URL routes the token to the cover upload and VIDEO_URL
     * routes it to the video upload.
     */
    private static final int IMG_URL=10005;
    private static final int VIDEO_URL=10006;
    private UploadManager uploadManager;                                             //上传视频七牛云管理者
    /**
     * The upload manager is built once per activity and needs no Context, so the constructor can
     * create it. Zone.httpAutoZone lets the Qiniu SDK pick the storage region itself.
     */
    public UpLoadWorksActivity() {
        Configuration config=new Configuration.Builder().zone(Zone.httpAutoZone).
                build();
        uploadManager=new UploadManager(config);
    }

    @Override
    public void init() {
        // The activity must be started with an extras bundle holding "token". That value is both
        // signed and sent as a body parameter in every server request.
        token=getIntent().getExtras().getString("token");
        //ProgressDialog 用法
        barProgressDialog=new ProgressDialog(this);
        barProgressDialog.setTitle("正在上传 ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A 0..100 range matches the percent*100 values that publishVideo reports through message
        // 1.
        barProgressDialog.setProgress(0);
        barProgressDialog.setMax(100);
        //禁止点击外部隐藏
        barProgressDialog.setCancelable(false);
        barProgressDialog.setCanceledOnTouchOutside(false);
        // Seeking stays off until the first play press enables it.
        seekbar.setEnabled(false);
        handlers();
        //设置文件格式
        text.setText(filetext);
        //surfaceview初始化
        surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); //该属性是指原生surface不属于自己的进程，不拥有，它不允许拥有者拥有这个surface上的输出
        surfaceview.getHolder().setFixedSize(320, 280);                           //设置分辨率  该分辨率就是预览的分辨率，和照相后的存储没关系
        surfaceview.getHolder().setKeepScreenOn(true);                            //保持屏幕显示不变，不被系统自动上锁
        activityManager=activityManager.getInstance();
        // Registering with ActivityManager lets the back button close this screen through
        // popActivity.
        activityManager.pushActivity(this);
        // 动态注册广播
        broadcastReceiver = new MyBroadcast();
        // The edited description comes back as a broadcast with action "text" and a "video" extra,
        // not through onActivityResult. onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter("text");
        registerReceiver(broadcastReceiver, intentFilter);

    }


    //handler主要用于更新播放中的数据
    private void handlers() {
        // The no-argument Handler binds to the looper of the thread running init, here the UI
        // thread. That lets the polling thread and the upload progress callbacks change views
        // safely by posting messages.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Message 0 updates the time labels, with key "1" holding the duration and key
                    // "2" the current position, both in milliseconds.
                    case 0:
                        int duration=msg.getData().getInt("1");
                        int progress=msg.getData().getInt("2");

                        set(progress,duration);
                        break;
                    // Message 1 carries the upload percentage, 0 to 100, under the key "offset".
                    case 1:
                        long offset=msg.getData().getInt("offset");
                        barProgressDialog.setProgress((int) offset);
                        break;
                    // Message 2 marks the upload as finished: send is enabled again, the dialog
                    // shows completion, becomes cancellable, and is dismissed.
                    case 2:
                        send.setEnabled(true);
                        barProgressDialog.setTitle("上传成功");
                        barProgressDialog.setProgress(100);
                        //允许点击外部隐藏
                        barProgressDialog.setCancelable(true);
                        barProgressDialog.setCanceledOnTouchOutside(true);
                        barProgressDialog.dismiss();
                        break;
                }

            }

        };
    }
    //设置播放时间
    private void set(int progress,int duration){
        startime.setText(toTime(progress));
        endtime.setText(toTime(duration));
    }
    /**
     * Formats milliseconds as zero-padded mm:ss. For 754000 ms, second = 754 % 60 = 34 and minute
     * = 12, giving "12:34"; 65000 gives "01:05". Minutes are never wrapped into hours, so 3600000
     * gives "60:00".
     */
    private String toTime(int time) {

        int minute =0;
        StringBuffer sb=new StringBuffer();
        //秒
        int second= time / 1000 % 60;

        minute = time / 1000 / 60;
        //分
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append(0);
        }
        sb.append(time / 1000 % 60);
        return sb.toString();
    }

    @Override
    public void initDate() {
        //使用集合形式作为适配器
        list= Arrays.asList(type);
        Myadapter myadapter=new Myadapter(list);
        listview.setAdapter(myadapter);

    }

    @Override
    public void initListener() {

        //进度条控制播放时间
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mediaplayer!=null){
                if (star_btn.getText().toString().equals("重播")) {
                    star_btn.setText("继续");
                }
                // The seekbar max is set to the duration in milliseconds, so the progress value
                // can be passed straight to seekTo.
                int progress=seekBar.getProgress();
                mediaplayer.seekTo(progress);
                }
            }
        });
        edit_lin.setOnClickListener(this);
        star_btn.setOnClickListener(this);
        upload.setOnClickListener(this);
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        //选择视频类型
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变选择的内容
                add_btn.setText(list.get(position));
                // The index is stored as a string because it becomes a signed string parameter in
                // resultupload.
                videotype = position + "";
                listview.setVisibility(View.GONE);
                listview_lin.setVisibility(View.VISIBLE);
                // Resetting show means the next add_btn click opens the list again.
                show = 0;
            }
        });
        surfaceview.setOnTouchListener(this);
    }
    //视频点击事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below consumes ACTION_DOWN, and that is what makes the matching ACTION_UP
        // arrive here. A press always reveals the overlay controls.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            shadow_rel.setVisibility(View.VISIBLE);
            touch++;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Sleeps 3 s off the UI thread, then on the UI thread resets the tap count. The
            // overlay is hidden only when the video seems to be playing: isPlay is not "继续" and
            // the button text is neither "播放" nor "重播".
            if (touch == 1) {
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    touch = 0;
                                    if (isPlay.equals("继续") || star_btn.getText().toString().equals("播放") || star_btn.getText().toString().equals("重播")) {
                                        shadow_rel.setVisibility(View.VISIBLE);
                                    } else {
                                        shadow_rel.setVisibility(View.GONE);
                                    }

                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.v("Himi", "ACTION_MOVE");
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.send:
                title = edit.getText().toString();
                desc = callback_text.getText().toString();
                // Send does nothing until a video has been chosen. Title, description and type
                // must all be non-empty before the chain starts.
                if(videofiles!=null) {
                    if (title.equals("") | desc.equals("") | videotype.equals("")) {
                        ShowToast("请填写完整");
                        return;
                    }
                    // Disabling send stops a second upload chain from starting. uploadFailed or
                    // message 2 enables it again.
                    send.setEnabled(false);
                    //设置任务标题
                    barProgressDialog.setTitle("正在上传 ...");
                    //禁止点击外部隐藏
                    barProgressDialog.setCancelable(false);
                    barProgressDialog.setCanceledOnTouchOutside(false);
                    barProgressDialog.show();
                    barProgressDialog.setProgress(0);
                    // Starts the chain with the cover image. A fresh upload token is fetched for
                    // each of the two puts.
                    getQiNiuToken(IMG_URL);
                }
                break;
            case R.id.edit_lin:
                if(mediaplayer!=null){
                // Leaving for the editor stops the polling thread. onPause then tears the player
                // down.
                stop_to_play = true;
                }
                Bundle bundle = new Bundle();
                // The "video" key matches the extra that MyBroadcast reads back. "content" passes
                // the current description so it can be edited.
                bundle.putString("video", "video");
                bundle.putString("content", callback_text.getText().toString());
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class, bundle);
                break;
            case R.id.upload:
                //选择获取视频来源
                new ActionSheetDialog(UpLoadWorksActivity.this).builder().
                        setCancelable(true)
                        .setCanceledOnTouchOutside(true).
                        addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Asks the media scanner to index Constant.MyAvatarDir
                                        // before opening the picker.
                                        sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + Constant.MyAvatarDir)));
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                                        // Request code 1 is handled by the gallery branch of
                                        // onActivityResult.
                                        startActivityForResult(intent, 1);
                                    }
                                }).addSheetItem("录制视频", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // getSDPath returns null and shows a toast when external storage
                                // is not mounted. In that case file is left as it was, and the
                                // null check below skips recording.
                                if (getSDPath() != null) {
                                    file = videoRename();
                                }
                                //没有可用的存储位置时不录制
                                if (file == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction("android.media.action.VIDEO_CAPTURE");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);

                                // Any old file at the target path is deleted so the camera writes
                                // a fresh one.
                                if (file.exists()) {
                                    file.delete();
                                }
                                Uri uri2 = Uri.fromFile(file);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
                                // Quality 1 asks for high quality. The duration limit is 60*60+60
                                // = 3660 seconds, or 61 minutes, and the size limit is
                                // 100*1024*1024 = 104857600 bytes. The result returns with request
                                // code 0.
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//录制视频的质量
                                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 60 + 60);
                                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,  100 * 1024 * 1024);
                                startActivityForResult(intent, 0);
                            }
                        }).show();
                break;
            case R.id.star_btn:
                seekbar.setEnabled(true);
                // From "停止", the code either builds a new player (on the first press, or after
                // onPause released the old one) or restarts a player that has finished its clip.
                if (isPlay.equals("停止")) {
                    shadow_rel.setVisibility(View.GONE);
                    surfaceview_img.setVisibility(View.GONE);
                    surfaceview.setVisibility(View.VISIBLE);
                    // The steps run in a set order: data source, then the surface to draw on, then
                    // a synchronous prepare, then start. The surface must be attached before
                    // playback begins for the video to appear.
                    if (mediaplayer == null) {
                        mediaplayer = new MediaPlayer();
                        mediaplayer.reset();
                        // 设置播放器播放音频。
                        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            //设置数据源
                            mediaplayer.setDataSource(videofiles.getAbsolutePath());
                            // 设置显示到哪个SurfaceView上
                            mediaplayer.setDisplay(surfaceview.getHolder());    // 将视频显示到界面
                            mediaplayer.prepare();
                            mediaplayer.start();                                // 开始播放（开启媒体）
                            isPlay = "暂停";
                            star_btn.setBackgroundResource(R.mipmap.media_pause);
                            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The polling thread started below reads the position every
                                    // 500 ms, moves the seekbar, and posts message 0 so the labels
                                    // are updated on the UI thread.
                                    mediaplayer.start();
                                    final int max = mediaplayer.getDuration();
                                    seekbar.setMax(max);
                                    // Resumes from currentPosition, which is 0 unless it was
                                    // changed elsewhere.
                                    mediaplayer.seekTo(currentPosition);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            flag = true;
                                            // The loop ends when flag is cleared by onPause or
                                            // onDestroy, or when stop_to_play is set.
                                            while (flag) {
                                                if(mediaplayer==null){
                                                    continue;
                                                }
                                                if (stop_to_play == true) {
                                                    break;
                                                }
                                                int progress = mediaplayer.getCurrentPosition();
                                                seekbar.setProgress(progress);
                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                message.setData(bundle);
                                                bundle.putInt("1", max);
                                                bundle.putInt("2", progress);
                                                message.what = 0;
                                                handler.sendMessage(message);
                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    }.start();
                                }

                            });
                            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer arg0) {
                                    // 在播放完毕被回调
                                    isPlay = "停止";
                                    star_btn.setBackgroundResource(R.mipmap.media_play);
                                    shadow_rel.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            // Any failure while setting up releases the player and sets the field
                            // to null, so the next press tries again with a new instance.
                            e.printStackTrace();
                            mediaplayer.release(); mediaplayer = null;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            mediaplayer.release(); mediaplayer = null;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            mediaplayer.release(); mediaplayer = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaplayer.release(); mediaplayer = null;
                        }
                        return;

                    }
                    // An existing player in the "停止" state has just completed, so start replays
                    // it.
                    shadow_rel.setVisibility(View.GONE);
                    mediaplayer.start();
                    isPlay = "暂停";
                    star_btn.setBackgroundResource(R.mipmap.media_pause);
                    return;
                } else if (isPlay.equals("暂停")) {
                    // "暂停" pauses the clip. The else branch handles "继续" and resumes from the
                    // paused position.
                    mediaplayer.pause();
                    isPlay = "继续";
                    star_btn.setBackgroundResource(R.mipmap.media_play);

                } else {
                    shadow_rel.setVisibility(View.GONE);
                    mediaplayer.start();
                    isPlay = "暂停";
                    star_btn.setBackgroundResource(R.mipmap.media_pause);

                }
                break;
            default:
                // Reached by add_btn. It alternates between showing the type list and showing
                // listview_lin.
                if (show== 0) {
                    listview.setVisibility(View.VISIBLE);
                    listview_lin.setVisibility(View.GONE);
                    show= 1;
                } else {
                    listview.setVisibility(View.GONE);
                    listview_lin.setVisibility(View.VISIBLE);
                    show= 0;
                }
                break;
        }
    }

    //获取七牛云token
    private void getQiNiuToken(final int which) {
        // Signs a map holding only the token with SecureUtil.getSign and posts the sign and the
        // token. A response whose status is "ok" carries the Qiniu upload token in "msg", and
        // which decides the next step. Any other status, or unparseable JSON, ends the chain
        // through uploadFailed.
        Map<String,String> map=new HashMap<String, String>();
        String url="http://203.0.113.10:8080/api/upload/video/token";
        map.put("token",token);
        String result= SecureUtil.getSign(map);
        RequestParams requestParams=new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token",token);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("ok")){
                      String qiNiuToken=jsonObject.getString("msg");
                        switch (which){
                            case IMG_URL:
                                publishImg(qiNiuToken);
                                break;
                            case VIDEO_URL:
                                publishVideo(qiNiuToken);
                                break;
                        }
                    } else {
                        uploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed();
                }
            }
        });
    }
    //上传视频封面到七牛云

    private void publishImg(String userToken) {
        // A null key lets Qiniu name the object. The returned "key" becomes coverUrl, which
        // resultupload later sends as the cover, and only then is the video token requested.
        String path=getVideoImg();
        uploadManager.put(path,null,userToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if(info.isOK()){
                    try {
                        coverUrl=res.getString("key");
                        getQiNiuToken(VIDEO_URL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadFailed();
                    }
                } else {
                    uploadFailed();
                }
            }
        },null);
    }
    /**
     * Undoes what send set up: closes the dialog, enables send again, and tells the user the
     * upload failed.
     */
    private void uploadFailed() {
        barProgressDialog.dismiss();
        send.setEnabled(true);
        ShowToast("上传失败");
    }
    /**
     * Grabs a frame with getFrameAtTime(), which takes no time argument, saves it through
     * BitmapUtils.saveBitmap, and returns the saved path for the cover upload. The retriever is
     * released afterwards.
     */
    private String getVideoImg(){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videofiles.getAbsolutePath());
        Bitmap bitmap = mmr.getFrameAtTime();
        String imagePath=BitmapUtils.saveBitmap(bitmap);
        try { mmr.release(); } catch (IOException ex) { ex.printStackTrace(); }
        return imagePath;
    }
     /**
      * Uploads the video file itself. On success, the returned "key" is used as the video id,
      * together with the coverUrl stored by publishImg.
      */
     private void publishVideo(String userToken){
         uploadManager.put(videofiles.getAbsolutePath(), null, userToken,new UpCompletionHandler() {
             @Override
             public void complete(String key, ResponseInfo info, JSONObject res) {
                 if(info.isOK()){
                     try {
                         String BL_vid=res.getString("key");
                         resultupload(coverUrl,BL_vid);
                     } catch (JSONException e) {
                         e.printStackTrace();
                         uploadFailed();
                     }
                 } else {
                     uploadFailed();
                 }
             }
         }, new UploadOptions(null, null, false, new UpProgressHandler() {
             @Override
             public void progress(String key, double percent) {
                // Qiniu reports a fraction from 0 to 1, which is scaled and truncated to whole
                // percent: 0.427 becomes 42. It is posted through the handler so the dialog is
                // updated on the UI thread.
                int percentNext= (int) (percent*100);
                 Bundle bundle=new Bundle();
                 bundle.putInt("offset", percentNext);
                 Message msg=new Message();
                 msg.what=1;
                 msg.setData(bundle);
                 handler.sendMessage(msg);
             }
         }, null));
     }
    /**
     * Uploads through PolyvUploadManager with title and coverUrl. Progress is posted as message 1
     * and success as message 2. The JSON it returns is parsed in onPostExecute.
     */
    class VideoUploadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String videojson = PolyvUploadManager.getInstance().upload(videofiles.getAbsolutePath(), title, coverUrl, 0L, new com.easefun.polyvsdk.net.Progress() {
                @Override
                public void run(long offset, long max) {

                    Bundle bundle = new Bundle();
                    bundle.putLong("offset", offset);
                    bundle.putLong("max", max);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                }
            }, new Success() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);


                }
            });
            return videojson;
        }
        @Override
        protected void onPostExecute(String s) {
            // Appending "" turns a null result into "null", so a null result and the literal text
            // "null" both take the else branch.
            if (!(s + "").equals("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonAray = jsonObject.getJSONArray("data");
                    // Only the first element of "data" is read. Its first_image and vid go to
                    // resultupload, and the duration read here is not passed on.
                    String BL_first_img = (String) jsonAray.getJSONObject(0).get("first_image");
                    String BL_time = (String) jsonAray.getJSONObject(0).get("duration");
                    String BL_vid = (String) jsonAray.getJSONObject(0).get("vid");

                    resultupload(BL_first_img, BL_vid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ShowToast("不能上传上传过的视频");
            }

        }
    }
    /**
     * Returns the duration in milliseconds as a string, for example "754000", or null. The map
     * overload of setDataSource sends a User-Agent header. If the source cannot be opened, the
     * retriever is released and null is returned; the finally block releases it in every other
     * case.
     */
    private String getDurtation(String mUri){
        MediaMetadataRetriever mmr=new MediaMetadataRetriever();
        String duration=null;
            if(mUri!=null){
                HashMap<String,String> headers=null;
                if(headers ==null){
                    headers=new HashMap<String,String>();
                    headers.put("User-Agent","Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                try{
                    mmr.setDataSource(mUri,headers);
                }catch(Exception e){
                    try { mmr.release(); } catch (IOException ex) { ex.printStackTrace(); }
                    return duration;
                }
            }
           try{
               duration=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
           }catch(Exception e){
               //获取失败时返回null
           }finally {
               try { mmr.release(); } catch (IOException ex) { ex.printStackTrace(); }
           }
        return duration;

    }
    /**
     * Inflates a new row on every call without reusing convertView, and shows the item's text.
     */
    class Myadapter extends LookYiBaseAdapter{
        public Myadapter(List mList) {
            super(mList);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view= LayoutInflater.from(UpLoadWorksActivity.this).inflate(R.layout.uploadwork_item, null);
            TextView text=(TextView)view.findViewById(R.id.textview);
            text.setText("" +mList.get(position));
            return view;
        }
    }
      //提交作品信息
      private void resultupload(String BL_first_img, String BL_vid){
          String duration=getDurtation(videofiles.getAbsolutePath());
          //提交给自己的服务器
          Map<String,String> mapTop=new HashMap<>();
          mapTop.put("token",token);
          mapTop.put("vid",BL_vid);
          mapTop.put("title",title);
          mapTop.put("coverUrl",BL_first_img);
          mapTop.put("des",desc);
          mapTop.put("duration",duration);
          mapTop.put("mainType",videotype);
          String resultTop = SecureUtil.getSign(mapTop);
          RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/uploadVideo");
          paramsTop.addBodyParameter("token",token);
          paramsTop.addBodyParameter("vid", BL_vid);
          paramsTop.addBodyParameter("title",title);
          paramsTop.addBodyParameter("coverUrl",BL_first_img);
          paramsTop.addBodyParameter("des",desc);
          paramsTop.addBodyParameter("duration",duration);
          paramsTop.addBodyParameter("mainType",videotype);
          paramsTop.addBodyParameter("sign", resultTop);

          XHttpUtils.doPost( paramsTop, new ResultCallBack() {
              @Override
              public void getResult(String result) {
                  try {
                      JSONObject jsonObjectTop = new JSONObject(result);
                      // On "ok", message 2 resets the dialog and send. The activity then shows a
                      // toast and finishes. Any other status, or bad JSON, ends in uploadFailed.
                      if (jsonObjectTop.get("status").equals("ok")) {
                          Message msg=new Message();
                          msg.what=2;
                          handler.sendMessage(msg);
                          barProgressDialog.dismiss();
                          Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                          finish();
                      } else {
                          uploadFailed();
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                      uploadFailed();
                  }
              }
          });

      }
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            //录制视频回调
            if (requestCode == 0 && resultCode == RESULT_OK) {
                    // Rebuilds the recorded file's path from the fileName set by videoRename. Its
                    // first frame is shown as the preview, and the pick button is hidden.
                    videofiles = new File(Constant.MyVideoDir + fileName);
                rel_surfaceview.setVisibility(View.VISIBLE);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videofiles.getAbsolutePath());
                Bitmap bitmap = media.getFrameAtTime();
                surfaceview_img.setImageBitmap(bitmap);
                try { media.release(); } catch (IOException ex) { ex.printStackTrace(); }
                upload.setVisibility(View.GONE);
            }
            //相册回调
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // Turns the returned content URI into a filesystem path through the DATA column. A
                // missing column, shown as index -1, produces a toast and leaves videofiles
                // unchanged.
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    // 取出文件路径
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    if (index == -1) {
                        ShowToast("视频文件解析失败！");
                    } else {
                        String path = cursor.getString(index);
                         videofiles = new File(path);
                        Log.e("test", "地址：" + videofiles);
                        rel_surfaceview.setVisibility(View.VISIBLE);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videofiles.getAbsolutePath());
                        Bitmap bitmap = media.getFrameAtTime();
                        surfaceview_img.setImageBitmap(bitmap);
                        try { media.release(); } catch (IOException ex) { ex.printStackTrace(); }
                        upload.setVisibility(View.GONE);
                    }

                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        //重命名视频名称
        protected File videoRename() {
            // The name is a timestamp with the pattern yyyyMMddHHmmss plus ".mp4". It is stored in
            // fileName so the recording result can find the file, and the directory is created
            // first.
            String FmyVideoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            this.fileName=FmyVideoName;
            File out = new File(Constant.MyVideoDir);
            if (!out.exists()) {
                out.mkdirs();
            }
            return new File(Constant.MyVideoDir + FmyVideoName);
        }
    
        //获取SD路径
        public String getSDPath() {
            File sdDir = null;
            // Returns the external storage root when it is mounted. Otherwise it shows a toast
            // with the current state and returns null.
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            } else {
                Toast.makeText(this, "msgSD卡不可用" + Environment.getExternalStorageState(), Toast.LENGTH_SHORT).show();
            }
            return sdDir == null ? null : sdDir.toString();
        }
        //停止播放，释放播放资源
        @Override
        protected void onStop() {
            super.onStop();
            if(mediaplayer!=null){
                mediaplayer.release();
            }
        }
        @Override
        protected void onResume() {
            super.onResume();
            // Clearing stop_to_play lets the next polling thread run. The overlay is shown so the
            // play control is visible when the screen comes back.
            stop_to_play = false;
            shadow_rel.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPause() {
            super.onPause();
            // Tears playback down completely: the player stops, a still frame replaces the
            // surface, the state returns to "停止" with position 0 and the labels reset, and the
            // player is released and set to null. The next play press then builds a new player and
            // starts from the beginning.
            if(mediaplayer!=null){
            if (mediaplayer.isPlaying()) {
                mediaplayer.pause();
                mediaplayer.stop();
            }
            shadow_rel.setVisibility(View.VISIBLE);
            surfaceview.setVisibility(View.INVISIBLE);
            surfaceview_img.setVisibility(View.VISIBLE);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videofiles.getAbsolutePath());
            Bitmap bitmap = media.getFrameAtTime();
            surfaceview_img.setImageBitmap(bitmap);
            try { media.release(); } catch (IOException ex) { ex.printStackTrace(); }
            // Clearing flag ends the polling thread's loop.
            flag = false;
            isPlay = "停止";
            startime.setText("00:00");
            currentPosition = 0;
            star_btn.setBackgroundResource(R.mipmap.media_play);
            seekbar.setProgress(0);
                mediaplayer.seekTo(0);
            mediaplayer.release();
            mediaplayer = null;
            }
        }
        //动态广播接收回调数据
        public class MyBroadcast extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The description is only replaced when the broadcast actually carries the "video"
                // extra.
                if (intent.getStringExtra("video") != null) {
                    callback_text.setText(intent.getStringExtra("video"));
                }

            }
        }
        //activity销毁
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregisters the receiver registered in init. The player is released if one still
            // exists, and flag is cleared so any polling thread stops.
            unregisterReceiver(broadcastReceiver);
            if(mediaplayer!=null) {
                mediaplayer.release();
            }
            flag=false;
        }

}
