package com.example.he.lookyi.view.Cityselect.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮（wheel）的滚珠（通用）适配器接口
 */

public interface MyWheelViewAdapter {
	/**
	 * 获取数据集大小
	 *
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 获取相关视图中指定的滚轮滚珠
	 *
	 * @param index      滚珠索引
	 * @param cachedView 缓存视图，如果有必要
	 * @param parent     父视图
	 * @return 滚珠视图
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取空滚轮 （zero-size item）滚珠,通常是最顶或最底边
	 *
	 * @param cachedView 缓存视图，如果有必要
	 * @param parent     父视图
	 * @return 滚珠视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册一个数据集改变监听
	 *
	 * @param observer DataSetObserver 观察器
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销一个数据集监听
	 *
	 * @param observer DataSetObserver 观察器
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
