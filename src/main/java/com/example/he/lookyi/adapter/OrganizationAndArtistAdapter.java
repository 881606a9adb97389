/*
 * Lays out organizations in a list whose rows hold three cells each: row p shows item 3p on the
 * left, 3p+1 in the center and 3p+2 on the right. getCount turns the item count into a row count.
 * getView sizes the three cells to a third of the screen width, hides center and right cells past
 * the end of the list, and loads names and round avatars through Universal Image Loader. Tapping a
 * cell opens OrganizationDealiteActivity with that organization's name as title and its orgid as
 * uid. setArrayList appends a page, setArrayListagin replaces everything, and setActivity must run
 * first so itemWidht is set.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.OrganizationDealiteActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.OrganizationBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class OrganizationAndArtistAdapter extends LookYiBaseAdapter {
    private ViewHolder viewHolder = null;
    private ImageOptions options = null;
    /**
     * These three hold the items of the row bound last; each bind overwrites them, so they only
     * hold good inside getView.
     */
    private OrganizationBean.ListBean LeftlistBean;
    private OrganizationBean.ListBean RightlistBean;
    private OrganizationBean.ListBean CenterlistBean;
    private Activity activity;
    private int mScreenWidth;
    /**
     * Side of each cell's image in pixels, zero until setActivity runs.
     */
    private int itemWidht;
    LinearLayout.LayoutParams linearParams;
    private ActivityManager activityManager;

    public OrganizationAndArtistAdapter(List mList) {
        super(mList);
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setUseMemCache(true).setRadius(5).build();
        activityManager = ActivityManager.getInstance();
    }

    /**
     * Starts a new list, so rows from an earlier load do not stay, then refreshes.
     */
    public void setArrayListagin(List<OrganizationBean.ListBean> aginlist) {
        mList = new ArrayList<>();
        mList.addAll(aginlist);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // A third of the screen width less a third of 20dp. On a 1080-pixel screen where 20dp is
        // 60 pixels, each cell is 340 pixels wide.
        itemWidht = mScreenWidth / 3 - (DisplayUtils.dip2px(this.activity, 20) / 3);
    }

    /**
     * Appends to the current items, so rows already shown keep their positions. A partial last row
     * fills up: 10 items plus 5 make row 3 full.
     */
    public void setArrayList(List<OrganizationBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    // Each row shows three items
    @Override
    public int getCount() {
        // A trailing partial row counts too: 10 items give 4 rows, the last with item 9 alone.
        return super.getCount() / 3 + (super.getCount() % 3 == 0 ? 0 : 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This new holder is used only when a row is inflated; a recycled row brings back its own
        // holder from the tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflated without a parent, so layout params on the row layout's root are not applied
            // from the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.organization_or_artiststart_item, null);
            viewHolder.fragment_iv_left_pic = (ImageView) convertView.findViewById(R.id.fragment_iv_left_pic);
            viewHolder.fragment_iv_right_pic = (ImageView) convertView.findViewById(R.id.fragment_iv_right_pic);
            viewHolder.fragment_iv_center_pic = (ImageView) convertView.findViewById(R.id.fragment_iv_center_pic);
            viewHolder.fragment_tv_left_content = (TextView) convertView.findViewById(R.id.fragment_tv_left_name);
            viewHolder.fragment_tv_right_content = (TextView) convertView.findViewById(R.id.fragment_tv_right_name);
            viewHolder.fragment_tv_center_content = (TextView) convertView.findViewById(R.id.fragment_tv_center_name);
            viewHolder.leftlinearlayout = (LinearLayout) convertView.findViewById(R.id.listview_item_leftlinearlayout);
            viewHolder.rightlinearlayout = (LinearLayout) convertView.findViewById(R.id.listview_item_rightlinearlayout);
            viewHolder.centertlinearlayout = (LinearLayout) convertView.findViewById(R.id.listview_item_centerlinearlayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each of the three cells gets a square image and a container of the same width;
        // linearParams is reused for all six views.
        linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_iv_left_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.fragment_iv_left_pic.setLayoutParams(linearParams);
        linearParams = (LinearLayout.LayoutParams) viewHolder.leftlinearlayout.getLayoutParams();
        linearParams.width = itemWidht;
        viewHolder.leftlinearlayout.setLayoutParams(linearParams);

        linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_iv_right_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.fragment_iv_right_pic.setLayoutParams(linearParams);
        linearParams = (LinearLayout.LayoutParams) viewHolder.rightlinearlayout.getLayoutParams();
        linearParams.width = itemWidht;
        viewHolder.rightlinearlayout.setLayoutParams(linearParams);

        linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_iv_center_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.fragment_iv_center_pic.setLayoutParams(linearParams);
        linearParams = (LinearLayout.LayoutParams) viewHolder.centertlinearlayout.getLayoutParams();
        linearParams.width = itemWidht;
        viewHolder.centertlinearlayout.setLayoutParams(linearParams);

        // A cell past the end of mList is INVISIBLE, keeping its space in the row.
        boolean rightHave = position * 3 + 2 < mList.size();
        // For 10 items, row 3 has item 9 on the left, while 10 and 11 fail these checks, so the
        // center and right cells turn INVISIBLE.
        boolean centerHave = position * 3 + 1 < mList.size();
        viewHolder.rightlinearlayout.setVisibility(rightHave ? View.VISIBLE : View.INVISIBLE);
        viewHolder.centertlinearlayout.setVisibility(centerHave ? View.VISIBLE : View.INVISIBLE);
        // The left item always exists, because getCount counts a row only when it holds at least
        // item 3p.
        LeftlistBean = (OrganizationBean.ListBean) mList.get(position * 3);

        // Names are set visible on every bind, so a recycled row shows the name of each cell it has.
        viewHolder.fragment_tv_left_content.setVisibility(View.VISIBLE);
        viewHolder.fragment_tv_right_content.setVisibility(View.VISIBLE);
        viewHolder.fragment_tv_center_content.setVisibility(View.VISIBLE);

        viewHolder.fragment_tv_left_content.setText(LeftlistBean.getName());
        ImageLoader.getInstance().displayImage(ImageUtils.formatPath(LeftlistBean.getHead_url()), viewHolder.fragment_iv_left_pic, ImageLoaderOptionsUtils.getRoundOptions());
        // A hidden cell is not rebound, so a recycled row keeps its old name and image there under
        // INVISIBLE.
        if (rightHave) {
            RightlistBean = (OrganizationBean.ListBean) mList.get(position * 3 + 2);
            viewHolder.fragment_tv_right_content.setText(RightlistBean.getName());
            ImageLoader.getInstance().displayImage(ImageUtils.formatPath(RightlistBean.getHead_url()), viewHolder.fragment_iv_right_pic, ImageLoaderOptionsUtils.getRoundOptions());
        }
        if (centerHave) {
            CenterlistBean = (OrganizationBean.ListBean) mList.get(position * 3 + 1);
            viewHolder.fragment_tv_center_content.setText(CenterlistBean.getName());
            ImageLoader.getInstance().displayImage(ImageUtils.formatPath(CenterlistBean.getHead_url()), viewHolder.fragment_iv_center_pic, ImageLoaderOptionsUtils.getRoundOptions());
        }


        // Each listener reads mList at tap time with the position captured here, so it opens the
        // item at that row's index.
        viewHolder.leftlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3)).getName()));
                bundle.putString("uid", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3)).getOrgid()));
                activityManager.startNextActivitywithBundle(OrganizationDealiteActivity.class, bundle);
            }
        });
        // The center cell opens item 3p+1, and it can only be tapped when centerHave made it
        // visible.
        viewHolder.centertlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3 + 1)).getName()));
                bundle.putString("uid", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3 + 1)).getOrgid()));
                activityManager.startNextActivitywithBundle(OrganizationDealiteActivity.class, bundle);
            }
        });
        // The right cell opens item 3p+2, under the same visibility rule.
        viewHolder.rightlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3 + 2)).getName()));
                bundle.putString("uid", String.valueOf(((OrganizationBean.ListBean) mList.get(position * 3 + 2)).getOrgid()));
                activityManager.startNextActivitywithBundle(OrganizationDealiteActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * One row's views: an image, a name and a clickable container for each of the left, center and
     * right cells.
     */
    private class ViewHolder {
        ImageView fragment_iv_left_pic;
        ImageView fragment_iv_center_pic;
        ImageView fragment_iv_right_pic;
        TextView fragment_tv_left_content;
        TextView fragment_tv_center_content;
        TextView fragment_tv_right_content;
        LinearLayout leftlinearlayout;
        LinearLayout centertlinearlayout;
        LinearLayout rightlinearlayout;
    }
}
