package com.example.he.lookyi.weight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.example.he.lookyi.utils.DisplayUtils;

/**
 * Blurs bitmaps with three passes of a box blur, which comes close to a Gaussian blur.
 */
public class FastBlur {

    /** How much blur() shrinks the picture before blurring it. */
    private static final int SCALE = 8;

    /**
     * Blurs src for the header picture behind an avatar: the picture is cropped to the shape of
     * a header as wide as the screen and heightDp high, shrunk, blurred and set on target. The
     * progress view is hidden afterwards. Runs on the UI thread.
     */
    public static void blur(Bitmap src, ImageView target, Activity activity, View progress, int heightDp) {
        int width = Math.max(1, DisplayUtils.getWidthPx(activity) / SCALE);
        int height = Math.max(1, DisplayUtils.dip2px(activity, heightDp) / SCALE);
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Centre crop: the largest part of src with the header's aspect ratio.
        Rect crop;
        if ((long) src.getWidth() * height > (long) src.getHeight() * width) {
            int w = src.getHeight() * width / height;
            crop = new Rect((src.getWidth() - w) / 2, 0, (src.getWidth() + w) / 2, src.getHeight());
        } else {
            int h = src.getWidth() * height / width;
            crop = new Rect(0, (src.getHeight() - h) / 2, src.getWidth(), (src.getHeight() + h) / 2);
        }
        new Canvas(overlay).drawBitmap(src, crop, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        target.setImageBitmap(doBlur(overlay, 5, true));
        progress.setVisibility(View.GONE);
    }

    /**
     * Returns the bitmap blurred with the given radius in pixels. With canReuseInBitmap a mutable
     * input is blurred in place; otherwise a copy is blurred and the input is left as it is.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, 1, w);
            boxBlur(temp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side along one axis. A line has len
     * pixels step apart; lines start lineStep apart. Edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
