/*
 * Shows the details of one social-activity posting, loaded from one of two backends chosen by the
 * "value" extra. init reads the "id" and "value" extras and the preference helper, and initDate
 * picks the loader. Each loader runs a blocking xUtils POST inside a Runnable handed to
 * ThreadPoolUtils.onRunThread and stores the parsed bean in a field. It then fills the TextViews
 * inside a Runnable handed to onRunUIThread. A thrown request error shows a toast, and the back
 * image removes the activity through the shared ActivityManager stack.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.SocialInformationActivityBean;
import com.example.he.lookyi.bean.SocialInformationBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_socialinformation)
public class SocialInformationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.social_rl)
    private RelativeLayout social_rl;
    @ViewInject(R.id.activity_membersinfromation_iv_back)
    private ImageView activity_iv_back;
    @ViewInject(R.id.activity_tv_title)
    private TextView activity_tv_title;
    @ViewInject(R.id.activity_tv_address)
    private TextView activity_tv_address;
    @ViewInject(R.id.activity_tv_time)
    private TextView activity_tv_time;
    @ViewInject(R.id.activity_tv_special)
    private TextView activity_tv_special;
    @ViewInject(R.id.activity_tv_contract)
    private TextView activity_tv_contract;
    @ViewInject(R.id.activity_tv_content)
    private TextView activity_tv_content;
    @ViewInject(R.id.activity_tv_type)
    private TextView activity_tv_type;
    @ViewInject(R.id.activity_rl)
    private RelativeLayout activity_rl;
    @ViewInject(R.id.activity_tv_daymoney)
    private TextView tv_daymoney;
    @ViewInject(R.id.activity_tv_content_beizhu)
    private TextView tv_content_beizhu;
    @ViewInject(R.id.soical_ll_linear)
    private LinearLayout soical_ll_linear;
    /**
     * Hold the last parsed response for each backend; they are written inside the background
     * Runnable and read later by the UI Runnable it posts.
     */
    private SocialInformationActivityBean socialInformationActivityBean;
    private SocialInformationBean socialInformationBean;
    private SharePreferenceUtil sp;

    /**
     * Singleton stack that this activity pushes itself onto in init, so popActivity and
     * popOtherActivity in this class can act on it.
     */
    private ActivityManager activityManager = null;

    /**
     * Sent as "annId" to the announcement backend or as "id" to the other backend.
     */
    private String id;
    /**
     * Selects the backend in initDate.
     */
    private String value;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // The starting Intent must carry extras holding both keys, because initDate calls equals
        // on value without a null check.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        value = bundle.getString("value");
        sp = SharePreferenceUtil.getInstance();


    }

    @Override
    public void initDate() {
        // Only the exact string "sociallookyi" selects the announcement backend; any other value
        // goes to ownSocialInformation.
        if (value.equals("sociallookyi")) {
            SocialInformation();
        } else {
            ownSocialInformation();
        }
    }

    public void SocialInformation() {
        // The container is made visible before any data arrives, so its views show their layout
        // defaults until the response is applied.
        soical_ll_linear.setVisibility(View.VISIBLE);

        // One RequestParams object carries annId and is used by both the asynchronous and the
        // synchronous request below.
        final RequestParams params = new RequestParams("http://www.announce-service.example/ytg/ann/front/announcement/single/ann");
        params.addBodyParameter("annId", id);
        // This callback only writes the raw response to the log under tag "3000"; the views are
        // filled from the synchronous request that follows.
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("3000", result);
            }
        });
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // postSync blocks until the response is parsed into
                    // SocialInformationActivityBean; network or parse errors are caught below and
                    // turned into the failure toast.
                    socialInformationActivityBean = x.http().postSync(params, SocialInformationActivityBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views are filled only for status "success"; any other status leaves
                            // them unchanged with no message.
                            if (socialInformationActivityBean.getStatus().equals("success")) {
                                activity_tv_title.setText(socialInformationActivityBean.getData().getName());
                                activity_tv_address.setText(socialInformationActivityBean.getData().getProvince() + " - " + socialInformationActivityBean.getData().getCity());
                                // The create date and the end date are each formatted by TimeUtils
                                // and joined with "-".
                                activity_tv_time.setText(TimeUtils.getDateToString(socialInformationActivityBean.getData().getCreateDate()) + "-" + TimeUtils.getDateToString(socialInformationActivityBean.getData().getEndDate()));
                                StringBuffer stringBuffer = new StringBuffer("");
                                // All position names are joined, each followed by a space. For
                                // example, positions "A" and "B" give "A B ".
                                if (socialInformationActivityBean.getData() != null && socialInformationActivityBean.getData().getPositons() != null) {
                                    for (int i = 0; i < socialInformationActivityBean.getData().getPositons().size(); i++) {
                                            stringBuffer.append(socialInformationActivityBean.getData().getPositons().get(i).getName() + " ");

                                    }
                                }
                                activity_tv_special.setText(stringBuffer.toString());
                                // The contract line is cleared on this backend; contact data goes
                                // into activity_tv_type instead.
                                activity_tv_contract.setText("");
                                StringBuffer stringBuffer1 = new StringBuffer("");
                                // Only the first contact is shown, as "showWord:propertyValue".
                                // The list must hold at least one entry, and this runs in the UI
                                // Runnable, outside the surrounding try.
                                stringBuffer1.append(socialInformationActivityBean.getData().getAnnAnnouncementContacts().get(0).getShowWord() + ":" + socialInformationActivityBean.getData().getAnnAnnouncementContacts().get(0).getPropertyValue() + "\n");
                                activity_tv_type.setText(stringBuffer1.toString());
                                // The wage comes from the first position only, and only when the
                                // list is non-empty.
                                if (socialInformationActivityBean.getData().getPositons() != null && !socialInformationActivityBean.getData().getPositons().isEmpty()) {
                                    String money = String.valueOf(socialInformationActivityBean.getData().getPositons().get(0).getPrice());
                                    // When the price's string form is exactly "-1", a fixed text
                                    // label is shown instead of a number. For example, 150 is
                                    // shown as "150".
                                    if (money.equals("-1")) {
                                        tv_daymoney.setText("面议");
                                    } else {
                                        tv_daymoney.setText(money);
                                    }
                                }

                                StringBuffer stringBuffer2 = new StringBuffer("");
                                if (socialInformationActivityBean.getData() != null && socialInformationActivityBean.getData().getPositons() != null) {
                                    for (int i = 0; i < socialInformationActivityBean.getData().getPositons().size(); i++) {
                                        // Each position adds a line "name:(num人,性别:sex)". A
                                        // non-null remark adds one more line, so name "Guide", num
                                        // 3 and remark "R" give "Guide:(3人,性别:<sex>)\nR\n".
                                        if (socialInformationActivityBean.getData().getPositons().get(i).getRemark() == null) {
                                            stringBuffer2.append(socialInformationActivityBean.getData().getPositons().get(i).getName() + ":(" + socialInformationActivityBean.getData().getPositons().get(i).getNum() + "人," + "性别:" + socialInformationActivityBean.getData().getPositons().get(i).getSex() + ")\n");
                                        } else {
                                            stringBuffer2.append(socialInformationActivityBean.getData().getPositons().get(i).getName() + ":(" + socialInformationActivityBean.getData().getPositons().get(i).getNum() + "人," + "性别:" + socialInformationActivityBean.getData().getPositons().get(i).getSex() + ")\n" + socialInformationActivityBean.getData().getPositons().get(i).getRemark() + "\n");

                                        }
                                    }
                                }
                                activity_tv_content.setText(stringBuffer2.toString());
                                // The posting's overall remark is followed by a deadline line that
                                // reuses the end date.
                                tv_content_beizhu.setText(socialInformationActivityBean.getData().getRemark() + "\n报名截止时间:" + TimeUtils.getDateToString(socialInformationActivityBean.getData().getEndDate()));
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // The failure toast is posted to the UI thread because this catch runs inside
                    // the background Runnable.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads a posting from the second backend, which needs the user's token and a request
     * signature.
     */
    private void ownSocialInformation() {
        soical_ll_linear.setVisibility(View.VISIBLE);

        Map<String, String> paramsUrl = new HashMap<String, String>();
        paramsUrl.put("id", id);
        paramsUrl.put("token", sp.getToken());
        // The signature is computed only from the map holding id and token, so the body parameters
        // below must carry the same values.
        String sign = SecureUtil.getSign(paramsUrl);
        String url = "http://203.0.113.10:8080/api/getSocialReleaseDetailedData";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", sign);
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same blocking pattern as SocialInformation, parsed into
                    // SocialInformationBean.
                    socialInformationBean = x.http().postSync(requestParams, SocialInformationBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // This backend signals success with "ok" rather than "success", and
                            // its fields map one-to-one onto the views.
                            if (socialInformationBean.getStatus().equals("ok")) {
                                activity_tv_title.setText(socialInformationBean.getTitle());
                                activity_tv_address.setText(socialInformationBean.getAddress());
                                activity_tv_time.setText(socialInformationBean.getStart_time());
                                activity_tv_special.setText(socialInformationBean.getActivity_category());
                                activity_tv_contract.setText(socialInformationBean.getContract());
                                activity_tv_content.setText(socialInformationBean.getActivity_remark());
                                // The phone number goes into activity_tv_type, and the category
                                // goes into activity_tv_special.
                                activity_tv_type.setText(socialInformationBean.getPhone());
                                tv_daymoney.setText(socialInformationBean.getDaily_wage());

                            } else {
                                // The negative callback does nothing, so dismissing the dialog
                                // leaves this screen as it is.
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                    }
                                });
                                // The confirm callback starts LoginActivity and then calls
                                // popOtherActivity with MainActivity on the shared stack.
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });
                                // Both callbacks are registered on AlertDilogUtils before show, so
                                // this dialog uses them. The server's msg text is displayed in the
                                // alert_style_two layout anchored to activity_rl.
                                AlertDilogUtils.show(SocialInformationActivity.this, socialInformationBean.getMsg(),
                                        0, 0, R.layout.alert_style_two, activity_rl);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Only the back image is registered, so onClick handles a single id.
        activity_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_membersinfromation_iv_back:
                // Removes this activity through the shared stack rather than calling finish
                // directly.
                activityManager.popActivity(this);
                break;
        }
    }
}
