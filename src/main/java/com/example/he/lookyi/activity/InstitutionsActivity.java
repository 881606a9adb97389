/*
 * Shows a two-tab screen that switches a members fragment and a social fragment inside one
 * container. An underline view and the text color mark the active tab. init first looks each
 * fragment up by its class-name tag, so instances already held by the fragment manager are reused
 * rather than added again. The social fragment is created only on its first tap. showFragment
 * hides both held fragments before showing the chosen one, which keeps a single tab visible.
 */
package com.example.he.lookyi.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.fragment.MembersFragment;
import com.example.he.lookyi.fragment.SocialFragment;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.weight.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**演出机构*/
@ContentView(R.layout.fragment_info)
public class InstitutionsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fragment_ry_btn1)
    private RelativeLayout ry_btn1;//成员
    @ViewInject(R.id.fragment_ry_btn2)
    private RelativeLayout ry_btn2;//社交
    @ViewInject(R.id.fragment_vw_members)
    private View vw_left;//成员下划线
    @ViewInject(R.id.fragment_vw_social)
    private View vw_right;//社交下划线
    private MembersFragment membersFragment = null;
    private SocialFragment socialFragment = null;
    @ViewInject(R.id.fragment_tv_members)
    private TextView tv_members;//成员
    @ViewInject(R.id.fragment_tv_social)
    private TextView tv_social;//社交
    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;
    private ActivityManager activityManager;
    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
        initTitleBar();
        //默认显示成员
        membersFragment = (MembersFragment) getSupportFragmentManager().findFragmentByTag(MembersFragment.class.getName());
        socialFragment = (SocialFragment) getSupportFragmentManager().findFragmentByTag(SocialFragment.class.getName());
        // Add and show run as two separate transactions; show also hides a social fragment
        // recovered by tag.
        if (membersFragment == null) {
            membersFragment = new MembersFragment();
            addFragment(membersFragment);
            showFragment(membersFragment);
        } else {
            showFragment(membersFragment);
        }
        // Default visuals mark the members tab as active.
        vw_right.setVisibility(View.GONE);
        vw_left.setVisibility(View.VISIBLE);
        tv_members.setTextColor(getResources().getColor(R.color.deepred));
        tv_social.setTextColor(getResources().getColor(R.color.deepgray));
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        ry_btn1.setOnClickListener(this);
        ry_btn2.setOnClickListener(this);
        // The underline views also get this listener, but onClick has no case for their ids, so
        // tapping them does nothing.
        vw_right.setOnClickListener(this);
        vw_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_ry_btn1://成员
                vw_right.setVisibility(View.GONE);
                vw_left.setVisibility(View.VISIBLE);
                tv_members.setTextColor(getResources().getColor(R.color.deepred));
                tv_social.setTextColor(getResources().getColor(R.color.deepgray));
                // init always assigns membersFragment, so in practice only the else branch runs
                // here.
                if (membersFragment == null) {
                    membersFragment = new MembersFragment();
                    addFragment(membersFragment);
                    showFragment(membersFragment);
                } else {
                    showFragment(membersFragment);
                }
                break;
            case R.id.fragment_ry_btn2://社交
                vw_right.setVisibility(View.VISIBLE);
                vw_left.setVisibility(View.GONE);
                tv_members.setTextColor(getResources().getColor(R.color.deepgray));
                tv_social.setTextColor(getResources().getColor(R.color.deepred));
                // The first tap creates and adds the social fragment, and later taps reuse that
                // instance.
                if (socialFragment == null) {
                    socialFragment = new SocialFragment();
                    addFragment(socialFragment);
                    showFragment(socialFragment);
                } else {
                    showFragment(socialFragment);
                }
                break;
        }
    }

    private void initTitleBar(){
        title_bar.setLeftImageResource(R.drawable.login_left_iv_selector);
        title_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops by class rather than by instance.
                activityManager.popActivity(InstitutionsActivity.class);
            }
        });
        title_bar.setTitle("演出信息");
    }
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The class name as tag is what the findFragmentByTag calls in init depend on.
        ft.add(R.id.fragment_fl_contnet, fragment, fragment.getClass().getName());
        ft.commit();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The null checks are needed because socialFragment stays null until its tab is first
        // opened.
        if (membersFragment != null) {
            ft.hide(membersFragment);
        }
        if (socialFragment != null) {
            ft.hide(socialFragment);
        }
        ft.show(fragment);
        // This commit still goes through after state has been saved, though the switch may then be
        // lost on restore. The plain commit in addFragment would throw in that situation.
        ft.commitAllowingStateLoss();
    }
}
