/*
 * Adapter for a list of posted activities held as MembersBean.ListBean items: each row shows the
 * poster's head image, title, area, time, poster name and sign-up count. Tapping the head image
 * opens ArtistHomepageActivity with the poster's uid, and tapping the row body opens
 * MembersActivityInformation with the item's id, join users, stop time and uid, both through the
 * ActivityManager instance. setActivity must be called before rows are drawn, since it builds the
 * image options, the rounded placeholder and the ActivityManager reference that getView and the
 * click handlers use. setList and addList both replace the data with a new copy.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Declared with the raw base type, so getView and the click handlers cast each item to
 * MembersBean.ListBean.
 */
public class AttentionAdapter extends LookYiBaseAdapter{

    private ImageOptions options=null;
    private Bitmap bitmap=null;
    private Bitmap outmap=null;
    private Activity activity;

    private ActivityManager activityManager;

    public AttentionAdapter(List mList) {
        super(mList);
    }

    public void setActivity(Activity act){
        this.activity=act;
        // Head images are cropped to 70dp squares with radius 8 and kept in the memory cache; the
        // placeholder below is rounded with an 8dp radius to match.
        options=new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setRadius(8)
                .setCrop(true)
                .setSize(DisplayUtils.dip2px(act,70),DisplayUtils.dip2px(act,70))
                .build();
        bitmap=BitmapFactory.decodeResource(act.getResources(), R.mipmap.picture);
        outmap=PhotoUtil.toRoundCorner(bitmap,DisplayUtils.dip2px(act,8));
        // Kept for the click handlers, which start the next screen through the instance returned
        // by ActivityManager.getInstance().
        activityManager=ActivityManager.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneViewHolder oneViewHolder=null;
        // A recycled row reuses the holder stored in its tag; only a new row is inflated and
        // searched for its views.
        if(convertView==null){
            oneViewHolder = new OneViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_attention_item, null);
            oneViewHolder.tv_title = (TextView) convertView.findViewById(R.id.activity_tv_title);
            oneViewHolder.tv_address = (TextView) convertView.findViewById(R.id.activity_tv_address);
            oneViewHolder.tv_date = (TextView) convertView.findViewById(R.id.activity_tv_date);
            oneViewHolder.tv_publish = (TextView) convertView.findViewById(R.id.activity_tv_name);
            oneViewHolder.tv_num = (TextView) convertView.findViewById(R.id.num_join);
            oneViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.activity_iv_attention);

            oneViewHolder.fragment_rl_acivity=convertView.findViewById(R.id.fragment_rl_acivity);
            oneViewHolder.out_rel = (RelativeLayout) convertView.findViewById(R.id.out_rel);

            convertView.setTag(oneViewHolder);
        } else{
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }

        MembersBean.ListBean bean= (MembersBean.ListBean) mList.get(position);

        // The head view's layout params are set to 70dp each way in place, matching the image size
        // requested from the loader.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneViewHolder.iv_head.getLayoutParams();
        layoutParams.width = DisplayUtils.dip2px(activity, 70);
        layoutParams.height = DisplayUtils.dip2px(activity, 70);

        oneViewHolder.iv_head.setBackgroundDrawable(new BitmapDrawable(outmap));
        // A null head URL, an empty one, or the literal text null shows the drawable placeholder
        // instead of starting a load; any other value is bound with the formatted path plus the
        // ImageUtils.addQINiu string for 70dp.
        if (bean.getHead_url() == null) {
            oneViewHolder.iv_head.setImageResource(R.drawable.picture);
        } else if (bean.getHead_url().equals("") || ("" + bean.getHead_url()).equals("null")) {
            oneViewHolder.iv_head.setImageResource(R.drawable.picture);
        } else {
            x.image().bind(oneViewHolder.iv_head, ImageUtils.formatPath(bean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 70), DisplayUtils.dip2px(activity, 70)), options);
        }

        oneViewHolder.tv_title.setText(bean.getTitle());
        oneViewHolder.tv_address.setText(bean.getArea());
        oneViewHolder.tv_date.setText(bean.getTime());
        oneViewHolder.tv_publish.setText(bean.getName());//发布人名字
        oneViewHolder.tv_num.setText(bean.getJoinCount() + "人报名");

        // Listeners are set again on every getView call so a recycled row's handlers use this
        // call's position; each handler reads its item from mList when tapped.
        oneViewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembersBean.ListBean bean= (MembersBean.ListBean) mList.get(position);//点击某一行，获取该行的ListBean

                Bundle bundle=new Bundle();
                bundle.putString("uid",String.valueOf(bean.getUid()));
                // This handler passes signed as false whatever the item holds.
                bundle.putString("signed","false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class,bundle);
            }
        });

        oneViewHolder.out_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("id",String.valueOf(((MembersBean.ListBean) mList.get(position)).getId()));
                // Both type and pagetype are sent as me.
                bundle.putString("type","me");

                bundle.putString("pagetype","me");
                // The join users value is cast to Serializable to go in the bundle, so its runtime
                // type has to implement it or the cast throws.
                bundle.putSerializable("users", (Serializable) ((MembersBean.ListBean) mList.get(position)).getJoinUsers());
                // The expiry value is multiplied by 1000L, so the product is computed in long
                // before it is stored as stoptime.
                bundle.putLong("stoptime",((MembersBean.ListBean) mList.get(position)).getExp_time() * 1000L);
                bundle.putString("uid",String.valueOf(((MembersBean.ListBean) mList.get(position)).getUid()));
                activityManager.startNextActivitywithBundle(MembersActivityInformation.class,bundle);
            }
        });

        return convertView;
    }

    private class OneViewHolder{
        private TextView tv_title,tv_address,tv_date,tv_publish,tv_num;
        private ImageView iv_head;

        private RelativeLayout fragment_rl_acivity;

        private RelativeLayout out_rel;

    }

    /**
     * Copies the items into a new list, logs each name under tag 1000, then redraws.
     */
    public void setList(List<MembersBean.ListBean> mList){
        this.mList=new ArrayList<>();
        this.mList.addAll(mList);
        for (int i=0;i<this.mList.size();i++){
            MembersBean.ListBean bean=(MembersBean.ListBean) this.mList.get(i);
            Log.d("1000", "adapter；"+bean.getName());
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setList without the logging: the current data is replaced by a copy of the given
     * list, not extended.
     */
    public void addList(List mList){
        this.mList=new ArrayList<>();
        this.mList.addAll(mList);

        notifyDataSetChanged();
    }
}
