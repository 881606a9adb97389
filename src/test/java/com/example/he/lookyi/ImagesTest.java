/*
 * Robolectric tests, with native graphics, of the app's picture flows: picking gallery pictures
 * for a post through the image grid, the grid's selection limit and back-out, viewing and deleting
 * picked pictures in the zoom screen, the crop screen on a missing file, and scanning a QR code
 * from the main screen. Each test first calls Host.startBackend, then drives the screens through
 * Host helpers and Robolectric shadows. PublishActivity.imageList and the AndroidImagePicker
 * singleton are static state that the assertions read after the screens act. The scan test feeds
 * the camera a blank frame, then a preview frame built by frame from a QR image.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.TextView;

import com.example.he.lookyi.activity.CaptureActivity;
import com.example.he.lookyi.activity.CaptureResultActivity;
import com.example.he.lookyi.activity.HeadCropActivity;
import com.example.he.lookyi.activity.ImageZoomActivity;
import com.example.he.lookyi.activity.ImagesGridActivity;
import com.example.he.lookyi.activity.PublishActivity;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zbar.lib.mybar.QRCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void publishingPicksPicturesFromTheGallery() throws Exception {
        Host.gallery(Host.picture("a.png", 300, 200), Host.picture("b.png", 200, 300), Host.picture("c.png", 120, 120));
        PublishActivity publish = publishWith();
        // With no photos passed in, item 0 of the post's grid is the tap that opens the action
        // sheet whose gallery item is chosen next.
        shadowOf((GridView) publish.findViewById(R.id.gridview)).performItemClick(0);
        Host.tapSheetItem("从手机相册选中");
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        Activity grid = Host.launch(ImagesGridActivity.class, request.intent);
        GridView images = grid.findViewById(R.id.images_gv);
        assertEquals(3, images.getAdapter().getCount());
        shadowOf(images).performItemClick(0);
        shadowOf(images).performItemClick(2);
        // Items 0 and 2 were picked, so the finish label counts 2 of the picker's limit of 9.
        assertEquals("完成(2/9)", Host.text(grid, R.id.images_tv_finish));

        grid.findViewById(R.id.images_tv_finish).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // Hands the grid's result code and intent to the post screen as the answer to the request
        // it started.
        shadowOf(publish).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(2, PublishActivity.imageList.size());
        assertTrue(new File(PublishActivity.imageList.get(0).path).exists());
    }

    /** The picker's limit holds, and leaving it drops what was picked. */
    @Test
    public void galleryKeepsTheLimitAndLeavingDropsThePicks() throws Exception {
        Host.gallery(Host.picture("a.png", 300, 200), Host.picture("b.png", 200, 300));
        AndroidImagePicker.getInstance().setSelectLimit(1);
        Activity grid = Host.launch(ImagesGridActivity.class, new Intent());
        GridView images = grid.findViewById(R.id.images_gv);
        shadowOf(images).performItemClick(0);
        shadowOf(images).performItemClick(1);
        // The second tap goes past the limit of 1, so a toast shows and the count stays at 1/1.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", Host.text(grid, R.id.images_tv_finish));
        grid.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
        // The selection lives in the shared picker instance, so leaving the grid must also empty
        // it there.
        assertEquals(0, AndroidImagePicker.getInstance().getSelectedImages().size());
    }

    @Test
    public void publishingShowsAPickedPictureAndRemovesIt() throws Exception {
        String a = Host.picture("a.png", 300, 200).getPath();
        String b = Host.picture("b.png", 200, 300).getPath();
        PublishActivity publish = publishWith(new ImageItem(a, "a", 1), new ImageItem(b, "b", 2));
        shadowOf((GridView) publish.findViewById(R.id.gridview)).performItemClick(1);
        Activity zoom = Host.next(1000);
        assertEquals(ImageZoomActivity.class, zoom.getClass());
        TextView position = zoom.findViewById(R.id.zoom_tv_position);
        // Tapping index 1 of two pictures opens the zoom screen on position 2 of 2.
        assertEquals("2/2", position.getText().toString());
        zoom.findViewById(R.id.zoom_tv_delete).performClick();
        // Deleting the shown picture b leaves only a, and the position label drops to 1/1.
        assertEquals(Arrays.asList(a), paths());
        assertEquals("1/1", position.getText().toString());
        zoom.findViewById(R.id.zoom_tv_delete).performClick();
        assertEquals(0, PublishActivity.imageList.size());
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void cropOfAnUnreadablePictureSaysSoAndCloses() {
        Activity cropper = Host.launch(HeadCropActivity.class, new Intent()
                .setData(Uri.fromFile(new File(Host.app().getCacheDir(), "gone.png"))).putExtra("filename", "x.jpg"));
        Host.run(50);
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void scanFromTheMainScreenOpensWhatTheCodeSays() throws Exception {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        main.findViewById(R.id.title_bar_main).findViewById(R.id.qrcodescan).performClick();
        Activity scan = Host.next(1000);
        assertEquals(CaptureActivity.class, scan.getClass());
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(scan.findViewById(R.id.capture_preview))).getFakeSurfaceHolder();
        // Calls each registered callback's surfaceCreated so the activity reacts as if its preview
        // surface had appeared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The activity keeps its camera in a private field, read by reflection so the test can set
        // the preview size and push frames.
        java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Parameters parameters = camera.getParameters();
        // 320x240 matches the frames passed below.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        ShadowCamera device = Shadow.extract(camera);

        // A blank frame of 320*240*3/2 = 115200 bytes holds no code, so the scan screen must still
        // be open afterwards.
        device.invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        Host.run(300);
        assertTrue(!scan.isFinishing());
        device.invokePreviewCallback(frame("http://www.stagecard.example/u/1001", 320, 240));
        Activity result = Host.next(5000);
        assertEquals(CaptureResultActivity.class, result.getClass());
        assertEquals("http://www.stagecard.example/u/1001", result.getIntent().getStringExtra("content"));
        assertTrue(scan.isFinishing());
    }

    /**
     * Passes state 1001, a token and the given items as an ArrayList photo list; with no items the
     * list is empty.
     */
    private static PublishActivity publishWith(ImageItem... items) {
        return Host.launch(PublishActivity.class, new Intent().putExtra("state", 1001).putExtra("token", "seedtoken1008")
                .putExtra("photolist", new ArrayList<>(Arrays.asList(items))));
    }

    /**
     * Gathers the paths in imageList order so a whole list can be compared at once.
     */
    private static ArrayList<String> paths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : PublishActivity.imageList) {
            paths.add(item.path);
        }
        return paths;
    }

    /** A camera preview frame (NV21) showing the QR card the app's QRCodeUtil makes of that text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        File card = new File(Host.app().getCacheDir(), "card.png");
        // Writes a 200x200 PNG of the text to card.png and fails the test if QRCodeUtil reports
        // failure.
        assertTrue(QRCodeUtil.createQRImage(text, 200, 200, null, card.getPath()));
        Bitmap code = BitmapFactory.decodeFile(card.getPath());
        // NV21 size: a full luma plane of width*height bytes plus half as many chroma bytes, which
        // stay 0.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Centres the card: at 320x240, cx = x - 60 and cy = y - 20, so the code covers
                // columns 60 to 259 and rows 20 to 219.
                int cx = x - (width - 200) / 2;
                int cy = y - (height - 200) / 2;
                // Pixels outside the card count as light.
                boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.getPixel(cx, cy) == Color.BLACK;
                // Only the luma plane is written, at index y*width+x: 0 for black modules and 255
                // for everything else.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
