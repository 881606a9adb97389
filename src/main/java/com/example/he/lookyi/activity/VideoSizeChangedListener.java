/*
 * Refits the player box once the video's real dimensions arrive. It acts only while the activity's
 * pendingVideoSize flag is set and clears the flag afterwards, so only one size report is applied.
 * Square videos get a w by w box, portrait videos get a w-tall container with a narrower player,
 * and landscape videos get the 16:9 box computed in onCreate.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoShowActivity activity;

    VideoSizeChangedListener(final VideoShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Each branch records the reported size in videoWidth and videoHeight before resizing; sarNum
     * and sarDen are only logged in the square case.
     */
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

        if (this.activity.pendingVideoSize == true) {
            if(width == height)
            {
                // String concatenation joins the numbers without a separator, so a 720 by 720
                // video logs as 720720 followed by the sar values.
                Log.d("2000", "" + width + height + " " + sarNum + " " + sarDen);
                this.activity.videoWidth = width;
                this.activity.videoHeight = height;

                LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams) this.activity.rl.getLayoutParams();
                params_rl.height = this.activity.w;
                params_rl.width = this.activity.w;
                this.activity.rl.setLayoutParams(params_rl);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.videocontroller.getLayoutParams();
                params.height = this.activity.w;
                params.width = this.activity.w;
                this.activity.videocontroller.setLayoutParams(params);
            }
            else if(width < height) {
                Log.d("2000", "" + width + height);
                this.activity.videoWidth = width;
                this.activity.videoHeight = height;

                // videoRatio = height / width exceeds 1 here, so for any positive w scaledWidth
                // exceeds w and the first branch runs. For example, a 720 by 1280 video on w =
                // 1080 gives a ratio of 1.777... and scaledWidth 1920, so scaledHeight = 1080 and
                // scaledViewWidth = (int)(1080 / 1.777...) = 607.
                this.activity.videoRatio = (double) height / (double) width;

                this.activity.scaledWidth = this.activity.w * this.activity.videoRatio;

                if(this.activity.scaledWidth > this.activity.w)
                {
                    this.activity.scaledHeight = this.activity.w;
                    this.activity.scaledViewWidth = (int)((double)this.activity.w / this.activity.videoRatio);
                }
                else
                {
                    this.activity.scaledHeight = (int) this.activity.scaledWidth;
                    this.activity.scaledViewWidth = (int)(this.activity.scaledWidth / this.activity.videoRatio);
                }

                LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams) this.activity.rl.getLayoutParams();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.videocontroller.getLayoutParams();

                // The container keeps the full screen width with the capped height, while the
                // player itself takes the narrower computed width.
                params_rl.height = this.activity.scaledHeight;
                params_rl.width = this.activity.w;
                params.height = this.activity.scaledHeight;
                params.width = this.activity.scaledViewWidth;

                this.activity.rl.setLayoutParams(params_rl);
                this.activity.videocontroller.setLayoutParams(params);
            }
            else
            {
                this.activity.videoWidth = width;
                this.activity.videoHeight = height;

               Log.d("2000", "" + width + height);

                LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams) this.activity.rl.getLayoutParams();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.videocontroller.getLayoutParams();

                // Landscape videos fall back to the same w by adjusted_h box that onCreate set.
                params_rl.height = this.activity.adjusted_h;
                params_rl.width = this.activity.w;
                params.height = this.activity.adjusted_h;
                params.width = this.activity.w;

                this.activity.rl.setLayoutParams(params_rl);
                this.activity.videocontroller.setLayoutParams(params);
            }
            // Cleared after any branch, so later size changes are ignored until the flag is set
            // true again.
            this.activity.pendingVideoSize = false;
        }
    }
}
