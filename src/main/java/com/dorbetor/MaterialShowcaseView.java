/*
 * Draws a translucent mask over an activity's whole window, with a round hole around one target
 * view and a dismiss text at the bottom centre. The nested Builder writes settings straight into
 * one view instance and then attaches it to the activity's decor view. From then on, onDraw
 * recomputes the hole from the target's current window position on every pass. The view removes
 * itself through hide(), which is reached from the text's click listener and, when dismissOnTouch
 * is set, from any completed touch. The listener hears of display one message-loop turn after
 * attaching, and of dismissal right after removal.
 */
package com.dorbetor;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-off guide: a mask over the whole activity with a round hole over the target view and a
 * dismiss text. A tap on the text, or anywhere when dismissOnTouch is set, removes it.
 */
public class MaterialShowcaseView extends FrameLayout {
    private View target;
    private boolean dismissOnTouch;
    private IShowcaseListener listener;
    /**
     * ARGB value whose high byte is alpha, so the activity still shows through the mask.
     */
    private int maskColour = 0xdd335075;
    private TextView dismissView;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * Scratch arrays for getLocationInWindow, reused so that a draw allocates nothing.
     */
    private int[] location = new int[2];
    private int[] ownLocation = new int[2];

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        // A FrameLayout skips onDraw by default; without this call the mask would never be
        // painted.
        setWillNotDraw(false);
        dismissView = new TextView(activity);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(18);
        dismissView.setPadding(40, 20, 40, 20);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(dismissView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the hole follows the target if it moves or resizes.
        path.reset();
        // An inverse fill paints everything outside the path, so an empty path (no circle added)
        // masks the whole view.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // The circle is added only when the target is laid out with a non-zero width and attached
        // to a window.
        if (target != null && target.getWidth() > 0 && target.getWindowToken() != null) {
            target.getLocationInWindow(location);
            getLocationInWindow(ownLocation);
            // Target centre relative to this view. Example: a target at window (100, 300) sized
            // 80x40, with this view at (0, 0), gives cx 140, cy 320 and a radius of max(80, 40)/2
            // + 20 = 60.
            float cx = location[0] - ownLocation[0] + target.getWidth() / 2f;
            float cy = location[1] - ownLocation[1] + target.getHeight() / 2f;
            path.addCircle(cx, cy, Math.max(target.getWidth(), target.getHeight()) / 2f + 20, Path.Direction.CW);
        }
        paint.setColor(maskColour);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps touches away from the activity underneath while the
        // mask is up. The dismiss text still gets its own clicks, because a child handles a touch
        // before this method sees it.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    private void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Posted so the displayed callback runs after the current message, once the view has been
        // added.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        });
    }

    private void hide() {
        // A call after removal does nothing, so the dismissed callback does not fire again.
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
    }

    /**
     * Each setter writes into the single view made in the constructor, so settings land on that
     * view even before show().
     */
    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;
        private int dismissTextRes;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.maskColour = maskColour;
            return this;
        }

        /** The text is read when show() runs, unless a text is given after it. */
        public Builder setDismissText(int resId) {
            dismissTextRes = resId;
            // Clears any literal text so that the resource, resolved in show(), is what ends up
            // shown.
            showcaseView.dismissView.setText(null);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            // A zero id tells show() not to overwrite this literal text; whichever setter ran last
            // wins.
            dismissTextRes = 0;
            showcaseView.dismissView.setText(text);
            return this;
        }

        /**
         * Resolves a pending resource text against the activity, attaches the view, and returns it
         * so the caller keeps a handle.
         */
        public MaterialShowcaseView show() {
            if (dismissTextRes != 0) {
                showcaseView.dismissView.setText(activity.getText(dismissTextRes));
            }
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
