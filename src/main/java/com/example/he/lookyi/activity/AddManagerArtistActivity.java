/*
 * Form for adding a sub-artist: a nickname field, two image buttons that act as one gender choice,
 * and a submit button. init resets both gender images, reads the token extra and sets up the title
 * bar; initDate registers the screen with ActivityManager. Submit checks the nickname and then
 * calls addManagerArtist. That method builds a signed request on a pool thread, parses the reply
 * on the UI thread and, on status "ok", waits two seconds before showing the success alert.
 */
package com.example.he.lookyi.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_add_manager_artist)
public class AddManagerArtistActivity extends BaseActivity implements View.OnClickListener {
    private ActivityManager activityManager;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;
    @ViewInject(R.id.gender_man)
    private ImageView gender_man;
    @ViewInject(R.id.gender_women)
    private ImageView gender_women;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * Empty until a gender image is tapped; submit checks only the nickname, so an empty gender
     * can be sent.
     */
    private String gender;
    private String token;
    /**
     * Kept as a field so the delayed success step can still read "msg" from the parsed reply.
     */
    private JSONObject json = null;
    private View view;

    @Override
    public void init() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_manager_artist,null);
        gender_women.setImageResource(R.mipmap.btn_not_choice_select);
        gender_man.setImageResource(R.mipmap.btn_not_choice_select);
        gender = "";
        // getExtras() must not be null, so this screen needs a bundle carrying "token".
        token = getIntent().getExtras().getString("token");
        initTitleBar();
    }
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("添加艺人");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityManager is only assigned in initDate, so this back handler relies on
                // initDate having run before the icon is tapped.
                activityManager.popActivity(AddManagerArtistActivity.this);
            }
        });

    }
    @Override
    public void initDate() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);

    }

    @Override
    public void initListener() {
        gender_women.setOnClickListener(this);
        gender_man.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The two images work as a radio pair: each tap marks one as chosen, clears the other
            // and overwrites gender.
            case R.id.gender_man:
                gender_man.setImageResource(R.mipmap.btn_choice_select);
                gender_women.setImageResource(R.mipmap.btn_not_choice_select);
                gender = "male";
                break;
            case R.id.gender_women:
                gender = "female";
                gender_women.setImageResource(R.mipmap.btn_choice_select);
                gender_man.setImageResource(R.mipmap.btn_not_choice_select);
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(et_nickname.getText().toString())){
                    ShowToast("请填写昵称");
                }else {
                    addManagerArtist();
                }
                break;
        }

    }
    public void addManagerArtist() {
        DilogUtils.show(this, "正在添加艺人", R.mipmap.success, R.layout.alert_style_one, view);
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                // The sign is computed over the same four fields that are sent as body parameters
                // (userName, token, gender, type); a field added to one list has to be added to
                // the other, or the signature will not match.
                Map<String,String> map = new HashMap<>();
                String url = "http://203.0.113.10:8080/api/user/addSubArtist";
                map.put("userName",et_nickname.getText().toString());
                map.put("token",token);
                map.put("gender",gender);
                map.put("type","0");
                String result = SecureUtil.getSign(map);

                RequestParams params = new RequestParams(url);
                params.addBodyParameter("userName",et_nickname.getText().toString());
                params.addBodyParameter("gender",gender);
                params.addBodyParameter("token",token);
                params.addBodyParameter("type","0");
                params.addBodyParameter("sign",result);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // The reply is parsed on the UI thread so that the dialog and toast calls
                        // below run there.
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    json = new JSONObject(result);
                                    // A reply without "status" makes get throw JSONException,
                                    // which reaches the catch below and is shown as a failure,
                                    // just like a status other than "ok".
                                    if (json.get("status").equals("ok")) {
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The sleep runs on a pool thread, so the progress
                                                    // dialog stays up for two seconds before the success
                                                    // alert replaces it.
                                                    Thread.sleep(2000);
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DilogUtils.dissmiss();
                                                            try {
                                                                // The reply's "msg" is passed to
                                                                // AlertDilogUtils.setToken before the success alert
                                                                // is built; if the key is missing, the exception is
                                                                // only logged and the alert still shows.
                                                                AlertDilogUtils.setToken(String.valueOf(json.get("msg")));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            AlertDilogUtils.show(AddManagerArtistActivity.this,"添加成功",0,0,R.layout.alert_style_three,view);
                                                            // The listener does nothing, so closing the success
                                                            // alert leaves this screen open.
                                                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                                @Override
                                                                public void getResult() {
                                                                }
                                                            });

                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        DilogUtils.dissmiss();
                                        ShowToast("添加失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DilogUtils.dissmiss();
                                    ShowToast("添加失败");
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        DilogUtils.dissmiss();
                        ShowToast("添加失败");
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
    }
    }
