/*
 * Shows the images passed in through the intent as a grid, and once the user enters a description,
 * compresses each image into a new file and posts the description, token and compressed files in
 * one multipart request. The picked list img feeds the grid adapter. onClick fills imageList with
 * the compressed copies, and uploadAvatar reads imageList to build the file array. After the
 * request succeeds or fails, the copies are deleted and the progress dialog is dismissed. On
 * success the screen also closes. The field width is shared state: the adapter's setActivity
 * writes it and getView reads it.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pizidea.imagepicker.bean.ImageItem;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set through the xUtils annotation, and each annotated view field is injected from
 * that layout.
 */
@ContentView(R.layout.activity_uploadmyphoto)
public class MyPhotoUploadActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.gridview)
    private GridView gridview;

    @ViewInject(R.id.tv_upload)
    private TextView tv_upload;

    @ViewInject(R.id.text)
    private EditText text;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;


    private ActivityManager activityManager = null;
    /**
     * Images picked on the previous screen. They fill the grid and are the source paths for
     * compression.
     */
    private List<ImageItem> img;
    /**
     * Selects the upload source. Only the photo-taking value also reads imgname from the intent.
     */
    private String type;
    /**
     * Side length in pixels of each square grid cell. It is zero until adapter.setActivity runs.
     */
    private int width;
    /**
     * Decode options shared by every grid cell: memory cache on, center-cropped to a third of the
     * screen width.
     */
    private ImageOptions imageOptions = null;
    /**
     * Compressed copies made on the current upload tap. It is cleared at the start of each tap,
     * and its files are deleted after the request ends.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    private String imgname;
    /**
     * Separately inflated layout that is handed to the dialog helper when the progress dialog
     * opens.
     */
    private View view;
    /**
     * Sent unchanged as the token form field of the upload.
     */
    private String token;
    private InputMethodManager inputMethodManager;

    @Override
    public void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This local shadows the field and only sizes the decode options; a 1080 px wide screen
        // gives 360x360.
        int width = DisplayUtils.getWidthPx(this) / 3;
        imageOptions = new ImageOptions.Builder().setUseMemCache(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(width, width).setCrop(true).build();
        activityManager = ActivityManager.getInstance();
        // Registers the screen with the shared ActivityManager so that later popActivity calls can
        // close it.
        activityManager.pushActivity(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_uploadmyphoto, null);
    }

    @Override
    public void initDate() {
        img = (List<ImageItem>) getIntent().getSerializableExtra("img");
        type = getIntent().getStringExtra("type");
        token = getIntent().getExtras().getString("token");
        // The type extra must be present, since a null type makes equals throw.
        if (type.equals("拍照")) {
            imgname = getIntent().getStringExtra("imgname");
        }
        // The adapter shows the original picked paths, not the compressed copies. setActivity must
        // run before the grid draws cells, or every cell gets width zero.
        adapter myAdapter = new adapter(img);
        myAdapter.setActivity(this);
        gridview.setAdapter(myAdapter);

    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.tv_upload:
                // An empty description stops the upload with a toast. The text is not trimmed, so
                // spaces alone pass.
                if (text.getText().toString().equals("")) {
                    ShowToast("请添加图片描述");
                } else {
                    DilogUtils.show(this, "正在上传", R.mipmap.success, R.layout.alert_style_one, view);
                    // Disabling the button blocks a second upload while one runs. Only the two
                    // failure paths enable it again, because success closes the screen.
                    tv_upload.setEnabled(false);
                    // Clearing drops copies left from an earlier attempt, so each request sends
                    // only this tap's files.
                    imageList.clear();
                    inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
                    for (int i = 0; i < img.size(); i++) {
                        // The current time in milliseconds becomes the output name for this
                        // image's compressed copy.
                        String imgname = String.valueOf(System.currentTimeMillis());
                        String size = ImageHelper.getAutoFileOrFilesSize(img.get(i).path);
                        // The unit in the size text picks the path. A kilobyte-sized image is
                        // compressed once at quality 100, and a megabyte-sized one at 60. An image
                        // whose size text has neither letter adds nothing to imageList.
                        if (size.contains("K")) {
                            try {
                                String urls = ImageHelper.compressImage(MyPhotoUploadActivity.this, img.get(i).path, imgname, 100);
                                ImageItem imageItem = new ImageItem(urls, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (size.contains("M")) {
                            try {
                                String paths = ImageHelper.compressImage(MyPhotoUploadActivity.this, img.get(i).path, imgname, 60);
                                // If the first pass still reads as megabytes, its output is
                                // compressed again at 60. For example, 3.2M becomes 1.5M after the
                                // first pass, and that file is passed in again.
                                if (ImageHelper.getAutoFileOrFilesSize(paths).contains("M")) {
                                    String imgurl = ImageHelper.compressImage(MyPhotoUploadActivity.this, paths, imgname, 60);
                                    ImageItem imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                } else {
                                    ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (type.equals("相册")) {
                        uploadAvatar(text.getText().toString());
                    } else {
                        uploadAvatar(text.getText().toString());
                    }
                }
                break;
        }
    }

    public void uploadAvatar(String des) {
        RequestParams params = new RequestParams();
        params.put("des", des);
        params.put("token", token);
        // The array follows imageList order, so images that failed compression are simply absent.
        File[] files = new File[imageList.size()];
        for (int j = 0; j < imageList.size(); j++) {
            files[j] = new File(imageList.get(j).path);
        }
        String url = "http://203.0.113.10:8080/api/uploadPhoto";
        try {
            // If this throws, the request is still posted, only without the file field.
            params.put("file", files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog switches to its success text and icon, and a broadcast with action
                // myphoto and upload=success lets other screens refresh.
                DilogUtils.alterContent("上传成功", R.mipmap.success);
                Intent intent = new Intent("myphoto");
                intent.putExtra("upload", "success");
                sendBroadcast(intent);
                // The wait runs on a pool thread so the success message stays up for two seconds
                // without blocking the UI. Dismissal, deleting the copies and closing the screen
                // then run on the UI thread.
                ThreadPoolUtils.onRunThread(new Runnable() {


                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {

                                @Override
                                public void run() {
                                    DilogUtils.dissmiss();
                                    for (int i = 0; i < imageList.size(); i++) {
                                        deleteFile(new File(imageList.get(i).path));
                                    }
                                    activityManager.popActivity(MyPhotoUploadActivity.this);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The match holds only when the error's toString is exactly the class name, which
                // Throwable gives when its message is null. Every other error takes the else
                // branch.
                if (error.toString().equals("java.net.SocketTimeoutException")) {
                    DilogUtils.alterContent("发布失败", R.mipmap.falut);
                    ThreadPoolUtils.onRunThread(new Runnable() {


                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DilogUtils.dissmiss();
                                        for (int i = 0; i < imageList.size(); i++) {
                                            deleteFile(new File(imageList.get(i).path));
                                        }
                                        tv_upload.setEnabled(true);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // On this path the copies are deleted at once, before the failure message. On
                    // the timeout path they are deleted after the two-second wait.
                    for (int i = 0; i < imageList.size(); i++) {
                        deleteFile(new File(imageList.get(i).path));
                    }
                    DilogUtils.alterContent("发布失败", R.mipmap.falut);
                    ThreadPoolUtils.onRunThread(new Runnable() {


                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        tv_upload.setEnabled(true);
                                        DilogUtils.dissmiss();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes a file, or a directory's children and then the directory itself. A path that does
     * not exist is left alone, and delete results are ignored.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }


    /**
     * Grid adapter that binds each ImageItem path into a square cell.
     */
    class adapter extends LookYiBaseAdapter<ImageItem> {

        public adapter(List<ImageItem> mList) {
            super(mList);
        }

        public void setActivity(Activity activity) {

            // Three columns share the screen width minus 40dp. For example, a 1080 px screen at
            // density 3 loses 120 px, so each cell is 320 px.
            width = (DisplayUtils.getWidthPx(activity) - DisplayUtils.dip2px(activity, 40)) / 3;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(MyPhotoUploadActivity.this.getBaseContext()).inflate(
                    R.layout.adapter_myphotoupload, null);
            ImageView img = (ImageView) view.findViewById(R.id.imageView);
            // The cast requires the image's parent in adapter_myphotoupload to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            img.setLayoutParams(layoutParams);
            // xUtils loads the image asynchronously, using the shared cropped options.
            x.image().bind(img, mList.get(position).path, imageOptions);
            return view;
        }
    }
}
