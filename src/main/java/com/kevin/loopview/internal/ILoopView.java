package com.kevin.loopview.internal;

import java.util.List;

/**
 * 轮播图的父类
 * 
 */
public interface ILoopView {

	/**
	 * 设置动画的持续时间
	 * 
	 * @param duration
	 */
	public abstract void setScrollDuration(long duration);

	/**
	 * 设置轮播的间隔时长
	 * 
	 * @param interval
	 */
	public abstract void setInterval(long interval);

	/**
	 * 设置轮播布局
	 * 
	 * @param layoutId
	 */
	public abstract void setLoopLayout(int layoutId);

	/**
	 * 设置轮播的数据
	 * 
	 * @param loopData
	 */
	public abstract void setLoopViewPager(List<LoopAD> loopData);

	/**
	 * 刷新轮播的数据
	 * 
	 * @param data
	 */
	public abstract void refreshData(List<LoopAD> data);

	/**
	 * 开始自动轮播
	 */
	public abstract void startAutoLoop();

	/**
	 * Gets the loop data, of the same type as passed to setLoopViewPager and refreshData.
	 */
	public abstract List<LoopAD> getLoopData();
	/**
	 * 开始自动轮播
	 * 
	 * @param interval
	 *            轮播时间间隔
	 */
	public abstract void startAutoLoop(long interval);

	/**
	 * 停止自动轮播
	 */
	public abstract void stopAutoLoop();

	/**
	 * 释放含有轮播图的布局资源
	 */
	public abstract void releaseResources();

}
