/*
 * Stacks a VideoView, a full-size thumbnail above it and a title strip on top, so hiding the
 * thumbnail is what reveals the video. The static field current links every instance: setStart
 * releases the previous holder before taking its place, so starting one player stops the one
 * started before it. The url field gates playback, and until setUp stores one, taps and setStart
 * do nothing. Playback itself goes only through setStart, whether from a tap or from outside.
 */
package com.example.he.lookyi.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.xutils.x;

/**
 * A video player view: the thumbnail and title until playback starts, then the video. setUp()
 * only shows them; setStart() starts playing. A tap pauses or resumes. releaseAllVideos() stops
 * the player that is playing and brings its thumbnail back.
 */
public class JCVideoPlayer extends FrameLayout {

    /**
     * The player that last started through setStart, or null after releaseAllVideos; shared by
     * every instance.
     */
    private static JCVideoPlayer current;

    private final VideoView videoView;
    private final ImageView thumbImageView;
    private final TextView titleTextView;
    private String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Children added later draw on top, so this order puts the thumbnail over the video and
        // the title over both.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the thumbnail covers it again; current still points at
                // this player.
                thumbImageView.setVisibility(VISIBLE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while not playing goes through setStart, so it also stops any other player
                // that was playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else if (url != null) {
                    setStart();
                }
            }
        });
    }

    public void setUp(String url, String thumbUrl, String title) {
        this.url = url;
        // Stops any earlier playback before the new title and thumbnail are shown.
        videoView.stopPlayback();
        titleTextView.setText(title);
        thumbImageView.setVisibility(VISIBLE);
        // A null or empty thumbnail URL leaves whatever image was bound before.
        if (thumbUrl != null && thumbUrl.length() > 0) {
            x.image().bind(thumbImageView, thumbUrl);
        }
    }

    public void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }

    /** Starts playing the set-up video, or resumes it where it was paused. */
    public void setStart() {
        if (url == null) {
            return;
        }
        // Only a different player is released; restarting this one must not stop its own paused
        // video.
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        thumbImageView.setVisibility(GONE);
        // A position past zero means a paused video, which resumes without reloading the URL.
        if (videoView.getCurrentPosition() > 0) {
            videoView.start();
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
    }

    public static void releaseAllVideos() {
        // Clearing current keeps a later setStart from releasing this player a second time.
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
