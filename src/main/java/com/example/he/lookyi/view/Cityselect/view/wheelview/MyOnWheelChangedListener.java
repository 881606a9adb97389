package com.example.he.lookyi.view.Cityselect.view.wheelview;

/**
 * WheelView改变监听类
 */

public interface MyOnWheelChangedListener {
	/**
	 * 当滚轮改变时调用
	 *
	 * @param wheel     滚轮改变时的滚珠
	 * @param oldValue  旧值
	 * @param newValue  新值
	 */
	void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
