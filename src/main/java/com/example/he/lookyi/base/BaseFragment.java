package com.example.he.lookyi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {

    public abstract void init();

    public abstract void initListener();

    public abstract void initDate();

    /**
     * As in BaseActivity: xUtils builds the view from @ContentView and binds the @ViewInject fields
     * first, then init, initListener and initDate run, in that order.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        init();
        initListener();
        initDate();
        return view;
    }
}
