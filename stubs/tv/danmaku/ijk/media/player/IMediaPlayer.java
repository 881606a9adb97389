// Stand-in for the video player library (tv.danmaku.ijk): plain, its only implementer is never created.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnVideoSizeChangedListener {

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
