/*
 * Fills an organization grid from a MuilteDateBean. The constructor finds the MyGridView in the
 * content view. refreshUI wraps the bean's organization list in an OrganizationGridViewAdapter and
 * attaches it on the first call only, so later calls replace the stored list without touching the
 * adapter.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.OrganizationGridViewAdapter;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.OrganizationBean;
import com.example.he.lookyi.view.MyGridView;

import java.util.List;

public class OrganizationHolder {

    private MyGridView organization_gridview;
    private List<OrganizationBean.ListBean> organizationBean;
    private OrganizationGridViewAdapter organizationGridViewAdapter;

    public OrganizationHolder(View contentView) {
        if (contentView != null)
        {
            organization_gridview= (MyGridView) contentView.findViewById(R.id.newpeople_gridview);
        }

    }

    public void refreshUI(Activity activity, MuilteDateBean homeItem) {

        organizationBean=homeItem.getOrganizationList();
        // The null check makes adapter creation a one-time setup; contentView must have been
        // non-null for setAdapter to succeed.
        if (organizationGridViewAdapter==null)
        {
            organizationGridViewAdapter=new OrganizationGridViewAdapter(organizationBean);
            organizationGridViewAdapter.setActivity(activity);
            organization_gridview.setAdapter(organizationGridViewAdapter);

        }

    }





}
