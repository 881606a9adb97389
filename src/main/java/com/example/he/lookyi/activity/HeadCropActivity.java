/*
 * Loads the image given as the Intent data, crops it to a centered square, and on confirm saves it
 * as a JPEG under Constant.MyAvatarDir with the filename extra. decode reads the image at a
 * reduced size so that its longer side is at most MAX_SIZE. initDate stores the square crop in
 * cropBitmap, which the confirm click later writes out. A result is set only after the file was
 * written; pressing back leaves no result.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.CropUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 头像裁剪：把传进来的图片（Intent 的 data）裁成居中的正方形，存到 Constant.MyAvatarDir + filename，
 * 以 RESULT_OK 返回一个 data 为该文件 Uri 的 Intent
 */
@ContentView(R.layout.activity_head_crop)
public class HeadCropActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.head_crop_tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.head_crop_iv)
    private ImageView head_crop_iv;

    private static final int MAX_SIZE = 1024;//读入图片的最大边长
    private ActivityManager activityManager;
    private String filename;
    /**
     * Created by initDate and written to disk by the confirm click.
     */
    private Bitmap cropBitmap;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        filename = getIntent().getStringExtra("filename");
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        Bitmap bitmap = decode(getIntent().getData());
        // When the image cannot be read, the screen shows a toast and closes with no result.
        if (bitmap == null) {
            ShowToast("图片读取失败");
            activityManager.popActivity(this);
            return;
        }
        // 边长取偶数，人脸检测要求图片宽度为偶数
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) & ~1;
        // Centers the square crop. For example, a 601x801 image gives side 600 (601 rounded down
        // to even), an x offset of (601-600)/2 = 0, and a y offset of (801-600)/2 = 100.
        cropBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        head_crop_iv.setImageBitmap(cropBitmap);
    }

    /**
     * Returns null for a null Uri or on any exception. The stream is opened twice: once to read
     * the size, and once to decode with a sample size.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight, without decoding any
            // pixels.
            options.inJustDecodeBounds = true;
            is = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            // The first stream has already been read, so it is closed and a new one is opened for
            // the real decode.
            CropUtil.closeSilently(is);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For a 4000x3000 image, 4000/1
            // and 4000/2 are over 1024 but 4000/4 = 1000 is not, so it decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            is = getContentResolver().openInputStream(uri);
            // The second stream is closed by the finally block, even when decodeStream fails.
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CropUtil.closeSilently(is);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.head_crop_tv_ok:
                File file = new File(Constant.MyAvatarDir + filename);
                FileOutputStream out = null;
                try {
                    // Creates the avatar directory if it is missing, before the file is opened.
                    file.getParentFile().mkdirs();
                    out = new FileOutputStream(file);
                    // Saved as a JPEG at quality 90.
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowToast("图片保存失败");
                    // On an IO failure the screen stays open without a result; the finally block
                    // still closes the stream first.
                    return;
                } finally {
                    CropUtil.closeSilently(out);
                }
                // The result data is the saved file's Uri, set only after the write succeeded.
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                activityManager.popActivity(this);
                break;
        }
    }
}
