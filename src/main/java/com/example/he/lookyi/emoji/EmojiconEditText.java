package com.example.he.lookyi.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws the emojis typed or inserted into it at the size set with
 * setEmojiconSize (px).
 */
public class EmojiconEditText extends EditText {

    private int mEmojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        EmojiconTextView.addEmojis(getText(), mEmojiconSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mEmojiconSize > 0) {
            EmojiconTextView.addEmojis(getText(), mEmojiconSize);
        }
    }
}
