/*
 * 代替微信 SDK 的 WXAPIFactory 的简单替身：这里没有微信应用，sendReq 只把请求记下来。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** 发出过的请求（替身记下的） */
	public static final List<SendAuth.Req> SENT = new ArrayList<SendAuth.Req>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				// Only records the request; the real SDK hands it to WeChat.
				SENT.add(req);
				return true;
			}
		};
	}
}
