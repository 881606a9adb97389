// Stand-in for the video-hosting SDK (com.easefun.polyvsdk): plain, its callers run no job.
package com.easefun.polyvsdk.net;

/**
 * Video upload to the hosting service. There is no such service here: nothing is uploaded and
 * the answer is null, which the callers read as a failed upload.
 */
public class PolyvUploadManager {

    private static final PolyvUploadManager instance = new PolyvUploadManager();

    public static PolyvUploadManager getInstance() {
        return instance;
    }

    public String upload(String path, String title, String desc, long cataid, Progress progress, Success success) {
        return null;
    }
}
