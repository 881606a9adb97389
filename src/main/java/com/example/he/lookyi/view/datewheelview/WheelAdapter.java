/*
 * Supplies a date wheel's item count, item text and maximum text length.
 */
package com.example.he.lookyi.view.datewheelview;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
