/*
 * Shows four profile texts of an organization taken from a CurrentUserBean, lets the user open an
 * editor for each, takes the edited text back by broadcast and uploads the values. init registers
 * a receiver for the "text" action. Each row click hands the current value under its own key
 * ("two", "three", "fore", "five") to ChangeInfomationText through the ActivityManager, and the
 * receiver uses the same key to decide which save_ field and TextView to update. savedata sends
 * the non-empty save_ fields with the token and a sign, and announces success with a "change1"
 * broadcast; the receiver is unregistered in onDestroy.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.artist_orgtation_detailedinfo)
public class ArtOrgtationDetailedInfoFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.activity_select_btn_artists)
    private Button save_btn;
    //获取控件相关的name
    @ViewInject(R.id.text_about)
    private TextView text_about;
    @ViewInject(R.id.text_awards)
    private TextView text_awards;
    @ViewInject(R.id.text_Topaward)
    private TextView text_Topaward;
    @ViewInject(R.id.text_Performance_experience)
    private TextView text_Performance_experience;
    @ViewInject(R.id.lin_about)
    private LinearLayout lin_about;
    @ViewInject(R.id.lin_three)
    private LinearLayout lin_three;
    @ViewInject(R.id.lin_fore)
    private LinearLayout lin_fore;
    @ViewInject(R.id.lin_five)
    private LinearLayout lin_five;

    /**
     * These hold the current text of each row; they start empty, are filled by initDate and the
     * receiver, and an empty value is left out of the upload.
     */
    private String save_about = "";
    private String save_scode = "";
    private String save_honor = "";
    private String save_experience = "";


    private ActivityManager activityManager = null;
    /**
     * Source of the initial texts; it stays null with the no-argument constructor, so initDate
     * then fills nothing.
     */
    private CurrentUserBean change_data;
    private SharePreferenceUtil sp;
    private MyBroadcast broadcastReceiver = null;
    public ArtOrgtationDetailedInfoFragment(){
    }
    public ArtOrgtationDetailedInfoFragment(CurrentUserBean change_data){
        this.change_data = change_data;
    }

    @Override
    public void init() {
        //广播 接受数据
        broadcastReceiver = new MyBroadcast();
        IntentFilter filter = new IntentFilter("text");
        // Registered on the host activity, so it must be paired with the unregister in onDestroy
        // on the same activity.
        getActivity().registerReceiver(broadcastReceiver,filter);
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        // Registers the host activity with the shared ActivityManager, which onClick later uses to
        // launch the editor screens.
        activityManager.pushActivity(getActivity());

    }

    @Override
    public void initDate() {
        // Each field is copied only when non-null, so a missing value leaves both the TextView and
        // the save_ field at their defaults.
        if(change_data == null){
            return;
        }
        if(change_data.getAbout_info() !=null){
            text_about.setText(String.valueOf(change_data.getAbout_info()));
            save_about = String.valueOf(change_data.getAbout_info());
        }
        if(change_data.getBusiness_scope() !=null){
            text_awards.setText(String.valueOf(change_data.getBusiness_scope()));
            save_scode = String.valueOf(change_data.getBusiness_scope());
        }
        if(change_data.getSocial_prestige()!=null){
            text_Topaward.setText(String.valueOf(change_data.getSocial_prestige()));
            save_honor = String.valueOf(change_data.getSocial_prestige());
        }
        if(change_data.getShow_history()!=null){
            text_Performance_experience.setText(String.valueOf(change_data.getShow_history()));
            save_experience = String.valueOf(change_data.getShow_history());
        }
    }

    @Override
    public void initListener() {
        save_btn.setOnClickListener(this);
        lin_about.setOnClickListener(this);
        lin_three.setOnClickListener(this);
        lin_fore.setOnClickListener(this);
        lin_five.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_select_btn_artists:
                //先上传 这几个控件中的内容
                savedata();
                break;
            //关于我 展示所有数据
            case R.id.lin_about:
                Bundle two = new Bundle();
                // The bundle key tells the editor which field is being edited; the receiver below
                // expects the edited text back under the same key.
                two.putString("two",save_about);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,two);
                break;
            //经纪范围
            case R.id.lin_three:
                Bundle three = new Bundle();
                three.putString("three",save_scode);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,three);

                break;
            //社会荣誉
            case R.id.lin_fore:
                Bundle fore = new Bundle();
                fore.putString("fore",save_honor);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,fore);

                break;
            //客户经历及作品
            case R.id.lin_five:
                Bundle five = new Bundle();
                five.putString("five",save_experience);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,five);

                break;
        }
    }


    private void savedata(){

        // The signing map and the body get the same keys and values, apart from sign itself; for
        // example, with only the about text set, both hold token and about_info.
        Map<String,String> mapTop = new HashMap<String,String>();
        mapTop.put("token",sp.getToken());
        if(!save_about.equals("")){
            mapTop.put("about_info",save_about);
        }
        if(!save_scode.equals("")){
            mapTop.put("business_scope",save_scode);
        }
        if(!save_honor.equals("")){
            mapTop.put("social_prestige",save_honor);
        }
        if(!save_experience.equals("")){
            // The show_history text is sent under the key recruit_info.
            mapTop.put("recruit_info",save_experience);
        }

        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editOrganInfo");
        paramsTop.addBodyParameter("token",sp.getToken());
        if(!save_about.equals("")){
            paramsTop.addBodyParameter("about_info",save_about);
        }
        if(!save_scode.equals("")){
            paramsTop.addBodyParameter("business_scope",save_scode);
        }
        if(!save_honor.equals("")){
            paramsTop.addBodyParameter("social_prestige",save_honor);
        }
        if(!save_experience.equals("")){
            paramsTop.addBodyParameter("recruit_info",save_experience);
        }
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // The response can arrive after the fragment has left its activity; in that case
                // there is nothing to show or broadcast to.
                if(getActivity() == null){
                    return;
                }


                try {
                    JSONObject jso_result = new JSONObject(result);
                    // Only status "ok" counts as saved; any other status shows the failure toast,
                    // and a body that is not JSON or lacks status only prints the stack trace.
                    if(jso_result.get("status").equals("ok")){

                        // Tells listeners of the "change1" action that the profile was saved.
                        Intent intent = new Intent("change1");
                        intent.putExtra("change1","ok");
                        getActivity().sendBroadcast(intent);
                        ToastUtil.showToast(getActivity(),"保存成功");

                    }else{
                        ToastUtil.showToast(getActivity(),"保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in init would stay attached to the activity.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * An inner class, so it can write the fragment's save_ fields and TextViews directly.
     */
    public class  MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("text");
            // Keys are checked in order and only the first present one is applied, so one intent
            // updates one field.
            if(intent.getStringExtra("two")!=null){
                save_about = intent.getStringExtra("two");
                text_about.setText(intent.getStringExtra("two"));
            }else if(intent.getStringExtra("three")!=null){
                save_scode = intent.getStringExtra("three");
                text_awards.setText(intent.getStringExtra("three"));
            }else if(intent.getStringExtra("fore")!=null){
                save_honor = intent.getStringExtra("fore");
                text_Topaward.setText(intent.getStringExtra("fore"));
            }else if(intent.getStringExtra("five")!=null){
                save_experience = intent.getStringExtra("five");
                text_Performance_experience.setText(intent.getStringExtra("five"));
            }
        }
    }
}
