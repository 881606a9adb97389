/*
 * Fills one list row per rating record with the reviewer's avatar, order number, title, a star
 * rating and up to three photo thumbnails, and opens other screens when parts of the row are
 * tapped. getView reads the record at the row position from mList and gives each clickable view a
 * MyAdapterListener carrying that position. On a tap the listener reads the record from mList
 * again, so it uses whatever sits at that index at tap time. setActivity must be called before
 * rows are drawn, because it builds the round fallback avatar that getView uses.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.EvalateDetailActivity;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.EvalateListBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 评价adapter
 */
public class PerformerEvalateAdapter extends LookYiBaseAdapter {
    /**
     * bitmap is decoded from R.mipmap.picture in setActivity, and outmap holds its rounded copy,
     * shown as the avatar when a record has no image URL.
     */
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private Activity activity;
    private int mScreenWidth;
    private int itemWidht;
    private EvalateListBean evalateListBean;
    private LinearLayout.LayoutParams onelayoutParams;
    private LinearLayout.LayoutParams twolayoutParams;
    private LinearLayout.LayoutParams threelayoutParams;
    /**
     * Shared by every listener: each photo tap clears and refills it, and that same instance is
     * then put in the Bundle for the photo viewer.
     */
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<UserPhotoBean.ListBean>();
    EvalateListBean evalateBean = null;
    private ActivityManager activityManager =ActivityManager.getInstance();
    /**
     * Circular, memory-cached options used only for the avatar; the photo thumbnails are bound
     * without options.
     */
    private ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setUseMemCache(true)
            .build();

    public PerformerEvalateAdapter(List mList) {
        super(mList);
    }

    /**
     * Appends the given records after the ones already held and redraws, keeping the rows already
     * shown.
     */
    public void addList(List mList){
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Replaces the data with a new ArrayList filled from the argument, so later changes to the
     * caller's list do not reach this adapter; passing null makes addAll throw.
     */
    public  void setList( List<EvalateListBean>mList){
        this.mList= new ArrayList<>();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Must run before getView: it keeps the Activity and builds outmap by rounding the
     * R.mipmap.picture bitmap through PhotoUtil.toRoundBitmap.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        itemWidht = mScreenWidth / 3 - DisplayUtils.dip2px(activity, 40) / 3;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no image, text or listener
        // from an earlier row carries over; anything not set below keeps the layout's default.
        final ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_adapter_item, null);
        viewHolder.order_id = (TextView) convertView.findViewById(R.id.order_id);
        viewHolder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
        viewHolder.evalate_type = (TextView) convertView.findViewById(R.id.evalate_type);
        viewHolder.press_lin = (LinearLayout) convertView.findViewById(R.id.press_lin);
        viewHolder.evalate_icon = (ImageView) convertView.findViewById(R.id.evalate_icon);
        viewHolder.onephotoitem = (ImageView)convertView.findViewById(R.id.onephotoitme);
        viewHolder.twophotoitem = (ImageView)convertView.findViewById(R.id.twophotoitme);
        viewHolder.threephotoitem = (ImageView)convertView.findViewById(R.id.threephotoitme);
        viewHolder.start_type = (ImageView) convertView.findViewById(R.id.start_type);
        // Held in a field, so it only reflects the most recently drawn row; the click listener
        // does not use it and reads mList again.
        evalateListBean = (EvalateListBean) mList.get(position);

        // A non-null URL is loaded as a round image through options; only a null URL falls back to
        // outmap, which is still null if setActivity was never called.
        if (evalateListBean.getImgurl()!= null) {
            x.image().bind(viewHolder.evalate_icon, ImageUtils.formatPath(evalateListBean.getImgurl()), options);
        } else {
            viewHolder.evalate_icon.setImageBitmap(outmap);
        }
        // Slot i (0, 1 or 2) shows image i, and entries from index 3 on are not shown; an empty
        // string leaves its slot as inflated and without a listener. Example: imgs = [a, "", c]
        // fills slots one and three, and only those two respond to taps.
        if (evalateListBean.getImgs()!=null){
                for (int i = 0;i<evalateListBean.getImgs().size();i++){
                    if (!evalateListBean.getImgs().get(i).equals("")){
                        if (i==0){
                            viewHolder.onephotoitem.setImageResource(R.mipmap.picture);
                            x.image().bind(viewHolder.onephotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                            viewHolder.onephotoitem.setOnClickListener(new MyAdapterListener(position));
                        }
                        if (i==1){
                            viewHolder.twophotoitem.setImageResource(R.mipmap.picture);
                            x.image().bind(viewHolder.twophotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                            viewHolder.twophotoitem.setOnClickListener(new MyAdapterListener(position));
                        }
                        if (i==2){
                            viewHolder.threephotoitem.setImageResource(R.mipmap.picture);
                            x.image().bind(viewHolder.threephotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                            viewHolder.threephotoitem.setOnClickListener(new MyAdapterListener(position));
                        }
                    }
                }
        }else{
            // With no image list, all three slots show the placeholder and get no tap listener.
            viewHolder.onephotoitem.setImageResource(R.mipmap.picture);
            viewHolder.twophotoitem.setImageResource(R.mipmap.picture);
            viewHolder.threephotoitem.setImageResource(R.mipmap.picture);
        }


        // Order number and title are written only when present; null leaves the layout's default
        // text.
        if (evalateListBean.getOrder_no() != null)

            viewHolder.order_id.setText(evalateListBean.getOrder_no());

        if (evalateListBean.getTitle() != null)
            viewHolder.activity_name.setText(evalateListBean.getTitle());

        // The rate is compared as a string: "3" shows 好评 (good) with three stars, "2" shows 中评
        // (neutral) with two, and "1" shows 差评 (poor) with one. Any other non-null value matches
        // none of them and leaves the label and star as inflated.
        if (evalateListBean.getRate() != null) {
            if (evalateListBean.getRate().equals("3")) {
                viewHolder.evalate_type.setText("好评");
                viewHolder.start_type.setImageResource(R.mipmap.icon_star3_sele);
            }
            if (evalateListBean.getRate().equals("2")) {
                viewHolder.evalate_type.setText("中评");
                viewHolder.start_type.setImageResource(R.mipmap.icon_star2_sele);
            }
            if (evalateListBean.getRate().equals("1")) {
                viewHolder.evalate_type.setText("差评");
                viewHolder.start_type.setImageResource(R.mipmap.icon_star1_sele);
            }
        }else{
            // A null rate shows 无评价 (no rating), and resource id 0 clears the star image.
            viewHolder.evalate_type.setText("无评价");
            viewHolder.start_type.setImageResource(0);
        }
        // Tapping the row body opens the detail screen for the record at this position; see the
        // press_lin case in MyAdapterListener.
        viewHolder.press_lin.setOnClickListener(new MyAdapterListener(position));
        return convertView;
    }

    /**
     * 监听
     */
    class MyAdapterListener implements View.OnClickListener {
        /**
         * Row index captured when the listener is created; onClick uses it to look the record up
         * in mList, so it refers to whatever record sits at that index when tapped.
         */
        private int position;
        public MyAdapterListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves all four clickable views and picks the action by view id;
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.onephotoitme:
                    // Every image entry, empty strings included, becomes a UserPhotoBean.ListBean
                    // with an empty title, so the viewer gets the full list even though at most
                    // three thumbnails are shown.
                    evalateBean = (EvalateListBean) mList.get(position);
                    urlList.clear();
                    for(int i = 0;i<evalateBean.getImgs().size();i++){
                        UserPhotoBean.ListBean listBean =  new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }

                     Bundle bundleone = new Bundle();
                    // currentposition is the tapped slot index, which equals the list index of its
                    // image because slot i binds imgs[i]; the second and third slots pass 1 and 2.
                    bundleone.putInt("currentposition",0);
                    bundleone.putSerializable("urllist", urlList);
                    bundleone.putString("bean", "userphoto");
                    // The key strings put in the Bundle must match what PhotoviewActivity reads.
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundleone);
                    break;
                case R.id.twophotoitme:
                    evalateBean = (EvalateListBean) mList.get(position);
                    urlList.clear();
                    for(int i = 0;i<evalateBean.getImgs().size();i++){
                        UserPhotoBean.ListBean listBean =  new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }

                    Bundle bundletwo = new Bundle();
                    bundletwo.putInt("currentposition",1);
                    bundletwo.putSerializable("urllist", urlList);
                    bundletwo.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundletwo);
                    break;
                case R.id.threephotoitme:
                    evalateBean = (EvalateListBean) mList.get(position);
                    urlList.clear();
                    for(int i = 0;i<evalateBean.getImgs().size();i++){
                        UserPhotoBean.ListBean listBean =  new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }

                    Bundle bundlethree = new Bundle();
                    bundlethree.putInt("currentposition",2);
                    bundlethree.putSerializable("urllist", urlList);
                    bundlethree.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundlethree);
                    break;
                // The whole record is passed with putSerializable, which compiles only because
                // EvalateListBean is Serializable.
                case R.id.press_lin:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("evalateListBean", (EvalateListBean) mList.get(position));
                    activityManager.startNextActivitywithBundle(EvalateDetailActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * A new instance is built for each row and never stored as a tag; it only groups the views
     * found in getView.
     */
    private class ViewHolder {
        private TextView order_id, activity_name, evalate_type;
        private LinearLayout press_lin;
        private ImageView evalate_icon, start_type;
        private ImageView onephotoitem,twophotoitem,threephotoitem;
    }
}
