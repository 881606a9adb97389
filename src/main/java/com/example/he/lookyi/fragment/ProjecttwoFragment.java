/*
 * Shows a fixed coverage description and six priced plan buttons, and lets the user pick one plan.
 * Picking a plan highlights its button and shows the unit price times the copy count and the total
 * premium. It also sends a broadcast with action "safe" carrying the total, a day index and the
 * position. A preselected position comes from the constructor or from setPostion. initListener
 * replays that position only after the click listeners are attached, and both paths need the
 * injected views to exist first.
 */
package com.example.he.lookyi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names the layout, and each ViewInject field is filled with the
 * view of that id from the layout.
 */
@ContentView(R.layout.fragment_projecttwo)
public class ProjecttwoFragment extends BaseFragment implements View.OnClickListener {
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
    /**
     * Fixed coverage text that init puts into the text view, listing the insured amounts of this
     * plan.
     */
    String strtext = "一、适合国内的演出\n" +
            "二、保障项目：\n" +
            "1、意外身故、残疾250000元；\n" +
            "2、意外伤害医疗20000元；\n" +
            "3、附加高风险运动意外身故、残疾20000元；\n" +
            "4、交通工具意外伤害身故（飞机意外身故200000元，火车、高铁意外身故100000元，轮船意外身故100000元，汽车意外身故20000元）；\n" +
            "5、突发急性疾病身故10000元；\n" +
            "6、意外住院津贴20元/天。";
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.all)
    private TextView all;
    /**
     * Copy count kept as a string and parsed with Integer.parseInt on every click, so a null or
     * non-numeric value throws NumberFormatException when a plan is picked.
     */
    private String count;
    /**
     * Selected plan from 1 to 6, matching btn1 to btn6; any other value selects and highlights
     * nothing.
     */
    private int postion;


    /**
     * Leaves count null and postion 0, so no button is preselected and a click throws until count
     * is set.
     */
    public ProjecttwoFragment() {
    }

    public ProjecttwoFragment(String count, int postion) {
        this.count = count;
        this.postion = postion;
    }

    /**
     * Calls performClick on the buttons, so it must run after the views are injected; the click
     * runs onClick at once, which sets postion again and sends a broadcast.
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

    @Override
    public void init() {
        // Fills the description view once.
        text.setText(strtext);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        // Listeners are attached before the replayed click below, because performClick on a button
        // without a listener would neither highlight it nor broadcast.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        // Replays the position given to the constructor, so the chosen plan shows as selected and
        // is broadcast as soon as the listeners are live.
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
        // Each case repeats one pattern: store the position, paint only its button deepred and the
        // other five gray, show price and total, then broadcast.
        switch (v.getId()) {
            case R.id.btn1:
                postion = 1;
                btn1.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                // With count "3" this shows "￥7.00元×3份", and the total line computes 7.00 * 3 as a
                // double, printed as "保险费:21.0元".
                money.setText("￥7.00元×" + count + "份");
                all.setText("保险费:" + 7.00 * Integer.parseInt(count) + "元");
                // The money extra is the double total turned into a string, "21.0" for three
                // copies. The daycount extra is a string one less than the position, and pos is
                // sent as an int.
                Intent intent = new Intent("safe");
                intent.putExtra("money", "" + 7.00 * Integer.parseInt(count));
                intent.putExtra("daycount", "0");
                intent.putExtra("pos", postion);
                getActivity().sendBroadcast(intent);
                break;
            // Second plan at 12.00 per copy with daycount "1"; two copies give "24.0".
            case R.id.btn2:
                postion = 2;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥12.00元×" + count + "份");
                all.setText("保险费:" + 12.00 * Integer.parseInt(count) + "元");
                Intent intent1 = new Intent("safe");
                intent1.putExtra("money", "" + 12.00 * Integer.parseInt(count));
                intent1.putExtra("daycount", "1");
                intent1.putExtra("pos", postion);
                getActivity().sendBroadcast(intent1);
                break;
            // Third plan at 22.00 per copy with daycount "2"; two copies give "44.0".
            case R.id.btn3:
                postion = 3;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥22.00元×" + count + "份");
                all.setText("保险费:" + 22.00 * Integer.parseInt(count) + "元");
                Intent intent2 = new Intent("safe");
                intent2.putExtra("money", "" + 22.00 * Integer.parseInt(count));
                intent2.putExtra("daycount", "2");
                intent2.putExtra("pos", postion);
                getActivity().sendBroadcast(intent2);
                break;
            // Fourth plan at 27.00 per copy with daycount "3"; two copies give "54.0".
            case R.id.btn4:
                postion = 4;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥27.00元×" + count + "份");
                all.setText("保险费:" + 27.00 * Integer.parseInt(count) + "元");
                Intent intent3 = new Intent("safe");
                intent3.putExtra("money", "" + 27.00 * Integer.parseInt(count));
                intent3.putExtra("daycount", "3");
                intent3.putExtra("pos", postion);
                getActivity().sendBroadcast(intent3);
                break;
            // Fifth plan at 32.00 per copy with daycount "4"; two copies give "64.0".
            case R.id.btn5:
                postion = 5;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥32.00元×" + count + "份");
                all.setText("保险费:" + 32.00 * Integer.parseInt(count) + "元");
                Intent intent4 = new Intent("safe");
                intent4.putExtra("money", "" + 32.00 * Integer.parseInt(count));
                intent4.putExtra("daycount", "4");
                intent4.putExtra("pos", postion);
                getActivity().sendBroadcast(intent4);
                break;
            // Sixth plan at 52.00 per copy with daycount "5"; two copies give "104.0".
            case R.id.btn6:
                postion = 6;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.deepred));
                money.setText("￥52.00元×" + count + "份");
                all.setText("保险费:" + 52.00 * Integer.parseInt(count) + "元");
                Intent intent5 = new Intent("safe");
                intent5.putExtra("money", "" + 52.00 * Integer.parseInt(count));
                intent5.putExtra("daycount", "5");
                intent5.putExtra("pos", postion);
                getActivity().sendBroadcast(intent5);
                break;

        }
    }
}
