/*
 * Holds one picked image both as a Base64 string, which GridAdapter decodes for display, and as a
 * file.
 */
package com.bm.entity;

import java.io.File;

/**
 * 发布页选取的图片：Base64字符串和保存的文件
 */
public class ImageInfo {
	public String bitmapStr;
	public File imageFile;

	public String getBitmapStr() {
		return bitmapStr;
	}

	public void setBitmapStr(String bitmapStr) {
		this.bitmapStr = bitmapStr;
	}

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
}
