/*
 * Signed-in user data, kept app-wide in App and read by the profile screen.
 */
package com.bm.entity;

/**
 * 登录用户
 */
public class UserInfo {
	public String userId;
	public String userName;
	public String mobileNumber;
	public String userIcon;
}
