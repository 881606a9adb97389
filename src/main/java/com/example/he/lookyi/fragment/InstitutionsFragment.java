/*
 * Hosts two tabs, members and social, that swap child fragments inside fragment_fl_contnet. Each
 * child is created lazily the first time its tab is picked, then added once and afterwards only
 * shown or hidden, so its state survives tab switches. Tab headers mark the active tab with an
 * underline view and a deep red label, and the inactive one with gray. init() opens on the members
 * tab.
 */
package com.example.he.lookyi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.weight.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_info)
public class InstitutionsFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.fragment_ry_btn1)
    private RelativeLayout ry_btn1;

    @ViewInject(R.id.fragment_ry_btn2)
    private RelativeLayout ry_btn2;

    @ViewInject(R.id.fragment_tv_members)
    private TextView tv_members;

    @ViewInject(R.id.fragment_tv_social)
    private TextView tv_social;

    @ViewInject(R.id.fragment_vw_members)
    private View vw_left;

    @ViewInject(R.id.fragment_vw_social)
    private View vw_right;

    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;

    /**
     * Stays null until its tab is first selected; showFragment() uses the null checks to know
     * which children exist.
     */
    private MembersFragment fragment_one = null;

    private SocialFragment fragment_two = null;

    /**
     * Hides the title bar and selects the members tab, creating MembersFragment only if it does
     * not exist yet.
     */
    @Override
    public void init() {
        title_bar.setVisibility(View.GONE);
        //显示第一个fragment
        if (fragment_one == null) {
            fragment_one = new MembersFragment();
            addFragment(fragment_one);
            showFragment(fragment_one);
        } else {
            showFragment(fragment_one);
        }
        //更改布局
        vw_right.setVisibility(View.GONE);
        vw_left.setVisibility(View.VISIBLE);
        tv_members.setTextColor(getActivity().getResources().getColor(R.color.deepred));
        tv_social.setTextColor(getActivity().getResources().getColor(R.color.deepgray));

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        ry_btn1.setOnClickListener(this);
        ry_btn2.setOnClickListener(this);
        vw_right.setOnClickListener(this);
        vw_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case sets the underline and label colors first, then lazily creates and shows the
        // matching child.
        switch (v.getId()) {
            //机构成员
            case R.id.fragment_ry_btn1:
                vw_right.setVisibility(View.GONE);
                vw_left.setVisibility(View.VISIBLE);
                tv_members.setTextColor(getActivity().getResources().getColor(R.color.deepred));
                tv_social.setTextColor(getActivity().getResources().getColor(R.color.deepgray));
                if (fragment_one == null) {
                    fragment_one = new MembersFragment();
                    addFragment(fragment_one);
                    showFragment(fragment_one);
                } else {
                    showFragment(fragment_one);
                }
                break;
            //社交简介
            case R.id.fragment_ry_btn2:
                vw_right.setVisibility(View.VISIBLE);
                vw_left.setVisibility(View.GONE);
                tv_members.setTextColor(getActivity().getResources().getColor(R.color.deepgray));
                tv_social.setTextColor(getActivity().getResources().getColor(R.color.deepred));
                if (fragment_two == null) {
                    fragment_two = new SocialFragment();
                    addFragment(fragment_two);
                    showFragment(fragment_two);
                } else {
                    showFragment(fragment_two);
                }
                break;
        }
    }

    /**
     * Adds the child to the activity's support FragmentManager under fragment_fl_contnet; it must
     * be called only once per child, or a second copy is added.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_fl_contnet, fragment);
        ft.commit();

    }

    /**
     * Hides every child that exists, then shows the requested one, so exactly one is visible.
     * Showing fragment_one hides fragment_two too if it has been created.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (fragment_one != null) {
            ft.hide(fragment_one);
        }

        if (fragment_two != null) {
            ft.hide(fragment_two);

        }
        ft.show(fragment);
        // Unlike addFragment, this commit tolerates running after the activity's state is saved.
        ft.commitAllowingStateLoss();
    }


}
