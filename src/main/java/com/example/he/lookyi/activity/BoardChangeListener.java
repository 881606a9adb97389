/*
 * Relays the media controller's board-change callbacks to the video activity: onPortrait requests
 * landscape orientation and onLandscape requests portrait.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.view.MediaController;

class BoardChangeListener implements MediaController.OnBoardChangeListener {
    final VideoShowActivity activity;

    BoardChangeListener(final VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPortrait() {
        this.activity.changeToLandscape();
    }

    @Override
    public void onLandscape() {
        this.activity.changeToPortrait();
    }
}
