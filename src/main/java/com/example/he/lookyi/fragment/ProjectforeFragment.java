/*
 * Shows a fixed insurance description and six premium-tier buttons, and reports the chosen tier to
 * the rest of the app. The two-argument constructor supplies the number of copies as a string and
 * the initial tier as a position from 1 to 6. initListener wires the buttons and clicks the one
 * matching that position. Each click highlights its button, shows the unit price times copies and
 * the total, and sends a "safe" broadcast limited to this app's package. The broadcast carries the
 * total, a day-count index and the position. setPostion lets a host change the tier later by
 * simulating the same clicks.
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
 * 项目保险详情页
 */
@ContentView(R.layout.fragment_projectfore)
public class ProjectforeFragment extends BaseFragment implements View.OnClickListener {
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
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.all)
    private TextView all;
    /**
     * Selected tier, from 1 to 6; any other value leaves no button selected.
     */
    private int postion;
    /**
     * Number of copies as text. Every click parses it with Integer.parseInt, so a null or
     * non-numeric value throws on click.
     */
    private String count;
    /**
     * Static description shown by init; it does not change with the selected tier.
     */
    String strtext = "一、适合国内、外的演出\n" +
            "二、保障项目：\n" +
            "1、意外身故、残疾400000元；\n" +
            "2、意外伤害医疗40000元；\n" +
            "3、附加高风险运动意外身故、残疾50000元；\n" +
            "4、交通工具意外伤害身故（飞机意外身故400000元，火车、高铁意外身故200000元，轮船意外身故200000元，汽车意外身故50000元）；\n" +
            "5、突发急性疾病身故50000元；\n" +
            "6、意外住院津贴80元/天。";

    /**
     * Leaves count null and postion 0, so no tier is preselected.
     */
    public ProjectforeFragment() {
    }

    /**
     * Stores the values that initListener and onClick read later; no views are touched here.
     */
    public ProjectforeFragment(String count,int postion){
        this.count = count;
        this.postion = postion;
    }

    /**
     * Selects a tier by calling performClick on its button, which runs onClick and sends the
     * broadcast. It must be called after the views are injected. Positions outside 1 to 6 only
     * update the field.
     */
    public void setPostion(int postion){
        this.postion = postion;
        if(postion==1){
            btn1.performClick();
        }else if(postion==2){
            btn2.performClick();
        }else if(postion==3){
            btn3.performClick();
        }else if(postion==4){
            btn4.performClick();
        }else if(postion==5){
            btn5.performClick();
        }else if(postion==6){
            btn6.performClick();
        }
    }


    @Override
    public void init() {
        text.setText(strtext);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        // Clicking here, after the listeners are set, makes the initial selection draw the same
        // highlight and send the same broadcast as a user tap.
        if(postion==1){
            btn1.performClick();
        }else if(postion==2){
            btn2.performClick();
        }else if(postion==3){
            btn3.performClick();
        }else if(postion==4){
            btn4.performClick();
        }else if(postion==5){
            btn5.performClick();
        }else if(postion==6){
            btn6.performClick();
        }
    }

    /**
     * All six branches follow one pattern with a different unit price: 20, 35, 60, 75, 90 and 120
     * yuan. They send daycount "0" to "5" and pos 1 to 6, so daycount is always pos minus one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn1:
                postion = 1;
                // Exactly one button gets the deepred background. The other five are reset to
                // gray, which clears the previous highlight.
                btn1.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                // Example: with count "3" the first tier shows "￥20.00元×3份" and a total of 20.0 ×
                // 3 = 60.0.
                money.setText("￥20.00元"+"×"+count+"份");
                // The product is a double, so the total reads "保险费:60.0元" for count "3". That is
                // one decimal place, while the unit price text shows two.
                all.setText("保险费:"+(20.0)*Integer.parseInt(count)+"元");
                Intent intent = new Intent("safe");
                // Setting the package keeps the broadcast inside this app.
                intent.setPackage(getActivity().getPackageName());
                // The total is sent as a string such as "60.0", not as a number.
                intent.putExtra("money",""+(20.0)*Integer.parseInt(count));
                intent.putExtra("daycount","0");
                // pos carries the tier value assigned at the top of this branch.
                intent.putExtra("pos",postion);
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
                money.setText("￥35.00元"+"×"+count+"份");
                // Example: count "2" gives 35.0 × 2 = 70.0, shown as "保险费:70.0元" and sent as money
                // "70.0" with daycount "1".
                all.setText("保险费:"+(35.0)*Integer.parseInt(count)+"元");
                Intent intent1 = new Intent("safe");
                intent1.setPackage(getActivity().getPackageName());
                intent1.putExtra("money",""+(35.0)*Integer.parseInt(count));
                intent1.putExtra("daycount","1");
                intent1.putExtra("pos",postion);
                getActivity().sendBroadcast(intent1);
                break;
            case R.id.btn3:
                postion = 3;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥60.00元"+"×"+count+"份");
                all.setText("保险费:"+(60.0)*Integer.parseInt(count)+"元");
                Intent intent2 = new Intent("safe");
                intent2.setPackage(getActivity().getPackageName());
                intent2.putExtra("money",""+(60.0)*Integer.parseInt(count));
                intent2.putExtra("daycount","2");
                intent2.putExtra("pos",postion);
                getActivity().sendBroadcast(intent2);
                break;
            case R.id.btn4:
                postion = 4;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥75.00元"+"×"+count+"份");
                all.setText("保险费:"+(75.0)*Integer.parseInt(count)+"元");
                Intent intent3 = new Intent("safe");
                intent3.setPackage(getActivity().getPackageName());
                intent3.putExtra("money",""+(75.0)*Integer.parseInt(count));
                intent3.putExtra("daycount","3");
                intent3.putExtra("pos",postion);
                getActivity().sendBroadcast(intent3);
                break;
            case R.id.btn5:
                postion = 5;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.deepred));
                btn6.setBackgroundColor(getResources().getColor(R.color.gray));
                money.setText("￥90.00元"+"×"+count+"份");
                all.setText("保险费:"+(90.0)*Integer.parseInt(count)+"元");
                Intent intent4 = new Intent("safe");
                intent4.setPackage(getActivity().getPackageName());
                intent4.putExtra("money",""+(90.0)*Integer.parseInt(count));
                intent4.putExtra("daycount","4");
                intent4.putExtra("pos",postion);
                getActivity().sendBroadcast(intent4);
                break;
            case R.id.btn6:
                postion = 6;
                btn1.setBackgroundColor(getResources().getColor(R.color.gray));
                btn2.setBackgroundColor(getResources().getColor(R.color.gray));
                btn3.setBackgroundColor(getResources().getColor(R.color.gray));
                btn4.setBackgroundColor(getResources().getColor(R.color.gray));
                btn5.setBackgroundColor(getResources().getColor(R.color.gray));
                btn6.setBackgroundColor(getResources().getColor(R.color.deepred));
                // Top tier: count "1" gives 120.0 and sends daycount "5" with pos 6.
                money.setText("￥120.00元"+"×"+count+"份");
                all.setText("保险费:"+(120.0)*Integer.parseInt(count)+"元");
                Intent intent5 = new Intent("safe");
                intent5.setPackage(getActivity().getPackageName());
                intent5.putExtra("money",""+(120.0)*Integer.parseInt(count));
                intent5.putExtra("daycount","5");
                intent5.putExtra("pos",postion);
                getActivity().sendBroadcast(intent5);
                break;
        }
    }
}
