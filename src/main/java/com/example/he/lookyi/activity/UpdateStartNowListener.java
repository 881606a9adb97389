/*
 * Receives the media controller's start-now update flag on behalf of the video activity and
 * ignores it entirely.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.view.MediaController;

class UpdateStartNowListener implements MediaController.OnUpdateStartNow {
    final VideoShowActivity activity;

    UpdateStartNowListener(final VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(boolean startNow) {
    }
}
