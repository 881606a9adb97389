/*
 * Lets the user pick one of four plans, each shown in its own lazily created fragment inside one
 * container, and reports the choice back by broadcast. init registers a receiver for the "safe"
 * action, and onDestroy unregisters it. Each "safe" broadcast updates the shared pos, the
 * per-person money and the day count. The project buttons set the plan label and type code and
 * swap the visible fragment, passing the latest pos. The finish button sends a "text" broadcast
 * with money, name, daycount and safetype, then pops this activity; it only works once a broadcast
 * has supplied money.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.fragment.ProjectforeFragment;
import com.example.he.lookyi.fragment.ProjectoneFragment;
import com.example.he.lookyi.fragment.ProjectthreeFragment;
import com.example.he.lookyi.fragment.ProjecttwoFragment;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*艺人预约方式选择*/

@ContentView(R.layout.activity_artistssafe)
public class ArtistsSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back arrow; the click handler pops this activity from the ActivityManager stack without
     * sending any result.
     */
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView back;

    /*定义Activity管理类 */
    private ActivityManager activityManager = null;

    @ViewInject(R.id.project1)
    private Button project1;

    @ViewInject(R.id.project2)
    private Button project2;

    @ViewInject(R.id.project3)
    private Button project3;

    @ViewInject(R.id.project4)
    private Button project4;

    @ViewInject(R.id.finish)
    private TextView finish;

    @ViewInject(R.id.fragment_fl_contnet)
    private RelativeLayout fragment_fl_contnet;

    private View view;

    /**
     * Head count from the launching intent; the receiver parses it as an int and uses it as the
     * divisor for the total money.
     */
    private String count;

    /**
     * Per-person amount as text; it stays null until a "safe" broadcast carries a money extra, and
     * finish refuses to proceed while it is null.
     */
    private String money;

    private String name;

    /**
     * Day count last received by broadcast; it is sent on finish even if still null.
     */
    private String daycount;

    /*方案类型*/
    private String safetype;

    @Override
    public void init() {
        // The "count" extra must be a String holding an integer, because the receiver later calls
        // Integer.parseInt on it.
        count = (String) this.getIntent().getExtras().get("count");
        view = LayoutInflater.from(this).inflate(R.layout.activity_artistssafe, null);
        // These defaults match project1, so finishing without tapping a plan button reports plan
        // one with type "0".
        name ="方案一";
        safetype ="0";
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired for the activity's lifetime.
        broadcastReceiver = new MyBroadcast();
        IntentFilter intentFilter = new IntentFilter("safe");
        this.registerReceiver(broadcastReceiver, intentFilter);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(ArtistsSafeActivity.this);
        // On first init fragment_one is null, so it is built with count and the starting pos of 1,
        // added to the container, then shown.
        if(fragment_one==null){
            fragment_one = new ProjectoneFragment(count, pos);
            addFragment(fragment_one);
            showFragment(fragment_one);
        }else{
            showFragment(fragment_one);
        }

    }

    @Override
    public void initDate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        project1.setOnClickListener(this);
        project2.setOnClickListener(this);
        project3.setOnClickListener(this);
        project4.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    /**
     * Adds the fragment to the container without showing or hiding anything; callers follow with
     * showFragment so only one fragment stays visible.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.add(R.id.fragment_fl_contnet, fragment);
        fTransaction.commit();
    }

    /**
     * Hides every fragment created so far and shows the given one in a single transaction, so
     * exactly one plan page is visible at a time; commitAllowingStateLoss lets the switch commit
     * even after the activity state was saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment_one != null) {
            transaction.hide(fragment_one);
        }
        if (fragment_two != null) {
            transaction.hide(fragment_two);
        }
        if (fragment_three != null) {
            transaction.hide(fragment_three);
        }
        if (fragment_fore != null) {
            transaction.hide(fragment_fore);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /*定义Fragment*/
    private ProjectoneFragment fragment_one = null;

    private ProjecttwoFragment fragment_two = null;

    private ProjectthreeFragment fragment_three = null;

    private ProjectforeFragment fragment_fore = null;

    @Override
    public void onClick(View v) {
        // One handler serves the back arrow, the finish text and all four plan buttons, switching
        // on the clicked view id.
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.finish:
                // money is non-null only after a "safe" broadcast with a money extra; otherwise a
                // toast asks the user to choose first and the activity stays open.
                if(money!=null){
                    Intent intent = new Intent("text");
                    intent.putExtra("money", money);
                    intent.putExtra("name", name);
                    intent.putExtra("daycount", daycount);
                    intent.putExtra("safetype", safetype);
                    sendBroadcast(intent);
                    activityManager.popActivity(this);
                }else{
                    ToastUtil.showToast(ArtistsSafeActivity.this, "请先选择");
                }
                break;
            // Each plan case follows the same pattern: set the label and type code, highlight its
            // own button deepred and the other three gray, then create the fragment with the
            // current pos, or show the existing one.
            case R.id.project1:
                name ="方案一";
                safetype ="0";
                project1.setBackgroundColor(this.getResources().getColor(R.color.deepred));
                project2.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project3.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project4.setBackgroundColor(this.getResources().getColor(R.color.gray));
                if(fragment_one ==null){
                    fragment_one = new ProjectoneFragment(count, pos);
                    addFragment(fragment_one);
                    showFragment(fragment_one);
                }else {
                    showFragment(fragment_one);
                    // An existing fragment keeps its constructor values, so the latest pos from
                    // the receiver is pushed in after it is shown.
                    fragment_one.setPostion(pos);
                }

                break;

            case R.id.project2:
                name ="方案二";
                safetype ="1";
                project1.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project2.setBackgroundColor(this.getResources().getColor(R.color.deepred));
                project3.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project4.setBackgroundColor(this.getResources().getColor(R.color.gray));
                if(fragment_two ==null){
                    fragment_two = new ProjecttwoFragment(count, pos);
                    addFragment(fragment_two);
                    showFragment(fragment_two);
                }else {
                    showFragment(fragment_two);
                    fragment_two.setPostion(pos);
                }
                break;

            case R.id.project3:
                name ="方案三";
                safetype ="2";
                project1.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project2.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project3.setBackgroundColor(this.getResources().getColor(R.color.deepred));
                project4.setBackgroundColor(this.getResources().getColor(R.color.gray));
                if(fragment_three ==null){
                    fragment_three = new ProjectthreeFragment(count, pos);
                    addFragment(fragment_three);
                    showFragment(fragment_three);
                }else {
                    showFragment(fragment_three);
                    fragment_three.setPostion(pos);
                }

                break;

            case R.id.project4:
                name ="方案四";
                safetype ="3";
                project1.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project2.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project3.setBackgroundColor(this.getResources().getColor(R.color.gray));
                project4.setBackgroundColor(this.getResources().getColor(R.color.deepred));
                if(fragment_fore ==null){
                    fragment_fore = new ProjectforeFragment(count, pos);
                    addFragment(fragment_fore);
                    showFragment(fragment_fore);
                }else {
                    showFragment(fragment_fore);
                    fragment_fore.setPostion(pos);
                }
                break;
            default:
                break;
        }

    }
    private MyBroadcast broadcastReceiver = null;

    /**
     * Position shared between the receiver and the fragments; it starts at 1 and is overwritten by
     * every broadcast, falling back to 1 when the extra is absent.
     */
    private int pos = 1;

    /*广播*/
    public class MyBroadcast extends BroadcastReceiver {
        /**
         * Runs on the main thread for each "safe" broadcast and updates the fields that finish
         * later sends.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String money1 = intent.getStringExtra("money");
            String daycount1 = intent.getStringExtra("daycount");
            // pos is replaced on every broadcast, even one without money or daycount.
            pos = intent.getIntExtra("pos", 1);
            if (money1 != null) {
                money = money1;
                // A zero count yields "0" instead of dividing. Otherwise the total is split
                // evenly, e.g. money "300" with count "4" gives 75.0, stored as "75.0" through
                // float-to-string concatenation.
                if(Integer.parseInt(count)==0){
                    money = "0";
                }else {
                    float totalmoney = Float.parseFloat(money);
                    int peopleCount = Integer.parseInt(count);
                    float moneyPerPerson = totalmoney / peopleCount;
                    money = moneyPerPerson + "";
                }
            }
            // A broadcast without daycount keeps the previously received value.
            if (daycount1 != null) {
                daycount = daycount1;
            }

        }

    }

    /**
     * Unregisters the receiver registered in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(broadcastReceiver);
    }

}
