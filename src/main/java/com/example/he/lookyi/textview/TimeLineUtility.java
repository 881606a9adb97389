package com.example.he.lookyi.textview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.example.he.lookyi.constant.Constant;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a post's text into tappable links in the app's link colour.
 */
public class TimeLineUtility {

    public enum TimeLineStatus {
        LINK
    }

    public static SpannableString convertNormalStringToSpannableString(String txt, TimeLineStatus status) {
        SpannableString value = SpannableString.valueOf(txt == null ? "" : txt);
        if (status == TimeLineStatus.LINK) {
            Matcher m = Patterns.WEB_URL.matcher(value);
            while (m.find()) {
                String url = m.group();
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
                value.setSpan(new LinkSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return value;
    }

    /** Opens the address on a tap, drawn in Constant.SPAN_LINK_COLOR without an underline. */
    private static class LinkSpan extends URLSpan {

        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor(Constant.SPAN_LINK_COLOR));
            ds.setUnderlineText(false);
        }
    }
}
