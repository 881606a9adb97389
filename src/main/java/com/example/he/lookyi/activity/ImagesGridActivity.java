/*
 * Shows the device's images, newest first, in a grid and toggles their selection inside the
 * AndroidImagePicker singleton. The selection lives in the picker, not in this screen, so "完成"
 * only sets RESULT_OK and the opening screen reads the picker afterwards. The selection is cleared
 * when this screen opens and again on cancel, so each visit starts empty and a cancel hands back
 * nothing. showCount keeps the finish button's label in step with the selection after every
 * change.
 */
package com.example.he.lookyi.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.utils.ActivityManager;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 相册选图：列出手机里的图片，选中的放进 AndroidImagePicker 的已选列表（受选择模式和张数限制），
 * 点"完成"以 RESULT_OK 返回，打开它的界面再读 getSelectedImages()；返回则清空已选
 */
@ContentView(R.layout.activity_images_grid)
public class ImagesGridActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.images_tv_finish)
    private TextView tv_finish;
    @ViewInject(R.id.images_gv)
    private GridView images_gv;

    private ActivityManager activityManager;
    /**
     * Shared singleton that holds the selection and the selection limit.
     */
    private AndroidImagePicker picker;
    private List<ImageItem> imageItems = new ArrayList<>();
    private ImagesAdapter adapter;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        picker = AndroidImagePicker.getInstance();
        // Clears any earlier selection so that each visit starts from zero.
        picker.clearSelectedImages();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        images_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = imageItems.get(position);
                if (picker.isSelected(item)) {
                    picker.deleteSelectedImageItem(item);
                } else if (!picker.addSelectedImageItem(item)) {
                    ShowToast("最多只能选择" + picker.getSelectLimit() + "张图片");
                }
                // Redraws the grid so the checkboxes match the picker, then updates the count.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
    }

    @Override
    public void initDate() {
        // Asks for the path, display name and date added, newest first. The getString(0),
        // getString(1) and getLong(2) calls below depend on this column order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with a null path or whose file no longer exists on disk.
                if (path != null && new File(path).exists()) {
                    imageItems.add(new ImageItem(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
            // A null cursor leaves the grid empty, but the adapter is still set below.
            cursor.close();
        }
        adapter = new ImagesAdapter(imageItems);
        images_gv.setAdapter(adapter);
        showCount();
    }

    private void showCount() {
        // For example, two images selected with a limit of 9 reads "完成(2/9)".
        tv_finish.setText("完成(" + picker.getSelectedImages().size() + "/" + picker.getSelectLimit() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                cancel();
                break;
            case R.id.images_tv_finish:
                // Finishing requires at least one selected image.
                if (picker.getSelectedImages().size() == 0) {
                    ShowToast("请选择图片");
                } else {
                    // Only the result code is returned; the opening screen reads the images from
                    // the picker.
                    setResult(RESULT_OK);
                    activityManager.popActivity(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the back arrow and cancels.
        cancel();
    }

    private void cancel() {
        // Clears the selection first, so a cancel never hands back a partial selection.
        picker.clearSelectedImages();
        setResult(RESULT_CANCELED);
        activityManager.popActivity(this);
    }

    private class ImagesAdapter extends LookYiBaseAdapter<ImageItem> {

        ImagesAdapter(List<ImageItem> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, but every call rebinds both the image and the checkbox, so no
            // state from another row remains.
            if (convertView == null) {
                convertView = View.inflate(ImagesGridActivity.this, R.layout.images_grid_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.images_item_iv);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.images_item_cb);
            x.image().bind(imageView, mList.get(position).path);
            checkBox.setChecked(picker.isSelected(mList.get(position)));
            return convertView;
        }
    }
}
