package com.example.he.lookyi.view.Cityselect.view.wheelview;

/**
 * 滚轮点击监听,当点击滚珠时回调
 */

public interface MyOnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 *
	 * @param wheel    the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(MyWheelView wheel, int itemIndex);
}
