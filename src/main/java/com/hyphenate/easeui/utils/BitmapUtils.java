package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Downloads and decodes the image; null on failure. Hands on to the app's BitmapUtils. */
    public static Bitmap getBitMBitmap(String url) {
        return com.example.he.lookyi.utils.BitmapUtils.getBitMBitmap(url);
    }

    /**
     * Saves the bitmap as a JPEG in the app's folder and returns the file's path. With no bitmap
     * (no frame could be read) the file is left empty; null if the file can't be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(FileUtil.getPath(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
