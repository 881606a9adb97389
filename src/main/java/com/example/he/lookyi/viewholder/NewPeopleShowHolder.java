/*
 * Fills a new-people grid from a MuilteDateBean. The constructor finds the MyGridView in the
 * content view. refreshUI builds a NewPeopleGridViewAdapter from the bean's list and attaches it
 * on the first call only, so later calls just overwrite the stored list field.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.NewPeopleGridViewAdapter;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.NewPeopleBean;
import com.example.he.lookyi.view.MyGridView;

import java.util.List;

public class NewPeopleShowHolder {

    private MyGridView newpeople_gridview;
    private List<NewPeopleBean.ListBean> newPeopleList;
    private NewPeopleGridViewAdapter newPeopleGridViewAdapter;

    public NewPeopleShowHolder(View contentView) {
    if (contentView != null)
    {
        // Stays null when contentView is null, and then the first refreshUI call fails at
        // setAdapter.
        newpeople_gridview= (MyGridView) contentView.findViewById(R.id.newpeople_gridview);
    }

    }

    public void refreshUI(Activity activity, MuilteDateBean homeItem) {

        newPeopleList=homeItem.getNewPeopleList();
        if (newPeopleGridViewAdapter==null)
        {
            newPeopleGridViewAdapter=new NewPeopleGridViewAdapter(newPeopleList);
            newPeopleGridViewAdapter.setActivity(activity);
            newpeople_gridview.setAdapter(newPeopleGridViewAdapter);

        }

    }
}
