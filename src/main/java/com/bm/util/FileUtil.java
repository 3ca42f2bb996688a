package com.bm.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bm.exception.ServiceRulesException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储卡文件操作
 */
public class FileUtil {
	private File root;

	public FileUtil() throws ServiceRulesException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new ServiceRulesException("没有存储卡");
		}
		root = Environment.getExternalStorageDirectory();
	}

	/**
	 * 把图片以PNG保存到存储卡的 folder/name
	 */
	public File saveBitmapToFile(Bitmap bitmap, String folder, String name) {
		File dir = new File(root, folder);
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
