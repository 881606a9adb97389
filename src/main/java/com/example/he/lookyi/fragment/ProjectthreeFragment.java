/*
 * Shows a higher coverage plan with six price buttons; clicking one highlights it in deepred and
 * turns the rest gray. It also shows the unit price times the copy count and broadcasts the total
 * on action "safe". The chosen tier comes from the constructor or setPostion. It is applied in
 * initListener, or immediately by setPostion, through performClick, so that every selection goes
 * through onClick. The unit prices by button are 13, 23, 28, 38, 48 and 73, and count must parse
 * as an integer for any click to succeed.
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

@ContentView(R.layout.fragment_projectthree)
public class ProjectthreeFragment extends BaseFragment implements View.OnClickListener {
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
     * Copy count as text. Each click runs Integer.parseInt on it, so it needs to be a decimal
     * integer; null or other text throws NumberFormatException.
     */
    private String count;

    /**
     * Leaves count null and postion 0, so initListener selects nothing.
     */
    public ProjectthreeFragment() {
    }

    /**
     * Keeps the copy count and the tier, 1 to 6, to be selected once initListener wires the
     * buttons.
     */
    public ProjectthreeFragment(String count, int postion) {
        this.count = count;
        this.postion = postion;
    }

    /**
     * Needs the injected buttons to exist. A value of 1 to 6 clicks that button, which re-runs
     * onClick and broadcasts again. Any other value is only stored, and the visible selection
     * stays as it was.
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
     * Current tier, 1 to 6, or 0 before any selection; it is sent as the int "pos" extra.
     */
    private int postion;
    /**
     * Coverage description that init puts into the text view.
     */
    String strtext = "一、适合国内的演出\n" +
            "二、保障项目：\n" +
            "1、意外身故、残疾300000元；\n" +
            "2、意外伤害医疗30000元；\n" +
            "3、附加高风险运动意外身故、残疾30000元；\n" +
            "4、交通工具意外伤害身故（飞机意外身故300000元，火车、高铁意外身故150000元，轮船意外身故150000元，汽车意外身故50000元）；\n" +
            "5、突发急性疾病身故20000元；\n" +
            "6、意外住院津贴50元/天。";


    @Override
    public void init() {
        text.setText(strtext);
    }

    /**
     * Nothing is loaded here; unlike the lower plan's fragment, no notice dialog is shown.
     */
    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        // Registration comes before the preselection below, otherwise performClick would find no
        // listener and nothing would be highlighted or broadcast.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        // postion 1 clicks btn1, up to 6 for btn6; 0 or out-of-range values leave every button in
        // its layout colour.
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
        // All cases share one shape: store postion, colour the buttons, show price and total, and
        // broadcast. Only the unit price and the daycount value differ.
        switch (v.getId()) {
            case R.id.btn1:
                postion = 1;
                // getResources requires an attached fragment, so clicks are meaningful only while
                // it is attached.
                btn1.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥" + "13.00" + "元" + "×" + count + "份");
                // With count "3", this shows 保险费:39.0元, because the double product is turned into
                // text with one decimal place.
                all.setText("保险费:" + 13.00 * Integer.parseInt(count) + "元");
                Intent intent = new Intent("safe");
                // The same product, 39.0 for count "3", is sent as the string extra "money".
                intent.putExtra("money", 13.0 * Integer.parseInt(count) + "");
                // daycount is postion minus 1 as a string, from "0" for btn1 to "5" for btn6.
                intent.putExtra("daycount", 0 + "");
                intent.putExtra("pos", postion);

                // getActivity() is used unchecked, so this broadcast needs the fragment to be
                // attached.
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
                money.setText("￥" + "23.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 23.00 * Integer.parseInt(count) + "元");

                Intent intent2 = new Intent("safe");
                intent2.putExtra("money", 23.0 * Integer.parseInt(count) + "");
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
                money.setText("￥" + "28.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 28.00 * Integer.parseInt(count) + "元");

                Intent intent3 = new Intent("safe");
                intent3.putExtra("money", 28.0 * Integer.parseInt(count) + "");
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
                money.setText("￥" + "38.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 38.00 * Integer.parseInt(count) + "元");

                Intent intent4 = new Intent("safe");
                intent4.putExtra("money", 38.0 * Integer.parseInt(count) + "");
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
                money.setText("￥" + "48.00" + "元" + "×" + count + "份");
                all.setText("保险费:" + 48.00 * Integer.parseInt(count) + "元");
                Intent intent5 = new Intent("safe");
                intent5.putExtra("money", 48.0 * Integer.parseInt(count) + "");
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
                money.setText("￥" + "73.00" + "元" + "×" + count + "份");
                // Highest tier: with count "3" the total shown is 219.0 and the "money" extra is
                // "219.0".
                all.setText("保险费:" + 73.00 * Integer.parseInt(count) + "元");
                Intent intent6 = new Intent("safe");
                intent6.putExtra("money", 73.0 * Integer.parseInt(count) + "");
                intent6.putExtra("daycount", 5 + "");
                intent6.putExtra("pos", postion);
                getActivity().sendBroadcast(intent6);
                break;
            // Clicks from any other view change neither postion nor the display.
            default:
                break;
        }
    }
}
