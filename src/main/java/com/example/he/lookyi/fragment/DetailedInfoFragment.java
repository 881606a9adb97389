/*
 * Shows and edits a user's detailed profile (blood type, body measurements and five longer text
 * entries), seeded from the CurrentUserBean passed in the constructor. Each value is kept twice:
 * in its view and in a matching save_ string, and the save_ strings are what savedata() sends. The
 * five long texts are not edited here; tapping a row opens ChangeInfomationText with the current
 * value, and MyBroadcast writes the edited value back when a "text" broadcast arrives. init() must
 * register that receiver before any row is tapped, and onDestroy() unregisters it. Saving posts
 * the non-empty values with a signature and broadcasts "change" on success.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ChangeInfomationText;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.weight.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_detailedinfo)
public class DetailedInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled only from the blood type action sheet, not typed; its text is copied into
     * save_bloodtype when the save button is pressed.
     */
    @ViewInject(R.id.bloodtypes)
    private TextView bloodtypes;

    @ViewInject(R.id.myheight)
    private EditText myheight;

    @ViewInject(R.id.myweight)
    private EditText myweight;

    @ViewInject(R.id.one_wei)
    private EditText one_wei;

    @ViewInject(R.id.two_wei)
    private EditText two_wei;

    @ViewInject(R.id.three_wei)
    private EditText three_wei;

    @ViewInject(R.id.text_introduce)
    private TextView text_introduce;

    @ViewInject(R.id.text_talent)
    private TextView text_talent;

    @ViewInject(R.id.text_awards)
    private TextView text_awards;

    @ViewInject(R.id.text_Topaward)
    private TextView text_Topaward;

    @ViewInject(R.id.text_Performance_experience)
    private TextView text_Performance_experience;

    @ViewInject(R.id.activity_select_btn_artists)
    private Button save_btn;

    @ViewInject(R.id.lin_one)
    private LinearLayout lin_one;

    @ViewInject(R.id.lin_two)
    private LinearLayout lin_two;

    @ViewInject(R.id.lin_three)
    private LinearLayout lin_three;

    @ViewInject(R.id.lin_fore)
    private LinearLayout lin_fore;

    @ViewInject(R.id.lin_five)
    private LinearLayout lin_five;

    /**
     * An empty string means "no value": savedata() leaves empty fields out of both the signed map
     * and the request body.
     */
    private String save_bloodtype = "";

    private String save_myheight = "";

    private String save_myweight = "";

    private String save_one_wei = "";

    private String save_two_wei = "";

    private String save_three_wei = "";

    private String save_show = "";

    /**
     * The five long-text save_ fields are set in initDate() and then only by MyBroadcast; the save
     * button does not re-read them from their TextViews.
     */
    private String save_winning = "";

    private String save_best_winning = "";

    private String save_experience = "";

    private String save_introduce = "";

    private String save_talent = "";

    /**
     * Used to open the editor screen with a Bundle, and holds the host activity pushed in init().
     */
    private ActivityManager activityManager = null;

    private MyBroadcast broadcastReceiver = null;

    /**
     * Seeds the form; with the no-argument constructor it stays null and initDate() fills nothing.
     */
    private CurrentUserBean change_data;

    /**
     * Sent as a body parameter and also included in the signed map.
     */
    private String token;

    public DetailedInfoFragment() {
    }

    public DetailedInfoFragment(CurrentUserBean change_data, String token) {
        this.change_data = change_data;
        this.token = token;
    }

    /**
     * Registers the receiver on the host activity, so onDestroy() must unregister it from the same
     * activity to avoid leaking it.
     */
    @Override
    public void init() {
        broadcastReceiver = new MyBroadcast();
        IntentFilter filter = new IntentFilter("text");
        getActivity().registerReceiver(broadcastReceiver, filter);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(getActivity());
    }

    /**
     * Copies each non-null bean value into both its view and its save_ string. A null value leaves
     * the view as laid out and the save_ string at "", so that key is not sent unless the user
     * fills it in.
     */
    @Override
    public void initDate() {
        if (change_data == null) {
            return;
        }
        if (change_data.getBlood_type() != null) {
            bloodtypes.setText(String.valueOf(change_data.getBlood_type()));
            save_bloodtype = String.valueOf(change_data.getBlood_type());
        }
        if (change_data.getStature() != null) {
            myheight.setText(String.valueOf(change_data.getStature()));
            save_myheight = String.valueOf(change_data.getStature());
        }
        if (change_data.getWeight() != null) {
            myweight.setText(String.valueOf(change_data.getWeight()));
            save_myweight = String.valueOf(change_data.getWeight());
        }
        if (change_data.getBust() != null) {
            one_wei.setText(String.valueOf(change_data.getBust()));
            save_one_wei = String.valueOf(change_data.getBust());
        }
        if (change_data.getWaist() != null) {
            two_wei.setText(String.valueOf(change_data.getWaist()));
            save_two_wei = String.valueOf(change_data.getWaist());
        }
        if (change_data.getHips() != null) {
            three_wei.setText(String.valueOf(change_data.getHips()));
            save_three_wei = String.valueOf(change_data.getHips());
        }
        if (change_data.getIntroduction() != null) {
            text_introduce.setText(String.valueOf(change_data.getIntroduction()));
            save_introduce = String.valueOf(change_data.getIntroduction());
        }
        if (change_data.getSkill() != null) {
            text_talent.setText(String.valueOf(change_data.getSkill()));
            save_talent = String.valueOf(change_data.getSkill());
        }
        if (change_data.getPrize_history() != null) {
            text_awards.setText(String.valueOf(change_data.getPrize_history()));
            save_winning = String.valueOf(change_data.getPrize_history());
        }
        if (change_data.getTop_prize() != null) {
            text_Topaward.setText(String.valueOf(change_data.getTop_prize()));
            save_best_winning = String.valueOf(change_data.getTop_prize());
        }
        if (change_data.getShow_history() != null) {
            text_Performance_experience.setText(String.valueOf(change_data.getShow_history()));
            save_experience = String.valueOf(change_data.getShow_history());
        }
    }

    @Override
    public void initListener() {
        // Only the blood type view, the save button and the five edit rows are clickable; the
        // measurement fields are edited in place.
        bloodtypes.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        lin_one.setOnClickListener(this);
        lin_two.setOnClickListener(this);
        lin_three.setOnClickListener(this);
        lin_fore.setOnClickListener(this);
        lin_five.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_btn_artists://保存
                // Only these six values are read back from the views; the five long texts already
                // hold the latest values from initDate() or MyBroadcast.
                save_bloodtype = bloodtypes.getText().toString();
                save_myheight = myheight.getText().toString();
                save_myweight = myweight.getText().toString();
                save_one_wei = one_wei.getText().toString();
                save_two_wei = two_wei.getText().toString();
                save_three_wei = three_wei.getText().toString();

                savedata();
                break;
            // Each row uses its own Bundle key ("one" to "five"); MyBroadcast looks for the same
            // key in the returned intent to know which field was edited.
            case R.id.lin_one://编辑介绍
                Bundle one = new Bundle();
                one.putString("one", save_introduce);
                activityManager
                        .startNextActivitywithBundle(ChangeInfomationText.class,
                                one);
                break;
            case R.id.lin_two://编辑特长
                Bundle two = new Bundle();
                two.putString("two", save_talent);
                activityManager
                        .startNextActivitywithBundle(ChangeInfomationText.class,
                                two);
                break;
            case R.id.lin_three://编辑获奖经历
                Bundle three = new Bundle();
                three.putString("three", save_winning);
                activityManager
                        .startNextActivitywithBundle(ChangeInfomationText.class,
                                three);
                break;
            case R.id.lin_fore://编辑最高获奖
                Bundle fore = new Bundle();
                fore.putString("fore", save_best_winning);
                activityManager
                        .startNextActivitywithBundle(ChangeInfomationText.class,
                                fore);
                break;
            case R.id.lin_five://编辑演出经历
                Bundle five = new Bundle();
                five.putString("five", save_experience);
                activityManager
                        .startNextActivitywithBundle(ChangeInfomationText.class,
                                five);
                break;
            case R.id.bloodtypes://选择血型
                // Choosing an item only changes the displayed text. save_bloodtype keeps its old
                // value until the save button copies the view's text.
                new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("A", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bloodtypes.setText("A");
                                    }
                                })
                        .addSheetItem("B", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bloodtypes.setText("B");

                                    }
                                })
                        .addSheetItem("O", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bloodtypes.setText("O");

                                    }
                                })
                        .addSheetItem("AB", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bloodtypes.setText("AB");

                                    }
                                }).show();
                break;
        }
    }

    /**
     * Builds the parameter set twice, once in a map for SecureUtil.getSign and once as the POST
     * body, then appends the signature. Both blocks must add the same keys with the same values.
     * For example, with height "" and weight "50", neither the map nor the body gets "height", and
     * both get weight=50.
     */
    private void savedata() {
        //准备数据
        Map<String, String> mapTop = new HashMap<String, String>();
        // The token is added whatever its value; every other key is added only when its save_
        // string is non-empty.
        mapTop.put("token", token);
        if (!save_bloodtype.equals("")) {
            mapTop.put("blood_type", save_bloodtype);
        }
        if (!save_myheight.equals("")) {
            mapTop.put("height", save_myheight);
        }
        if (!save_myweight.equals("")) {
            mapTop.put("weight", save_myweight);
        }
        if (!save_one_wei.equals("")) {
            mapTop.put("bust", save_one_wei);
        }
        if (!save_two_wei.equals("")) {
            mapTop.put("waist", save_two_wei);
        }
        if (!save_three_wei.equals("")) {
            mapTop.put("hips", save_three_wei);
        }
        if (!save_winning.equals("")) {
            mapTop.put("_x_prize_history", save_winning);
        }
        if (!save_best_winning.equals("")) {
            mapTop.put("_x_top_prize", save_best_winning);
        }
        if (!save_experience.equals("")) {
            mapTop.put("_x_activity_history", save_experience);
        }
        if (!save_show.equals("")) {
            mapTop.put("_x_show_history", save_experience);
        }
        if (!save_introduce.equals("")) {
            mapTop.put("_x_introduction", save_introduce);
        }
        if (!save_talent.equals("")) {
            mapTop.put("_x_skill", save_talent);
        }
        // The signature is computed from the map alone, so any key added to the body below must
        // also be added here with the same value.
        final String resultTop = SecureUtil.getSign(mapTop);


        //网络请求
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editPersonalDetailInfo");
        paramsTop.addBodyParameter("token", token);
        if (!save_bloodtype.equals("")) {
            paramsTop.addBodyParameter("blood_type", save_bloodtype);
        }
        if (!save_myheight.equals("")) {
            paramsTop.addBodyParameter("height", save_myheight);
        }
        if (!save_myweight.equals("")) {
            paramsTop.addBodyParameter("weight", save_myweight);
        }
        if (!save_one_wei.equals("")) {
            paramsTop.addBodyParameter("bust", save_one_wei);
        }
        if (!save_two_wei.equals("")) {
            paramsTop.addBodyParameter("waist", save_two_wei);
        }
        if (!save_three_wei.equals("")) {
            paramsTop.addBodyParameter("hips", save_three_wei);
        }
        if (!save_winning.equals("")) {
            paramsTop.addBodyParameter("_x_prize_history", save_winning);
        }
        if (!save_best_winning.equals("")) {
            paramsTop.addBodyParameter("_x_top_prize", save_best_winning);
        }
        if (!save_show.equals("")) {
            paramsTop.addBodyParameter("_x_show_history", save_experience);
        }
        if (!save_experience.equals("")) {
            paramsTop.addBodyParameter("_x_activity_history", save_experience);
        }
        if (!save_introduce.equals("")) {
            paramsTop.addBodyParameter("_x_introduction", save_introduce);
        }
        if (!save_talent.equals("")) {
            paramsTop.addBodyParameter("_x_skill", save_talent);
        }
        // "sign" is added last and is not itself part of the map it was computed from.
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // The response can arrive after the fragment has left its activity; without this
                // check getActivity() below would be null.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // get("status") throws JSONException when the key is missing, which the catch
                    // below reports as a failed save.
                    if (jsonObject.get("status").equals("ok")) {

                        //成功
                        Intent intent = new Intent("change");
                        intent.putExtra("change", "ok");
                        getActivity().sendBroadcast(intent);

                        ToastUtil.showToast(getActivity(), "保存成功");
                    } else {
                        ToastUtil.showToast(getActivity(), "保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), "保存失败");
                }
            }
        });
    }

    /**
     * Receives edited long-text values. The extra key ("one" to "five") selects the field, and
     * both the save_ string and its TextView are updated so the next save sends the new text.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("text");
            // An else-if chain, so only the first key found is applied; an intent is expected to
            // carry a single field.
            if (intent.getStringExtra("one") != null) {
                save_introduce = intent.getStringExtra("one");
                text_introduce.setText(intent.getStringExtra("one"));
            } else if (intent.getStringExtra("two") != null) {
                save_talent = intent.getStringExtra("two");
                text_talent.setText(intent.getStringExtra("two"));
            } else if (intent.getStringExtra("three") != null) {
                save_winning = intent.getStringExtra("three");
                text_awards.setText(intent.getStringExtra("three"));
            } else if (intent.getStringExtra("fore") != null) {
                save_best_winning = intent.getStringExtra("fore");
                text_Topaward.setText(intent.getStringExtra("fore"));
            } else if (intent.getStringExtra("five") != null) {
                save_experience = intent.getStringExtra("five");
                text_Performance_experience.setText(intent.getStringExtra("five"));
            }
        }
    }

    /**
     * Balances the registerReceiver call in init(). The activity must still be attached here,
     * because getActivity() is dereferenced directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
