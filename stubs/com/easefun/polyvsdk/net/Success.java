// Stand-in for the video-hosting SDK (com.easefun.polyvsdk): plain, its callers run no job.
package com.easefun.polyvsdk.net;

public interface Success {

    void run();
}
