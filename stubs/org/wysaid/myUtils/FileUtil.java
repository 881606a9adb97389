// Stand-in for the camera-filter library (org.wysaid): plain camera/renderer stand-in; its file helpers work.
package org.wysaid.myUtils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** The library's folder on external storage, created when missing. */
    public static String getPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "wysaid");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Writes the text as the whole content of the file. */
    public static boolean saveTextContent(String text, String filename) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
