/*
 * 代替微信 SDK 的 IWXAPI 的替身接口（只有应用用到的方法）。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendAuth.Req req);
}
