package com.bm.photopicdialog;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 图片转成Base64字符串（PNG）
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 列表图片的加载设置：加载中、无地址、失败时显示占位图，并缓存
	 */
	public static DisplayImageOptions getListViewDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
