/*
 * Fills a grid of four cells from the first entries of a list of Videobean.TopListBean. Each cell
 * shows a rounded cover with a half-transparent title bar and opens VideoShowActivity when tapped.
 * The constructor sets the image options, setActivity builds the rounded placeholder shown behind
 * each cover, and setList replaces the data and redraws. getView sizes every cell from the
 * application's stored width and height. It then binds the item at that position or, past the end
 * of the list, leaves the placeholder with no title.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.hyphenate.easeui.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VideoFragmentGridViewAdapter extends LookYiBaseAdapter {
    private Videobean.TopListBean topLeftListBean;
    LinearLayout.LayoutParams linearParams;
    ViewGroup.LayoutParams lp;
    private BaseApplication baseApplication = null;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private ImageOptions options = null;

    /**
     * Covers are stretched with FIT_XY to the view's size, rounded with radius 10 and kept in the
     * memory cache.
     */
    public VideoFragmentGridViewAdapter(List mList) {
        super(mList);
        baseApplication = BaseApplication.getInstance();
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setRadius(10)
                .setUseMemCache(true)
                .build();
    }

    /**
     * Copies into a fresh list. With more than four entries, only the first four are ever shown,
     * because getCount stays at 4.
     */
    public void setList(List<Videobean.TopListBean> list) {
        mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        // The placeholder is the buffer icon with corners rounded to 5 dp. It is built once and
        // wrapped in a new drawable for each cell.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_video_bufferbig);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity, 5.0F));
    }

    @Override
    public int getCount() {
        // Always four cells, whatever the list holds. A cell past the end of the list shows the
        // placeholder and a blank title.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_listview_gv_item, null);
            viewHolder.iv_showicon = (ImageView) convertView.findViewById(R.id.iv_showicon);
            viewHolder.tv_titlebar = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.title_bg = (RelativeLayout) convertView.findViewById(R.id.title_bg);
            viewHolder.itemlayout = (LinearLayout) convertView.findViewById(R.id.itemlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Image and title bar are resized on every bind, so recycled cells match the application's
        // stored size converted from dp to pixels.
        linearParams = (LinearLayout.LayoutParams) viewHolder.iv_showicon.getLayoutParams();
        linearParams.height = DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight());
        linearParams.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
        viewHolder.iv_showicon.setLayoutParams(linearParams);

        // Alpha 155 of 255 lets the cover show through the title bar. The bar takes the image's
        // width and wraps the height of its text.
        viewHolder.title_bg.getBackground().setAlpha(155);
        lp = viewHolder.title_bg.getLayoutParams();
        lp.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.title_bg.setLayoutParams(lp);

        // A cell past the end of the list only shows the placeholder: no image is bound and any
        // click listener left from an earlier binding is cleared.
        if (position >= mList.size()) {
            viewHolder.iv_showicon.setBackgroundDrawable(new BitmapDrawable(outmap));
            viewHolder.tv_titlebar.setText("");
            viewHolder.itemlayout.setOnClickListener(null);
        } else {
            topLeftListBean = (Videobean.TopListBean) mList.get(position);
            viewHolder.iv_showicon.setBackgroundDrawable(new BitmapDrawable(outmap));
            // The cover URL is the formatted path followed by a suffix that ImageUtils.addQINiu
            // builds from the cell's pixel width and height. The placeholder background stays
            // until the image loads.
            x.image().bind(viewHolder.iv_showicon, ImageUtils.formatPath(topLeftListBean.getCover_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth()), DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight())), options);
            viewHolder.tv_titlebar.setText(topLeftListBean.getTitle());
            // The listener reads mList at the captured position when tapped, so it uses the list
            // as it is at that time.
            viewHolder.itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid, polyv_id and id extras are turned into strings, while title, name
                    // and des are passed as the bean returns them. The activity is started from
                    // the parent's context.
                    Intent intent = new Intent(parent.getContext(), VideoShowActivity.class);
                    intent.putExtra("title", ((Videobean.TopListBean) mList.get(position)).getTitle());
                    intent.putExtra("name", ((Videobean.TopListBean) mList.get(position)).getName());
                    intent.putExtra("uid", String.valueOf(((Videobean.TopListBean) mList.get(position)).getUid()));
                    intent.putExtra("polyv_id", String.valueOf(((Videobean.TopListBean) mList.get(position)).getPolyv_id()));
                    intent.putExtra("des", ((Videobean.TopListBean) mList.get(position)).getDes());
                    intent.putExtra("id", String.valueOf(((Videobean.TopListBean) mList.get(position)).getId()));
                    intent.putExtra("imgurl", ImageUtils.formatPath(((Videobean.TopListBean) mList.get(position)).getCover_url()));
                    parent.getContext().startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the cell's views in the tag, so a recycled cell skips findViewById.
     */
    private class ViewHolder {
        private ImageView iv_showicon;
        private TextView tv_titlebar;
        private RelativeLayout title_bg;
        private LinearLayout itemlayout;

    }
}
