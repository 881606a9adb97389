/*
 * Robolectric tests with native graphics cover the media screens: uploading a gallery photo to my
 * photos, topping, untopping and deleting photos, deleting a work, and uploading a work video. The
 * app starts pickers for a result, so each test either launches the picker itself with that intent
 * or hands a result back through shadowOf(activity).receiveResult. Results are checked through
 * toasts, adapter counts and Host.post queries. The backend's store is also seeded directly
 * through reflection, and external storage is reported as mounted before each test.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.he.lookyi.activity.ImagesGridActivity;
import com.example.he.lookyi.activity.MyPhotoActivity;
import com.example.he.lookyi.activity.MyPhotoUploadActivity;
import com.example.he.lookyi.activity.UpLoadWorksActivity;
import com.example.he.lookyi.activity.UserWorksActivity;
import com.example.he.lookyi.activity.VideoShowActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // External storage is set to mounted for every test, since the photo and video steps pick
        // and save files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void photoFromTheGalleryIsUploadedToMyPhotos() throws Exception {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        main.findViewById(R.id.user_fragment_rl_photo).performClick();
        Activity photos = Host.next(1000);
        assertEquals(MyPhotoActivity.class, photos.getClass());
        RecyclerView grid = photos.findViewById(R.id.activity_photo_lv_xlistview);
        // Seeded user 1001 starts with three photos, so the grid first has to reach three items.
        assertTrue(Host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3, 10000));

        // The 300 by 200 picture made by Host.picture is placed in the gallery that the picker
        // lists.
        Host.gallery(Host.picture("shot.png", 300, 200));
        menu(photos, "添加");
        Host.tapSheetItem("从手机相册选中");
        // The gallery was only started for a result; launching ImagesGridActivity with that same
        // intent plays the picker, and its result code and intent are handed back to the photos
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        Activity picker = Host.launch(ImagesGridActivity.class, pick.intent);
        // Item 0 is the picture just added to the gallery.
        shadowOf((GridView) picker.findViewById(R.id.images_gv)).performItemClick(0);
        picker.findViewById(R.id.images_tv_finish).performClick();
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload screen can take up to 5 seconds to open after the picked result arrives.
        Activity upload = Host.next(5000);
        assertEquals(MyPhotoUploadActivity.class, upload.getClass());
        ((EditText) upload.findViewById(R.id.text)).setText("后台花絮");
        upload.findViewById(R.id.tv_upload).performClick();
        // The upload screen finishes only after the upload ends, and only then does the grid grow
        // from three to four.
        assertTrue(Host.runUntil(upload::isFinishing, 20000));
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 4, 10000));
        assertTrue(Host.post("/api/getUserPhoto", "uid", "1001", "page", "1").contains("后台花絮"));
    }

    /** Topping stops at the backend's limit ("over"); unchecking a topped photo takes it off; delete removes. */
    @Test
    public void photosTopUpToTheLimitAndComeOffTopAndAreDeleted() throws Exception {
        Host.signIn("1001", "林小雨");
        // Together with the seeded topped photos, ids 650 to 657 bring the topped count to ten.
        for (int i = 0; i < 8; i++) {
            keptPhoto(1001, 650 + i); // ten on top now
        }
        Activity photos = myPhotos();
        RecyclerView grid = photos.findViewById(R.id.activity_photo_lv_xlistview);
        // Reporting an idle scroll makes the grid load its next page, growing it from 10 to 11
        // items.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to the end: the next page
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 11, 10000));
        menu(photos, "置顶");
        // Photos that are on top come first, so the one photo not on top is the eleventh, at
        // position 10.
        tapCell(grid, 10); // 603, the one photo not on top
        photos.findViewById(R.id.top_edit).performClick();
        // Topping it would go past the backend's limit, so the toast shows and photo 603 stays off
        // top.
        assertTrue(Host.runUntil(() -> "超出限定的置顶数".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(isTop("603"));

        // The screen is opened afresh so the delete mode starts with nothing selected.
        photos = myPhotos();
        RecyclerView again = photos.findViewById(R.id.activity_photo_lv_xlistview);
        // The id of the first photo is read from the backend before the delete, to check for its
        // absence afterwards.
        String first = photoId(0);
        menu(photos, "删除");
        tapCell(again, 0);
        photos.findViewById(R.id.hide_edit).performClick();
        assertTrue(Host.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The id is matched with its key and trailing comma, so deleting 65 would not be confused
        // with 650 still being there.
        assertFalse(Host.post("/api/getUserPhoto", "uid", "1001", "page", "1").contains("\"id\":" + first + ","));
        // After the delete, whatever is now first is a topped photo; in top mode tapping it must
        // take it off top.
        String next = photoId(0);
        photos = myPhotos();
        menu(photos, "置顶");
        tapCell(photos.findViewById(R.id.activity_photo_lv_xlistview), 0);
        assertTrue(Host.runUntil(() -> !isTop(next), 10000));
    }

    /** My photos (own page, editable), once the first page shows. */
    private static Activity myPhotos() {
        // The edit extra true opens the screen as the user's own, editable page.
        Activity photos = Host.launch(MyPhotoActivity.class, new Intent().putExtra("uid", "1001")
                .putExtra("token", "seedtoken1001").putExtra("edit", true));
        RecyclerView grid = photos.findViewById(R.id.activity_photo_lv_xlistview);
        // The first page holds ten photos.
        assertTrue(Host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10, 10000));
        return photos;
    }

    @Test
    public void ownWorkIsDeletedFromMyWorks() throws Exception {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        main.findViewById(R.id.user_fragment_rl_diplay).performClick();
        Activity works = Host.next(1000);
        assertEquals(UserWorksActivity.class, works.getClass());
        ListView tiles = works.findViewById(R.id.activity_photo_lv_xlistview);
        // The header counts as an item, so a count above zero alone does not mean a work has
        // loaded.
        assertTrue(Host.runUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0, 10000));
        // A visible right cell in the first row means that row holds two works before the delete.
        assertEquals(View.VISIBLE, tile(tiles, R.id.right_rel).getVisibility());
        tile(tiles, R.id.activity_left_iv_photo).performClick();
        Activity show = Host.next(1000);
        assertEquals(VideoShowActivity.class, show.getClass());
        assertEquals("民歌串烧", Host.text(show, R.id.fragment_video_tv_title));
        assertEquals("我的作品展示", Host.text(show, R.id.fragment_video_show_tv_username));

        show.findViewById(R.id.fragment_video_show_tv_delete).performClick();
        // Deleting asks in a popup; tapping its determine button confirms.
        Host.popup().findViewById(R.id.fragment_rl_determine).performClick();
        assertTrue(Host.runUntil(show::isFinishing, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.post("/api/getMyWork", "token", "seedtoken1001", "page", "1").contains("民歌串烧"));
        // With one work fewer the first row keeps one work, so its right cell stops being visible.
        assertTrue(Host.runUntil(() -> tile(tiles, R.id.right_rel).getVisibility() != View.VISIBLE, 10000));
    }

    @Test
    public void workVideoFromTheGalleryGoesUpThroughQiniuToMyWorks() throws Exception {
        Host.signIn("1001", "林小雨");
        // Launched straight with the user's token rather than reached from my page.
        Activity works = Host.launch(UserWorksActivity.class, new Intent().putExtra("token", "seedtoken1001"));
        works.findViewById(R.id.fragment_photo_iv_right).performClick();
        Activity upload = Host.next(1000);
        assertEquals(UpLoadWorksActivity.class, upload.getClass());
        upload.findViewById(R.id.upload).performClick();
        Host.tapSheetItem("从手机相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // Clearing the started activities drops the gallery intent, so it is not later taken for
        // the next screen of the app.
        shadowOf(upload).clearNextStartedActivities();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(VideoPostTest.video("work.mp4")));
        upload.findViewById(R.id.add_btn).performClick();
        // Item 1 of the category list is the dance category, which then shows as the button's
        // label.
        shadowOf((ListView) upload.findViewById(R.id.listview)).performItemClick(1);
        assertEquals("舞蹈", Host.text(upload, R.id.add_btn));
        ((EditText) upload.findViewById(R.id.edit)).setText("排练片段");
        // The description is typed on a separate text screen and comes back into callback_text.
        upload.findViewById(R.id.edit_lin).performClick();
        Activity text = Host.next(1000);
        ((EditText) text.findViewById(R.id.edittext)).setText("新编现代舞");
        text.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "新编现代舞".equals(Host.text(upload, R.id.callback_text)), 5000));

        upload.findViewById(R.id.send).performClick();
        // The upload of a video through Qiniu can take a while, so up to 30 seconds are allowed
        // for the screen to finish.
        assertTrue(Host.runUntil(upload::isFinishing, 30000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject work = new JSONObject(Host.post("/api/getMyWork", "token", "seedtoken1001", "page", "1"))
                .getJSONArray("list").getJSONObject(0);
        assertEquals("排练片段", work.getString("title"));
        assertEquals("新编现代舞", work.getString("des"));
        // A non-empty polyv_id and cover_url show that the video and its cover both got through
        // the upload.
        assertFalse(work.getString("polyv_id").isEmpty() || work.getString("cover_url").isEmpty());
    }

    /** Taps the item of the photo screen's title menu. */
    private static void menu(Activity photos, String item) {
        // tv_edit opens the title menu as a popup, and its item is found by its text.
        photos.findViewById(R.id.tv_edit).performClick();
        Host.withText(Host.popup(), item).performClick();
    }

    /** Taps the photo at that position of the grid, as bound there. */
    @SuppressWarnings("unchecked")
    private static void tapCell(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        // A holder is created and bound away from the screen, so the click listener set while
        // binding is attached even for a position that is not on screen.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(cell, position);
        cell.itemView.findViewById(R.id.iv_photo).performClick();
    }

    private static String photoId(int position) throws Exception {
        // The v2 endpoint takes the token instead of a uid and returns the same list of photos.
        JSONArray list = new JSONObject(Host.post("/api/v2/getUserPhoto", "token", "seedtoken1001", "page", "1"))
                .getJSONArray("list");
        return list.getJSONObject(position).getString("id");
    }

    private static boolean isTop(String id) {
        // The id is matched with its key and trailing comma, so one id cannot match as the prefix
        // of a longer one.
        return Host.post("/api/getTopPhoto", "uid", "1001").contains("\"id\":" + id + ",");
    }

    /** That view of the first row of works (the list's header comes before it). */
    private static View tile(ListView tiles, int id) {
        // Position 0 is the list's header, so position 1 is the first row of works; getView builds
        // it fresh with no recycled view.
        return tiles.getAdapter().getView(1, null, tiles).findViewById(id);
    }

    /** A topped photo of that user, as an earlier upload left it at the backend. */
    @SuppressWarnings("unchecked")
    private static void keptPhoto(int uid, int id) throws Exception {
        Object store = field(Host.backend, Backend.class, "store");
        // Store$Photo is the backend's nested photo class, created through its non-public
        // no-argument constructor.
        Class<?> type = Class.forName("backend.Store$Photo");
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        Object photo = make.newInstance();
        // The array alternates field name and value, so the loop steps two at a time; the ids and
        // the flag are boxed and Field.set unboxes them into primitive fields.
        Object[] values = {"id", id, "uid", uid, "photo_url", "http://203.0.113.10:8080/img/p" + id + ".png", "is_top", true};
        for (int i = 0; i < values.length; i += 2) {
            Field f = type.getDeclaredField((String) values[i]);
            f.setAccessible(true);
            f.set(photo, values[i + 1]);
        }
        ((List<Object>) field(store, store.getClass(), "photos")).add(photo);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // The field is looked up on the given class rather than on the owner's runtime class.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
