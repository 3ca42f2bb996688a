/*
 * Demo activity that lets the parent build its default left-only menu, then re-runs the setup so
 * menus open from both sides with edge-only swiping.
 */
package com.bm.functionModule.SlidingMenu;

import android.os.Bundle;

/**
 * 测试类
 * 
 */
public class MainActivity extends SlidingMenuActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 设置sliding menu样式
		initSlidingMenu(SlidingMenuActivity.LEFT_RIGHT,
				SlidingMenuActivity.MARGIN, new PropertyFragment(),
				new SampleListFragment(), new SampleListFragment());
	}

}
