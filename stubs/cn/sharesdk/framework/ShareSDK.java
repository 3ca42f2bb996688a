/*
 * 代替 ShareSDK（第三方登录 SDK，这里拿不到）的简单替身：只有应用用到的成员。
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

	/** 按名字取平台；替身只认 QQ */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		// Other names throw, where ShareSDK returns null.
		throw new IllegalArgumentException("ShareSDK 替身没有平台 " + name);
	}
}
