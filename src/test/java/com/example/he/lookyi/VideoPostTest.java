package com.example.he.lookyi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.he.lookyi.activity.CameraFairActivity;
import com.example.he.lookyi.activity.CameraShowActivity;
import com.example.he.lookyi.activity.CameraShowDeltialActivity;
import com.example.he.lookyi.activity.MyFriendsCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.wysaid.myUtils.ImageUtil;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    /** A picked video goes up to Qiniu (zone query over https, then the form upload) and shows in the circle. */
    @Test
    public void pickedVideoIsUploadedAndShowsInTheCircle() throws Exception {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView circle = Host.circle(main);
        Host.cameraMenu(main.findViewById(R.id.title_bar_main), R.id.four_iv);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video("clip.mp4")));

        Activity edit = Host.next(1000);
        assertEquals(CameraShowDeltialActivity.class, edit.getClass());
        play(edit);
        ((EditText) edit.findViewById(R.id.notice_et_message)).setText("新的排练视频");
        edit.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        View dialog = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        ((View) Host.withText(dialog, "下次再说").getParent()).performClick(); // not also to the works
        assertTrue(Host.runUntil(() -> Host.row(circle, "新的排练视频") != null, 20000));
    }

    /** A video recorded from the circle's camera menu until its 10 s run out goes on as the circle's post. */
    @Test
    public void videoRecordedUntilTheTimeRunsOutIsPosted() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView circle = Host.circle(main);
        Host.cameraMenu(main.findViewById(R.id.title_bar_main), R.id.two_iv);
        Activity camera = Host.next(1000);
        assertEquals(CameraFairActivity.class, camera.getClass());
        camera.findViewById(R.id.start).performClick();
        File[] recorded = new File(ImageUtil.getPath()).listFiles((dir, name) -> name.startsWith("rec_"));
        assertEquals(1, recorded.length);
        frame(recorded[0].getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity preview = Host.next(1000);
        assertEquals(CameraShowActivity.class, preview.getClass());
        play(preview);
        preview.findViewById(R.id.video_pub).performClick();
        Activity edit = Host.next(1000);
        ((EditText) edit.findViewById(R.id.notice_et_message)).setText("十秒排练");
        edit.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        ((View) Host.withText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "下次再说").getParent()).performClick();
        assertTrue(Host.runUntil(() -> Host.row(circle, "十秒排练") != null, 20000));
    }

    /** A video picked in a sub-artist's circle, also to its works: both go out with its token, and the circle shows it. */
    @Test
    public void videoPickedInASubArtistsCircleAlsoGoesToItsWorks() throws Exception {
        Host.signIn("1001", "林小雨");
        Activity circle = Host.launch(MyFriendsCommentActivity.class,
                new Intent().putExtra("token", "subtoken1010").putExtra("uid", "1010").putExtra("name", "小童星"));
        Host.cameraMenu(circle.findViewById(R.id.title_bar), R.id.four_iv);
        ShadowActivity.IntentForResult pick = shadowOf(circle).getNextStartedActivityForResult();
        shadowOf(circle).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video("stage.mp4")));

        Activity edit = Host.next(1000);
        ((EditText) edit.findViewById(R.id.notice_et_message)).setText("小童星的新舞");
        edit.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        Host.withText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "好的").performClick();
        assertTrue(Host.runUntil(() -> "视频上传成功!".equals(Host.text(circle, R.id.tip_tv)), 20000));
        ListView posts = circle.findViewById(R.id.activity_friends_lv);
        assertTrue(Host.runUntil(() -> Host.row(posts, "小童星的新舞") != null, 10000));
        assertTrue(Host.post("/api/v2/getArtistWeibo", "uid", "1010", "token", "seedtoken1001").contains("小童星的新舞"));
        assertTrue(Host.post("/api/visitArtistWork", "uid", "1010").contains("小童星的新舞"));
    }

    /**
     * A video post in a sub-artist's circle that fails, offline before the upload or refused by the server after it
     * (the sub-artist's session ended meanwhile), ends the upload in the circle.
     */
    @Test
    public void failedVideoPostEndsTheUpload() throws Exception {
        Host.signIn("1001", "林小雨");
        Activity circle = Host.launch(MyFriendsCommentActivity.class,
                new Intent().putExtra("token", "subtoken1010").putExtra("uid", "1010").putExtra("name", "小童星"));
        Activity edit = edit(circle, "offline.mp4");
        System.setProperty("http.proxyPort", "1");
        try {
            publishOnlyInTheCircle(edit);
            assertTrue(Host.runUntil(() -> "视频上传失败，请检查网络!".equals(Host.text(circle, R.id.tip_tv)), 20000));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(Host.backend.port()));
        }
        assertEquals(View.GONE, circle.findViewById(R.id.header_lin).getVisibility());

        edit = edit(circle, "late.mp4");
        ((Map<?, ?>) ListsTest.field(ListsTest.field(Host.backend, "store"), "tokens")).remove("subtoken1010");
        publishOnlyInTheCircle(edit);
        assertTrue(Host.runUntil(() -> "视频处理中...".equals(Host.text(circle, R.id.hear_tv)), 20000));
        assertTrue(Host.runUntil(() -> circle.findViewById(R.id.header_lin).getVisibility() == View.GONE, 5000));
    }

    /** Picks that video from the circle's camera menu; its edit screen, with a text. */
    private static Activity edit(Activity circle, String name) throws Exception {
        Host.cameraMenu(circle.findViewById(R.id.title_bar), R.id.four_iv);
        ShadowActivity.IntentForResult pick = shadowOf(circle).getNextStartedActivityForResult();
        shadowOf(circle).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video(name)));
        Activity edit = Host.next(1000);
        ((EditText) edit.findViewById(R.id.notice_et_message)).setText("迟到的视频");
        return edit;
    }

    /** Publishes from the edit screen, not also to the works. */
    private static void publishOnlyInTheCircle(Activity edit) {
        edit.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        View dialog = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        ((View) Host.withText(dialog, "下次再说").getParent()).performClick();
    }

    /** A video in the device's media store (its first frame known to the media retriever); its content URI. */
    static Uri video(String name) throws Exception {
        ContentResolver resolver = Host.app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[4096]);
        }
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            frame(c.getString(0));
        }
        return uri;
    }

    /** The video at that path has a frame to show (at 1 µs, where the retriever's shadow looks for "any frame"). */
    private static void frame(String path) {
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
    }

    /** Taps the play button that the video's screen shows first: the video (10 s) plays, and its seek bar spans it. */
    private static void play(Activity screen) {
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        View play = screen.findViewById(R.id.btn_pause);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, ((SeekBar) screen.findViewById(R.id.mediacontroller_seekbar)).getMax());
    }
}
