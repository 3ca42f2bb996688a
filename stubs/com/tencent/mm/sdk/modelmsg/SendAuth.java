/*
 * 代替微信 SDK 的 SendAuth（微信登录授权请求）的替身。
 */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}
}
