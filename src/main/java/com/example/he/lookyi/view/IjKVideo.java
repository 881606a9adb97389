package com.example.he.lookyi.view;

/**
 * Holds the playback callback type of the video screen; no player of this name is created.
 */
public class IjKVideo {

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }
}
