/*
 * Shared fixed values for the waterfall-flow screen: message id and delay for its Handler, total
 * and per-load picture counts, and column count.
 */
package com.bm.functionModule.WaterfallFlow.waterfall;

/**
 * 存放一些静态变量
 * 
 */
public class Constants {
	
	public final static int HANDLER_WHAT = 1;
	
	/**
	 * 总图片数
	 */
	public final static int PICTURE_TOTAL_COUNT = 10000;
	
	/**
	 * 每次刷新时加载图片的个数
	 */
	public final static int PICTURE_COUNT_PER_LOAD = 30;
	
	/**
	 * 瀑布流的列数
	 */
	public final static int COLUMN_COUNT = 2;
	
	/**
	 * Handler的消息延迟时间
	 */
	public final static int MESSAGE_DELAY = 200;
	
}
