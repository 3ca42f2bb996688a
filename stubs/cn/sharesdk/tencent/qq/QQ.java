/*
 * 代替 ShareSDK 的 QQ 平台的简单替身：授权得到一个固定的替身 QQ 账号。
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String[] standInAccount() {
		// A fixed account; the real platform gets it from a QQ login.
		return new String[] { "standin-qq-openid", "QQ替身用户", "" };
	}
}
