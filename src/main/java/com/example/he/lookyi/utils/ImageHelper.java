package com.example.he.lookyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.example.he.lookyi.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Photo files before an upload: their size as text and JPEG copies at a given quality, written to
 * the app's folder (Constant.MyAvatarDir) as name + ".jpg".
 */
public class ImageHelper {

    /**
     * Writes the image at srcPath as a JPEG of that quality (0-100) and returns the new path. A source
     * that is itself imgName + ".jpg" gets its copy beside it as imgName + "_" + quality + ".jpg", since
     * callers delete the source of such a second pass. Throws when the source can't be read or the copy
     * can't be written.
     */
    public static String compressImage(Context context, String srcPath, String imgName, int quality) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new FileNotFoundException(srcPath);
        }
        boolean ownCopy = new File(Constant.MyAvatarDir, imgName + ".jpg").getAbsolutePath().equals(new File(srcPath).getAbsolutePath());
        String path = writeJpeg(bitmap, ownCopy ? imgName + "_" + quality : imgName, quality);
        if (path == null) {
            throw new FileNotFoundException(imgName + ".jpg");
        }
        return path;
    }

    /**
     * Writes the bitmap as a JPEG of that quality and returns its path, or null when it fails.
     */
    public static String saveCroppedImage(Bitmap bitmap, String imgName, int quality) {
        try {
            return writeJpeg(bitmap, imgName, quality);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return ChangeHeadPhotoUtil.getRealFilePath(context, uri);
    }

    /**
     * Size of the file at path with two decimals and its unit: "512.00B", "123.45KB", "1.20MB" or
     * "1.00GB"; "0B" when there is no such file.
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = path == null ? 0 : new File(path).length();
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return String.format(Locale.US, "%.2fB", (double) size);
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    private static String writeJpeg(Bitmap bitmap, String imgName, int quality) throws FileNotFoundException {
        File dir = new File(Constant.MyAvatarDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, imgName + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
            out.flush();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CropUtil.closeSilently(out);
        }
        return file.getAbsolutePath();
    }
}
