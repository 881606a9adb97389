// Stand-in for the image-picker library (com.pizidea.imagepicker): small working replacement.
package com.pizidea.imagepicker;

import android.graphics.Bitmap;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's settings and its current selection, shared by the screen that opens the picker and
 * the picking screen (the app's ImagesGridActivity), which fills the selection and answers
 * RESULT_OK; the opener then reads getSelectedImages(). Select mode 0 keeps one image, any other
 * mode up to the select limit. The camera setting and the listeners change nothing: this picker
 * has no camera or crop step, and the picking screen answers through its result, not through the
 * pick listener.
 */
public class AndroidImagePicker {

    public interface OnPictureTakeCompleteListener {
        void onPictureTakeComplete(String picturePath);
    }

    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }

    private static final AndroidImagePicker instance = new AndroidImagePicker();

    private int selectMode = 1;
    private int selectLimit = 9;
    private final List<ImageItem> selected = new ArrayList<ImageItem>();

    public static AndroidImagePicker getInstance() {
        return instance;
    }

    public synchronized void setSelectMode(int mode) {
        selectMode = mode;
    }

    public void setShouldShowCamera(boolean show) {
    }

    public synchronized void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public synchronized int getSelectLimit() {
        return selectLimit;
    }

    /** A copy of the selection, in the order the images were picked. */
    public synchronized List<ImageItem> getSelectedImages() {
        return new ArrayList<ImageItem>(selected);
    }

    public synchronized void clearSelectedImages() {
        selected.clear();
    }

    /** Adds the image to the selection; false when the select limit is reached. */
    public synchronized boolean addSelectedImageItem(ImageItem item) {
        if (isSelected(item)) {
            return true;
        }
        if (selectMode == 0) {
            selected.clear();
        } else if (selected.size() >= selectLimit) {
            return false;
        }
        selected.add(item);
        return true;
    }

    public synchronized void deleteSelectedImageItem(ImageItem item) {
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).path.equals(item.path)) {
                selected.remove(i);
            }
        }
    }

    public synchronized boolean isSelected(ImageItem item) {
        for (ImageItem one : selected) {
            if (one.path.equals(item.path)) {
                return true;
            }
        }
        return false;
    }

    public void setOnPictureTakeCompleteListener(OnPictureTakeCompleteListener listener) {
    }

    public void deleteOnPictureTakeCompleteListener(OnPictureTakeCompleteListener listener) {
    }

    public void addOnImageCropCompleteListener(OnImageCropCompleteListener listener) {
    }

    public void removeOnImageCropCompleteListener(OnImageCropCompleteListener listener) {
    }

    public void setOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
    }

    public void deleteOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
    }
}
