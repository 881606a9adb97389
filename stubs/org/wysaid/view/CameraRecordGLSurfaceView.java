// Stand-in for the camera-filter library (org.wysaid): plain camera/renderer stand-in, no camera
// and no GL. A plain FrameLayout (a GLSurfaceView needs a renderer for onPause/onResume).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview with filters. It shows a black area; the camera, filter and flash settings
 * change nothing. A recording writes a placeholder file (a container header, no frames) at the
 * path given, so the screens that follow have a file. Callbacks arrive later on the main looper.
 */
public class CameraRecordGLSurfaceView extends FrameLayout {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    /** An ISO media "ftyp" box for 3GPP: the start of a video file, with no frames after it. */
    private static final byte[] PLACEHOLDER = {
            0, 0, 0, 20, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 0, 0, '3', 'g', 'p', '4'
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public CameraRecordGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void presetCameraForward(boolean forward) {
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void setFitFullView(boolean fit) {
    }

    /** There is no camera to focus: the focus fails. */
    public void focusAtPoint(float x, float y, final Camera.AutoFocusCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAutoFocus(false, null);
                }
            }
        });
    }

    public void switchCamera() {
    }

    public void setClearColor(float r, float g, float b, float a) {
    }

    public void setFilterWithConfig(String config) {
    }

    public void setFilterIntensity(float intensity) {
    }

    public void setFlashLightMode(String mode) {
    }

    public void startRecording(String filename, final StartRecordingCallback callback) {
        boolean written;
        FileOutputStream out = null;
        try {
            File file = new File(filename);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(PLACEHOLDER);
            written = true;
        } catch (IOException e) {
            written = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        final boolean success = written;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.startRecordingOver(success);
                }
            }
        });
    }

    public void endRecording(final EndRecordingCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.endRecordingOK();
                }
            }
        });
    }

    public void release(final ReleaseOKCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.releaseOK();
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
