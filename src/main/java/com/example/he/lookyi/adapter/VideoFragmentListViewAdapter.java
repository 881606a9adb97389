/*
 * Backs a list view that shows Videobean.ListBean items two to a row. Each half has a rounded
 * cover, a title and a name, and opens VideoShowActivity when tapped. setArrayListagin replaces
 * the items, setArrayList appends, and getCount turns the item count into rows. getView reads the
 * left and right items for a row, reuses or inflates the row view, sizes both covers from the
 * application's stored width and height, and binds the items. It hides the right half when the row
 * has no right item. setActivity supplies the placeholder drawn behind covers, while the
 * constructor sets the image options and the application.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.hyphenate.easeui.utils.PhotoUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 看看界面的listview的Adapter
 */

public class VideoFragmentListViewAdapter extends LookYiBaseAdapter {
    /**
     * Holder for the row being bound; getView replaces it on every call.
     */
    private ViewHolder viewHolder = null;
    private ImageOptions options = null;
    // 左右两边的数据项
    private Videobean.ListBean LeftlistBean;
    /**
     * RightlistBean is only assigned when the row has a right item. On other rows it keeps an
     * earlier row's value, and getView does not read it.
     */
    private Videobean.ListBean RightlistBean;
    LinearLayout.LayoutParams linearParams;
    ViewGroup.LayoutParams lp;
    private BaseApplication baseApplication = null;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;

    public VideoFragmentListViewAdapter(List mList) {
        super(mList);
        // FIT_XY stretches each cover to its view. Corners use radius 10, and loaded images stay
        // in the memory cache.
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setRadius(10)
                .setUseMemCache(true)
                .build();
        baseApplication = BaseApplication.getInstance();
    }

    public void setArrayListagin(List<Videobean.ListBean> aginlist) {
        // Clears and refills the same list object instead of allocating a new one, then redraws.
        mList.clear();
        mList.addAll(aginlist);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        // The placeholder is the buffer icon with corners rounded to 5 dp, shared by both covers
        // in every row.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_video_bufferbig);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity, 5.0F));
    }

    /**
     * Appends, for example the next page.
     */
    public void setArrayList(List<Videobean.ListBean> List1) {
        mList.addAll(List1);
        notifyDataSetChanged();
    }

    //在此处修改listview的展示个数
    @Override
    public int getCount() {
        // Two items per row, rounded up. 5 items give 5 / 2 + 5 % 2 = 3 rows, the last with only a
        // left item.
        return super.getCount() / 2 + super.getCount() % 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // This fresh holder is filled only when a row is inflated. For a recycled row it is
        // replaced by the holder saved in the tag.
        viewHolder = new ViewHolder();

        // Row position shows items 2 * position and 2 * position + 1; for example, row 1 shows
        // items 2 and 3. Both are read before any view work; a right item past the end is hidden.
        LeftlistBean = (Videobean.ListBean) mList.get(position * 2);
        // With 5 items, row 2 gives left item 4, and 2 * 2 + 1 = 5 is not below 5, so there is no
        // right item.
        boolean rightHave = position * 2 + 1 < mList.size();
        if (rightHave) {
            RightlistBean = (Videobean.ListBean) mList.get(position * 2 + 1);
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_listview_item, null);
            // 左侧元素
            viewHolder.fragment_kanakn_iv_left_pic = (ImageView) convertView.findViewById(R.id.fragment_kanakn_iv_left_pic);
            // 右侧元素
            viewHolder.fragment_kanakn_iv_right_pic = (ImageView) convertView.findViewById(R.id.fragment_kanakn_iv_right_pic);
            viewHolder.fragment_kanakn_tv_left_content = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_left_content);
            viewHolder.fragment_kanakn_tv_left_name = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_left_name);
            viewHolder.fragment_kanakn_tv_right_content = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_right_content);
            viewHolder.fragment_kanakn_tv_right_name = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_right_name);
            viewHolder.leftlinearlayout = (LinearLayout) convertView.findViewById(R.id.kankan_listview_item_leftlinearlayout);
            viewHolder.rightlinearlayout = (LinearLayout) convertView.findViewById(R.id.kankan_listview_item_rightlinearlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both covers are resized on each bind, so recycled rows match the application's stored
        // size converted from dp to pixels. Each cover gets the placeholder background, which
        // shows until xUtils loads the image.
        linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_kanakn_iv_left_pic.getLayoutParams();
        linearParams.height = DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight());
        linearParams.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
        viewHolder.fragment_kanakn_iv_left_pic.setLayoutParams(linearParams);
        viewHolder.fragment_kanakn_iv_left_pic.setBackgroundDrawable(new BitmapDrawable(outmap));

        linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_kanakn_iv_right_pic.getLayoutParams();
        linearParams.height = DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight());
        linearParams.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
        viewHolder.fragment_kanakn_iv_right_pic.setLayoutParams(linearParams);
        viewHolder.fragment_kanakn_iv_right_pic.setBackgroundDrawable(new BitmapDrawable(outmap));

        x.image().bind(viewHolder.fragment_kanakn_iv_left_pic, ImageUtils.formatPath(LeftlistBean.getCover_url()), options);
        viewHolder.fragment_kanakn_tv_left_content.setText(LeftlistBean.getTitle());
        viewHolder.fragment_kanakn_tv_left_name.setText(LeftlistBean.getName());
        // INVISIBLE keeps the right half's space, so a lone left item keeps its position. In a
        // recycled row, the old right image and text stay but are not shown.
        viewHolder.rightlinearlayout.setVisibility(rightHave ? View.VISIBLE : View.INVISIBLE);
        if (rightHave) {
            x.image().bind(viewHolder.fragment_kanakn_iv_right_pic, ImageUtils.formatPath(RightlistBean.getCover_url()), options);
            viewHolder.fragment_kanakn_tv_right_content.setText(RightlistBean.getTitle());
            viewHolder.fragment_kanakn_tv_right_name.setText(RightlistBean.getName());
        }
        // Listeners are set on every bind and read mList at click time, so each opens the item
        // currently at 2 * position or 2 * position + 1.
        viewHolder.leftlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid and id are turned into strings, and title, name, des and polyv_id are passed
                // as the bean returns them. imgurl is the formatted cover path, and the activity
                // starts from the parent's context.
                Intent intent = new Intent(parent.getContext(), VideoShowActivity.class);
                intent.putExtra("title", ((Videobean.ListBean) mList.get(position * 2)).getTitle());
                intent.putExtra("name", ((Videobean.ListBean) mList.get(position * 2)).getName());
                intent.putExtra("uid", String.valueOf(((Videobean.ListBean) mList.get(position * 2)).getUid()));
                intent.putExtra("polyv_id", ((Videobean.ListBean) mList.get(position * 2)).getPolyv_id());
                intent.putExtra("des", ((Videobean.ListBean) mList.get(position * 2)).getDes());
                intent.putExtra("id", String.valueOf(((Videobean.ListBean) mList.get(position * 2)).getId()));
                intent.putExtra("imgurl", ImageUtils.formatPath(((Videobean.ListBean) mList.get(position * 2)).getCover_url()));
                parent.getContext().startActivity(intent);
            }
        });
        // This listener is set even when the right half is hidden; an invisible view does not
        // receive taps.
        viewHolder.rightlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), VideoShowActivity.class);
                intent.putExtra("title", ((Videobean.ListBean) mList.get(position * 2 + 1)).getTitle());
                intent.putExtra("name", ((Videobean.ListBean) mList.get(position * 2 + 1)).getName());
                intent.putExtra("uid", String.valueOf(((Videobean.ListBean) mList.get(position * 2 + 1)).getUid()));
                intent.putExtra("polyv_id", ((Videobean.ListBean) mList.get(position * 2 + 1)).getPolyv_id());
                intent.putExtra("des", ((Videobean.ListBean) mList.get(position * 2 + 1)).getDes());
                intent.putExtra("id", String.valueOf(((Videobean.ListBean) mList.get(position * 2 + 1)).getId()));
                intent.putExtra("imgurl", ImageUtils.formatPath(((Videobean.ListBean) mList.get(position * 2 + 1)).getCover_url()));
                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Row view references cached in the tag: cover, title and name for each half, plus the two
     * containers that take taps and visibility.
     */
    private class ViewHolder {
        ImageView fragment_kanakn_iv_left_pic;
        ImageView fragment_kanakn_iv_right_pic;
        TextView fragment_kanakn_tv_left_content;
        TextView fragment_kanakn_tv_left_name;
        TextView fragment_kanakn_tv_right_content;
        TextView fragment_kanakn_tv_right_name;
        LinearLayout leftlinearlayout;
        LinearLayout rightlinearlayout;
    }
}
