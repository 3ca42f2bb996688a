/*
 * Demo screen for version updates that dispatches button clicks to a shake demo, a built-in
 * download dialog, a download shown in a custom notification, and the web update helper. It keeps
 * no state; each click builds its own dialog or downloader.
 */
package com.bm.functionModule.Updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bm.widget.Download;
import com.bm.widget.UpdateDialog;
import com.bm.widget.VersionUpdateHelper;
import com.bm.wuliutongxunlu.R;

/**
 * 版本更新demo
 */
public class UpDataDemoActivity extends Activity {
	public static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_updata_main);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.activity_main_button1) {//摇一摇
			Intent intent = new Intent(this, ShakeActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.activity_main_button2) {//自带通知栏、下载框
				// The dialog gets the download address, the external storage root as target
				// directory and the file name demo.apk.
				Dialog updateDialog = new UpdateDialog(this, "http://s1.music.126.net/download/android/CloudMusic_official_2.4.2.apk",
					Environment.getExternalStorageDirectory().getAbsolutePath(), "demo.apk");
			updateDialog.setTitle("版本更新");
			updateDialog.show();
		} else if (v.getId() == R.id.activity_main_button3) {//自定义通知栏
			// The progress bar and text view ids refer to views in the layout given to
			// setContentViewLayout.
			VersionUpdateHelper.NotificationBuilder notificationBuilder = new VersionUpdateHelper.NotificationBuilder();
			Download download = notificationBuilder
					.setContext(getApplicationContext())
					.setContentViewLayout(R.layout.ted_updata_notification_update)
					.setTickerText("开始更新")
					.setPath(Environment.getExternalStorageDirectory().getAbsolutePath()).setFileName("demo.apk")
					.setIcon(R.drawable.ic_launcher)
					.setUrl("http://s1.music.126.net/download/android/CloudMusic_official_2.4.2.apk")
					.setCompleteText("下载完成，点击更新！")
					.setProgressBarId(R.id.notification_update_progressBar)
					.setTextViewId(R.id.notification_update_textView).create();
			download.begin();
		} else if (v.getId() == R.id.activity_main_button4) {//版本更新帮助类
			// Hands the update to the helper with just this activity and the package address.
			VersionUpdateHelper.updateFromWeb(this,"http://s1.music.126.net/download/android/CloudMusic_official_2.4.2.apk");
		}
	}
}
