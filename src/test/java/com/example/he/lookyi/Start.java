/*
 * Runs the app from its launcher intent. It follows each activity the app opens until none appears
 * for 4 seconds, then saves the last screen as an image and as text. On a first run it moves the
 * welcome pager to its last page and taps that page's button, so the run goes on to the main
 * screen. texts walks the view tree depth first and writes the text of each visible, non-empty
 * TextView, one per line; a hidden view is skipped together with everything inside it.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.he.lookyi.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The start command (README): runs the app in its host, Robolectric, against the backend stand-in on
 * loopback, and writes what the screen shows to target/start/ (screen.png and screen.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startBackend();
        // The first activity comes from the package manager's launch intent, so it is whatever the
        // manifest marks as the launcher.
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity shown = Host.launch((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        System.out.println("start: " + shown.getClass().getSimpleName());
        // Host.next returns null once no activity starts within 4 seconds; that ends the loop, and
        // shown keeps the last screen that opened.
        for (Activity next = Host.next(4000); next != null; next = Host.next(4000)) {
            shown = next;
            System.out.println("start: " + shown.getClass().getSimpleName());
            if (shown instanceof WelcomeActivity) {
                // a first run: the user pages to the last welcome page and taps its button
                ((ViewPager) shown.findViewById(R.id.fragment_welcome_viewpager)).setCurrentItem(2);
                shown.findViewById(R.id.view_welcome_three_btn).performClick();
            }
        }
        // Runs 3 more seconds so that pending loads can settle before the screen is drawn.
        Host.run(3000);
        write(shown.getWindow().getDecorView(), new File("target/start"));
    }

    private static void write(View screen, File dir) throws Exception {
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size, which comes from the configured
        // qualifiers (360 by 640 dp at xhdpi, 2 px per dp). Native graphics mode lets draw fill it
        // with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            texts(screen, out);
        }
        System.out.println("start: wrote " + new File(dir, "screen.png").getAbsolutePath() + " and screen.txt");
    }

    private static void texts(View view, PrintWriter out) {
        // A view that is not VISIBLE, or has no visible area on screen, is skipped along with all
        // its children, so text hidden or scrolled out of view never reaches the file.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
