package com.example.he.lookyi.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws the emojis in its text at the size set with setEmojiconSize (px).
 */
public class EmojiconTextView extends TextView {

    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mEmojiconSize > 0 && text != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            addEmojis(builder, mEmojiconSize);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Sizes each emoji in text (a code point of the emoji blocks U+1F000 and up, or of the
     * symbols U+2600 to U+27BF) to size px.
     */
    static void addEmojis(Spannable text, int size) {
        for (AbsoluteSizeSpan span : text.getSpans(0, text.length(), AbsoluteSizeSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF)) {
                text.setSpan(new AbsoluteSizeSpan(size), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
    }
}
