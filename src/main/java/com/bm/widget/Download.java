package com.bm.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.bm.https.PostRequestService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件，在自定义通知栏中显示进度，下载完成后点击通知安装
 */
public class Download {
	private static final int NOTIFICATION_ID = 10;

	/** 下载进度（百分比） */
	interface OnProgressListener {
		void onProgress(int percent);
	}

	private final VersionUpdateHelper.NotificationBuilder builder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NotificationManager notificationManager;

	Download(VersionUpdateHelper.NotificationBuilder builder) {
		this.builder = builder;
	}

	/** 开始下载 */
	public void begin() {
		notificationManager = (NotificationManager) builder.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notify(0, "0%", null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = save(builder.url, builder.path, builder.fileName,
							new OnProgressListener() {
								@Override
								public void onProgress(final int percent) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											Download.this.notify(percent, percent + "%", null);
										}
									});
								}
							});
					handler.post(new Runnable() {
						@Override
						public void run() {
							Download.this.notify(100, builder.completeText, PendingIntent.getActivity(
									builder.context, 0, installIntent(file), PendingIntent.FLAG_UPDATE_CURRENT));
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Download.this.notify(0, "下载失败", null);
						}
					});
				}
			}
		}).start();
	}

	/** 用自定义布局显示进度和文字 */
	private void notify(int percent, String text, PendingIntent contentIntent) {
		RemoteViews views = new RemoteViews(builder.context.getPackageName(), builder.contentViewLayout);
		views.setProgressBar(builder.progressBarId, 100, percent, false);
		views.setTextViewText(builder.textViewId, text);
		Notification notification = new Notification.Builder(builder.context)
				.setSmallIcon(builder.icon).setTicker(builder.tickerText).setContent(views)
				.setContentIntent(contentIntent).build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/** 安装 apk 的意图 */
	static Intent installIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 把 url 的文件下载到 path/fileName（地址按 wltxl.server 设置），边下边报百分比 */
	static File save(String url, String path, String fileName, OnProgressListener listener)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(PostRequestService.toServerUrl(url))
				.openConnection();
		try {
			int length = conn.getContentLength();
			File file = new File(path, fileName);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int last = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int percent = length > 0 ? (int) (done * 100 / length) : 0;
					if (percent != last) {
						last = percent;
						listener.onProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
