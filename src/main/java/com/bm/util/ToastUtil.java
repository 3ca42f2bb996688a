package com.bm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
