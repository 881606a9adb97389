/*
 * Lets the user edit one piece of text and sends it back by broadcast. The field being edited
 * depends on which extra key the intent carries: "one" to "five" carry the text itself, while
 * "video" and "invite" take it from a separate "content" extra. The keys are checked in order, so
 * if several are present the last one wins. Tapping finish broadcasts action "text" with the
 * edited text under that same key; back discards the edits. Both hide the keyboard and pop the
 * screen through ActivityManager.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_changeinfomationtext)
public class ChangeInfomationText extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.edittext)
    private EditText edittext;

    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.finish)
    private TextView finish;

    @ViewInject(R.id.num)
    private TextView num;

    private View view;
    private ActivityManager activityManager = null;
    /**
     * Doubles as the extra key of the result broadcast; it stays "" when none of the known keys
     * are present.
     */
    private String type = "";

    private String content = "";

    private InputMethodManager inputMethodManager;


    @Override
    public void init() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_changeinfomationtext, null);

        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initDate() {
        // getExtras() is assumed non-null; each key that is present overwrites type and the field,
        // so a later key takes priority.
        if (getIntent().getExtras().getString("one") != null) {
            type = "one";
            edittext.setText(getIntent().getExtras().getString("one").toString());
        }
        if (getIntent().getExtras().getString("two") != null) {
            type = "two";
            edittext.setText(getIntent().getExtras().getString("two").toString());
        }
        if (getIntent().getExtras().getString("three") != null) {
            type = "three";
            edittext.setText(getIntent().getExtras().getString("three").toString());
        }
        if (getIntent().getExtras().getString("fore") != null) {
            type = "fore";
            edittext.setText(getIntent().getExtras().getString("fore").toString());
        }
        if (getIntent().getExtras().getString("five") != null) {
            type = "five";
            edittext.setText(getIntent().getExtras().getString("five").toString());
        }
        // For "video" and "invite", only the key's presence matters; the text shown comes from
        // "content", and a missing "content" leaves the field empty.
        if (getIntent().getExtras().getString("video") != null) {
            type = "video";
            content = getIntent().getExtras().getString("content");
            edittext.setText(content);
        }
        if (getIntent().getExtras().getString("invite") != null) {
            type = "invite";
            content = getIntent().getExtras().getString("content");
            edittext.setText(content);
        }

        Editable etext = edittext.getText();
        // Puts the cursor after the last character, so typing continues the loaded text.
        Selection.setSelection(etext, etext.length());

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        finish.setOnClickListener(this);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change range, so the counter is right
                // after pastes and deletes; 2050 characters show "-50", as nothing here limits the
                // length.
                String content = edittext.getText().toString();
                num.setText("还可以输入" + (2000 - content.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                // The keyboard is hidden before popping, so it does not stay open over the
                // previous screen.
                inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                Intent intent = new Intent("text");
                // Receivers of "text" must read the extra named after the incoming key, e.g.
                // "invite" for an invite edit.
                intent.putExtra(type, edittext.getText().toString());
                sendBroadcast(intent);
                activityManager.popActivity(this);
                break;
            case R.id.back:
                inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                activityManager.popActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
