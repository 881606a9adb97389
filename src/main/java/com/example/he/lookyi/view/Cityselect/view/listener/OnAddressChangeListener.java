/*
 * Callback receiving three strings for a province, a city and an area.
 */
package com.example.he.lookyi.view.Cityselect.view.listener;

public interface OnAddressChangeListener {
	void onAddressChange(final String provinceStr, final String cityStr,
						 final String areaStr);
}
