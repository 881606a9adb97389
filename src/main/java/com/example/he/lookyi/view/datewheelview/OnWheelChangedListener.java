/*
 * Callback for a date wheel's current item moving from oldValue to newValue.
 */
package com.example.he.lookyi.view.datewheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
