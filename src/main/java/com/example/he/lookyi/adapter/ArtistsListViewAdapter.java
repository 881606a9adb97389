/*
 * Adapter that shows artist rows in a list: each row gets a rounded avatar loaded through xUtils,
 * the name with a signed icon, a person-or-group label and icon, an auth badge, fan count, intro,
 * area, price and a relative last-login label. setActivity must run before any row is drawn, since
 * getView reads the activity, the rounded placeholder and the image options it builds. setLit
 * replaces the data with a fresh copy and addList appends to it, and both call
 * notifyDataSetChanged so the list redraws. getTime turns the row's last-login seconds into the
 * label text.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ArtistsListViewAdapter extends LookYiBaseAdapter<ArtistsBean.ListBean> {

    public ArtistsListViewAdapter(List<ArtistsBean.ListBean> mList) {
        super(mList);
    }

    /**
     * Copies the given items into a new ArrayList, so the adapter holds its own list object rather
     * than the caller's, then redraws.
     */
    public void setLit(List<ArtistsBean.ListBean> mList){
        this.mList=new ArrayList<>();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Shared by all getView calls; each call sets it to the current row's holder first, so it only
     * means something within that call.
     */
    private ViewHolder holder = null;
    private ImageOptions options = null;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private Activity activity;
    /**
     * Holds the last label getTime produced; each getTime call overwrites it and returns it.
     */
    String result = "";

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Decodes the placeholder once and rounds its corners with a 10dp radius; getView sets it
        // behind every avatar as a background.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity, 10));
        // Avatars are cropped to a 90dp square with radius 15 and kept in the memory cache; the
        // same 90dp size is passed to the URL suffix in getView.
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setRadius(15)
                .setSize(DisplayUtils.dip2px(activity, 90), DisplayUtils.dip2px(activity, 90))
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the row views only when no recycled view is passed; otherwise the
        // holder stored as the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_artists_listview, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.view_artists_listview_iv);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.view_artists_listview_tvTitle);
            holder.tvPerson = (TextView) convertView.findViewById(R.id.view_artists_listview_tvperson);//个人
            holder.tvFan = (TextView) convertView.findViewById(R.id.view_artists_listview_tvfan);//粉丝数
            holder.tvInfo = (TextView) convertView.findViewById(R.id.view_artists_listview_tvinfo);//简洁
            holder.tvAddress = (TextView) convertView.findViewById(R.id.view_artists_listview_tvaddress);//地址
            holder.tvPrice = (TextView) convertView.findViewById(R.id.view_artists_listview_tvprice);//价格
            holder.tvTime = (TextView) convertView.findViewById(R.id.view_artists_listview_tvtime);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linea);
            holder.ready_rezheng = (ImageView) convertView.findViewById(R.id.ready_rezheng);
            holder.view_ivperson = (ImageView) convertView.findViewById(R.id.view_artists_listview_ivperson);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArtistsBean.ListBean bean = mList.get(position);

        // The rounded placeholder goes under the avatar as background; the bind call then loads
        // from the formatted head URL plus the string ImageUtils.addQINiu builds from the 90dp
        // size.
        holder.imageView.setBackgroundDrawable(new BitmapDrawable(outmap));
        x.image().bind(holder.imageView, ImageUtils.formatPath(bean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 90), DisplayUtils.dip2px(activity, 90)), options);

        if (bean.isIs_signed()) {
            //0位未签约，1为签约艺人
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_qianyue);
            // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
            // are set to the icon's own size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Cleared explicitly because a recycled row may still carry the icon from a signed
            // artist.
            holder.tvTitle.setCompoundDrawables(null, null, null, null);
        }

        //个人或团体
        if (bean.getType() == 0) {
            // Type 0 is shown as a person; any other value falls to group or organisation.
            holder.tvPerson.setText("个人");
            holder.view_ivperson.setImageResource(R.mipmap.icon_person);
        } else {
            holder.tvPerson.setText("团体/机构");
            holder.view_ivperson.setImageResource(R.mipmap.icon_team);
        }

        //0未认证1为认证艺人
        if (bean.isIs_auth()) {
            holder.ready_rezheng.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space for artists who are not
            // authenticated.
            holder.ready_rezheng.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getName());
        holder.tvFan.setText(bean.getFansCount() + "粉丝");
        holder.tvInfo.setText(bean.getIntroduce());
        holder.tvAddress.setText(bean.getArea());
        holder.tvPrice.setText(bean.getPrice());
        // The last-login value is converted with Long.valueOf and read by getTime as Unix seconds.
        holder.tvTime.setText(getTime(Long.valueOf(bean.getLast_login())));
        return convertView;
    }

    /**
     * Appends to whatever list the adapter currently holds and redraws; unlike setLit it makes no
     * new list.
     */
    public void addList(List<ArtistsBean.ListBean> date) {
    mList.addAll(date);
    notifyDataSetChanged();
    }

    /**
     * Turns a Unix time in seconds into a relative label. Under 5 minutes, and any future time,
     * gives 刚刚. After that come whole minutes, hours, days, 30-day months and 360-day years.
     * Example: 1000 seconds ago gives 1000/60 = 16分钟前.
     */
    public String getTime(long dateTimeStamp) {
        long dataLong = new Date().getTime() / 1000;
        long difference = dataLong - dateTimeStamp;
        if (difference / (5 * 60) < 1) {
            result = "刚刚";
        } else if (difference / (5 * 60) >= 1 && difference / (60 * 60) < 1) {
            result = difference / 60 + "分钟前";
        } else if (difference / (60 * 60) >= 1 && difference / (60 * 60 * 24) < 1) {
            result = difference / 3600 + "小时前";
        } else if (difference / (60 * 60 * 24) >= 1 && difference / (60 * 60 * 24 * 30) < 1) {
            // Whole days by integer division: 90000 seconds gives 90000/86400 = 1, so 1天前.
            result = difference / (60 * 60 * 24) + "天前";
        } else if (difference / (60 * 60 * 24 * 30) >= 1 && difference / (60 * 60 * 24 * 30 * 12) < 1) {
            result = difference / (60 * 60 * 24 * 30) + "个月前";
        } else {
            // The year divisor 60*60*24*30*12 = 31104000 is computed in int and fits; 40000000
            // seconds gives 1年前.
            result = difference / (60 * 60 * 24 * 30 * 12) + "年前";
        }
        return result;
    }

}
