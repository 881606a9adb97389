/*
 * Lets the user write a text post with up to nine images and upload it to a server. init reads the
 * starting images, a token and a caller code from the Intent. initDate wires a grid whose cell
 * after the last image opens a camera or gallery choice, while an image cell opens a zoom view.
 * New images are compressed in onActivityResult and appended to the static imageList; onResume
 * then refreshes the grid and recomputes the free slots. Publishing snapshots the image paths,
 * posts text, token and files as multipart, broadcasts a refresh chosen by state, and deletes the
 * local image files.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ImagePublishAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.emoji.EmojiconEditText;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.SoftKeyboardUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.view.BiaoQingLinearLayout;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：发布动态
 */
@ContentView(R.layout.act_publish)
public class PublishActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.gridview)
    private GridView mGridView;
    @ViewInject(R.id.activity_publish_back)
    private ImageView publish_back;
    @ViewInject(R.id.activity_publish_text)
    private TextView publish_text;
    @ViewInject(R.id.textnum)
    private TextView textnum;
    @ViewInject(R.id.activtiy_edittext)
    private EmojiconEditText content_edittext;
    @ViewInject(R.id.dynamic_rl)
    private RelativeLayout dynamic_rl;
    /**
     * Public so its inSide flag can be shared with the keyboard listener below; while inSide is
     * true, one keyboard callback leaves the panel's visibility alone.
     */
    @ViewInject(R.id.commentlayout)
    public BiaoQingLinearLayout commentlayout;
    @ViewInject(R.id.publish_linear)
    private RelativeLayout publish_linear;
    private ImagePublishAdapter mAdapter;
    private static final int TAKE_PICTURE = 0;
    private final int REQ_IMAGE = 1433;
    /**
     * Static, so it outlives any single instance; init clears it before refilling, so a new
     * instance replaces whatever an earlier one left behind.
     */
    public static List<ImageItem> imageList = new ArrayList<>();
    /**
     * Snapshot of image paths taken when publish is pressed; uploadAvatar builds its File array
     * from it, and the result handlers delete those files.
     */
    private List<String> imageListcompress = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * Free image slots, set to 9 minus the image count in onResume and passed to the gallery
     * picker as its selection limit.
     */
    private int count = 0;
    private String token = "";
    /**
     * Last keyboard height reported; a callback with the same height is ignored, so repeated
     * reports cause no flicker.
     */
    private int keyboardHeight = 0;
    /**
     * Caller code from the Intent that picks the broadcast in refreshCircle; values other than the
     * two constants below send none.
     */
    private int state = 0;
    /**
     * Stays true until the user first taps the text box, so keyboard changes before that never
     * show the emoji panel.
     */
    private boolean isFrist = true; //判断是否是第一次进入
    /**
     * Lets the panel height be set only once, from the first visible keyboard report.
     */
    private boolean isSet = true;//是否设置软键盘高度
    public static final int ARTIST_CIRCLE = 1001;//朋友界面
    public static final int COMMENT_CIRCLE = 1002;//评论界面
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    @Override
    public void init() {

        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        activityManager.pushActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides any keyboard at start, so the first keyboard change comes from the user's tap and
        // not from the window opening.
        inputMethodManager.hideSoftInputFromWindow(content_edittext.getWindowToken(), 0);
        imageList.clear();
        // The "photolist" extra must be a serializable collection of ImageItem; the cast is
        // unchecked, and ArrayList.addAll throws NullPointerException if the extra is missing.
        imageList.addAll((Collection<? extends ImageItem>) getIntent().getSerializableExtra("photolist"));
        // getExtras() must be non-null here; "token" is sent with each upload, and "state" picks
        // the refresh broadcast.
        token = getIntent().getExtras().getString("token");
        state = getIntent().getExtras().getInt("state");
        // Binds the emoji panel to this text box.
        commentlayout.setEdittext(content_edittext);
        // Emoji glyphs are drawn at 25dp, converted to pixels for the current screen density.
        content_edittext.setEmojiconSize(DisplayUtils.dip2px(PublishActivity.this, 25));
    }

    @Override
    public void initDate() {

        mAdapter = new ImagePublishAdapter(this, imageList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputMethodManager.hideSoftInputFromWindow(content_edittext.getWindowToken(), 0);
                // A position equal to the image count is the cell after the last image; with 3
                // images, position 3 opens the action sheet and positions 0 to 2 open the zoom
                // view.
                if (position == getDataSize()) {
                    new ActionSheetDialog(PublishActivity.this)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            takePhoto();
                                        }
                                    }).addSheetItem("从手机相册选中", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    // The picker is a shared singleton, so mode, camera flag and
                                    // limit are reset before each launch; with 3 images count is
                                    // 6, so at most 6 more can be chosen.
                                    AndroidImagePicker.getInstance().setSelectMode(1);
                                    AndroidImagePicker.getInstance().setShouldShowCamera(false);
                                    AndroidImagePicker.getInstance().setSelectLimit(count);
                                    intent.setClass(PublishActivity.this, ImagesGridActivity.class);
                                    startActivityForResult(intent, REQ_IMAGE);
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(PublishActivity.this, ImageZoomActivity.class);
                    // Only the index is passed; the zoom screen receives no image data in the
                    // Intent.
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
    }

    protected void onPause() {
        super.onPause();
        // Marks the next keyboard change (such as the keyboard closing as the activity leaves) as
        // one the listener should not act on.
        commentlayout.inSide = true;
    }

    @Override
    public void initListener() {
        publish_back.setOnClickListener(this);
        publish_text.setOnClickListener(this);
        content_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 200 minus the current length; at 150 characters the label reads 50
                // remaining.
                textnum.setText("还可以输入" + (200 - s.length()) + "字");
            }
        });
        content_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first tap, keyboard changes start driving the emoji panel.
                isFrist = false;
                commentlayout.setInit();

            }
        });
        //动态设置键盘的高度
        SoftKeyboardUtil.observeSoftKeyboard(PublishActivity.this, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {

            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // Acts only after the first tap and only when the height changed; two reports of 0
                // in a row cause only one change.
                if (!isFrist && softKeybardHeight != keyboardHeight) {
                    if (visible) {
                        if (!commentlayout.inSide) {
                            commentlayout.setVisibility(View.VISIBLE);
                            if (isSet) {
                                // The panel is sized to the keyboard height less 25dp, so it can
                                // take the keyboard's place; isSet is then cleared so later
                                // heights never resize it.
                                commentlayout.setKeyboardHeight(softKeybardHeight -
                                        DisplayUtils.dip2px(PublishActivity.this, 25));
                                isSet = false;
                            }
                        }
                        // inSide is consumed here: a true value suppresses this one callback and
                        // is then reset.
                        commentlayout.inSide = false;

                    } else {
                        if (!commentlayout.inSide) {
                            commentlayout.setVisibility(View.GONE);
                        }
                        commentlayout.inSide = false;
                    }
                    // Stored so the next callback with the same height is skipped.
                    keyboardHeight = softKeybardHeight;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注意notifyDataSetChanged是在onResume中刷新,为了获取最新的选中图片数据.
        notifyDataChanged();
        //每次添加或者编辑完毕后,更新还能添加的图片数量
        count = 9 - imageList.size();
    }

    private int getDataSize() {
        // A null list counts as empty.
        return imageList == null ? 0 : imageList.size();
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_publish_back:
                // The keyboard is hidden first so it does not stay up over the screen below once
                // this activity is popped.
                inputMethodManager.hideSoftInputFromWindow(content_edittext.getWindowToken(), 0);
                activityManager.popActivity(this);
                break;
            case R.id.activity_publish_text:
                commentlayout.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(content_edittext.getWindowToken(), 0);
                // This view is used only to anchor the progress dialog; it is not added to this
                // screen.
                final View view = LayoutInflater.from(this).inflate(R.layout.act_publish, null);
                // Text is required: images with an empty box only show a prompt and are not sent.
                if (!(content_edittext.getText().toString()).equals("")) {
                    // The button stays disabled during the upload, so pressing it again cannot
                    // send a second post; failure paths turn it back on.
                    publish_text.setEnabled(false);
                    DilogUtils.show(PublishActivity.this, "正在发布", R.mipmap.success,
                            R.layout.alert_style_one, view);
                    imageListcompress.clear();
                    // Paths are copied now, so later changes to imageList cannot change what this
                    // upload sends.
                    for (int i = 0; i < imageList.size(); i++) {
                        imageListcompress.add(imageList.get(i).path);
                    }
                    uploadAvatar();
                } else {
                    ShowToast("请输入要发布的内容");
                }
                break;
        }
    }

    /**
     * 上传
     */
    public void uploadAvatar() {
        // Sends three multipart fields: newsContent with the box text, token, and file with every
        // image path as a File.
        RequestParams params = new RequestParams();
        params.put("newsContent", content_edittext.getText().toString());
        params.put("token", token);
        File[] files = new File[imageListcompress.size()];
        for (int i = 0; i < imageListcompress.size(); i++) {
            files[i] = new File(imageListcompress.get(i));
        }
        String url = "http://203.0.113.10:8080/api/releaseNews";
        try {
            // RequestParams throws FileNotFoundException when a file is missing; the dialog is
            // then closed, the button re-enabled, and nothing is sent.
            params.put("file", files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DilogUtils.dissmiss();
            ShowToast("发布失败");
            publish_text.setEnabled(true);
            return;
        }
        //提交数据
        AsyncHttpClient client = new AsyncHttpClient();

        // The response handler is created on the main thread, so these callbacks can touch views
        // directly.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The success path shows the message, broadcasts the refresh, deletes the uploaded
                // files, and closes the screen two seconds later.
                DilogUtils.alterContent("发布成功", R.mipmap.success);
                refreshCircle();
                for (int i = 0; i < imageListcompress.size(); i++) {
                    deleteFile(new File(imageListcompress.get(i)));
                }
                // The two-second wait runs on a pool thread so the main thread keeps drawing the
                // dialog, then hops back to the UI thread to dismiss and pop.
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2 * 1000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    DilogUtils.dissmiss();
                                    activityManager.popActivity(PublishActivity.this);

                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Matches only when toString() is exactly the class name, which happens when the
                // exception has no message; a timeout with a message prints "…: message" and goes
                // to the failure branch.
                if (error.toString().equals("java.net.SocketTimeoutException")) {
                    // This branch deletes both the current imageList files and the snapshot files,
                    // then follows the same message, refresh and delayed close as success.
                    for (int i = 0; i < imageList.size(); i++) {
                        deleteFile(new File(imageList.get(i).path));
                    }
                    DilogUtils.alterContent("发布成功", R.mipmap.success);
                    refreshCircle();
                    for (int i = 0; i < imageListcompress.size(); i++) {
                        deleteFile(new File(imageListcompress.get(i)));
                    }
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2 * 1000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DilogUtils.dissmiss();
                                        activityManager.popActivity(PublishActivity.this);

                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Other failures keep imageList intact, so the user can press publish again
                    // after the message closes.
                    DilogUtils.alterContent("发布失败", R.mipmap.falut);
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2 * 1000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the snapshot and re-enabling the button after
                                        // the two-second delay lets the next press build a fresh
                                        // path list.
                                        imageListcompress.clear();
                                        publish_text.setEnabled(true);
                                        DilogUtils.dissmiss();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void refreshCircle() {
        // 1001 sends "reloadfriendcircle" with action "refresh"; 1002 sends "update_comment"; any
        // other state sends nothing.
        switch (state) {
            case ARTIST_CIRCLE:
                Intent intent = new Intent("reloadfriendcircle");
                intent.putExtra("action", "refresh");
                sendBroadcast(intent);
                break;
            case COMMENT_CIRCLE:
                sendBroadcast(new Intent("update_comment"));
                break;
        }
    }

    /**
     * 拍照
     */
    private String path = "";
    /**
     * Absolute path of the file the camera writes to; onActivityResult reads the photo from here.
     */
    private String imgPath = "";
    private String imgname;

    /**
     * Builds a camera Intent that writes to a timestamped JPEG in Constant.MyAvatarDir and starts
     * it with request code TAKE_PICTURE.
     */
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Constant.MyAvatarDir);
        if (!dir.exists())
            dir.mkdirs();// 创建照片的存储目录
        // The name runs from a two-digit year to seconds, so two photos taken in the same second
        // share a name; an existing file of that name is deleted first.
        SimpleDateFormat sFormatter = new SimpleDateFormat("yyMMddHHmmss");
        imgname = sFormatter.format(new Date());
        File vFile = new File(dir, imgname + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // path is set only here, so a non-empty path in onActivityResult shows that a capture was
        // started.
        path = vFile.getPath();
        imgPath = vFile.getAbsolutePath();
        Uri cameraUri = Uri.fromFile(vFile);

        // 设置系统相机拍摄照片完成后图片文件的存放地址
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches turn the new image into a compressed copy named after the current
        // milliseconds and append it to imageList.
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera result is used only while fewer than nine images are held.
                if (imageList.size() < 9) {
                    // 拍摄照片
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        File file = new File(imgPath);
                        String imgname = String.valueOf(System.currentTimeMillis());
                        // The helper returns a size string; a "K" value is compressed once at
                        // quality 100, an "M" value at quality 60; a string with neither letter
                        // adds no image.
                        String size = ImageHelper.getAutoFileOrFilesSize(file.getPath());
                        if (size.contains("K")) {
                            String imgurl = null;
                            try {
                                imgurl = ImageHelper.compressImage(this, file.getPath(), imgname, 100);
                                ImageItem imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (size.contains("M")) {
                            String paths = null;
                            try {
                                // If the first pass at 60 still reports megabytes, the copy is
                                // compressed again at 60; either way one item is added.
                                paths = ImageHelper.compressImage(this, file.getPath(), imgname, 60);
                                if (ImageHelper.getAutoFileOrFilesSize(paths).contains("M")) {
                                    paths = ImageHelper.compressImage(this, paths, imgname, 60);
                                    ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                } else {
                                    ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case REQ_IMAGE: {
                // Runs whatever the resultCode is and adds one item per image in the picker's
                // selection, read again from the singleton on each pass; the count is bounded by
                // the select limit set before launch.
                for (int i = 0; i < AndroidImagePicker.getInstance().getSelectedImages().size(); i++) {
                    String imgname = String.valueOf(System.currentTimeMillis());
                    String size = ImageHelper.getAutoFileOrFilesSize(AndroidImagePicker.getInstance().getSelectedImages().get(i).path);
                    // Same size rule as the camera branch: "K" compresses at 100, "M" at 60 with a
                    // second pass if still in megabytes.
                    if (size.contains("K")) {
                        String imgurl = null;
                        try {
                            imgurl = ImageHelper.compressImage(this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path,
                                    imgname, 100);
                            ImageItem imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                            imageList.add(imageItem);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (size.contains("M")) {
                        String paths = null;
                        try {
                            paths = ImageHelper.compressImage(this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path,
                                    imgname, 60);
                            if (ImageHelper.getAutoFileOrFilesSize(paths).contains("M")) {
                                paths = ImageHelper.compressImage(this, paths, imgname, 60);
                                ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                            } else {
                                ImageItem imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
            }
        }
    }

    private void notifyDataChanged() {
        // mAdapter must already exist, which holds because initDate creates it before onResume
        // runs.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the files behind every item still in imageList, including the compressed copies
        // made in onActivityResult.
        for (int i = 0; i < imageList.size(); i++) {
            deleteFile(new File(imageList.get(i).path));
        }
    }

    /**
     * Removes a file, or a directory and all its contents recursively; a path that does not exist
     * is ignored. It takes a File, so it is a separate overload from Context.deleteFile(String).
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // For a directory this runs after its children are removed, because File.delete only
            // removes empty directories.
            file.delete();
        }
    }

}
