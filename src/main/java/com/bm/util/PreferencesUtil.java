package com.bm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存进 SharedPreferences（序列化后转成 Base64 字符串）
 */
public class PreferencesUtil {
	private static final String NAME = "preferences_data";

	/** 取出保存的对象，没有或读不出时返回 null */
	public static Object getPreferences(Context context, String key) {
		String data = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			LogUtil.d("PreferencesUtil", "" + e);
			return null;
		}
	}

	/** 保存对象，object 须可序列化 */
	public static void setPreferences(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
			editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
			editor.commit();
		} catch (Exception e) {
			LogUtil.d("PreferencesUtil", "" + e);
		}
	}
}
