/*
 * Shows one app-wide popup dialog at a time. The layout argument of show() picks one of several
 * layouts, and rsID and type pick the labels, text and button behavior inside it. Callers register
 * handlers first through setListener, setDeteMineCall, setParamsCallBackListener and setToken.
 * These land in static fields, and the button handlers read them only when tapped. Each show()
 * closes any previous window, inflates the layout, wires buttons that usually run a handler and
 * then dissmiss(), and stores the new window in the shared field; dissmiss() closes and forgets
 * it.
 */
package com.example.he.lookyi.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.AddHeadPhotoActivity;
import com.example.he.lookyi.activity.AddManagerArtistActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.bean.SafeBean;
import com.example.he.lookyi.fragment.UserFragment;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.AlertDilogParamsCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Holds only static state, so every caller in the app shares the same current window, handlers and
 * token. A dialog shown from a second screen replaces the one shown from the first.
 */
public class AlertDilogUtils {
    /**
     * Handler most buttons run before closing. The click listeners read this field when tapped,
     * not when show() runs, so a setListener call made between show() and the tap changes which
     * handler runs.
     */
    private static AlertDilogCallBack callBack;
    /**
     * The window currently on screen, or null after dissmiss(). Each show() case assigns a fresh
     * window here, and dissmiss() clears it.
     */
    private static PopupWindow popupWindow;
    /**
     * Second handler. It is used by the confirm area of alert_style_two when rsID is 0, and when
     * rsID is 2 with a type other than 1.
     */
    private static AlertDilogDeteMineCall deteMineCall;
    /**
     * Handler that receives a string. It gets the edited text from the nickname layout, or an
     * empty string from the cancel area of alert_style_seven when rsID is 3 or 4.
     */
    private static AlertDilogParamsCallBack paramsCallBack;
    /**
     * Fetched once when the class loads and shared by all button handlers that start or close
     * activities.
     */
    private static ActivityManager activityManager=ActivityManager.getInstance();
    /**
     * Stays null until setToken runs; it is copied into the bundle for the head-photo screen after
     * a success text in alert_style_three.
     */
    private static String token;


    /* 按布局显示对应的提示框；alert_style_one 中 type==0 时显示加载动画，否则显示图片 */
    public static void show(final Activity mContext, String text, int rsID, int type, final int layout, View parent) {
        // Inflating with a null root drops the layout root's own width and height attributes; the
        // window size is set explicitly in each case instead.
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(layout, null);
        // Closes the previous window before building the new one, so at most one dialog from this
        // class is on screen and the old window's buttons can no longer be tapped.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        // A layout id that matches no case inflates a view but shows nothing.
        switch (layout) {
            case R.layout.alert_style_one:
                // In this case rsID is an image resource id, not a variant selector as in the
                // other cases. No view gets a click handler, so the window stays until dissmiss()
                // or the next show() call.
                TextView content_tv = (TextView) view.findViewById(R.id.alet_title);
                ImageView imageView = (ImageView) view.findViewById(R.id.alert_show_icon);
                ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.alert_show_pro);
                content_tv.setText(text);
                imageView.setImageResource(rsID);
                // type 0 hides the image and shows the spinner; any other type shows the image and
                // hides the spinner.
                if(type==0){
                    progressBar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
                // The screen width and 600-pixel height given to the constructor are replaced at
                // once by MATCH_PARENT on both axes, so the window spans the whole area it is
                // attached to. The other cases size their windows the same way.
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                // parent is used to find the window to attach to; Gravity.CENTER with zero offsets
                // centers the popup in that window.
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                break;
            case R.layout.alert_style_two://带文本的提示
                TextView dilog_title = (TextView) view.findViewById(R.id.fragment_dilog_title);
                RelativeLayout dilog_determine = (RelativeLayout) view.findViewById(R.id.fragment_rl_determine);
                RelativeLayout dilog_cancle = (RelativeLayout) view.findViewById(R.id.fragment_rl_cancel);
                RelativeLayout layout_rl = (RelativeLayout) view.findViewById(R.id.fragment_alert_rl);
                LinearLayout ll_root=(LinearLayout)view.findViewById(R.id.ll_root);
                TextView cancelText = (TextView) view.findViewById(R.id.cancel_text);
                TextView determineText = (TextView) view.findViewById(R.id.determine_text);


                // rsID 0: cancel runs callBack and confirm runs deteMineCall. Both setters must
                // have run before either area is tapped, or the tap throws NullPointerException.
                if (rsID == 0) {
                    dilog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            callBack.getResult();
                            dissmiss();
                        }
                    });
                    dilog_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deteMineCall.getResult();
                            dissmiss();
                        }
                    });
                }
                else if(rsID==2){
                    // rsID 2 with type 1 relabels the buttons for completing the profile now or
                    // later and enlarges the root.
                    if(type==1){//取消完善资料
                        // The root's layout height is set to 150 dp, converted to pixels by
                        // DisplayUtils.dip2px. It takes effect when the window lays out the view
                        // after showAtLocation.
                        ll_root.getLayoutParams().height= DisplayUtils.dip2px(mContext,150);
                        cancelText.setText("稍后完善");
                        determineText.setText("马上完善");
                        dilog_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing to complete the profile later runs no handler. Instead
                                // it calls popOtherActivity with MainActivity and sets the
                                // UserFragment.isShow flag before closing.
                                activityManager.popOtherActivity(MainActivity.class);
                                UserFragment.isShow=true;
                                dissmiss();
                            }
                        });
                        dilog_determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                callBack.getResult();
                                dissmiss();
                            }
                        });
                    }else{
                        // Any other type under rsID 2 wires the buttons the same way as rsID 0:
                        // cancel to callBack, confirm to deteMineCall.
                        dilog_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                callBack.getResult();
                                dissmiss();
                            }
                        });
                        dilog_determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deteMineCall.getResult();
                                dissmiss();
                            }
                        });
                    }

                }
                else if (rsID == 3) {
                    // rsID 3: cancel only closes, and confirm runs callBack.
                    cancelText.setText("取消");
                    determineText.setText("确定");
                    dilog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    dilog_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });

                } else if(rsID == 4){
                    // Single-button variant. The confirm area is hidden, and the cancel area,
                    // relabeled for reloading, runs callBack.
                    cancelText.setText("重新加载");
                    dilog_determine.setVisibility(View.GONE);
                    dilog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();                        }
                    });
                }
                else{
                    // Every rsID not handled above, such as 1 or anything above 4, gets yes and no
                    // labels, and only yes runs callBack.
                    cancelText.setText("否");
                    determineText.setText("是");
                    dilog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    dilog_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // Set after the branches, so every rsID variant shows the caller's text as the
                // title.
                dilog_title.setText(text);
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);


                break;
            case R.layout.alert_style_three://带文本内容变化
                // alert_style_three has one button. The if-chain below runs first. The separate
                // blocks for rsID 1, 2 and 3 then overwrite what the final else set, including the
                // click handler, because a view keeps only its last OnClickListener.
                TextView dilogthree = (TextView) view.findViewById(R.id.fragment_dilogthree_title);
                RelativeLayout dilog_determine_three = (RelativeLayout) view.findViewById(R.id.fragment_rlthree_determine);
                TextView determine_btn = (TextView) view.findViewById(R.id.fragment_determine_btn);
                TextView messages=(TextView)view.findViewById(R.id.message);
                // rsID 5 shows a fixed notice under the caller's title, and the button runs
                // callBack.
                if(rsID==5){
                    messages.setVisibility(View.VISIBLE);
                    messages.setText("”平安-艺人“艺人演出人身意外保险由中国平安保险集团承保。艺人确定接受邀约后，保单生效！订单取消或终止，保险费不予退还！");
                    determine_btn.setText("知道");
                    dilogthree.setText(text);
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                else if(rsID==9){
                    // rsID 9 shows a fixed message about the withdrawal amount; the button only
                    // closes without any handler.
                    messages.setVisibility(View.VISIBLE);
                    messages.setText("提现金额不能大于钱包金额");
                    dilogthree.setText(text);
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                }else {
                    // Every other rsID lands here, including 1, 2 and 3, which are reworked below.
                    // The two success texts are matched exactly, so any other wording gets the
                    // plain confirm label and path.
                    if(text.equals("注册成功")||text.equals("添加成功")){
                        determine_btn.setText("上传头像");
                    }else{
                        determine_btn.setText("确定");
                    }
                    dilogthree.setText(text);
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Success path: it dismisses first, then starts AddHeadPhotoActivity
                            // with the static token and type as "state". For type 0 it also closes
                            // AddManagerArtistActivity. callBack is not called on this path.
                            if(text.equals("注册成功")||text.equals("添加成功")){
                                dissmiss();
                                Bundle bundle=new Bundle();
                                bundle.putString("token",token);
                                bundle.putInt("state",type);
                                activityManager.startNextActivitywithBundle(AddHeadPhotoActivity.class,bundle);
                                if(type==0){//注册，结束经济人添加
                                    activityManager.popActivity(AddManagerArtistActivity.class);
                                }
                            }else{
                                callBack.getResult();
                                dissmiss();
                            }
                        }
                    });
                }
                // rsID 3 hides the title and moves the caller's text into the message line, with a
                // single button that runs callBack.
                if(rsID==3){
                    dilogthree.setVisibility(View.GONE);
                    messages.setVisibility(View.VISIBLE);
                    messages.setText(text);
                    determine_btn.setText("好的");
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // rsID 1 has the same layout as rsID 3 and differs only in the button label.
                if(rsID==1){
                    dilogthree.setVisibility(View.GONE);
                    messages.setVisibility(View.VISIBLE);
                    messages.setText(text);
                    determine_btn.setText("知道了");
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // rsID 2 keeps both lines visible: a fixed title above, and the caller's text as
                // the message.
                if(rsID==2){
                    dilogthree.setVisibility(View.VISIBLE);
                    messages.setVisibility(View.VISIBLE);
                    dilogthree.setText("预约成功，等待艺人确认！");
                    messages.setText(text);
                    determine_btn.setText("确定");
                    dilog_determine_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }

                // Built after the rsID blocks so the window shows the final labels and handler.
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                break;
            case R.layout.alert_style_fore:
                // alert_style_fore uses independent if blocks, each keyed to one rsID. A value
                // matching none keeps the layout's default labels and gets no click handlers, and
                // the body text is still set below.
                TextView dilog_title1 = (TextView) view.findViewById(R.id.fragment_dilog_title);
                RelativeLayout dilog_determine1 = (RelativeLayout) view.findViewById(R.id.fragment_rl_determine);
                RelativeLayout dilog_cancle1 = (RelativeLayout) view.findViewById(R.id.fragment_rl_cancel);
                RelativeLayout layout_rl1 = (RelativeLayout) view.findViewById(R.id.fragment_alert_rl);
                TextView cancelText1 = (TextView) view.findViewById(R.id.cancel_text);
                TextView determineText1 = (TextView) view.findViewById(R.id.determine_text);
                TextView biaoti1 = (TextView) view.findViewById(R.id.biaoti);
                // rsID 5: the cancel area only closes, and confirming the cancellation runs
                // callBack.
                if(rsID==5){
                    cancelText1.setText("不取消");
                    determineText1.setText("残忍取消");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    dilog_determine1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // rsID 6 sets a deposit title; paying runs callBack, and cancel only closes.
                if(rsID==6){
                    biaoti1.setText("关于保证金");
                    cancelText1.setText("取消");
                    determineText1.setText("支付");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    dilog_determine1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                if(rsID==7){
                    biaoti1.setText("提示"); cancelText1.setText("取消");
                    determineText1.setText("确定");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    dilog_determine1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // rsID 1 swaps the usual roles: the cancel area runs callBack, and the
                // continue-filling label only closes the dialog.
                if(rsID==1){
                    biaoti1.setText("温馨提示");
                    cancelText1.setText("取消");
                    determineText1.setText("继续填写");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                    determineText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });

                }
                // rsID 2: cancel only closes, and the top-up label runs callBack.
                if(rsID==2){
                    biaoti1.setText("温馨提示");
                    cancelText1.setText("取消");
                    determineText1.setText("去充值");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    determineText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }

                // rsID 3 hides the heading entirely; the verification label runs callBack, and the
                // later label only closes.
                if(rsID==3){
                    biaoti1.setVisibility(View.GONE);
                    cancelText1.setText("稍后");
                    determineText1.setText("实名认证");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    determineText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });

                }
                // rsID 4 swaps roles like rsID 1: the try-later area runs callBack, and the
                // continue-upload label only closes.
                if(rsID==4){
                    biaoti1.setText("温馨提示!");
                    cancelText1.setText("稍后尝试");
                    determineText1.setText("继续上传");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                    determineText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });

                }
                if(rsID ==10){	//未检测到头像，提示重新上传
                    biaoti1.setText("未检测到头像, 请重新上传");
                    // One button remains, and it only closes; no handler is called for this
                    // notice.
                    dilog_determine1.setVisibility(View.GONE);
                    cancelText1.setText("知道了");
                    dilog_cancle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                }

                // The caller's text goes into the body for every rsID, after the branch blocks
                // have set the heading and labels.
                dilog_title1.setText(text);
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;

            case R.layout.alert_style_six:
                RelativeLayout pay_determine = (RelativeLayout) view.findViewById(R.id.fragment_rl_determine);
                RelativeLayout pay_cancle = (RelativeLayout) view.findViewById(R.id.fragment_rl_cancel);
                RelativeLayout layout_pay = (RelativeLayout) view.findViewById(R.id.fragment_alert_rl);
                TextView cancel = (TextView) view.findViewById(R.id.cancel_text);
                TextView determine = (TextView) view.findViewById(R.id.determine_text);
                TextView message=(TextView)view.findViewById(R.id.fragment_dilog_title);
                // The cancel area is always hidden here, leaving a single confirm button.
                pay_cancle.setVisibility(View.GONE);
                // rsID 7 and 9 run callBack on tap, and rsID 8 only closes. Any other rsID keeps
                // the layout's default label and message and gets no handler.
                if(rsID==7){
                    determine.setText("确定");
                    message.setText(text);
                    pay_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });

                }
                if(rsID==8){
                    determine.setText("知道了");
                    message.setText(text);
                    pay_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });

                }
                if(rsID==9){
                    determine.setText("好的");
                    message.setText(text);
                    pay_determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            callBack.getResult();
                            dissmiss();
                        }
                    });

                }
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                break;

            case R.layout.alert_style_seven:
                TextView dilog_title7 = (TextView) view.findViewById(R.id.fragment_dilog_title);
                RelativeLayout dilog_determine7 = (RelativeLayout) view.findViewById(R.id.fragment_rl_determine);
                RelativeLayout dilog_cancle7 = (RelativeLayout) view.findViewById(R.id.fragment_rl_cancel);
                RelativeLayout layout_rl7 = (RelativeLayout) view.findViewById(R.id.fragment_alert_rl);
                TextView cancelText7 = (TextView) view.findViewById(R.id.cancel_text);
                TextView determineText7 = (TextView) view.findViewById(R.id.determine_text);
                // rsID 3 and 4 send the decline to paramsCallBack with an empty string and the
                // accept to callBack. The caller can tell the two answers apart by which handler
                // fires, so both setters must have run first.
                if(rsID==3){
                    cancelText7.setText("稍后");
                    determineText7.setText("实名认证");
                    dilog_cancle7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paramsCallBack.getResult("");
                            dissmiss();
                        }
                    });
                    determineText7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }else if(rsID==4){
                    cancelText7.setText("下次再说");
                    determineText7.setText("好的");
                    dilog_cancle7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paramsCallBack.getResult("");
                            dissmiss();
                        }
                    });
                    determineText7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }else if(rsID==10){
                    // rsID 10: cancel only closes, and the join label runs callBack.
                    cancelText7.setText("取消");
                    determineText7.setText("加入");

                    dilog_cancle7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                    determineText7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                // Set after the branches, so every rsID shows the caller's text as the title.
                dilog_title7.setText(text);
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;
            case R.layout.alert_style_eigth:
                // Single-button layout. rsID 1 and 2 differ only in the button label, and both run
                // callBack; other values get no handler.
                RelativeLayout dilog_determine8 = (RelativeLayout) view.findViewById(R.id.fragment_rlthree_determine);
                TextView determine_btn8 = (TextView) view.findViewById(R.id.fragment_determine_btn);
                TextView messages8=(TextView)view.findViewById(R.id.message);
                if(rsID==1){
                    messages8.setText(text);
                    determine_btn8.setText("知道了");
                    dilog_determine8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                if(rsID==2){
                    messages8.setText(text);
                    determine_btn8.setText("好的");
                    dilog_determine8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                }
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;
            case R.layout.alert_style_five:

                // Here text is a JSON string describing a person, not display text; it is parsed
                // below into SafeBean.
                TextView dilog_name=(TextView)view.findViewById(R.id.name);
                TextView dilog_sex=(TextView)view.findViewById(R.id.sex);
                TextView dilog_num=(TextView)view.findViewById(R.id.num);
                TextView dilog_date=(TextView)view.findViewById(R.id.date);
                TextView dilog_phone=(TextView)view.findViewById(R.id.phone);
                RelativeLayout dilog_change=(RelativeLayout)view.findViewById(R.id.fragment_rl_determine);
                RelativeLayout dilog_finish=(RelativeLayout)view.findViewById(R.id.fragment_rl_cancel);
                TextView cancelText2=(TextView)view.findViewById(R.id.cancel_text);
                TextView determineText2=(TextView)view.findViewById(R.id.determine_text);
                // Only rsID 6 wires the buttons. The cancel area, labeled as confirm, just closes,
                // and the determine area, labeled as edit, runs callBack.
                if(rsID==6){
                    cancelText2.setText("确定");
                    determineText2.setText("编辑");
                    dilog_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.getResult();
                            dissmiss();
                        }
                    });
                    dilog_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dissmiss();
                        }
                    });
                }
                Gson gson=new Gson();
                // The anonymous TypeToken supplies SafeBean's type to Gson. Text that is not valid
                // JSON makes fromJson throw before any window is created.
                SafeBean safeBean=gson.fromJson(text,new TypeToken<SafeBean>(){}.getType());
                dilog_name.setText(safeBean.getName());
                dilog_sex.setText("性别:"+safeBean.getSex());
                // The ID line is built as the type, a colon, then the number, e.g. numtype "A" and
                // num "123" give "A:123".
                dilog_num.setText(safeBean.getNumtype()+":"+safeBean.getNum());
                dilog_date.setText("出生日期:"+safeBean.getDate());
                dilog_phone.setText("联系方式:"+safeBean.getPhone());
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;

            case R.layout.alert_style_webview:  //加载网页的加载法
                WebView webView=(WebView)view.findViewById(R.id.webview);
                ImageView iv_back=(ImageView)view.findViewById(R.id.iv_back);
                // Loads a page bundled in the app's assets. Links clicked inside it stay in this
                // WebView through webViewClient.
                webView.loadUrl("file:///android_asset/aboutauthentication.html");
                webView.setWebViewClient(new  webViewClient());
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // The back icon closes through dissmiss(), which also nulls the shared field.
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmiss();
                    }
                });
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setTouchable(true);
                // Focusable lets the window take key events, so the back key reaches it rather
                // than the activity underneath.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Together with outside-touchable and focusable, a background drawable lets a
                // touch outside or the back key close the window. That closing path does not go
                // through dissmiss(), so a dismiss listener clears the static field when this
                // window closes.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Captured so the listener can check whether the shared field still points to this
                // window. If a later show() has already stored another window, that one is left
                // alone. When this window closes through show() or dissmiss(), the field still
                // matches it and is cleared before being reassigned or nulled again.
                final PopupWindow webPopup = popupWindow;
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (popupWindow == webPopup) {
                            popupWindow = null;
                        }
                    }
                });
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;

            case R.layout.alert_style_nickname:
                final RelativeLayout nickname_rel_determine=(RelativeLayout)view.findViewById(R.id.fragment_rl_determine);
                final RelativeLayout nickname_rel_cancel=(RelativeLayout)view.findViewById(R.id.fragment_rl_cancel);
                final EditText nickname=(EditText)view.findViewById(R.id.nickname);
                TextView fragment_dilog_title=(TextView)view.findViewById(R.id.fragment_dilog_title);
                // type 1 turns the editor into a signature editor capped at 24 characters. Other
                // types keep the layout's own title, hint and filters.
                if(type==1){
                    nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                    fragment_dilog_title.setText("修改个人签名");
                    nickname.setHint("修改个人签名");
                }
                // Filters apply to setText too, so with type 1 a prefilled text longer than 24
                // characters is cut to its first 24.
                nickname.setText(text);
                Editable etext = nickname.getText();
                // Moves the cursor past the prefilled text, e.g. to position 5 for a 5-character
                // name, so typing continues at the end.
                Selection.setSelection(etext, etext.length());
                nickname_rel_determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the field's current text as-is, including an empty string if the
                        // user cleared it; paramsCallBack must be set before the tap.
                        paramsCallBack.getResult(nickname.getText().toString());
                        dissmiss();
                    }
                });
                nickname_rel_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmiss();// 退出popwindow并销毁
                    }
                });
                popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(mContext), 600);
                popupWindow.setTouchable(true);
                // Without focus the EditText inside a PopupWindow cannot receive keyboard input,
                // so focusable is required for this layout.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;
        }


    }
	public static void alterContent() {
	}

    /* 关闭并释放当前的提示框 */
    public static void dissmiss() {
        // After the first call the field is null, so further calls do nothing until show() stores
        // a new window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Replaces the single shared handler for every dialog; registering from another screen also
     * takes over the buttons of a dialog already open.
     */
    public static void setListener(AlertDilogCallBack listener) {
        callBack = listener;
    }
    /**
     * Stored for the next success tap in alert_style_three; the value is read at tap time, not
     * when show() runs.
     */
    public static void setToken(String str){
        token=str;
    }

    /**
     * Read only by alert_style_two buttons, at tap time.
     */
    public static void setDeteMineCall(AlertDilogDeteMineCall listener){
        deteMineCall = listener;
    }
    /**
     * Read by the nickname layout and by alert_style_seven, at tap time.
     */
    public static void setParamsCallBackListener(AlertDilogParamsCallBack listener){
        paramsCallBack = listener;
    }
    /**
     * Loads each clicked link in the same WebView and returns true to mark it handled, so
     * navigation stays inside the popup instead of being handed to another app.
     */
    private static class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
