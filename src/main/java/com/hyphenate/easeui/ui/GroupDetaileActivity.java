package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.hyphenate.easeui.adapter.GroupDetailAdapter;
import com.hyphenate.easeui.bean.SelectArisitsBean;

import java.util.List;

/**
 * The chosen artists of a new group, six to a row, with the add cell after them.
 */
public class GroupDetaileActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<SelectArisitsBean> list = (List<SelectArisitsBean>) getIntent().getSerializableExtra("list");
        GroupDetailAdapter adapter = new GroupDetailAdapter(list);
        adapter.setActivity(this);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(6);
        gridView.setAdapter(adapter);
        setContentView(gridView);
    }
}
