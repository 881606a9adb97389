/*
 * Shows a read-only list of push messages, each row with its text, a formatted timestamp and an
 * image. Rows are recycled through OneViewHolder. setActivity has to run first, because getView
 * inflates with that activity and uses the image options and rounded placeholder bitmap it
 * prepares.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.PushMessageBean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.hyphenate.easeui.utils.ImageUrlUtils;
import com.hyphenate.easeui.utils.PhotoUtil;
import com.hyphenate.easeui.widget.myImageView;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SystemAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private ImageOptions options = null;
    private Bitmap bitmap=null;
    private Bitmap outmap = null;

    public SystemAdapter(List mList) {
        super(mList);
    }

    public void setActivity(Activity activity){
        this.activity = activity;
        // Options shared by every row: center-cropped, memory-cached images with a corner radius
        // of 5.
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true).setRadius(5).setCrop(true).build();
        // The placeholder is decoded once here and rounded with a 5-dip corner. It is reused for
        // every row whose message has no URL instead of being decoded per row.
        bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity,5));
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneViewHolder holder;
        // convertView is null only for new rows. Otherwise the holder stored in its tag is reused,
        // so findViewById is not repeated.
        if (convertView == null){
            holder = new OneViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_item,null);
            holder.contentView = (TextView)convertView.findViewById(R.id.tv_chatcontent);
            holder.tv_date = (TextView)convertView.findViewById(R.id.timestamp);
            holder.imageView = (myImageView)convertView.findViewById(R.id.iv_userhead);
            convertView.setTag(holder);
        }else{
            holder = (OneViewHolder)convertView.getTag();
        }
        holder.contentView.setText(((PushMessageBean)mList.get(position)).getMessage());
        // The message time is used as milliseconds since the epoch to build a Date, which the
        // Hyphenate DateUtils formats.
        holder.tv_date.setText(DateUtils.getTimestampString(new Date(Long.valueOf(((PushMessageBean)mList.get(position)).getTime()))));
        // An empty URL shows the prebuilt rounded placeholder; any other value is formatted by
        // ImageUrlUtils and loaded by xUtils. Both branches set the image, so a recycled row never
        // keeps the previous message's picture.
        if (!((PushMessageBean)mList.get(position)).getUrl().equals("")){
            x.image().bind(holder.imageView, ImageUrlUtils.formatPath(((PushMessageBean)mList.get(position)).getUrl()),options);
        }else{
            holder.imageView.setImageBitmap(outmap);
        }
        return convertView;
    }
    private class OneViewHolder {
        private TextView contentView;
        private TextView tv_date;
        myImageView imageView;
    }
}
