/*
 * Lets the user pick a head photo with the camera or from the gallery, crop it, check that it
 * shows a face, and then upload it. Tapping the avatar opens a sheet that starts the camera
 * (request 1) or the gallery (request 2). onActivityResult sends either result to HeadCropActivity
 * (request 3), and saveCropAvator decodes the crop on a pool thread, shows a round preview and
 * sets filePath. Submit runs check, which uses FaceDetector and then calls uploadAvatar. fileName
 * is shared across these steps. After a successful upload the local file is deleted and the screen
 * either loads the user profile or returns to login, depending on the state extra.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ChangeHeadPhotoUtil;
import com.example.he.lookyi.utils.CropUtil;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through the xUtils ContentView and ViewInject annotations, so the injected
 * fields are only usable once the base class has done that binding.
 */
@ContentView(value = R.layout.fragment_add_headphoto)
public class AddHeadPhotoActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.fragment_add_btn_submit)
    private Button fragment_add_btn;
    @ViewInject(R.id.add_rl)
    private RelativeLayout add_rl;
    @ViewInject(R.id.fragment_ll_add)
    private LinearLayout ll_add_layout;
    @ViewInject(R.id.fragment_headphoto)
    private CircleImageView circleImageView;
    @ViewInject(R.id.fragment_add_iv_back)
    private ImageView fragment_add_iv_back;
    /**
     * Written on a pool thread in saveCropAvator and read on the UI thread that follows; it is
     * recycled once the rounded preview has been set.
     */
    private Bitmap bmp;
    private ActivityManager activityManager = null;
    Uri  imageUri;
    /**
     * Timestamp name chosen when the camera or gallery is used; saveCropAvator later builds
     * filePath from it, so it must be set before the crop result arrives.
     */
    private String fileName = "";
    /**
     * Absolute path of the camera output file; it is read back after capture to get the picture's
     * rotation.
     */
    public   String Path = "";
    /**
     * Stays empty until a crop has been decoded and shown; both submit and back check it before
     * going on.
     */
    public  String filePath = "";
    /**
     * Set to true only in the upload success callback; until then onBackPressed refuses to leave.
     */
    private boolean isSuccess = false;
    private SharePreferenceUtil sp;
    private String token;
    /**
     * Read from the launching intent: 0 fetches the user profile after upload, 1 sends the user to
     * login, and any other value does nothing further.
     */
    private int state;
    private Intent intent = null;
    Bitmap newBitmap;
    boolean isFromCamera = false;  // 区分照相机拍照与相册选择图片  
    int degree = 0;
    String path;
    /**
     * A separately inflated copy of the layout, passed to the dialog helpers as their view
     * argument.
     */
    private View view;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.fragment_add_headphoto,null);
        // getExtras() must not be null here, so this screen has to be started with a bundle that
        // carries "state" and "token".
        state = getIntent().getExtras().getInt("state");
        token = getIntent().getExtras().getString("token");
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        fragment_add_btn.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        fragment_add_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_add_btn_submit:
                // filePath is only filled in by saveCropAvator, so submit does nothing useful
                // until a cropped photo is showing.
                if (filePath.equals("") || filePath == null){
                    ShowToast("请先选择上传的图片");
                }else {
                    check();
                }
                break;
            case R.id.fragment_headphoto:
                showAvatarPop();
                break;
            case R.id.fragment_add_iv_back:
                activityManager.popActivity(this);
                break;
        }

    }

    private void check() {
        // Android's FaceDetector only accepts RGB_565 bitmaps, which is why the file is decoded
        // with this config.
        BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
        BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap myBitmap = BitmapFactory.decodeFile(filePath,BitmapFactoryOptionsbfo);
        int imageWidth = myBitmap.getWidth();
        int imageHeight = myBitmap.getHeight();
        FaceDetector.Face[] myFace = new FaceDetector.Face[1];
        // The detector is built with the bitmap's own size and a limit of one face, so the count
        // returned is either 0 or 1.
        FaceDetector myFaceDetect = new FaceDetector(imageWidth,imageHeight,1);
        int numberOfFaceDetected = myFaceDetect.findFaces(myBitmap,myFace);
        Log.e("哈哈","人脸数量"+numberOfFaceDetected);
        if (numberOfFaceDetected > 0){
            // Disabling the button stops a second upload from starting while this one runs; only
            // the failure callback enables it again.
            fragment_add_btn.setEnabled(false);
            uploadAvatar();

        }else {
            // When no face is found the button stays enabled, so the user can pick another photo
            // and try again.
            AlertDilogUtils.show(this,"启用人像智能识别检测系统, 照片无法识别, 可更换相片重新上传。风景照片无法识别 !",10,1,R.layout.alert_style_fore,ll_add_layout);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only works once a photo has been chosen and uploaded successfully; otherwise it
        // shows a toast and stays on the screen.
        if (filePath.equals("")){
            ShowToast("请先选择上传的图片");
        }else if (!isSuccess){
            ShowToast("请先上传的图片");
        }else {
            super.onBackPressed();
        }
    }

    private void showAvatarPop() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                File dir = new File(Constant.MyAvatarDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The name has one-second resolution, so two captures within the
                                // same second get the same file name and the second overwrites the
                                // first.
                                fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                                File file = new File(Constant.MyAvatarDir + fileName);
                                Path = file.getAbsolutePath();
                                imageUri = Uri.fromFile(file);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Because EXTRA_OUTPUT is set, the camera writes straight to this
                                // file, and result case 1 uses the stored imageUri rather than the
                                // returned intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, 1);
                            }
                        })
                .addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Request code 2: the picked image's content URI comes back in the
                                // result intent's data.
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }


    /**
     * Hands the source URI and the chosen file name to HeadCropActivity; its result comes back
     * through onActivityResult under requestCode, which is always 3 here.
     */
    private void startImageAction(Uri uri, String fileName,int requestCode) {
        intent = new Intent(this, HeadCropActivity.class);
        intent.setData(uri);
        intent.putExtra("filename",fileName);

        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: if the user cancels, resultCode is not OK and nothing happens; Path
            // and fileName keep their values from the camera step.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)){
                        isFromCamera = true;
                        File file = new File(Path);
                        degree = PhotoUtil.readPictureDegree(Path);
                        startImageAction(imageUri, fileName, 3);
                    }else {
                        ShowToast("SD不可用");
                    }
                }
                break;
            case 2:
                // A cancelled pick returns no data intent and is ignored without a message; the
                // failure toast only appears when data exists but the result is not OK.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)){
                            isFromCamera = false;
                            Uri uri = data.getData();
                            // The picked file is copied into the avatar directory under a new
                            // timestamp name. That way a file called fileName exists at the path
                            // saveCropAvator later assigns to filePath, while the crop itself
                            // still reads from the original URI.
                            String olds= ChangeHeadPhotoUtil.getRealFilePath(this,uri);
                            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            File news = new File(Constant.MyAvatarDir+fileName);
                            ChangeHeadPhotoUtil.copyFile(olds,news.getPath());
                            startImageAction(uri, fileName, 3);
                        }else {
                            ShowToast("SD不可用");
                        }
                    }else {
                        ShowToast("照片获取失败");
                    }
                }
                break;
            // The crop result's data URI is decoded by saveCropAvator; a null intent leaves the
            // current preview and filePath as they were.
            case 3:
                if (data != null) {
                    saveCropAvator(data);
                }
                break;
        }
    }

    /**
     * Sends token and file as a multipart POST through the older xUtils HttpUtils client. The
     * progress dialog opened here is closed by whichever callback runs.
     */
    private void uploadAvatar() {
        DilogUtils.show(this,"正在上传",R.mipmap.success,R.layout.alert_style_one, view);
        String url = "http://203.0.113.10:8080/api/updateHead";
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("file", new File(filePath));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isSuccess = true;
                DilogUtils.alterContent("图片上传成功", R.mipmap.success);
                // The 2-second sleep runs on a pool thread so the result message stays visible
                // without blocking the UI; the dialog is then closed back on the UI thread.
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    DilogUtils.dissmiss();
                                    // The uploaded local copy is deleted; filePath still holds its
                                    // path afterwards.
                                    deleteFiles(new File(filePath));
                                    switch (state) {
                                        case 0:
                                            getUserImfornation();
                                            break;
                                        case 1:
                                            // For state 1 the stored token is replaced with a
                                            // marker string, every activity except MainActivity is
                                            // closed, and the login screen is opened.
                                            sp.setToken("token超时失效");
                                            activityManager.popOtherActivity(MainActivity.class);
                                            activityManager.startNextActivity(LoginActivity.class);
                                            break;
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
               // Re-enabling submit allows a retry; isSuccess stays false, so back remains
               // blocked.
               fragment_add_btn.setEnabled(true);
                sendBroadcast(new Intent("board_user"));
               DilogUtils.alterContent("图片上传失败", R.mipmap.falut);
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    DilogUtils.dissmiss();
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

    /**
     * Decodes the cropped image on a pool thread, then updates the UI on the main thread.
     * inSampleSize 4 reads every fourth pixel in each direction, so an 800x800 crop becomes a
     * 200x200 bitmap.
     */
    private void saveCropAvator(Intent data) {

        final Uri uri = data.getData();
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    is = getContentResolver().openInputStream(uri);
                    bmp = BitmapFactory.decodeStream(is, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while opening or decoding leaves bmp null; the UI step then
                    // shows a toast and leaves filePath unchanged.
                    bmp = null;
                } finally {
                    CropUtil.closeSilently(is);
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bmp == null) {
                            ShowToast("照片获取失败");
                            return;
                        }
                        circleImageView.setVisibility(View.VISIBLE);
                        Bitmap b = PhotoUtil.toRoundBitmap(bmp);
                        circleImageView.setImageBitmap(b);
                        // This is the only place filePath is set, and setting it is what unlocks
                        // submit and the face check.
                        filePath = Constant.MyAvatarDir + fileName;
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                });
            }
        });
    }


    /**
     * Deletes a file, or a directory together with everything inside it. Children are removed
     * first because File.delete does not remove a directory that still has entries; a path that
     * does not exist is skipped.
     */
    public void deleteFiles(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFiles(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            // Runs for files as well as for directories; for a file that was just deleted it
            // simply fails.
            file.delete(); // 删除文件夹
        }
    }

    /**
     * Posts the token with a signature made by SecureUtil.getSign and parses the reply as a
     * CurrentUserBean. If that gives a bean, it opens ChangeArtistsInfomation with the bean, the
     * flag "current" and the token, then finishes this screen; a null bean leaves the user here.
     */
    private void getUserImfornation() {
        Map<String ,String > map = new HashMap<>();
        map.put("token",token);
        // The signature covers exactly the parameters sent (token only); adding a body parameter
        // without adding it to the map would give a mismatching sign.
        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.10:8080/api/getMyIndex";
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("sign",result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                CurrentUserBean currentUserBean = gson.fromJson(result, CurrentUserBean.class);
                if (currentUserBean != null) {
                    Bundle change_bundle = new Bundle();
                    change_bundle.putSerializable("data", currentUserBean);
                    change_bundle.putString("flage","current");
                    change_bundle.putString("token",token);
                    activityManager.startNextActivitywithBundle(ChangeArtistsInfomation.class,change_bundle);
                    finish();
                }
            }
        });
    }

}
