package com.example.he.lookyi.view.Cityselect.view.wheelview;

/**
 * 滚动监听
 */

public interface MyOnWheelScrollListener {
	/**
	 * 当滚动开始时调用此方法
	 *
	 * @param wheel 滚动中的滚轮
	 */
	void onScrollingStarted(MyWheelView wheel);

	/**
	 * 当滚动结束时调用此方法
	 *
	 * @param wheel 滚动结束的滚轮
	 */
	void onScrollingFinished(MyWheelView wheel);
}
