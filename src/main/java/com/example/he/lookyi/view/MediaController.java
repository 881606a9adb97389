package com.example.he.lookyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The bar under a video: its progress and the two buttons that switch between landscape and
 * portrait. Holds the callback types the video screen implements.
 */
public class MediaController extends LinearLayout {

    public Button btn_boardChange;
    public Button btn_boardChangetwo;
    private final SeekBar progress;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        progress = new SeekBar(context);
        addView(progress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btn_boardChange = new Button(context);
        btn_boardChange.setText("横屏");
        addView(btn_boardChange);
        btn_boardChangetwo = new Button(context);
        btn_boardChangetwo.setText("竖屏");
        btn_boardChangetwo.setVisibility(GONE);
        addView(btn_boardChangetwo);
    }

    /** Shows the progress as complete, once the video has played to its end. */
    public void setProgressMax() {
        progress.setProgress(progress.getMax());
    }

    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    public interface OnResetViewListener {
        void onReset();
    }

    public interface OnUpdateStartNow {
        void onUpdate(boolean startNow);
    }
}
