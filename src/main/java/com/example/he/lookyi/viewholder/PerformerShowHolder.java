/*
 * Fills a member list from a MuilteDateBean. The constructor finds the MyListview in the content
 * view. refreshUI builds a MembersFragmentAdapter over the bean's member list, configures it with
 * the activity and the fixed strings "other" and "artpage", and attaches it once; later calls only
 * overwrite the stored list.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MembersFragmentAdapter;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.view.MyListview;

import java.util.List;

public class PerformerShowHolder {

    private MyListview lv_members;
    private List<MembersBean.ListBean> memberBeanList;
    /**
     * The explicit null is the "not yet built" marker that refreshUI tests.
     */
    private MembersFragmentAdapter membersFragmentAdapter = null;

    public PerformerShowHolder(View contentView) {
        if (contentView != null)
        {
            lv_members= (MyListview) contentView.findViewById(R.id.lv_members);
        }
    }

    public void refreshUI(Activity activity, MuilteDateBean homeItem) {

        memberBeanList = homeItem.getMemberBeanList();
        // A null lv_members, left by a null contentView, makes the first call fail at setAdapter.
        if (membersFragmentAdapter == null) {
            membersFragmentAdapter = new MembersFragmentAdapter(memberBeanList);
            membersFragmentAdapter.setActivity(activity,"other");
            membersFragmentAdapter.setType("artpage");
            lv_members.setAdapter(membersFragmentAdapter);
        }
        }


}
