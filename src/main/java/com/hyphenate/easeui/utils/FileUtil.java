package com.hyphenate.easeui.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The app's folder on the external storage, created if missing; no trailing slash.
     */
    public static String getPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "lookyi");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
