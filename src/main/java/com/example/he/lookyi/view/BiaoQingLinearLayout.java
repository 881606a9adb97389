/*
 * Builds an input bar that switches between an emoji grid and the soft keyboard for an EditText
 * that the host supplies. The constructors inflate the layout, then wire two toggle buttons and
 * the grid. The host must call setEdittext before any toggle, and setKeyboardHeight before opening
 * the grid, or the panel gets height 0. The emoji button shows the grid panel at that height and
 * hides the keyboard; the keyboard button and setInit reverse this. Tapping a grid cell inserts
 * that emoji at the EditText cursor through input.
 */
package com.example.he.lookyi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.emoji.EmojiAdapter;
import com.example.he.lookyi.emoji.Emojicon;
import com.example.he.lookyi.emoji.People;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;

public class BiaoQingLinearLayout extends LinearLayout {

    private Context context;

    private EditText edittext;
    private InputMethodManager inputMethodManager;
    private BaseApplication baseApplication;
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    /**
     * Emoji list given to the grid adapter, taken from People.DATA.
     */
    private Emojicon[] mData;

    /**
     * Set to true by both toggle buttons and not reset anywhere in this class.
     */
    public boolean inSide = false;

    public ImageView keyboard;
    public FrameLayout biaoqingView;
    public ImageView imgBiaoqing;
    private GridView Emoji_GridView;

    /**
     * Pixel height applied to the emoji panel; it stays 0 until setKeyboardHeight is called.
     */
    private int keyboardHeight = 0;

    public BiaoQingLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public BiaoQingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BiaoQingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared setup for all three constructors; listeners and the grid are wired only after
     * findViewById, because both use those view references.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.biaoqinglinera_layout, this);

        imgBiaoqing = (ImageView) findViewById(R.id.biaoqing);
        biaoqingView = (FrameLayout) findViewById(R.id.biaoqinglist);
        Emoji_GridView = (GridView) findViewById(R.id.Emoji_GridView);

        keyboard = (ImageView) findViewById(R.id.keyboard);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        baseApplication = BaseApplication.getInstance();
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();

        initListener();
        initGridView();

    }

    private void initGridView() {
        mData = People.DATA;
        Emoji_GridView.setAdapter(new EmojiAdapter(context, mData));
        Emoji_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to Emojicon and inserted into the EditText from
                // setEdittext; if none was set, input returns without changing anything.
                input(edittext, (Emojicon) parent.getItemAtPosition(position));
            }
        });
    }

    private void initListener() {

        imgBiaoqing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                inSide = true;

                Emoji_GridView.setVisibility(VISIBLE);
                imgBiaoqing.setVisibility(GONE);
                biaoqingView.setVisibility(View.VISIBLE);

                Log.d("10000", "高度为" +keyboardHeight);

                keyboard.setVisibility(View.VISIBLE);

                // The panel is resized before the keyboard is hidden, so the grid takes the height
                // the keyboard used.
                setBiaoQingHeight();
                hideInput();
            }
        });
        keyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                inSide = true;
                imgBiaoqing.setVisibility(View.VISIBLE);
                keyboard.setVisibility(GONE);
                Emoji_GridView.setVisibility(GONE);
                biaoqingView.setVisibility(GONE);
                showInput();
            }
        });

    }

    /**
     * Resets to keyboard mode with the same view changes as the keyboard button, except that
     * inSide is left as it is.
     */
    public void setInit() {
        imgBiaoqing.setVisibility(View.VISIBLE);
        keyboard.setVisibility(View.GONE);

        Emoji_GridView.setVisibility(GONE);
        biaoqingView.setVisibility(GONE);
        showInput();
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void setBiaoQingHeight(){
        ViewGroup.LayoutParams biaoqingParams = biaoqingView.getLayoutParams();
        // The params are edited and then reassigned, because setLayoutParams is what triggers the
        // relayout.
        biaoqingParams.height=keyboardHeight;
        biaoqingView.setLayoutParams(biaoqingParams);
        biaoqingView.setVisibility(View.VISIBLE);
    }

    //显示软键盘
    public void showInput() {
        // Needs setEdittext to have been called first, and a context that is an Activity for the
        // cast; ADJUST_RESIZE makes the window shrink to fit the keyboard.
        edittext.requestFocus();
        ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    //隐藏软键盘
    public void hideInput() {
        // Uses the EditText's window token, so the EditText must already be set.
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public void setEdittext(EditText edittext) {
        this.edittext = edittext;
    }

    /**
     * 把选中的表情文字插入到EditText的光标处
     */
    public static void input(EditText inputStr, Emojicon em) {
        if (inputStr == null || em == null) {
            return;
        }
        // Selection bounds; start is -1 when the field has no cursor.
        int start = inputStr.getSelectionStart();
        int end = inputStr.getSelectionEnd();
        // With no cursor the emoji is appended. Otherwise the selected range is replaced: a
        // selection from 5 to 2 becomes replace(2, 5, …), so a reversed selection still works, and
        // a collapsed one such as (3, 3) is a plain insert.
        if (start < 0) {
            inputStr.append(em.getEmoji());
        } else {
            inputStr.getText().replace(Math.min(start, end), Math.max(start, end),
                    em.getEmoji(), 0, em.getEmoji().length());
        }
    }
}
