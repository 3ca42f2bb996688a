package com.bm.util;

import android.content.Context;

/**
 * 保存到应用的 SharedPreferences
 */
public class SharePreferenceUtil {
	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
