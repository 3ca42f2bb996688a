package com.bm.util;

/**
 * 输入校验
 */
public class Util {

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}

	/**
	 * 密码：6 到 16 位
	 */
	public static boolean isPwd(String pwd) {
		return pwd.length() >= 6 && pwd.length() <= 16;
	}
}
