package com.example.he.lookyi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start command: the backend stand-in on loopback with the JVM proxy
 * setting pointed at it, a main looper that runs, and the activities the app starts brought up the way
 * the system would.
 */
public final class Host {
    public static Backend backend;

    private Host() {
    }

    /** A fresh backend (state from the seed) for each test; the proxy setting points every request at it. */
    public static Backend startBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = new Backend();
        String port = String.valueOf(backend.start());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "");
        return backend;
    }

    /** Runs the main looper for ms of real time, the fake clock keeping pace. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
    }

    /** Runs the main looper until done holds; false after timeoutMs. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
        return true;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app(), cls));
        return controller.setup().get();
    }

    /** Brings up the next activity the app asked to start (waiting up to timeoutMs), or null. */
    @SuppressWarnings("unchecked")
    public static Activity next(long timeoutMs) {
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        if (started[0] == null) {
            return null;
        }
        try {
            return launch((Class<Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
