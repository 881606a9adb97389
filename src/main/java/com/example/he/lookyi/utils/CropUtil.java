package com.example.he.lookyi.utils;

import java.io.Closeable;

public class CropUtil {

    /**
     * Closes the stream, ignoring null and any error on closing.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // nothing to do
        }
    }
}
