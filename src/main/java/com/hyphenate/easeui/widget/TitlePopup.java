/*
 * A focusable popup with one text action that reads copy when num is 0 and paste otherwise. It is
 * shown just above an anchor view. A tap on the action dismisses the popup and then calls the
 * callback's getAction, which leaves it to the caller to do the copy or paste.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.PopupWindowCallBack;

public class TitlePopup extends PopupWindow {
    private boolean mIsDirty;
    private Rect mRect = new Rect();
    private Context mContext;
    private TextView priase;
    private PopupWindowCallBack popupWindowCallBack;
    private final int[] mLocation = new int[2];
    private TextView comment;

    public TitlePopup(Context context, int num, PopupWindowCallBack popupWindowCallBack) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, num, popupWindowCallBack);
    }

    public TitlePopup(Context context, int width, int height, int num, PopupWindowCallBack popupWindowCallBack) {
        this.mContext = context;
        this.popupWindowCallBack = popupWindowCallBack;
        // 设置可以获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        this.setWidth(width);
        this.setHeight(height);

        // A non-null background lets an outside touch or the back key dismiss the popup on older
        // platform versions, where setOutsideTouchable alone has no effect.
        this.setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popuwindow_text, null);
        this.setContentView(view);

        priase = (TextView) view.findViewById(R.id.popu_praise);
        // Only 0 selects the copy label; every other value, negatives included, selects paste.
        if (num == 0) {
            priase.setText("复制");
        } else {
            priase.setText("粘贴");
        }
        // onclick is a field initializer, so it is already set when the constructor body runs
        // here.
        priase.setOnClickListener(onclick);

    }

    public void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // y is the anchor's top minus the popup's height (measured when it wraps content), e.g. an
        // anchor at 500 with height 120 gives 380.
        int height = getHeight();
        // WRAP_CONTENT is the negative constant -2, so a wrapping popup has no real height yet;
        // its content is measured without constraints to get one.
        if (height < 0) {
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = getContentView().getMeasuredHeight();
        }
        // With NO_GRAVITY the x and y are absolute screen coordinates from the top-left corner,
        // which matches the values from getLocationOnScreen.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - height);
    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the callback runs, so the action never runs with the
            // popup still on screen.
            TitlePopup.this.dismiss();
            popupWindowCallBack.getAction();
        }
    };
}
