/*
 * Receives play, pause and completion events from the IjK video view; only completion acts,
 * pushing the activity's media controller progress to its maximum.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.view.IjKVideo;

class PlayPauseListener implements IjKVideo.OnPlayPauseListener {
    final VideoShowActivity activity;

    PlayPauseListener(final VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {//播放的时候调用
    }

    @Override
    public void onPause() {//视频暂停的时候调用
    }

    @Override
    public void onCompletion() {//视频自动播放完成后
        this.activity.mediaController.setProgressMax();
    }
}
