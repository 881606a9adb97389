package com.example.he.lookyi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
        runUntil(() -> false, ms);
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

    /**
     * The main screen, under every other one in the app (it hands the application its handler and tab
     * host), once its side menu, where the user's own lists open, is filled for the signed-in user.
     */
    public static Activity main() {
        Activity main = launch(MainActivity.class, new Intent());
        AdapterView<?> menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        if (!runUntil(() -> menu.getAdapter() != null, 10000)) {
            throw new IllegalStateException("the side menu was not filled");
        }
        return main;
    }

    /** Taps the side menu's row at that position (main() first) and brings up the screen it opens. */
    public static Activity menu(int position) {
        AdapterView<?> menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return next(1000);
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

    /**
     * Signs a seeded account in as the login screen leaves it: its ready token, uid, name and head
     * kept where the app reads them, and its chat account logged in.
     */
    public static void signIn(String uid, String name) {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
        sp.setToken("seedtoken" + uid);
        sp.setUid(uid);
        sp.setYiName(name);
        sp.setUrl("http://203.0.113.10:8080/img/u" + uid + ".png");
        sp.isLogin(true);
        final boolean[] done = new boolean[1];
        EMClient.getInstance().login(uid, uid, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                throw new IllegalStateException(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        runUntil(() -> done[0], 2000);
    }

    /** Signed out the way the app marks an expired login. */
    public static void signOut() {
        SharePreferenceUtil.getInstance().setToken("token超时失效");
    }

    /** A form POST straight to the backend stand-in, as another party would send it; its answer. */
    public static String post(String path, String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            URL url = new URL("http://127.0.0.1:" + backend.port() + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Answers the payment the screen asked of the payment SDK (waiting up to 10 s) and returns its charge:
     * unpaid, by the SDK's stand-in screen; or paid, as the payment service would (the tests alone play
     * it): reported to the backend and answered "success".
     */
    public static String pay(Activity screen, boolean paid) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        if (!runUntil(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && request[0].intent.hasExtra("charge"), 10000)) {
            throw new IllegalStateException("no payment asked");
        }
        Intent asked = request[0].intent;
        String charge = asked.getStringExtra("charge");
        if (paid) {
            try {
                post("/pingpp/webhook", "id", new JSONObject(charge).getString("id"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        } else {
            Activity sdk = launch(PaymentActivity.class, asked);
            shadowOf(screen).receiveResult(asked, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        }
        return charge;
    }

    /** How many broadcasts with that action the app has sent so far. */
    public static int broadcasts(String action) {
        int n = 0;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    /** The text that the TextView with that id shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root (itself included) that shows exactly that text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item that shows that text on the dialog on screen (an action sheet). */
    public static void sheet(String item) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /** The row of the list's adapter that shows that text (made as the list would make it), or null. */
    public static View row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && withText(row, text) != null) {
                return row;
            }
        }
        return null;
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
