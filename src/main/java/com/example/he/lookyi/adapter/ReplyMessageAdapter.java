/*
 * Turns a list of ActionBean records into reply rows of item_reply, reusing recycled rows through
 * a ViewHolder kept in each row's tag. getView fills the name, an avatar, a second image and a
 * relative time, then builds a content line chosen by the action id. Both images load through
 * xUtils using URLs from ImageUtils. The constructor decodes one round placeholder bitmap that
 * every row shares. setList swaps the backing list and asks the attached view to redraw.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.TimeUtils;

import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 回复列表页面
 */

public class ReplyMessageAdapter extends LookYiBaseAdapter<ActionBean> {

    private Context context;
    /**
     * Shared across calls and overwritten on each getView, so it only describes the row currently
     * being bound.
     */
    private ReplyMessageAdapter.ViewHolder holder = null;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    /**
     * Overwritten by every getTime call, so callers should keep the returned string rather than
     * read this field later.
     */
    String result = "";
    private ImageOptions options;

    public ReplyMessageAdapter(List<ActionBean> mList,Context context) {
        super(mList);
        this.context = context;
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.picture);
        // Decoded and rounded once per adapter, then reused as every row's avatar background and
        // null-URL placeholder.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        // Used only for the avatar, so xUtils crops it to a circle and keeps it in the memory
        // cache; the second image is bound without these options.
        options = new ImageOptions.Builder().setCircular(true).setUseMemCache(true).build();
    }

    public void setList(List<ActionBean> mList){
        // Keeps the caller's list reference, and notifyDataSetChanged makes the AdapterView call
        // getView again for the new rows.
        this.mList=mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActionBean actionBean = mList.get(position);
        if (convertView == null) {
            // Passing false for attachToRoot leaves adding the row to the parent AdapterView.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reply, parent, false);
            holder = new ViewHolder();
                holder.tv_usernmae = (TextView) convertView
                        .findViewById(R.id.tv_usernmae);
                holder.tvContent = (TextView) convertView
                        .findViewById(R.id.tvContent);
                holder.tvTime = (TextView) convertView.findViewById(R.id.ivTime);
                holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
                holder.ivWeibo = (ImageView) convertView.findViewById(R.id.ivWeibo);
                holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                holder.tv_usernmae.setText(actionBean.getName());
                // Set on every bind, so a recycled row shows the round placeholder behind the
                // image while a new one loads.
                holder.user_head.setBackgroundDrawable(new BitmapDrawable(outmap));
                // With no URL, setImageResource is immediately replaced by setImageBitmap, so the
                // round bitmap is what ends up visible.
                if (actionBean.getHead_url() == null) {
                    holder.user_head
                            .setImageResource(R.mipmap.user_headicon);
                    holder.user_head.setImageBitmap(outmap);
                } else {
                    // The URL is the formatted path plus a size suffix for a 60dp square converted
                    // to pixels; the second image below asks for 80dp.
                    x.image().bind(holder.user_head,
                            ImageUtils.formatPath(actionBean.getHead_url())
                                    + ImageUtils.addQINiu(
                                    DisplayUtils.dip2px(context, 60),
                                    DisplayUtils.dip2px(context, 60)),options);
                }
                holder.ivWeibo
                        .setBackgroundResource(R.mipmap.user_headicon);
                if (actionBean.getWeibo_img() == null) {
                    holder.ivWeibo.setImageResource(R.mipmap.user_headicon);
                } else {
                    x.image().bind(holder.ivWeibo,
                            ImageUtils.formatPath(actionBean.getWeibo_img())
                                    + ImageUtils.addQINiu(
                                    DisplayUtils.dip2px(context, 80),
                                    DisplayUtils.dip2px(context, 80)));
                }
                // getTime compares against the current time in seconds, so dateTimeStamp must
                // return a seconds value as a numeric string.
                holder.tvTime.setText(getTime(Long.parseLong(TimeUtils.
                        dateTimeStamp(actionBean.getTime(), "yyyy-MM-dd HH:mm"))));
        SpannableString commentContent = null;
        // Visibility is set in both branches because a recycled row may still show the like icon
        // from its previous record.
        if (actionBean.getAction_id().equals("4")){
            commentContent=new SpannableString("送了你");
            holder.iv_like.setVisibility(View.VISIBLE);
        }else{
            holder.iv_like.setVisibility(View.GONE);
            // A reply with no content becomes just the prefix. If there is neither a to_name nor
            // content, commentContent stays null and the TextView is cleared.
            if (actionBean.getTo_name()!=null){
                commentContent=setForegroundColorSpan("回复:"+(actionBean.getContent()!=null?actionBean.getContent():""));
            }else if (actionBean.getContent()!=null){
                commentContent=setForegroundColorSpan("评论:"+actionBean.getContent());
            }
        }
        holder.tvContent.setText(commentContent);
        return convertView;
    }

    /**
     * Takes seconds, since now is also in seconds. Buckets use 30-day months and 360-day years.
     * Example: a difference of 7300 seconds gives 7300 / 3600 = 2, so "2小时前".
     */
    public String getTime(long dateTimeStamp) {
        // Date.getTime gives milliseconds, divided down to seconds to match the stamp.
        long now = new Date().getTime() / 1000;
        long diffValue = now - dateTimeStamp;
        // Example: a difference of 45 seconds gives 45 / 60 = 0, so "1分钟前"; a difference of 600
        // gives "10分钟前".
        if (diffValue / 3600 < 1) {
            if (diffValue / 60 == 0) {
                result = "1分钟前";
            } else {
                result = (diffValue / 60) + "分钟前";
            }
        } else if (diffValue / 3600 >= 1 && diffValue / 86400 < 1) {
            result = (diffValue / 3600) + "小时前";
        } else if (diffValue / 86400 >= 1 && diffValue / 2592000 < 1) {
            result = (diffValue / 86400) + "天前";
        } else if (diffValue / 2592000 >= 1 && diffValue / 31104000 < 1) {
            // Example: 5184000 seconds gives 5184000 / 2592000 = 2, so "2个月前".
            result = (diffValue / 2592000) + "个月前";
        } else {
            result = (diffValue / 31104000) + "年前";
        }
        return result;
    }

    /**
     * Caches the six views of a row so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView tv_usernmae,  tvContent, tvTime;
        ImageView iv_like, ivWeibo,user_head;
    }

    //设置评论字体颜色

    private SpannableString setForegroundColorSpan(String content) {
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.deepgray));
        // Characters 0 to 3 cover exactly the three-character prefix "回复:" or "评论:", so only the
        // label is grayed and the content keeps its default color.
        spanString.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
