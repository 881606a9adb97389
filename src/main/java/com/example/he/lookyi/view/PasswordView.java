/*
 * An EditText that draws six boxes instead of its text. An input type and a length filter keep the
 * input to at most six digits, and onDraw uses only the text length to decide how many boxes get a
 * dot. A TextWatcher calls the listener whenever the text becomes exactly six characters long.
 */
package com.example.he.lookyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit PIN field: a row of six boxes, each showing a dot once its digit is typed. When the
 * sixth digit is typed the listener gets the whole number.
 */
public class PasswordView extends EditText {

    /**
     * The number of boxes, the maximum length and the length that triggers the listener.
     */
    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SecurityEditCompleListener mListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter blocks typing or pasting past six characters, so the text never outruns the
        // boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves six characters, so deleting and retyping the
                // last digit fires again.
                if (s.length() == LENGTH && mListener != null) {
                    mListener.onNumCompleted(s.toString());
                }
            }
        });
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only boxes and dots; the width splits into six equal
        // cells, e.g. a width of 600 gives cells of 100.
        float cell = getWidth() / (float) LENGTH;
        float height = getHeight();
        int typed = getText().length();
        for (int i = 0; i < LENGTH; i++) {
            // Each box is inset by 1 on every side, so box 0 of a 600 by 100 view spans 1 to 99
            // across and 1 to 99 down.
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, borderPaint);
            if (i < typed) {
                // A dot centred in its box with a radius of an eighth of the smaller side, e.g.
                // 100 / 8 = 12.5.
                canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
            }
        }
    }

    /**
     * Receives the six typed characters as one string.
     */
    public interface SecurityEditCompleListener {
        void onNumCompleted(String num);
    }
}
