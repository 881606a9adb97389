package com.example.he.lookyi.weight;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host: the support library's FragmentTabHost under the app's name.
 */
public class QuickFragmentTabHost extends FragmentTabHost {

    public QuickFragmentTabHost(Context context) {
        super(context);
    }

    public QuickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
