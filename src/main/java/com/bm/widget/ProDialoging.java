package com.bm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bm.wuliutongxunlu.R;

/**
 * 加载中对话框
 */
public class ProDialoging extends Dialog {

	public ProDialoging(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
}
