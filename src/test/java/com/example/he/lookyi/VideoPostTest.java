package com.example.he.lookyi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.he.lookyi.activity.CameraShowDeltialActivity;
import com.example.he.lookyi.fragment.ArtFriendsCircle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.OutputStream;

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
        ((View) Host.withText(main.findViewById(android.R.id.tabs), "圈子").getParent()).performClick();
        assertTrue(Host.runUntil(() -> ArtFriendsCircle.artFriendsCircle != null, 5000));
        ListView circle = main.findViewById(R.id.friends_lv);
        main.findViewById(R.id.title_bar_main).findViewById(R.id.main_fragment_iv_location).performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.four_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video("clip.mp4")));

        Activity edit = Host.next(1000);
        assertEquals(CameraShowDeltialActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.notice_et_message)).setText("新的排练视频");
        edit.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        View dialog = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        ((View) Host.withText(dialog, "下次再说").getParent()).performClick(); // not also to the works
        assertTrue(Host.runUntil(() -> Host.row(circle, "新的排练视频") != null, 20000));
    }

    /** A video in the device's media store (its first frame known to the media retriever); its content URI. */
    private static Uri video(String name) throws Exception {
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
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            ShadowMediaMetadataRetriever.addFrame(c.getString(0), 1, frame); // where the shadow looks for "any frame"
        }
        return uri;
    }
}
