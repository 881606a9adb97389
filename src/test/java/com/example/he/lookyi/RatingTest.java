/*
 * Checks the two follow-ups to a finished show against the seeded backend. In the first test user
 * 1008 rates release 804 from the sent list in the side menu, and user 1001 then reads that rating
 * among those she received. In the second test user 1001 posts three generated photos for release
 * 802 from her received list. Each test first triggers the page's own validation messages, then
 * fills the page, waits for the success text in the progress popup and for the row to offer 查看详情.
 * The results are then read straight from the backend's JSON or the artist's rating pages.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.EvalateDetailActivity;
import com.example.he.lookyi.activity.Evaluate_Activity;
import com.example.he.lookyi.activity.GetEvalateActivity;
import com.example.he.lookyi.activity.PublishActivityPhotoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    /** The inviter rates a finished show from the sent list; the artist finds it among the ratings received. */
    @Test
    public void inviterRatesTheShowAndTheArtistReadsItInHerRatings() {
        Host.signIn("1008", "李观众");
        Host.main();
        // Host.menu(0) gives the sent list; before rating, the row's button reads 评价, and
        // afterwards the row offers 查看详情, as checked below.
        ListView sent = Host.menu(0).findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(sent, "周年庆典演出") != null, 10000));
        View button = Host.row(sent, "周年庆典演出").findViewById(R.id.tv_btn);
        assertEquals("评价", ((TextView) button).getText().toString());
        button.performClick();
        Activity rate = Host.next(1000);
        assertEquals(Evaluate_Activity.class, rate.getClass());
        assertEquals("804", rate.getIntent().getStringExtra("id"));

        View submit = rate.findViewById(R.id.activity_select_btn_elavate);
        submit.performClick();
        // Submitting with no stars stops at the first category, 形象.
        assertTrue(Host.runUntil(() -> "请给形象打分".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // One star in each of the four categories; after this the only missing input is the choice
        // of good, middle or bad.
        for (int star : new int[]{R.id.xingxiang_star4, R.id.xingti_star3, R.id.yineng_star5, R.id.xiaoguo_star5}) {
            rate.findViewById(star).performClick();
        }
        submit.performClick();
        assertTrue(Host.runUntil(() -> "请选择好评、中评、差评中的一项".equals(ShadowToast.getTextOfLatestToast()), 5000));
        rate.findViewById(R.id.good_star).performClick();
        ((EditText) rate.findViewById(R.id.edit_content)).setText("演出非常成功");
        submit.performClick();
        // The popup is fetched once and its title polled, since its text changes in place to 评价成功.
        TextView progress = progress();
        assertTrue(Host.runUntil(() -> "评价成功".contentEquals(progress.getText()), 10000));
        assertTrue(Host.runUntil(() -> Host.row(sent, "周年庆典演出") != null
                && Host.withText(Host.row(sent, "周年庆典演出"), "查看详情") != null, 10000));

        Host.signIn("1001", "林小雨");
        Host.main();
        // Menu item 6 opens the ratings received by the signed-in user, whose id comes in the uid
        // extra.
        Activity ratings = Host.menu(6);
        assertEquals(GetEvalateActivity.class, ratings.getClass());
        assertEquals("1001", ratings.getIntent().getStringExtra("uid"));
        ListView list = ratings.findViewById(R.id.get_evalate_lv);
        assertTrue(Host.runUntil(() -> Host.row(list, "周年庆典演出") != null, 10000));
        // A seeded rating for 商场开业演出 is in the same list.
        assertNotNull(Host.row(list, "商场开业演出"));
        Host.row(list, "周年庆典演出").performClick();
        Activity detail = Host.next(1000);
        assertEquals(EvalateDetailActivity.class, detail.getClass());
        assertEquals("点评：演出非常成功", Host.text(detail, R.id.evalate_content));
        assertEquals("20250601000804", Host.text(detail, R.id.detail_orderid));
        assertEquals("偶像型", Host.text(detail, R.id.xingxiang));
        assertEquals("标准身材", Host.text(detail, R.id.shencai));
    }

    /** The artist posts three photos of the show, also to her posts, from the received list. */
    @Test
    public void artistPostsThePhotosOfTheShowFromTheReceivedList() throws Exception {
        // Marks external storage as mounted; the photo files are written under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.signIn("1001", "林小雨");
        Host.main();
        ListView received = Host.menu(1).findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(received, "商场开业演出") != null, 10000));
        View button = Host.row(received, "商场开业演出").findViewById(R.id.tv_btn);
        assertEquals("评价", ((TextView) button).getText().toString());
        button.performClick();
        Activity publish = Host.next(1000);
        assertEquals(PublishActivityPhotoActivity.class, publish.getClass());
        assertEquals("802", publish.getIntent().getStringExtra("id"));

        View send = publish.findViewById(R.id.activity_select_btn_photo);
        send.performClick();
        // Sending with no photo stops at the first slot.
        assertTrue(Host.runUntil(() -> "请上传活动现场照片（一）".equals(ShadowToast.getTextOfLatestToast()), 5000));
        int[] slots = {R.id.rel1, R.id.rel2, R.id.rel3};
        int[] previews = {R.id.onephoto, R.id.twophoto, R.id.threephoto};
        for (int i = 0; i < 3; i++) {
            publish.findViewById(slots[i]).performClick();
            Host.tapSheetItem("从手机相册选择");
            // The 从手机相册选择 sheet item starts an ACTION_PICK for a result; the test answers it with
            // RESULT_OK and a file Uri, after which that slot's preview must be visible.
            ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo("show" + i + ".png"))));
            assertEquals(View.VISIBLE, publish.findViewById(previews[i]).getVisibility());
        }
        publish.findViewById(R.id.btn_not_choice).performClick(); // also to my posts
        ((EditText) publish.findViewById(R.id.send_edittext)).setText("感谢主办方");
        send.performClick();
        TextView progress = progress();
        assertTrue(Host.runUntil(() -> "评论成功".contentEquals(progress.getText()), 15000));
        assertTrue(Host.runUntil(() -> Host.withText(Host.row(received, "商场开业演出"), "查看详情") != null, 10000));

        // The first entry of my_second_comment must be this post, carrying all three uploaded
        // images.
        JSONArray mine = new JSONObject(Host.post("/api/user/comment", "uid", "1001")).getJSONArray("my_second_comment");
        assertEquals("感谢主办方", mine.getJSONObject(0).getString("content"));
        assertEquals(3, mine.getJSONObject(0).getJSONArray("imgs").length());
        // The artist's own posts must carry the text too, which the btn_not_choice tap asked for.
        assertTrue(Host.post("/api/v2/getArtistWeibo", "token", "seedtoken1001", "uid", "1001", "page", "1").contains("感谢主办方"));
    }

    /** The text of the progress dialog just shown (DilogUtils). */
    private static TextView progress() {
        // Takes the latest popup window, so it must be called right after the click that shows the
        // progress dialog.
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.alet_title);
    }

    /** A photo on the device (noise, so that it is some kilobytes). */
    private static File photo(String name) throws Exception {
        // A 64 by 64 bitmap of random opaque colours: noise barely compresses, so the PNG stays
        // kilobytes in size. The seed is the name's hash, so the same name gives the same image on
        // every run.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // 0xff000000 sets full alpha; nextInt(0xffffff) supplies the red, green and blue
                // bits.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = new File(Host.app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
