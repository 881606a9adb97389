/*
 * Lets the user pick a new head photo from the camera or the gallery, send it through
 * HeadCropActivity, preview it as a circle, and upload it once it passes a face check. Request
 * code 1 is the camera, 2 the gallery and 3 the crop result. The picker handlers set fileName (and
 * Path and imageUri for the camera), and the crop result then sets filePath, which submit needs.
 * On submit, check() runs Android's FaceDetector on filePath and hands over to uploadAvatar().
 * After a one-second pause, the upload callback acts on the "state" extra: it broadcasts, then
 * either finishes or unwinds to MainActivity.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ChangeHeadPhotoUtil;
import com.example.he.lookyi.utils.CropUtil;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 重新设置头像
 */
@ContentView(R.layout.fragment_change_headphoto)
public class ChangeHeadPhotoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fragment_add_iv_back)
    private ImageView fragment_add_iv_back;

    @ViewInject(R.id.fragment_change_btn_submit)
    private Button fragment_change_btn;

    @ViewInject(R.id.fragment_headphoto)
    private ImageView circleImageView;

    @ViewInject(R.id.chage_rl)
    private RelativeLayout chage_rl;

    @ViewInject(R.id.fragment_ll_add)
    private LinearLayout ll_add_layout;
    /**
     * Holds the shared ActivityManager instance; this screen pushes itself in init() and is popped
     * through it on back or after a USER_PAGE upload.
     */
    private ActivityManager activityManager = null;

    /**
     * Absolute path of the camera output file, set only when "拍照" is chosen.
     */
    public String Path = "";
    /**
     * Stays empty until a crop result has been shown, so submit refuses to run before then; it is
     * also the file that is checked, uploaded and, on success, deleted.
     */
    public String filePath = "";
    /**
     * Timestamp name shared between the picker handlers and saveCropAvator; the crop screen
     * receives it and filePath is built from it.
     */
    private String fileName = "";
    private Bitmap bitmap = null,outmap = null;
    private String token,headurl;
    /**
     * Taken from the "state" extra and compared to USER_PAGE and MANAGER_PAGE after an upload; any
     * other value only closes the dialog and leaves the screen open.
     */
    private int state;
    private Intent intent = null;
    public  static final  int USER_PAGE=100001;
    public  static final  int MANAGER_PAGE=10002;
    private ImageOptions options;
    private View view;

    @Override
    public void init() {
        // The bundled picture is made round once here and reused as the placeholder in initDate().
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // The caller must supply "token", "state" and "icon"; "icon" is read as a String, and an
        // empty value means no existing avatar.
        Bundle bundle = getIntent().getExtras();
        token = bundle.getString("token");
        state = bundle.getInt("state");
        headurl=(String) bundle.get("icon");
        options = new ImageOptions.Builder()
                .setCircular(true) // 设置成圆形
                .build();
        // A detached copy of this screen's layout, used only as the view argument of the upload
        // progress dialog.
        view = LayoutInflater.from(this).inflate(R.layout.fragment_change_headphoto,null);
    }

    @Override
    public void initDate() {

        // With no URL, the placeholder is shown as the image; otherwise it sits as the background
        // while xUtils loads the remote picture, clipped to a circle by options.
        if (headurl.equals("")){
            circleImageView.setImageBitmap(outmap);
        }else {
            circleImageView.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(circleImageView,headurl,options);
        }

    }

    @Override
    public void initListener() {
        fragment_change_btn.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        fragment_add_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_add_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.fragment_headphoto:
                showAvatarPop();
                break;
            case R.id.fragment_change_btn_submit:
                // filePath is set only in saveCropAvator, so this blocks submitting until a crop
                // has come back and decoded.
                if (filePath.equals("")){
                    ShowToast("请重新选择图片");
                }else {
                    check();
                }
                break;
        }
    }
    private void check() {
        // Android's FaceDetector accepts only RGB_565 bitmaps, so the file is decoded in that
        // format.
        BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
        BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap myBitmap = BitmapFactory.decodeFile(filePath,
                BitmapFactoryOptionsbfo);
        int imageWidth = myBitmap.getWidth();
        int imageHeight = myBitmap.getHeight();
        int numberOfFaceDetected;
        // The detector is created for at most one face and the array holds one slot, so the count
        // returned is 0 or 1; any face found allows the upload.
        FaceDetector.Face[] myFace = new FaceDetector.Face[1];
        FaceDetector myFaceDetect = new FaceDetector(imageWidth, imageHeight, 1);
        numberOfFaceDetected = myFaceDetect.findFaces(myBitmap, myFace);
        Log.e("哈哈", "人脸数量" + numberOfFaceDetected);
        if (numberOfFaceDetected > 0) {
            // Disabled to stop repeat submits during the request; only the failure callback
            // enables it again.
            fragment_change_btn.setEnabled(false);
            uploadAvatar();
        } else {
            AlertDilogUtils.show(this, "启用人像智能识别检测系统, 照片无法识别, 可更换相片重新上传。风景照片无法识别 !", 10, 1, R.layout.alert_style_fore, ll_add_layout);
        }
    }

    private void showAvatarPop() {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The camera writes straight to this file via EXTRA_OUTPUT, so the directory must
                // exist first.
                File dir = new File(Constant.MyAvatarDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                // The name is fourteen digits (year down to second) plus ".jpg", so two picks in
                // the same second get the same name.
                fileName = dateFormat.format(new java.util.Date()) + ".jpg";
                File file = new File(Constant.MyAvatarDir + fileName);
                Path = file.getAbsolutePath();
                imageUri = Uri.fromFile(file);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 1);
            }
        }).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // ACTION_PICK on the external images collection returns the chosen item's content
                // URI in the result data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent, 2);
            }
        }).show();
    }

    /**
     * Each source, camera or gallery, goes through the crop screen under request code 3, so every
     * crop ends in saveCropAvator().
     */
    private void startImageAction(Uri uri, String fileName, int requestCode) {
        intent = new Intent(ChangeHeadPhotoActivity.this, HeadCropActivity.class);
        intent.setData(uri);
        intent.putExtra("filename", fileName);
        startActivityForResult(intent, requestCode);
    }

    String path;
    Uri imageUri;
    boolean isFromCamera = false;
    int degree = 0;
    Bitmap newBitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The camera result is not read from data, which can be empty with
                    // EXTRA_OUTPUT; the saved imageUri is what gets cropped.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        ShowToast("SD不可用");
                        return;
                    }
                    isFromCamera = true;

                    File file = new File(Path);
                    // Reads the photo's rotation from Path; the value is kept in the degree field.
                    degree = PhotoUtil.readPictureDegree(Path);

                    startImageAction(imageUri, fileName, 3);
                }
                break;
            case 2:
                // A cancelled pick can return no data, which is checked before the result code.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            ShowToast("SD不可用");
                            return;
                        }
                        isFromCamera = false;
                        Uri uri = data.getData();
                        String url = ChangeHeadPhotoUtil.getRealFilePath(this, uri);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyyMMddHHmmss");
                        // A fresh timestamp name is made for gallery picks too, since fileName is
                        // what filePath is later built from.
                        fileName = dateFormat.format(new java.util.Date()) + ".jpg";
                        startImageAction(uri, fileName, 3);
                    } else {
                        ShowToast("照片获取失败");
                    }
                }
                break;
            case 3:
                // A crop that returns no data is ignored, so the earlier preview and filePath stay
                // as they were.
                if (data != null) {
                    saveCropAvator(data);
                }
                break;
            default:
                break;
        }
    }

  private void uploadAvatar() {
      DilogUtils.show(this, "正在上传", R.mipmap.success, R.layout.alert_style_one, view);
      // Multipart POST with two body parts: the session token and the picked file.
      String url = "http://203.0.113.10:8080/api/updateHead";
      RequestParams params = new RequestParams();
      params.addBodyParameter("token", token);
      params.addBodyParameter("file", new File(filePath));
      final HttpUtils http = new HttpUtils();
      http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
              DilogUtils.alterContent("图片上传成功", R.mipmap.success);
              // The sleep runs on a pool thread so the success message stays up about one second
              // without blocking the UI; the UI work is then posted back to the main thread.
              ThreadPoolUtils.onRunThread(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          Thread.sleep(1000);
                          ThreadPoolUtils.onRunUIThread(new Runnable() {
                              @Override
                              public void run() {
                                  DilogUtils.dissmiss();
                                  // The uploaded file is deleted only on success; a failed upload
                                  // keeps it, so filePath still points at it for a retry.
                                  deleteFiles(new File(filePath));
                                  switch (state){
                                      case MANAGER_PAGE:
                                          Intent  intent = new Intent("change");
                                          intent.putExtra("change","ok");
                                          sendBroadcast(intent);
                                          finish();
                                          break;
                                      case USER_PAGE:
                                          sendBroadcast(new Intent("board_user"));
                                          // Closes every activity but MainActivity, ending this
                                          // screen as well.
                                          activityManager.popOtherActivity(MainActivity.class);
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
              // Re-enabled at once, before the one-second delay, so a retry is possible after the
              // dialog closes.
              fragment_change_btn.setEnabled(true);
              DilogUtils.alterContent("图片上传失败", R.mipmap.falut);
              ThreadPoolUtils.onRunThread(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          Thread.sleep(1000);
                          ThreadPoolUtils.onRunUIThread(new Runnable() {
                              @Override
                              public void run() {
                                  DilogUtils.dissmiss();
                                  // The failure path sends the same broadcasts and navigation as
                                  // success, so the caller refreshes either way.
                                  switch (state){
                                      case MANAGER_PAGE:
                                          Intent  intent = new Intent("change");
                                          intent.putExtra("change","ok");
                                          sendBroadcast(intent);
                                          finish();
                                          break;
                                      case USER_PAGE:
                                          sendBroadcast(new Intent("board_user"));
                                          activityManager.popOtherActivity(MainActivity.class);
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
      });
    }

    /**
     * Written on a pool thread and read in the UI runnable posted after the write, so the decode
     * has finished when it is read.
     */
    private Bitmap bmp;

    private void saveCropAvator(Intent data) {
        final Uri uri = data.getData();
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                // Cleared first, so a failed open or decode leaves null and the UI step shows a
                // toast.
                bmp = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes a quarter of each dimension; an 800×800 crop
                    // becomes 200×200, enough for the small round preview.
                    options.inSampleSize = 4;
                    is = getContentResolver().openInputStream(uri);
                    bmp = BitmapFactory.decodeStream(is,null,options);
                } catch (Exception e) {
                    e.printStackTrace();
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
                        // Built from the fileName given to the crop screen, not from the returned
                        // URI; setting it here is what enables submit.
                        filePath = Constant.MyAvatarDir + fileName;

                        //将bmp从内存中释放掉
                        if (bmp!=null && !bmp.isRecycled()){
                            bmp.recycle();
                        }
                        //垃圾回收机制
                        System.gc();
                    }
                });
            }
        });
    }
    /**
     * Deletes depth-first: for a directory, each child (and its subtree) is removed before the
     * directory itself; a path that does not exist is skipped.
     */
    public void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFiles(files[i]);
                }
            }
            file.delete();
        }
    }
}
