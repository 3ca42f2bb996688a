/*
 * Application subclass that keeps itself in a static field, holds one shared Gson and the
 * signed-in user, and configures the image loader on start. Other code reaches these through
 * getInstance, which returns null until onCreate has run.
 */
package com.bm.app;

import android.app.Application;
import android.content.Context;

import com.bm.entity.UserInfo;
import com.bm.https.PostRequestService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用：保存登录用户，初始化图片加载
 */
public class App extends Application {
	private static App instance;
	private Gson gson;
	private UserInfo userData;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance works for everything that runs afterwards.
		instance = this;
		gson = new Gson();
		initImageLoader(this);
	}

	/** 图片也按 wltxl.server 设置去取 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(PostRequestService.toServerUrl(imageUri), extra);
					}
				}).build();
		ImageLoader.getInstance().init(config);
	}

	public Gson getGson() {
		return gson;
	}

	public UserInfo getUserData() {
		return userData;
	}

	/**
	 * Null clears the user; the profile screen treats null as signed out.
	 */
	public void setUserData(UserInfo userData) {
		this.userData = userData;
	}
}
