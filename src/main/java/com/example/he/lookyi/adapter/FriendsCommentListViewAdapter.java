/*
 * Renders a post's comments as single coloured lines of text. Each Comment in mList becomes either
 * name:content or, when it has a reply target, name回复replyName:content. Both names are pink and
 * the rest is black, built as a SpannableStringBuilder and set on an EmojiconTextView so that
 * emoji show at 16dp. The string and span fields are overwritten on each getView call and hold
 * nothing between rows.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.emoji.EmojiconTextView;
import com.example.he.lookyi.utils.DisplayUtils;

import java.util.List;

public class FriendsCommentListViewAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private String name, otherName, allContent;
    private String[] spit = {"", ""};
    private String spiteStr;
    private SpannableStringBuilder builder;
    private ForegroundColorSpan nameSpan, comtentSpan, spiltSpan, otherNameSpan;

    public FriendsCommentListViewAdapter(List mList, Activity activity) {
        super(mList);
        this.activity = activity;
    }

    /**
     * Returns the backing list itself, with an unchecked cast to Comment elements.
     */
    public List<Comment> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = (Comment) mList.get(position);
        OneViewHolder oneViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_layout, parent, false);
            oneViewHolder = new OneViewHolder();
            oneViewHolder.content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(oneViewHolder);
        } else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }
        oneViewHolder.content.setEmojiconSize(DisplayUtils.dip2px(activity, 16));
        // A non-null reply name selects the reply form, even when the name is empty.
        if (comment.getReplyName() != null) {
            name = comment.getName();
            otherName = comment.getReplyName();
            spiteStr = "回复";
            allContent = name + spiteStr + otherName + ":" + ((Comment) mList.get(position)).getContent();
            builder = new SpannableStringBuilder(allContent);
            nameSpan = new ForegroundColorSpan(Color.parseColor("#f5037e"));
            comtentSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            spiltSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            otherNameSpan = new ForegroundColorSpan(Color.parseColor("#f5037e"));
            // Example with name ab and reply name cd: pink from 0 to 2, black from 2 to 4 for 回复,
            // pink from 4 to 6, then black from 6 to the end, covering the colon and the content.
            builder.setSpan(nameSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(spiltSpan, name.length(), (name + spiteStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(otherNameSpan, (name + spiteStr).length(), (name + otherName + spiteStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(comtentSpan, (name + otherName + spiteStr).length(), allContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oneViewHolder.content.setText(builder);
        } else {
            name = comment.getName();
            // The name is pink from 0 to its length, and the colon and content are black.
            allContent = name + ":" + ((Comment) mList.get(position)).getContent();
            builder = new SpannableStringBuilder(allContent);
            nameSpan = new ForegroundColorSpan(Color.parseColor("#f5037e"));
            comtentSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            builder.setSpan(nameSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(comtentSpan, name.length(), allContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oneViewHolder.content.setText(builder);
        }
        return convertView;
    }

    private class OneViewHolder {
        private EmojiconTextView content;
    }
}
