/*
 * Scans a QR code from the camera preview. The surface callbacks and the resume/pause pair
 * together decide when the camera opens. hasSurface records whether a preview surface exists, and
 * openCamera ignores repeat calls while a camera is held. Frames are requested one at a time
 * through one-shot callbacks and each is decoded on a pool thread. Back on the UI thread, a miss
 * asks for the next frame, while a hit closes the camera, opens CaptureResultActivity with the
 * text and closes this page.
 */
package com.example.he.lookyi.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 解码，解出内容后打开 CaptureResultActivity {content}
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PreviewCallback {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.capture_preview)
    private SurfaceView capture_preview;

    private ActivityManager activityManager;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; lets onResume reopen the camera once the
     * surface already exists.
     */
    private boolean hasSurface = false;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        capture_preview.getHolder().addCallback(this);
    }

    @Override
    public void initDate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface does not exist yet, so surfaceCreated opens the camera
        // instead.
        if (hasSurface) {
            openCamera(capture_preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and reopened in onResume.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera; returns null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                ShowToast("无法打开相机");
                return;
            }
            // Rotates only the displayed preview; frame bytes passed to the callback keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when supported; otherwise the default mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for a single frame; onPreviewFrame re-arms this after each miss.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases a partly set-up camera so the next attempt starts fresh.
            closeCamera();
            ShowToast("无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no further frame is delivered for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 一次只解一帧，解不出来再要下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read here, while the camera is known to be open, rather than on the worker
        // thread.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                final String content = decode(data, size.width, size.height);
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // onPause may have closed the camera while decoding ran; the result is
                        // then dropped.
                        if (CaptureActivity.this.camera == null) {
                            return;
                        }
                        if (content == null) {
                            // No code found, so one more frame is requested; at most one frame is
                            // ever being decoded.
                            CaptureActivity.this.camera.setOneShotPreviewCallback(CaptureActivity.this);
                        } else {
                            closeCamera();
                            Bundle bundle = new Bundle();
                            bundle.putString("content", content);
                            activityManager.startNextActivitywithBundle(CaptureResultActivity.class, bundle);
                            activityManager.popActivity(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 预览帧是 NV21，前 width*height 个字节就是亮度
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // Reads the first width*height bytes as luminance, with the crop set to the whole
            // frame and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
        }
    }
}
