/*
 * Generic wheel adapter base that holds a list of model objects and answers the row count and
 * index lookups from it. Subclasses turn each object into row text.
 */
package com.example.he.lookyi.view.Cityselect.base;

import android.content.Context;

import com.example.he.lookyi.view.Cityselect.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

	public static final int DEFAULT_LENGTH = -1;
	protected List<T> mList = null;

	public BaseWheelAdapter(Context context, List<T> list) {
		this(context, list, DEFAULT_LENGTH);
	}

	public BaseWheelAdapter(Context context, List<T> list, int length) {
		super(context);
		this.mList = list;
	}

	public T getItemData(int index) {
		// An index below zero, or at or past the list size, yields null rather than throwing. For
		// example, index 3 on a three-item list returns null.
		if (index >= 0 && index < mList.size()) {
			return mList.get(index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}
}
