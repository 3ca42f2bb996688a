/*
 * Dialog without a title that has share and cancel rows. Share sends the app name and a fixed
 * one-line introduction as plain text through the system chooser.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.bm.wuliutongxunlu.R;

/**
 * 分享对话框：通过系统的分享选择器分享应用名和一句介绍
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	public ShareDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		findViewById(R.id.tv_share).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both rows end in dismiss; only share starts the chooser first.
		if (v.getId() == R.id.tv_share) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.app_name)
					+ "：查找物流专线，联系物流公司，一个应用就够了");
			getContext().startActivity(Intent.createChooser(intent, "分享到"));
		}
		dismiss();
	}
}
