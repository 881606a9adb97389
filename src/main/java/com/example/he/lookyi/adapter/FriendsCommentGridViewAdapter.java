/*
 * Shows a post's images as grid cells and, when one is tapped, opens either a video page or a
 * photo viewer. mList carries image URL strings, which getView loads through ImageLoader at the
 * size set by setWH. urlList mirrors them as UserPhotoBean.ListBean items and is what the photo
 * viewer receives. setActivity stores the post in listBean and appends one item per image URL from
 * it. addList appends to mList and rebuilds urlList from mList, so whichever of the two runs last
 * decides urlList.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class FriendsCommentGridViewAdapter extends LookYiBaseAdapter {
    private ImageOptions options = null;
    /**
     * Pixel size of each image cell. Both stay 0 until setWH is called, and getView applies them
     * to the layout params and to the image request.
     */
    private int width, height;
    private Activity activity;
    /**
     * Passed whole to PhotoviewActivity as a Serializable, so its contents at click time are what
     * the viewer gets.
     */
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<>();
    private UserPhotoBean.ListBean bean;
    private ActivityManager activityManager = ActivityManager.getInstance();
    private String pageType;
    private String type;
    /**
     * Set through setPos and passed to the video page under the key pos.
     */
    private int pos;
    private CommentLinearLayout commentLinearLayout;
    private FriendsCommentBean.ListBean listBean;


    public FriendsCommentGridViewAdapter(List mList, CommentLinearLayout commentLinearLayout) {
        super(mList);
        this.commentLinearLayout = commentLinearLayout;
    }


    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Must run before any cell is clicked, because the click handler reads listBean. Each call
     * appends to urlList rather than replacing it.
     */
    public void setActivity(Activity activity, FriendsCommentBean.ListBean listBean) {
        this.activity = activity;
        this.listBean = listBean;
        options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        for (int i = 0; i < this.listBean.getImg_url().size(); i++) {
            bean = new UserPhotoBean.ListBean();
            bean.setTitle(this.listBean.getContent());
            bean.setPhoto_url(this.listBean.getImg_url().get(i));
            urlList.add(bean);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OneViewHolder oneViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_friends_gridview_item, null);
            oneViewHolder = new OneViewHolder();
            oneViewHolder.icon = (ImageView) convertView.findViewById(R.id.item_imageview);
            convertView.setTag(oneViewHolder);
        } else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }
        // The cast requires the image's layout params to be RelativeLayout params, and recycled
        // cells are resized on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneViewHolder.icon.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        oneViewHolder.icon.setLayoutParams(layoutParams);
        Log.d("3000", ImageUtils.formatPath((String) mList.get(position)));
        // The URL is the formatted path from mList followed by a suffix that ImageUtils.addQINiu
        // builds from the cell width and height.
        ImageLoader.getInstance().displayImage(ImageUtils.formatPath((String) mList.get(position)) + ImageUtils.addQINiu(width, height), oneViewHolder.icon, ImageLoaderOptionsUtils.getOptions());
        // A new listener is set on each bind, so the captured position matches the row being
        // shown.
        oneViewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are complementary. A type of video opens the video page for the
                // whole post; any other type, null included, opens the photo viewer at the tapped
                // position.
                if (listBean.getType() != null && listBean.getType().equals("video")) {
                    commentLinearLayout.hideInput();

                    Bundle bundle = new Bundle();
                    bundle.putString("weiboId", listBean.getWeibo_id() + "");
                    bundle.putString("page", pageType);
                    bundle.putInt("pos", pos);
                    activityManager.startNextActivitywithBundle(ArtFriendsVideoShowActivity.class, bundle);
                }
                if (listBean.getType() == null || !listBean.getType().equals("video")) {

                    commentLinearLayout.hideInput();
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentposition", position);
                    bundle.putSerializable("urllist", urlList);
                    bundle.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Rebuilds urlList from the image URL strings in mList, one entry per URL, titled with the post
     * content when it is known.
     */
    public void addList(List date) {
        // Appends rather than replaces, then rebuilds urlList from all of mList so that viewer
        // indices match grid positions.
        mList.addAll(date);
        urlList.clear();
        for (int i = 0; i < mList.size(); i++) {
            UserPhotoBean.ListBean item = new UserPhotoBean.ListBean();
            // Without an earlier setActivity call, the items get no title.
            if (listBean != null) {
                item.setTitle(listBean.getContent());
            }
            item.setPhoto_url((String) mList.get(i));
            urlList.add(item);
        }
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private class OneViewHolder {
        private ImageView icon;
    }

    public void setWH(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
