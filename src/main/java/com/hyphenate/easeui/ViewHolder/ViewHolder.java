/*
 * Holds one row's views (name text, selectable row container, custom image view and checkbox) for
 * reuse.
 */
package com.hyphenate.easeui.ViewHolder;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.myImageView;

public class ViewHolder {
    public TextView name;
    public RelativeLayout item_select;
    public myImageView myImageView;
    public CheckBox checkBox;
}
