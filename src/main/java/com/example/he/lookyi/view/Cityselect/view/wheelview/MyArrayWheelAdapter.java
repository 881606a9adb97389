/*
 * Wheel adapter over a plain array. The count is the array length, and each row's text is the
 * element itself when it is a CharSequence, otherwise its toString.
 */
package com.example.he.lookyi.view.Cityselect.view.wheelview;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param items   the items
	 */
	public MyArrayWheelAdapter(Context context, T items[]) {
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indices yield null text rather than an exception.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
