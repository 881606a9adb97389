package com.example.he.lookyi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pingplusplus.android.PaymentActivity;
import com.hyphenate.easeui.utils.ThreadPoolFactory;
import com.hyphenate.easeui.utils.ThreadPoolProxy;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ExecutorService;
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

    static {
        // A device's runtime fills its JNI constants (FileDescriptor and the NIO buffer classes) at start, on
        // one thread. Robolectric's native runtime fills them at the first call that needs one, and each such
        // call first stores its own JNIEnv in a global: when two threads make their first such call at once
        // (the image loader's pool, each in BitmapFactory.decodeFileDescriptor), the filling thread goes on
        // with the other's JNIEnv, cannot load java.nio.DoubleBuffer through it and aborts the JVM. A first
        // NIO call here, on the main thread before the app runs, fills them alone.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    private Host() {
    }

    /**
     * Robolectric runs this as each test sets up its application, before it empties the main looper and runs it
     * again for the new one (META-INF/services names it). What the test before left going (a request, an image
     * being loaded, a task of the app's pool) could hand its answer to the looper in between, to a screen whose
     * application is gone. So its backend stops and its pool's tasks end here, and the answers still on their
     * way come in (nothing new for a tenth of a second) while the looper is not run, to be emptied with it.
     */
    public static final class LeftWork implements TestEnvironmentLifecyclePlugin {
        /** The backend a test of this sandbox started last, or null: Host is not touched before it is set up. */
        private static Backend left;

        @Override
        public void onSetupApplicationState() {
            if (left == null) {
                return;
            }
            left.stop();
            left = null;
            backend = null;
            try {
                stopLeftWork();
                Field first = MessageQueue.class.getDeclaredField("mMessages");
                Field next = Message.class.getDeclaredField("next");
                first.setAccessible(true);
                next.setAccessible(true);
                MessageQueue queue = Looper.getMainLooper().getQueue();
                int seen = -1;
                long end = System.currentTimeMillis() + 5000;
                long quiet = 0;
                while (System.currentTimeMillis() < Math.min(quiet, end) || seen < 0) {
                    int waiting = 0;
                    synchronized (queue) {
                        for (Object m = first.get(queue); m != null; m = next.get(m)) {
                            waiting++;
                        }
                    }
                    if (waiting != seen) {
                        seen = waiting;
                        quiet = System.currentTimeMillis() + 100;
                    }
                    Thread.sleep(10);
                }
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A fresh backend (state from the seed) for each test; the proxy setting points every request at it, https
     * at its tunnel.
     */
    public static Backend startBackend() throws Exception {
        backend = new Backend();
        LeftWork.left = backend;
        String port = String.valueOf(backend.start());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
        System.setProperty("http.nonProxyHosts", "");
        return backend;
    }

    /**
     * Interrupts what an earlier test's screens left waiting on the app's thread pool (the main screen's
     * profile prompt shows ten seconds after it starts), so that it cannot show in this test; the next task
     * makes a new pool.
     */
    private static void stopLeftWork() throws ReflectiveOperationException {
        Field proxy = ThreadPoolFactory.class.getDeclaredField("commonThreadProxy");
        Field executor = ThreadPoolProxy.class.getDeclaredField("executor");
        proxy.setAccessible(true);
        executor.setAccessible(true);
        if (proxy.get(null) != null && executor.get(proxy.get(null)) != null) {
            ((ExecutorService) executor.get(proxy.get(null))).shutdownNow();
        }
        proxy.set(null, null);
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

    /** Taps the main screen's tab with that title, and lets it show its screen. */
    public static void tab(Activity main, String title) {
        TabWidget tabs = ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (withText(tabs.getChildTabViewAt(i), title) != null) {
                tabs.getChildTabViewAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the main screen's 圈子 tab; the circle's post list, once its first page is set. */
    public static ListView circle(Activity main) {
        tab(main, "圈子");
        if (!runUntil(() -> main.findViewById(R.id.friends_lv) != null
                && ((ListView) main.findViewById(R.id.friends_lv)).getAdapter() != null, 10000)) {
            throw new IllegalStateException("the circle did not fill");
        }
        return main.findViewById(R.id.friends_lv);
    }

    /** Taps the camera of that title bar (the circle tab's, a circle's) and that item of the menu it opens. */
    public static void cameraMenu(View titleBar, int item) {
        titleBar.findViewById(R.id.main_fragment_iv_location).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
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
     * Signs a seeded account in as the login screen leaves it: its ready token, uid, name, head and
     * profile completeness kept where the app reads them, and its chat account logged in.
     */
    public static void signIn(String uid, String name) {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
        sp.setToken("seedtoken" + uid);
        String rate = post("/api/completeRate", "token", "seedtoken" + uid);
        sp.setComplete(rate.replaceAll(".*\"msg\":\"(\\d+)%\".*", "$1"));
        sp.setUid(uid);
        sp.setYiName(name);
        sp.setUrl("http://203.0.113.10:8080/img/u" + uid + ".png");
        sp.isLogin(true);
        sp.setIsReLoad(false);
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

    /** The main screen on its 我的 tab (UserFragment), once that shows the signed-in user's name. */
    public static Activity myPage(String name) {
        Activity main = main();
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        if (!runUntil(() -> withText(main.findViewById(R.id.loignid), name) != null, 10000)) {
            throw new IllegalStateException("my page did not fill");
        }
        return main;
    }

    /** What the popup on screen shows (the app's dialogs and menus are popups), waiting for one. */
    public static View popup() {
        runUntil(() -> {
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }, 10000);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item of the action sheet (a dialog) on screen. */
    public static void tapSheetItem(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (sheet == null) {
            throw new IllegalStateException("no sheet for " + text);
        }
        withText(sheet.getWindow().getDecorView(), text).performClick();
    }

    /** A photo on the device (noise, so that it is kilobytes large); needs native graphics. */
    public static File picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's gallery: these pictures saved into its media store, the last one newest. */
    public static void gallery(File... pictures) throws IOException {
        ContentResolver resolver = app().getContentResolver();
        for (int i = 0; i < pictures.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, pictures[i].getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_ADDED, i + 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(Files.readAllBytes(pictures[i].toPath()));
            }
        }
    }

    /** Signed out the way the app marks an expired login. */
    public static void signOut() {
        SharePreferenceUtil.getInstance().setToken("token超时失效");
    }

    /** The app goes to the background: none of its processes runs in the foreground any more. */
    public static void background() {
        RunningAppProcessInfo process = new RunningAppProcessInfo(
                app().getPackageName(), Process.myPid(), new String[]{app().getPackageName()});
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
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

    /** Pulls the list down past its header and lets go, as a user asks for a refresh. */
    public static void pull(View list) {
        long t = System.currentTimeMillis();
        for (int y = 10; y <= 810; y += 100) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 810 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + y, action, 50, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The text that the TextView with that id shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text that the TextView with that id under root (a row, a dialog) shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /** Taps the row of the list that shows that text, as a user does. */
    public static void tapRow(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && withText(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new IllegalStateException(text + " is not listed");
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
