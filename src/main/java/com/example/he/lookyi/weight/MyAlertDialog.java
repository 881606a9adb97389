/*
 * builder() must run first, since it builds the root with an empty content area and two hidden
 * buttons and creates the dialog that the other methods use. A button shows only after its setter
 * is called, so an unset button stays gone and the other one takes the whole row. show() sizes the
 * window to 85 percent of the screen width after showing it.
 */
package com.example.he.lookyi.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.utils.DisplayUtils;

/**
 * A centred dialog around the caller's view, with a negative and a positive button below it.
 * Each button runs its listener and then closes the dialog.
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    /**
     * Holds the caller's view; setView replaces whatever it held before.
     */
    private LinearLayout content;
    private TextView btnNeg;
    private TextView btnPos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtils.dip2px(context, 8));
        // The rounded white background sits on the root, and the window background is made
        // transparent so the corners show.
        root.setBackground(bg);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnNeg = button();
        btnPos = button();
        // Width 0 with weight 1 each splits the row equally; each button is 48dp tall.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(context, 48), 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(context, 48), 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public MyAlertDialog setView(View view) {
        // A null view leaves the current content in place.
        if (view != null) {
            content.removeAllViews();
            content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(btnNeg, text, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(btnPos, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
        // Example: a 1080 px wide screen gives a 918 px wide dialog; the cast drops any fraction.
        dialog.getWindow().setLayout((int) (DisplayUtils.getWidthPx(context) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, while the dialog is still open; with
                // a null listener the button just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses in every case, so a listener cannot keep the dialog open.
                dialog.dismiss();
            }
        });
    }

    private TextView button() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#037BFF"));
        // Hidden until bind() sets its text and listener.
        tv.setVisibility(View.GONE);
        return tv;
    }
}
