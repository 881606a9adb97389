/*
 * Grid adapter over an array of Emojicon, where each cell is a plain centred TextView showing one
 * emoji's text.
 */
package com.example.he.lookyi.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows emojis in a grid, one large emoji per cell; getItem gives the Emojicon.
 */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    public EmojiAdapter(Context context, Emojicon[] data) {
        // Resource id 0 is passed because getView builds its own views and never inflates a
        // layout.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // A recycled cell already has its gravity and the 26sp size, so only its text is reset
        // below.
        if (view == null) {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        view.setText(getItem(position).getEmoji());
        return view;
    }
}
