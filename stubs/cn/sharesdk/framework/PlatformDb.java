/*
 * 代替 ShareSDK 的 PlatformDb（授权后的账号信息）的简单替身。
 */
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK's, it keeps no token.
 */
public class PlatformDb {
	private String userId;
	private String userName;
	private String userIcon;

	void set(String userId, String userName, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
