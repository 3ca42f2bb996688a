/*
 * 代替 ShareSDK 的 Platform（第三方登录平台）的简单替身：authorize() 立即以一个替身账号授权成功，
 * 并回调 PlatformActionListener.onComplete。
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
	/** 授权动作 */
	public static final int ACTION_AUTHORIZING = 1;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	/** 替身账号：openId、昵称、头像 */
	protected abstract String[] standInAccount();

	public boolean isAuthValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.set(null, null, null);
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** 没有真的第三方应用：直接以替身账号授权成功 */
	public void authorize() {
		// Unlike ShareSDK, where authorize starts a QQ or web login and reports later, this stub
		// succeeds at once.
		String[] account = standInAccount();
		db.set(account[0], account[1], account[2]);
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}
}
