/*
 * Edits an artist profile: blood type, height, weight, three body measurements and five longer
 * text fields. It then submits them to the server and, on success, asks the server to upgrade the
 * user's level. The CurrentUserBean passed to the constructor seeds both the widgets and the
 * save_* strings in initDate, and the request body is built only from those save_* strings. The
 * five long text fields are edited in ChangeInfomationText, which is opened with a bundle key from
 * "one" to "five". Edited values come back through MyBroadcast, which is registered in init and
 * unregistered in onDestroy. Every save outcome is reported by a dialog that is timed by sleeping
 * pool threads, which then hop back to the UI thread to dismiss it.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ChangeInfomationText;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names fragment_detailedinfo as this fragment's layout, and the
 * ViewInject fields below are bound to views in that layout.
 */
@ContentView(R.layout.fragment_detailedinfo)
public class AudienceChangeOfArtistsDetailedInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A second inflation of the same layout, made in init. It is used only as the last argument to
     * AlertDilogUtils.show.
     */
    private View view;
    private SharePreferenceUtil sp;
    /**
     * Each save_* string holds the current value of one form field as text. An empty string means
     * "no value", and savedata leaves that key out of both the signature map and the request body.
     */
    private String save_bloodtype="";
    private String save_myheight="";
    private String save_myweight="";
    private String save_one_wei="";
    private String save_two_wei="";
    private String save_three_wei="";
    private String save_show="";
    private BaseApplication baseApplication;
    /**
     * The user being edited. It is null when the no-argument constructor is used; initDate then
     * fills nothing and the save button does nothing.
     */
    private CurrentUserBean change_data;
    private ActivityManager activityManager=null;
    private String save_winning="";
    private String save_best_winning="";
    private String save_experience="";
    private String save_introduce="";
    private String save_talent="";
    /**
     * Created and registered in init and unregistered in onDestroy; it writes edited long-text
     * values back into the save_* fields.
     */
    private MyBroadcast broadcastReceiver = null;

    @ViewInject(R.id.bloodtypes)
    private TextView bloodtypes;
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
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save_btn;
    @ViewInject(R.id.lin_five)
    private LinearLayout lin_five;
    @ViewInject(R.id.lin_fore)
    private LinearLayout lin_fore;
    @ViewInject(R.id.lin_one)
    private LinearLayout lin_one;
    @ViewInject(R.id.lin_three)
    private LinearLayout lin_three;
    @ViewInject(R.id.lin_two)
    private LinearLayout lin_two;
    /**
     * Leaves change_data null, so the form stays empty and cannot be saved.
     */
    public AudienceChangeOfArtistsDetailedInfoFragment()
    {
    }
    /**
     * Keeps the bean itself rather than a copy; initDate later reads its fields.
     */
    public AudienceChangeOfArtistsDetailedInfoFragment(CurrentUserBean change_data)
    {
        this.change_data=change_data;
    }
    /**
     * Runs before initDate and initListener. It inflates the dialog host view, registers the
     * receiver and fetches the shared singletons used later by onClick and savedata.
     */
    @Override
    public void init() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_detailedinfo,null);
        broadcastReceiver=new MyBroadcast();
        // Only intents whose action is "text" reach MyBroadcast.
        IntentFilter filter=new IntentFilter("text");
        // From API 33 the receiver is registered as RECEIVER_NOT_EXPORTED, so broadcasts sent by
        // other apps are not delivered to it. Older releases have no such flag and use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver,filter);
        }
        sp=SharePreferenceUtil.getInstance();
        baseApplication=BaseApplication.getInstance();
        activityManager=ActivityManager.getInstance();
        // The host activity is pushed onto the same ActivityManager whose
        // startNextActivitywithBundle opens the text editor in onClick.
        activityManager.pushActivity(getActivity());
    }
    /**
     * Copies each non-null field of change_data into both its widget and its save_* string, using
     * String.valueOf; for example, a stature of 170 becomes "170". A null field leaves the widget
     * untouched and its save_* string empty, so that key is not sent on save.
     */
    @Override
    public void initDate() {
        if(change_data==null)
        {
            return;
        }
        if(change_data.getBlood_type()!=null)
        {
            bloodtypes.setText(String.valueOf(change_data.getBlood_type()));
            save_bloodtype=String.valueOf(change_data.getBlood_type());
        }
        if(change_data.getStature()!=null)
        {
            myheight.setText(String.valueOf(change_data.getStature()));
            save_myheight=String.valueOf(change_data.getStature());
        }
        if(change_data.getWeight()!=null)
        {
            myweight.setText(String.valueOf(change_data.getWeight()));
            save_myweight=String.valueOf(change_data.getWeight());
        }
        if(change_data.getBust()!=null)
        {
            one_wei.setText(String.valueOf(change_data.getBust()));
            save_one_wei=String.valueOf(change_data.getBust());
        }
        if(change_data.getWaist()!=null)
        {
            two_wei.setText(String.valueOf(change_data.getWaist()));
            save_two_wei=String.valueOf(change_data.getWaist());
        }
        if(change_data.getHips()!=null)
        {
            three_wei.setText(String.valueOf(change_data.getHips()));
            save_three_wei=String.valueOf(change_data.getHips());
        }
        if(change_data.getIntroduction()!=null)
        {
            text_introduce.setText(String.valueOf(change_data.getIntroduction()));
            save_introduce=String.valueOf(change_data.getIntroduction());
        }
        if(change_data.getSkill()!=null)
        {
            text_talent.setText(String.valueOf(change_data.getSkill()));
            save_talent=String.valueOf(change_data.getSkill());
        }
        if(change_data.getPrize_history()!=null)
        {
            text_awards.setText(String.valueOf(change_data.getPrize_history()));
            save_winning=String.valueOf(change_data.getPrize_history());
        }
        if(change_data.getTop_prize()!=null)
        {
            text_Topaward.setText(String.valueOf(change_data.getTop_prize()));
            save_best_winning=String.valueOf(change_data.getTop_prize());
        }
        if(change_data.getShow_history()!=null)
        {
            text_Performance_experience.setText(String.valueOf(change_data.getShow_history()));
            save_experience=String.valueOf(change_data.getShow_history());
        }
    }

    /**
     * Routes the blood-type label, the save button and the five long-text rows to this fragment's
     * onClick.
     */
    @Override
    public void initListener() {
        bloodtypes.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        lin_one.setOnClickListener(this);
        lin_two.setOnClickListener(this);
        lin_three.setOnClickListener(this);
        lin_fore.setOnClickListener(this);
        lin_five.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The save button sends the form, the five rows open the
     * text editor, and the blood-type label opens a picker.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId())
        {
            case R.id.activity_select_btn_artists:
                // Saving needs change_data because the success path of savedata reads its uid for
                // the upgrade request.
                if(change_data==null)
                {
                    break;
                }
                // Only the six inline fields are read back from their widgets here. The five
                // long-text values are already current in their save_* strings, through initDate
                // or MyBroadcast.
                save_bloodtype=bloodtypes.getText().toString();
                save_myheight=myheight.getText().toString();
                save_myweight=myweight.getText().toString();
                save_one_wei=one_wei.getText().toString();
                save_two_wei=two_wei.getText().toString();
                save_three_wei=three_wei.getText().toString();
                savedata();
                break;
            // Each row opens ChangeInfomationText with a one-entry bundle. The key names the field
            // ("five" is performance experience, "fore" top award, "three" awards, "one"
            // introduction, "two" talent) and the value is the current text. MyBroadcast matches
            // the same key when the edited text comes back.
            case R.id.lin_five:
                bundle=new Bundle();
                bundle.putString("five",save_experience);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,bundle);
                break;
            case R.id.lin_fore:
                bundle=new Bundle();
                bundle.putString("fore",save_best_winning);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,bundle);
                break;
            case R.id.lin_three:
                bundle=new Bundle();
                bundle.putString("three",save_winning);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,bundle);
                break;
            case R.id.lin_one:
                bundle=new Bundle();
                bundle.putString("one",save_introduce);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,bundle);
                break;
            case  R.id.lin_two:
                bundle=new Bundle();
                bundle.putString("two",save_talent);
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class,bundle);
                break;
            // Each of the four sheet items only sets the label text. The chosen value reaches
            // save_bloodtype when the save button is pressed, so picking a type without saving
            // sends nothing.
            case R.id.bloodtypes:
                new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("A", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bloodtypes.setText("A");
                                    }
                                }).addSheetItem("B", ActionSheetDialog.SheetItemColor.Blue,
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
                                }).addSheetItem("AB", ActionSheetDialog.SheetItemColor.Blue,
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
     * Builds the same set of pairs twice: mapTop feeds SecureUtil.getSign, and paramsTop is the
     * POST body. Both use identical emptiness checks so the sign is computed over the pairs that
     * are actually posted. A field added to one must be added to the other in the same way.
     */
    private void savedata() {

        Map<String, String> mapTop = new HashMap<String, String>();
        // The token is always present, even if every form field is empty; in that case only token
        // and sign are posted.
        mapTop.put("token", sp.getToken());
        // For example, if the user clears the weight box, save_myweight is "" and "weight" appears
        // in neither mapTop nor the body.
        if(!save_bloodtype.equals(""))
        {
            mapTop.put("blood_type",save_bloodtype);
        }
        if(!save_myheight.equals(""))
        {
            mapTop.put("height",save_myheight);
        }
        if(!save_myweight.equals(""))
        {
            mapTop.put("weight",save_myweight);
        }
        if(!save_one_wei.equals(""))
        {
            mapTop.put("bust",save_one_wei);
        }
        if(!save_two_wei.equals(""))
        {
            mapTop.put("waist",save_two_wei);
        }
        if(!save_three_wei.equals(""))
        {
            mapTop.put("hips",save_three_wei);
        }
        if(!save_winning.equals(""))
        {
            mapTop.put("_x_prize_history",save_winning);
        }
        if(!save_best_winning.equals(""))
        {
            mapTop.put("_x_top_prize",save_best_winning);
        }
        if(!save_experience.equals(""))
        {
            mapTop.put("_x_activity_history",save_experience);
        }
        if(!save_show.equals(""))
        {
            mapTop.put("_x_show_history",save_experience);
        }
        if(!save_introduce.equals(""))
        {
            mapTop.put("_x_introduction",save_introduce);
        }
        if(!save_talent.equals(""))
        {
            mapTop.put("_x_skill",save_talent);
        }
        // Computed from mapTop before the body is built; sign itself is not one of the signed
        // pairs.
        final String resultTop = SecureUtil.getSign(mapTop);
        final RequestParams paramsTop = new RequestParams("http://203.0.113.1:8080/api/editPersonalDetailInfo");
        // The body repeats each conditional from the map above, key for key, using the same save_*
        // source for each key.
        paramsTop.addBodyParameter("token",sp.getToken());
        if(!save_bloodtype.equals(""))
        {
            paramsTop.addBodyParameter("blood_type",save_bloodtype);
        }
        if(!save_myheight.equals(""))
        {
            paramsTop.addBodyParameter("height",save_myheight);
        }
        if(!save_myweight.equals(""))
        {
            paramsTop.addBodyParameter("weight",save_myweight);
        }
        if(!save_one_wei.equals(""))
        {
            paramsTop.addBodyParameter("bust",save_one_wei);
        }
        if(!save_two_wei.equals(""))
        {
            paramsTop.addBodyParameter("waist",save_two_wei);
        }
        if(!save_three_wei.equals(""))
        {
            paramsTop.addBodyParameter("hips",save_three_wei);
        }
        if(!save_winning.equals(""))
        {
            paramsTop.addBodyParameter("_x_prize_history",save_winning);
        }
        if(!save_best_winning.equals(""))
        {
            paramsTop.addBodyParameter("_x_top_prize",save_best_winning);
        }
        if(!save_show.equals(""))
        {
            paramsTop.addBodyParameter("_x_show_history",save_experience);
        }
        if(!save_experience.equals(""))
        {
            paramsTop.addBodyParameter("_x_activity_history",save_experience);
        }
        if(!save_introduce.equals(""))
        {
            paramsTop.addBodyParameter("_x_introduction",save_introduce);
        }
        if(!save_talent.equals(""))
        {
            paramsTop.addBodyParameter("_x_skill",save_talent);
        }
        // Appended after all field pairs, carrying the value derived from mapTop.
        paramsTop.addBodyParameter("sign",resultTop);
        // Shows the saving dialog. It stays up until one of the callbacks below dismisses it.
        AlertDilogUtils.show(getActivity(),"正在保存...",R.mipmap.success,0,R.layout.alert_style_one,view);
        // Takes one callback for a response body and one for a request error. Both end with either
        // the success sequence or a failure dialog.
        XHttpUtils.doPostLogin(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    // A response without "status" throws JSONException and leads to
                    // showSaveFailure. Any status value other than the string "ok" takes the else
                    // branch.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        // After a successful edit, a second signed request is posted to
                        // updateLevel with uid and token. It is signed the same way: a map of the
                        // pairs passed to getSign, then the pairs plus sign in the body.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uid", String.valueOf(change_data.getUid()));
                        map.put("token", sp.getToken());
                        String secur = SecureUtil.getSign(map);
                        String url = "http://203.0.113.1:8080/api/updateLevel";
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("token", sp.getToken());
                        requestParams.addBodyParameter("uid", String.valueOf(change_data.getUid()));
                        requestParams.addBodyParameter("sign", secur);
                        XHttpUtils.doPost(requestParams, new ResultCallBack() {
                            @Override
                            public void getResult(String result) {
                                try {
                                    JSONObject jsonObject=new JSONObject(result);
                                    if(jsonObject.get("status").equals("ok"))
                                    {
                                        // Success timeline: after 2 s the saving dialog is
                                        // replaced by the success dialog. After 2 more seconds,
                                        // message 273 is sent to the application handler and that
                                        // dialog is dismissed. About 4 s pass in total, and both
                                        // sleeps run off the UI thread.
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(2000); //休眠
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AlertDilogUtils.dissmiss();
                                                            // The fragment may have been detached during the
                                                            // sleep; the success dialog is then skipped, but the
                                                            // later message and dismiss still run.
                                                            if (getActivity() != null) {
                                                                AlertDilogUtils.show(getActivity(),"您已成为艺人会员",R.mipmap.success,1,R.layout.alert_style_one,view);
                                                            }
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(2000); //休眠
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The message is obtained with new Message() and
                                                                                // carries only what = 273; it is sent before the
                                                                                // final dismiss.
                                                                                Message message=new Message();
                                                                                message.what=273;
                                                                                baseApplication.getHandler().sendMessage(message);
                                                                                AlertDilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // Upgrade refused: the saving dialog is replaced at once
                                        // by the failure dialog. Two seconds later, an empty
                                        // message 0 goes to the application handler and the dialog
                                        // closes.
                                        AlertDilogUtils.dissmiss();
                                        AlertDilogUtils.show(getActivity(), "升级艺人会员失败", R.mipmap.falut, 1, R.layout.alert_style_one, view);
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(2000); //休眠
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            baseApplication.getHandler().sendEmptyMessage(0);
                                                            AlertDilogUtils.dissmiss();
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // An unreadable upgrade response sends message 0 immediately,
                                    // then runs the shared failure sequence.
                                    e.printStackTrace();
                                    baseApplication.getHandler().sendEmptyMessage(0);
                                    showSaveFailure();
                                }
                            }
                        });
                    } else {
                        // Edit refused: the saving dialog stays for 2 s before the failure dialog
                        // replaces it, and that closes 2 s later. Unlike the upgrade failure, no
                        // handler message is sent.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000); //休眠
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDilogUtils.dissmiss();
                                            AlertDilogUtils.show(getActivity(), "升级艺人会员失败", R.mipmap.falut, 1, R.layout.alert_style_one, view);
                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(2000); //休眠
                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                AlertDilogUtils.dissmiss();
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // An unreadable edit response shows the failure dialog without sending any
                    // handler message.
                    e.printStackTrace();
                    showSaveFailure();
                }
            }
        }, new ResultErrorCallBack() {
            // Request errors skip parsing entirely and show the failure dialog.
            @Override
            public void getResult(String result) {
                showSaveFailure();
            }
        });
    }

    /**
     * Swaps the current dialog for the failure dialog, then closes it about 2 s later from the UI
     * thread. The dismiss is posted outside the try, so it still runs if the sleep is interrupted.
     */
    private void showSaveFailure() {
        AlertDilogUtils.dissmiss();
        AlertDilogUtils.show(getActivity(), "升级艺人会员失败", R.mipmap.falut, 1, R.layout.alert_style_one, view);
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000); //休眠
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDilogUtils.dissmiss();
                    }
                });
            }
        });
    }


    /**
     * Pairs with the registration in init, so the receiver does not keep getting "text" broadcasts
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Receives edited text from ChangeInfomationText. The keys are checked in the order one, two,
     * three, fore, five, and only the first key present is applied, so each intent updates a
     * single field. Both the save_* string and the TextView are set, so the next save sends the
     * edited value.
     */
    public class MyBroadcast extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("text");
            if(intent.getStringExtra("one")!=null)
            {
                // Introduction: it is sent as _x_introduction on the next save.
                save_introduce=intent.getStringExtra("one");
                text_introduce.setText(intent.getStringExtra("one"));

            }
            else if(intent.getStringExtra("two")!=null)
            {
                // Talent: it is sent as _x_skill.
                save_talent=intent.getStringExtra("two");
                text_talent.setText(intent.getStringExtra("two"));

            }
            else if(intent.getStringExtra("three")!=null)
            {
                // Awards: they are sent as _x_prize_history.
                save_winning=intent.getStringExtra("three");
                text_awards.setText(intent.getStringExtra("three"));

            }
            else if(intent.getStringExtra("fore")!=null)
            {
                // Top award: it is sent as _x_top_prize.
                save_best_winning=intent.getStringExtra("fore");
                text_Topaward.setText(intent.getStringExtra("fore"));
            }
            else if(intent.getStringExtra("five")!=null)
            {
                // Performance experience: it is sent as _x_activity_history.
                save_experience=intent.getStringExtra("five");
                text_Performance_experience.setText(intent.getStringExtra("five"));
            }

        }
    }


}
