// Stand-in for the camera-filter library (org.wysaid): plain camera/renderer stand-in; its file helpers work.
package org.wysaid.myUtils;

public class ImageUtil {

    /** The folder for pictures and recordings: the library's folder. */
    public static String getPath() {
        return FileUtil.getPath();
    }
}
