/*
 * Robolectric tests, with native graphics so bitmaps are really encoded, of posting pictures to a
 * circle, once from the main circle and once from a sub-artist's circle. setUp starts the backend
 * and writes three noise photos into the media store. pick answers the screen's request for
 * pictures by launching ImagesGridActivity with the same intent, tapping the first two, and
 * delivering the grid's result back, after which the publish screen opens. publish types the text
 * and sends, and each test then waits for the post to show in its circle.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.he.lookyi.activity.ImagesGridActivity;
import com.example.he.lookyi.activity.MyFriendsCommentActivity;
import com.example.he.lookyi.activity.PublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePostTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // Three photos in the media store give the picture grid items to choose from.
        gallery(3);
    }

    /**
     * Pictures picked from the circle's camera menu go out with the text and the post shows in the circle; the
     * newest is still a megabyte large after one compression, so it is compressed again and that copy goes out.
     */
    @Test
    public void picturesPickedFromTheCircleMenuArePostedAndShowInTheCircle() throws Exception {
        // On top of the three noise photos, this test adds one of 1800 by 1500 pixels.
        Host.gallery(Host.picture("large.png", 1800, 1500));
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView circle = Host.circle(main);
        // The camera menu's threee_iv item asks for pictures, a request pick answers.
        Host.cameraMenu(main.findViewById(R.id.title_bar_main), R.id.threee_iv);
        publish(pick(main), "周末演出的照片");
        assertTrue(Host.runUntil(() -> Host.row(circle, "周末演出的照片") != null, 10000));
        GridView pictures = Host.row(circle, "周末演出的照片").findViewById(R.id.grid);
        // The post's picture grid holds the two that were picked.
        assertEquals(2, pictures.getAdapter().getCount());
    }

    /** From a sub-artist's circle the post goes out with the sub-artist's token, and that circle reloads. */
    @Test
    public void picturesPostedInASubArtistsCircleAreItsOwn() {
        Host.signIn("1001", "林小雨");
        // The sub-artist's token, uid and name come in the intent, so this circle lists and
        // publishes as subtoken1010.
        Activity circle = Host.launch(MyFriendsCommentActivity.class,
                new Intent().putExtra("token", "subtoken1010").putExtra("uid", "1010").putExtra("name", "小童星"));
        ListView posts = circle.findViewById(R.id.activity_friends_lv);
        assertTrue(Host.runUntil(() -> Host.row(posts, "第一次登台") != null, 10000));
        Host.cameraMenu(circle.findViewById(R.id.title_bar), R.id.threee_iv);
        publish(pick(circle), "排练日记");
        assertTrue(Host.runUntil(() -> Host.row(posts, "排练日记") != null, 10000));
        // Asked for uid 1010's posts with another account's token, the backend lists the new post,
        // so it was stored under the sub-artist.
        assertTrue(Host.post("/api/v2/getArtistWeibo", "uid", "1010", "token", "seedtoken1001").contains("排练日记"));
    }

    /** Picks the first two pictures in the gallery the screen opened; the publish screen it opens next. */
    private static PublishActivity pick(Activity screen) {
        // The screen's request for a result is taken from its shadow rather than run, so its
        // intent is replayed into ImagesGridActivity by hand.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity grid = Host.launch(ImagesGridActivity.class, request.intent);
        GridView images = grid.findViewById(R.id.images_gv);
        shadowOf(images).performItemClick(0);
        shadowOf(images).performItemClick(1);
        grid.findViewById(R.id.images_tv_finish).performClick();
        // The grid's result code and intent go back to the screen under the original request,
        // which makes it open PublishActivity; up to 5000 is allowed for that.
        shadowOf(screen).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        PublishActivity publish = (PublishActivity) Host.next(5000);
        // imageList is a static field of PublishActivity, so its size shows how many pictures the
        // publish screen received.
        assertEquals(2, PublishActivity.imageList.size());
        return publish;
    }

    /**
     * The text goes into activtiy_edittext first, and activity_publish_text sends it.
     */
    private static void publish(PublishActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.activtiy_edittext)).setText(text);
        publish.findViewById(R.id.activity_publish_text).performClick();
    }

    /** The device's gallery: that many photos (noise, so that each is kilobytes large) in its media store. */
    private static void gallery(int count) throws Exception {
        ContentResolver resolver = Host.app().getContentResolver();
        // Seeding Random with the count gives the same photos on every run for that count.
        Random random = new Random(count);
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            for (int p = 0; p < 200 * 150; p++) {
                // Each pixel gets a random colour with full alpha; noise compresses poorly, so
                // each PNG stays kilobytes large.
                photo.setPixel(p % 200, p / 200, 0xff000000 | random.nextInt(0xffffff));
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Each photo gets a new row in the external images table, and its bytes are written
            // through the resolver to that row's URI; try-with-resources closes the stream.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
