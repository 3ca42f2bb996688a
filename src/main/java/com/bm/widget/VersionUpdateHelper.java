/*
 * Lets the app fetch an update in one of two ways. updateFromWeb resolves a download path through
 * PostRequestService.toServerUrl and sends it as an ACTION_VIEW intent to whatever app handles the
 * link. NotificationBuilder collects the settings for a notification-bar download, and create()
 * passes the builder itself to Download.
 */
package com.bm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bm.https.PostRequestService;

/**
 * 版本更新帮助类：浏览器下载，或自定义通知栏下载
 */
public class VersionUpdateHelper {

	/** 用浏览器打开下载地址（地址按 wltxl.server 设置） */
	public static void updateFromWeb(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PostRequestService.toServerUrl(url)));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, because there is no current task to start into. Android throws
		// without it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 自定义通知栏下载的参数，create() 得到 Download */
	public static class NotificationBuilder {
		/**
		 * These fields are package-private and nothing here reads them. Any setter that is never
		 * called leaves its field at the Java default, null or 0.
		 */
		Context context;
		int contentViewLayout;
		String tickerText;
		String path;
		String fileName;
		int icon;
		String url;
		String completeText;
		int progressBarId;
		int textViewId;

		public NotificationBuilder setContext(Context context) {
			this.context = context;
			return this;
		}

		public NotificationBuilder setContentViewLayout(int contentViewLayout) {
			this.contentViewLayout = contentViewLayout;
			return this;
		}

		public NotificationBuilder setTickerText(String tickerText) {
			this.tickerText = tickerText;
			return this;
		}

		public NotificationBuilder setPath(String path) {
			this.path = path;
			return this;
		}

		public NotificationBuilder setFileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public NotificationBuilder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public NotificationBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public NotificationBuilder setCompleteText(String completeText) {
			this.completeText = completeText;
			return this;
		}

		public NotificationBuilder setProgressBarId(int progressBarId) {
			this.progressBarId = progressBarId;
			return this;
		}

		public NotificationBuilder setTextViewId(int textViewId) {
			this.textViewId = textViewId;
			return this;
		}

		/**
		 * The builder is not copied or checked here, so a later setter call on the same builder
		 * could still change what Download sees.
		 */
		public Download create() {
			return new Download(this);
		}
	}
}
