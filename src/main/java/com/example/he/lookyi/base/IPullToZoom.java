/*
 * Contract for a pull-to-zoom view: exposes the root view of type T, the header and zoom views,
 * state flags, and setup from styled attributes.
 */
package com.example.he.lookyi.base;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public T getPullRootView();

    public View getHeaderView();

    public View getZoomView();

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    boolean isZooming();

    void handleStyledAttributes(TypedArray typedArray);
}
