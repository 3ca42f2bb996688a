/*
 * Lazily created singleton that tracks open activities so they can all be finished at once.
 * BaseActivity adds each one on create and removes it on destroy.
 */
package com.bm.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class ApplicationManager {
	private static ApplicationManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ApplicationManager getInstance() {
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有 Activity */
	public void finishAllActivity() {
		// Loops over a copy, because finishing an activity can lead to removeActivity changing the
		// list while the loop runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
