/*
 * Receives the media controller's reset-view callback for the video activity and does nothing when
 * it fires.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.view.MediaController;

class ResetViewListener implements MediaController.OnResetViewListener {
    final VideoShowActivity activity;

    ResetViewListener(final VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
    }
}
