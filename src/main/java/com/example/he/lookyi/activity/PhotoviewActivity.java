/*
 * Shows a swipeable full-screen gallery of photos passed in through the launching Intent, either a
 * personal album list or a user album list, chosen by the "bean" extra and kept apart by type.
 * onCreate reads the list and the start position. setupView wires the caption toggle and the
 * download button. setupData attaches the pager adapter and keeps the caption, the counter and the
 * current bean in step with the selected page. The download button fetches the current photo over
 * HTTP, saves it as a PNG and registers it with the media store, and a tap on any photo closes the
 * screen.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.MyPhotoBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.weight.PhotoViewPager;
import com.example.he.lookyi.weight.StretchScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.x;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片点击显示的view
 */
public class PhotoviewActivity extends AppCompatActivity implements PhotoViewAttacher.OnViewTapListener {

    /**
     * The counter is split across two views: current_num holds the 1-based page and all_num holds
     * a slash plus the list size, so page index 2 of 5 reads 3 and /5.
     */
    private TextView textView, current_num, all_num;
    private PhotoViewPager mViewPager;
    private PhotoView mPhotoView;
    private PhotoViewAdapter mAdapter;
    private PhotoViewAttacher mAttacher;
    private StretchScrollView stretchScrollView;
    private ImageView upimageView, downimageView, btn_download;
    private RelativeLayout num_title;
    /**
     * Only one of the two lists is filled, depending on type, and the other stays null, so every
     * access checks type first.
     */
    private ArrayList<MyPhotoBean.ListBean> urlList;
    private ArrayList<UserPhotoBean.ListBean> urlList2;
    /**
     * The bean of the page now shown, set in setupData and on each page change; the download
     * button reads it.
     */
    private MyPhotoBean.ListBean myPhotoBean;
    private UserPhotoBean.ListBean userPhotoBean;
    /**
     * 0-based index of the first page to show, taken from the "currentposition" extra with a
     * default of 0.
     */
    private int currentposition = 0;
    /**
     * 0 when the bean extra equals "myphoto" and 1 for any other value; getCount, instantiateItem,
     * the page listener and the download button all branch on it.
     */
    private int type = 0;//区分是个人相册还是用户相册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        // Any value other than "myphoto" falls into the user album branch, including an unknown
        // string.
        if (getIntent().getStringExtra("bean").equals("myphoto")) {
            type = 0;
            urlList = (ArrayList<MyPhotoBean.ListBean>) getIntent().getSerializableExtra("urllist");
            currentposition = getIntent().getIntExtra("currentposition", 0);
        } else {
            type = 1;
            urlList2 = (ArrayList<UserPhotoBean.ListBean>) getIntent().getSerializableExtra("urllist");
            currentposition = getIntent().getIntExtra("currentposition", 0);
        }
        setupView();
        setupData();
    }

    private void setupView() {
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        mPhotoView = (PhotoView) findViewById(R.id.photo);
        textView = (TextView) findViewById(R.id.text);
        stretchScrollView = (StretchScrollView) findViewById(R.id.stretchscrollview);
        current_num = (TextView) findViewById(R.id.current_num);
        all_num = (TextView) findViewById(R.id.all_num);
        upimageView = (ImageView) findViewById(R.id.up_icon);
        downimageView = (ImageView) findViewById(R.id.down_icon);
        num_title = (RelativeLayout) findViewById(R.id.num_title);
        btn_download = (ImageView) findViewById(R.id.btn_download);

        // Up shows the caption panel and swaps to the down icon, and down hides it and swaps back,
        // so the pair acts as one toggle.
        upimageView.setVisibility(View.VISIBLE);
        upimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upimageView.setVisibility(View.GONE);
                downimageView.setVisibility(View.VISIBLE);
                stretchScrollView.setVisibility(View.VISIBLE);
            }
        });
        downimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downimageView.setVisibility(View.GONE);
                upimageView.setVisibility(View.VISIBLE);
                stretchScrollView.setVisibility(View.GONE);
            }
        });
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // The URL comes from the bean of the page currently selected, so the download
                // always follows the latest swipe.
                if (type == 0) {
                    url = ImageUtils.formatPath(myPhotoBean.getPhoto_url());
                } else {
                    url = ImageUtils.formatPath(userPhotoBean.getPhoto_url());
                }
                // The name is the local time down to the second, two digits each for year, month,
                // day, hour, minute and second, with .png added; two downloads in the same second
                // get the same path, and the delete below makes the later one replace the earlier.
                final String filename = new SimpleDateFormat("yyMMddHHmmss")
                        .format(new Date()) + ".png";
                // The path is formed by plain concatenation, so Constant.MyAvatarDir has to end
                // with a separator.
                final String filePath = Constant.MyAvatarDir + filename;
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(url, new BinaryHttpResponseHandler() {
                    // 下载成功
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {

                        // Decoding first checks that the response body is an image; null means the
                        // bytes are not a decodable bitmap, and nothing is written.
                        Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0,
                                binaryData.length);
                        if (bmp == null) {
                            ToastUtil.showToast(PhotoviewActivity.this,"下载失败");
                            return;
                        }

                        File imageFile = new File(filePath);

                        // The bitmap is re-encoded as PNG whatever format the server sent, which
                        // matches the .png name; PNG is lossless, so the quality of 100 does not
                        // change the output.
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                        int quality = 100;
                        OutputStream stream = null;
                        try {
                            // Any old file at the same path is removed and a fresh empty one is
                            // created before the stream opens.
                            if (imageFile.exists())
                                imageFile.delete();
                            imageFile.createNewFile();
                            stream = new FileOutputStream(imageFile);
                            bmp.compress(format, quality, stream);
                            // The stream is closed before the media store insert so that the file
                            // is complete when it is copied.
                            stream.close();

                            String inserted = null;
                            try {
                                // insertImage copies the file into the system image collection,
                                // with the file path as the title, and returns the new content URI
                                // or null.
                                inserted = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        imageFile.getAbsolutePath(), filePath, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            // When the insert returns null, a media scanner broadcast for the
                            // saved file is the fallback so gallery apps still find it; the
                            // success toast follows either way, since the file itself was written.
                            if (inserted == null) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(imageFile);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            }

                            ToastUtil.showToast(PhotoviewActivity.this,"下载成功");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(PhotoviewActivity.this,"下载失败");
                        }


                    }

                    // 下载失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] binaryData, Throwable error) {
                        ToastUtil.showToast(PhotoviewActivity.this,"下载失败");
                    }
                });

            }
        });
    }

    private void setupData() {
        mAdapter = new PhotoViewAdapter();
        mViewPager.setAdapter(mAdapter);
        // setCurrentItem runs before the page listener is attached, so onPageSelected does not
        // fire for the start page; the lines below set the caption, the total and the bean for it
        // directly.
        mViewPager.setCurrentItem(currentposition);
        current_num.setText(String.valueOf(currentposition + 1));
        // The backgrounds of the counter bar and the caption panel are made partly transparent,
        // 140 and 160 out of 255, so the photo shows through.
        num_title.getBackground().setAlpha(140);
        stretchScrollView.getBackground().setAlpha(160);
        if (type == 0) {
            all_num.setText("/" + String.valueOf(urlList.size()));
            textView.setText(urlList.get(currentposition).getTitle());
            myPhotoBean = urlList.get(currentposition);
        } else {
            all_num.setText("/" + String.valueOf(urlList2.size()));
            // Adding an empty string turns a null title into the text "null" instead of passing
            // null; the personal album branch passes the title as it is.
            textView.setText(urlList2.get(currentposition).getTitle() + "");
            userPhotoBean = urlList2.get(currentposition);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current_num.setText(String.valueOf(position + 1));
                if (type == 0) {
                    textView.setText(urlList.get(position).getTitle());
                    myPhotoBean = urlList.get(position);
                } else {
                    textView.setText(urlList2.get(position).getTitle() + "");
                    userPhotoBean = urlList2.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap on a photo, reported by the attacher set up in instantiateItem, closes the
        // viewer and returns to the caller.
        finish();
    }

    /**
     * Builds one page per entry of the active list; the ViewPager creates and destroys the pages
     * as the user swipes.
     */
    class PhotoViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows type, so it reads only the list that onCreate filled.
            return type == 0 ? urlList.size() : urlList2.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity
            // matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own inflated layout, and the xUtils image loader loads the image
            // asynchronously from the formatted URL.
            View view = ViewGroup.inflate(PhotoviewActivity.this, R.layout.item_photo_view, null);
            // mPhotoView and mAttacher are overwritten on every page creation, so they refer to
            // the last page built, which after a swipe can be a neighbouring page rather than the
            // one on screen.
            mPhotoView = (PhotoView) view.findViewById(R.id.photo);
            if (type == 0) {
                x.image().bind(mPhotoView, ImageUtils.formatPath(urlList.get(position).getPhoto_url()));
            } else {
                x.image().bind(mPhotoView, ImageUtils.formatPath(urlList2.get(position).getPhoto_url()));
            }
            // The attacher adds zoom and tap handling to this page's PhotoView and routes single
            // taps to onViewTap.
            mAttacher = new PhotoViewAttacher(mPhotoView);
            mAttacher.setOnViewTapListener(PhotoviewActivity.this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the field is cleared; the attachers of other pages still held by the pager stay
            // with their views.
            mAttacher = null;
            container.removeView((View) object);
        }

    }
}
