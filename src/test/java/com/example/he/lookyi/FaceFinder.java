package com.example.he.lookyi;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's face detector, which the avatar screens ask before an upload. The host has none (its
 * native part finds nothing), so a test says how many faces the photo shows.
 */
@Implements(FaceDetector.class)
public class FaceFinder {
    public static int faces;

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] found) {
        return faces;
    }
}
