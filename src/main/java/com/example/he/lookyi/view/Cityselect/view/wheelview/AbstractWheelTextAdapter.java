/*
 * Turns a subclass's item count and item texts into views for a wheel: each item becomes a centred
 * TextView, reusing a TextView passed in when there is one. Observers register with a
 * DataSetObservable held by the adapter.
 */
package com.example.he.lookyi.view.Cityselect.view.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts: subclasses give the count and each item's text, and the
 * item views are TextViews showing it.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    /**
     * Used to build new TextViews; protected so subclasses can use it too.
     */
    protected Context context;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside 0..count-1 gives null instead of throwing; MyWheelView reads a null
        // item as blank text.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused TextView keeps its own gravity; only newly made ones are centred.
        TextView view = textView(cachedView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        // Blank text clears whatever a reused view showed before.
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView) {
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
