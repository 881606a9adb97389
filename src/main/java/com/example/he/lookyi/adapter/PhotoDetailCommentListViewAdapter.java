/*
 * Shows one comment per row with the avatar, author name, time and text, and colours the text when
 * the comment is a reply to someone. getView reuses recycled rows through a holder stored as the
 * view's tag. Because rows are reused, both branches write the name and content on every call,
 * which replaces what the previous comment left. Reply text is built as a SpannableStringBuilder
 * with three colour ranges.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.emoji.EmojiconTextView;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.TimeUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PhotoDetailCommentListViewAdapter extends LookYiBaseAdapter {

    /**
     * Round, centre-cropped, memory-cached options for avatars, built once in the constructor.
     */
    private ImageOptions options2 = null;
    /**
     * These span and string fields are overwritten for each reply row and carry nothing from one
     * call to the next.
     */
    private SpannableStringBuilder builder;
    private ForegroundColorSpan comtentSpan; // 内容部分
    private ForegroundColorSpan otherNameSpan;//名称部分
    private ForegroundColorSpan spiltSpan; //“回复” 两个字的部分
    private String otherName;
    private String spiteStr;
    private String allContent;
    private Context context;

    public PhotoDetailCommentListViewAdapter(List mList, android.content.Context context) {
        super(mList);
        this.context = context;
        options2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setCircular(true)
                .build();
    }

    /**
     * Returns the backing list itself, not a copy, through an unchecked cast.
     */
    public List<Comment> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneViewHolder oneViewHolder;
        Comment comment = (Comment) mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_detail_item, parent, false);
            oneViewHolder = new OneViewHolder();
            oneViewHolder.content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            oneViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            oneViewHolder.tv_usernmae = (TextView) convertView.findViewById(R.id.tv_usernmae);
            oneViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(oneViewHolder);
        } else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }
        oneViewHolder.content.setEmojiconSize(DisplayUtils.dip2px(context, 17));
        // Reply example: reply name "ab" and content "hi" give "回复ab:hi", length 7. The spans
        // cover [0,2) in black, [2,4) in pink for the name and [4,7) in black, so the colon falls
        // in the last range.
        if (comment.getReplyName() != null) {
            oneViewHolder.tv_usernmae.setText(comment.getName());
            otherName = comment.getReplyName();
            spiteStr = "回复";
            allContent = spiteStr + otherName + ":" + comment.getContent();

            builder = new SpannableStringBuilder(allContent);
            comtentSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            spiltSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            otherNameSpan = new ForegroundColorSpan(Color.parseColor("#f5037e"));
            // SPAN_EXCLUSIVE_EXCLUSIVE  在spanner的前面和后面输入的字不会应用新样式
            // SPAN_EXCLUSIVE_INCLUSIVE(区间) 在spanner的前面输入的字不应用新样式，但在spanner的后面输入的字会应用新样式。
            // SPAN_INCLUSIVE_EXCLUSIVE(区间)  在spanner的前面输入的字会应用新样式，但在spanner的后面输入的字不会应用新样式。
            // SPAN_INCLUSIVE_INCLUSIVE    在spanner的前面和后面输入的字都会应用新样式
            builder.setSpan(spiltSpan, 0, spiteStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            builder.setSpan(otherNameSpan, spiteStr.length(), (otherName + spiteStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(comtentSpan, (otherName + spiteStr).length(), allContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oneViewHolder.content.setText(builder);
        } else {
            oneViewHolder.tv_usernmae.setText(comment.getName());
            oneViewHolder.content.setText(comment.getContent());
        }

        // The stored time is parsed as a long, so a null or non-numeric value throws. The first
        // five characters of the formatted date are then dropped, and a formatted string shorter
        // than five characters would make substring throw.
        String timeFomat = TimeUtils.getDateFormatTwo(Long.parseLong(comment.getTime()));
        String time = timeFomat.substring(5, timeFomat.length());
        oneViewHolder.time.setText(time);
        // The 35dp avatar size in pixels is passed as both width and height to
        // ImageUtils.addQINiu, and the result is appended to the formatted head URL before
        // loading.
        x.image().bind(oneViewHolder.iv_head, ImageUtils.formatPath(comment.getHeadUrl()) + ImageUtils.addQINiu(DisplayUtils.dip2px(context, 35), DisplayUtils.dip2px(context, 35)), options2);
        return convertView;
    }

    private class OneViewHolder {
        EmojiconTextView content;//评论的内容
        ImageView iv_head;
        TextView tv_usernmae;
        TextView time;//评论的时间
    }
}
