/*
 * Base activity that builds a sliding menu around a fragment-based content area and offers
 * percent-based tuning of its look. onCreate sets the frame layout and calls initSlidingMenu with
 * a left menu; subclasses may call initSlidingMenu again, which reuses the same menu view and only
 * swaps fragments and settings. The percent setters and the back-key handling all act on the
 * single slidingMenu field, so they rely on initSlidingMenu having run first.
 */
package com.bm.functionModule.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.bm.functionModule.SlidingMenu.sliding.lib.SlidingMenu;
import com.bm.wuliutongxunlu.R;

/**
 * 测试类
 * 
 */
public class SlidingMenuActivity extends SlidingMenuLibActivity {

	/**
	 * 显示模式
	 */
	public static final int LEFT = 0;// 从左边弹出
	public static final int RIGHT = 1;// 从右边弹出
	public static final int LEFT_RIGHT = 2;// 两边都能弹出

	/**
	 * 屏蔽模式
	 */
	public static final int NONE = 2;// 屏蔽SlidingMenu默认手势
	public static final int MARGIN = 0;// 仅侧边滑动有效
	public static final int FULLSCREEN = 1;// 任何位置都有效

	/**
	 * Created by the first initSlidingMenu call and reused by every later call.
	 */
	protected SlidingMenu slidingMenu;

	/**
	 * 获取SlidingMenu
	 */
	private SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_slidingmenu_frame_content);

		// 初始化sliding menu
		initSlidingMenu(SlidingMenuActivity.LEFT, SlidingMenuActivity.MARGIN,
				new PropertyFragment(), new SampleListFragment(),
				new SampleListFragment());
	}

	/**
	 * LEFT requires menu, RIGHT requires secondaryMenu and LEFT_RIGHT requires both; a fragment
	 * passed for a side the mode does not use is still installed below.
	 */
	public void initSlidingMenu(int mode, int touchMode, Fragment content,
			Fragment menu, Fragment secondaryMenu) {
		// 检查参数
		if (content == null) {
			throw new IllegalArgumentException("content must be not null");
		}
		if (mode == LEFT) {
			if (menu == null) {
				throw new IllegalArgumentException("menu must be not null");
			}
		}
		if (mode == RIGHT) {
			if (secondaryMenu == null) {
				throw new IllegalArgumentException(
						"secondaryMenu must be not null");
			}
		}
		if (mode == LEFT_RIGHT) {
			if (secondaryMenu == null || menu == null) {
				throw new IllegalArgumentException(
						"menu or secondaryMenu must be not null");
			}
		}

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, content)
				.commit();

		// 初始化slidingmenu（子类再次初始化时沿用已有的，不再套一层）
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}

		// 设置显示模式
		slidingMenu.setMode(mode);

		// 设置屏蔽事件模式
		slidingMenu.setTouchModeAbove(touchMode);

		// 阴影
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.ted_tabui_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.ted_tabui_shadow);
		// sliding返回的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 渐变
		slidingMenu.setFadeDegree(0.35f);

		// Attaching only when the menu has no parent keeps a second call from wrapping the
		// activity content again.
		if (slidingMenu.getParent() == null) {
			slidingMenu.attachToActivity(this, 0);
		}

		if (menu != null) {
			slidingMenu.setMenu(R.layout.ted_slidingmenu_frame_menu);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.menu_frame, menu)
					.commit();
		}

		if (secondaryMenu != null) {
			slidingMenu
					.setSecondaryMenu(R.layout.ted_slidingmenu_frame_secondary_menu);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.secondary_menu_frame, secondaryMenu)
					.commit();
		}
	}

	/**
	 * 设置滚动效果
	 * @param scrollScale 滚动效果
	 */
	public void setBehindScrollScale(float scrollScale) {
		// Input is a percentage: 35 becomes 0.35.
		getSlidingMenu().setBehindScrollScale(scrollScale / 100);
	}

	/**
	 * 设置宽度
	 * @param width
	 */
	public void setBehindWidth(float width) {
		// Scaled by the menu view's current width, e.g. 50 on a 1080 px wide view gives 540 px;
		// before layout the width is 0, so the result is 0.
		float percent = width / 100;
		getSlidingMenu().setBehindWidth(
				(int) (getSlidingMenu().getWidth() * percent));
		getSlidingMenu().requestLayout();
	}

	/**
	 * 设置阴影宽度
	 * @param shadowwidth
	 */
	public void setShadowWidth(float shadowwidth) {
		float percent = shadowwidth / 100;
		int width = (int) (getSlidingMenu().getWidth() * percent);
		getSlidingMenu().setShadowWidth(width);
		getSlidingMenu().invalidate();
	}

	/**
	 * 设置渐变
	 * @param fadeVaule
	 */
	public void setFadeDegree(float fadeVaule) {
		getSlidingMenu().setFadeDegree(fadeVaule / 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open menu first and consumes the key; only with both menus closed
			// does it reach the default handling.
			if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
}
