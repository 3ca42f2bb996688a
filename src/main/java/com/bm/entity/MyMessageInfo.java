/*
 * Plain data for one message; the list shows it as read only when isRead is "1".
 */
package com.bm.entity;

/**
 * 我的消息
 */
public class MyMessageInfo {
	public String messageId;
	public String title;
	public String content;
	public String createTime;
	/** 0-未读 1-已读 */
	public String isRead;
}
