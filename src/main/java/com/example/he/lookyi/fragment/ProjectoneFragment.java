/*
 * Shows one insurance plan's coverage text and six price buttons. When a button is picked it is
 * highlighted, the unit price times the copy count is shown, and a "safe" broadcast reports the
 * total. The constructor or setPostion stores which button to pick. initListener applies that
 * choice once the listeners exist, and setPostion applies it again on a live view, through
 * performClick and so through onClick. Shortly after setup, a notice dialog is shown on the UI
 * thread, with a layout that onActivityCreated inflates.
 */
package com.example.he.lookyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_projectone)
public class ProjectoneFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.btn1)
    private Button btn1;
    @ViewInject(R.id.btn2)
    private Button btn2;
    @ViewInject(R.id.btn3)
    private Button btn3;
    @ViewInject(R.id.btn4)
    private Button btn4;
    @ViewInject(R.id.btn5)
    private Button btn5;
    @ViewInject(R.id.btn6)
    private Button btn6;

    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.all)
    private TextView all;
    /**
     * Number of copies as a decimal string. Every price branch in onClick passes it to
     * Integer.parseInt, so it must hold an integer string before any button is clicked; null or
     * non-numeric text makes the click throw NumberFormatException.
     */
    private String count;
    /**
     * Content layout for the notice dialog; onActivityCreated fills it and the delayed runnable in
     * initDate reads it.
     */
    private View view;

    /**
     * Leaves count null and postion 0, so no tier is preselected.
     */
    public ProjectoneFragment() {
    }

    /**
     * Stores the copy count and the tier (1 to 6) that initListener will select once the buttons
     * are wired.
     */
    public ProjectoneFragment(String count, int postion) {
        this.count = count;
        this.postion = postion;
    }

    /**
     * Needs the injected buttons to exist, since it clicks one directly. Values outside 1 to 6 are
     * stored but select nothing, and the previous highlight stays.
     */
    public void setPostion(int postion) {
        this.postion = postion;
        if (postion == 1) {
            btn1.performClick();
        } else if (postion == 2) {
            btn2.performClick();
        } else if (postion == 3) {
            btn3.performClick();
        } else if (postion == 4) {
            btn4.performClick();
        } else if (postion == 5) {
            btn5.performClick();
        } else if (postion == 6) {
            btn6.performClick();
        }
    }

    /**
     * Selected tier, 1 to 6, or 0 when none is chosen; onClick overwrites it and sends it as the
     * "pos" extra.
     */
    private int postion;
    /**
     * Coverage list written into the text view by init.
     */
    String strtext = "一、适合国内的演出\n" +
            "二、保障项目：\n" +
            "1、意外身故、残疾150000元；\n" +
            "2、意外伤害医疗10000元；\n" +
            "3、附加高风险运动意外身故、残疾0元；\n" +
            "4、交通工具意外伤害身故（飞机意外身故50000元，火车、高铁意外身故20000元，轮船意外身故20000元，汽车意外身故10000元）；\n" +
            "5、突发急性疾病身故10000元；\n" +
            "6、意外住院津贴0元/天。";

    @Override
    public void init() {
        text.setText(strtext);
    }

    @Override
    public void initDate() {
        // Show the notice dialog shortly after the fragment is set up
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread so the half-second wait does not block the screen;
                    // the dialog itself must be posted back to the UI thread.
                    Thread.sleep(500);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the wait, and the dialog
                            // needs a live activity as its context.
                            if (getActivity() == null) {
                                return;
                            }
                            AlertDilogUtils.show(getActivity(), "温馨提示", 5, 0, R.layout.alert_style_three, view);
                            // The callback is empty, so nothing happens when the dialog reports a
                            // result.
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
    }

    @Override
    public void initListener() {
        // Listeners are set before the preselection below, because performClick only reaches
        // onClick once this fragment is registered.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        // Same mapping as setPostion: postion 2 clicks btn2, and so on; 0 selects nothing.
        if (postion == 1) {
            btn1.performClick();
        } else if (postion == 2) {
            btn2.performClick();
        } else if (postion == 3) {
            btn3.performClick();
        } else if (postion == 4) {
            btn4.performClick();
        } else if (postion == 5) {
            btn5.performClick();
        } else if (postion == 6) {
            btn6.performClick();
        }
        
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same pattern: set postion, paint the chosen button deepred and the
        // other five gray, show the unit price and total, then broadcast. Unit prices by button
        // are 3, 4, 6, 9, 16 and 21.
        switch (v.getId()) {
            case R.id.btn1:
                postion = 1;
                // getResources needs the fragment to be attached, so this must not run after
                // detach.
                btn1.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "3.00" + "元" + "×" + count + "份");
                // The total is a double concatenated into text. With count "2", this shows
                // 保险费:6.0元, with one decimal place rather than the two used in the unit price.
                all.setText("保险费:" + 3.00 * Integer.parseInt(count) + "元");

                // Any receiver registered for action "safe" gets the total as the string "money",
                // for example "6.0".
                Intent intent = new Intent("safe");
                intent.putExtra("money", 3.0 * Integer.parseInt(count) + "");
                // daycount is the tier index from 0, so it is always postion minus 1, sent as a
                // string ("0" here).
                intent.putExtra("daycount", 0 + "");
                // pos is sent as an int extra, unlike money and daycount, which are strings.
                intent.putExtra("pos", postion);
                // getActivity() is not checked here, so a click is valid only while the fragment
                // is attached.
                getActivity().sendBroadcast(intent);
                break;
            case R.id.btn2:
                postion = 2;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "4.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 4.00 * Integer.parseInt(count) + "元");

                Intent intent2 = new Intent("safe");
                intent2.putExtra("money", 4.0 * Integer.parseInt(count) + "");
                intent2.putExtra("daycount", 1 + "");
                intent2.putExtra("pos", postion);
                getActivity().sendBroadcast(intent2);
                break;
            case R.id.btn3:
                postion = 3;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "6.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 6.00 * Integer.parseInt(count) + "元");
                Intent intent3 = new Intent("safe");
                intent3.putExtra("money", 6.0 * Integer.parseInt(count) + "");
                intent3.putExtra("daycount", 2 + "");
                intent3.putExtra("pos", postion);
                getActivity().sendBroadcast(intent3);

                break;
            case R.id.btn4:
                postion = 4;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "9.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 9.00 * Integer.parseInt(count) + "元");

                Intent intent4 = new Intent("safe");
                intent4.putExtra("money", 9.0 * Integer.parseInt(count) + "");
                intent4.putExtra("daycount", 3 + "");
                intent4.putExtra("pos", postion);
                getActivity().sendBroadcast(intent4);
                break;
            case R.id.btn5:
                postion = 5;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "16.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 16.00 * Integer.parseInt(count) + "元");
                Intent intent5 = new Intent("safe");
                intent5.putExtra("money", 16.0 * Integer.parseInt(count) + "");
                intent5.putExtra("daycount", 4 + "");
                intent5.putExtra("pos", postion);
                getActivity().sendBroadcast(intent5);
                break;
            case R.id.btn6:
                postion = 6;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.deepred));
                money.setText("￥" + "21.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 21.00 * Integer.parseInt(count) + "元");
                Intent intent6 = new Intent("safe");
                intent6.putExtra("money", 21.0 * Integer.parseInt(count) + "");
                intent6.putExtra("daycount", 5 + "");
                intent6.putExtra("pos", postion);
                getActivity().sendBroadcast(intent6);
                break;
            // Views other than the six buttons leave postion and the display unchanged.
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Inflated with no parent, so it is not attached to this fragment's hierarchy; it is only
        // used as the dialog content in initDate.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_artistssafe, null);
    }


    /**
     * No extra work beyond the superclass; the selection is kept in postion and not refreshed
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();


    }
}
