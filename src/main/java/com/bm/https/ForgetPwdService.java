package com.bm.https;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 找回密码接口：FLAG_JAVA 为 true 时走 /nodo/api/cas/… 服务，否则走 /api，并带上签名。
 * 请求经 PostRequestService 的 httpPost 发出。
 */
public class ForgetPwdService extends PostRequestService {

	public static Boolean FLAG_JAVA = true;

	private static final String SIGN_KEY = "wltxl_cas";

	/** 签名：app、class 与常量拼接后的 MD5（小写十六进制） */
	public static String getSign(String app, String clazz) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((app + clazz + SIGN_KEY).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
