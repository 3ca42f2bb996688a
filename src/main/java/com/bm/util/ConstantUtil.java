package com.bm.util;

public class ConstantUtil {
	/**
	 * 是否从首页进入登录：登录后关闭所有页面并重新打开首页；为 false 时登录后回到原页面
	 */
	public static boolean IS_HOME_TO_LOGIN = true;
}
