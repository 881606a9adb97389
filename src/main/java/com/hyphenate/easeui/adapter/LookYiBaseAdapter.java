package com.hyphenate.easeui.adapter;

import java.util.List;

/**
 * EaseUI's name for the app's list adapter base, com.example.he.lookyi.base.LookYiBaseAdapter.
 */
public abstract class LookYiBaseAdapter<T> extends com.example.he.lookyi.base.LookYiBaseAdapter<T> {

    public LookYiBaseAdapter(List<T> list) {
        super(list);
    }
}
