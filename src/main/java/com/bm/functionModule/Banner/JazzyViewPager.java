/*
 * ViewPager with an optional Tablet effect. After each scroll step it turns every child around its
 * vertical centre by an angle proportional to how far that page sits from the current scroll
 * position. Standard resets the rotation to zero.
 */
package com.bm.functionModule.Banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带翻页效果的ViewPager
 */
public class JazzyViewPager extends ViewPager {
	/**
	 * 翻页效果：Standard 平移，Tablet 翻页时页面绕竖轴转动
	 */
	public enum TransitionEffect {
		Standard, Tablet
	}

	private static final float TABLET_ANGLE = 30f; // Tablet效果的最大转角

	private TransitionEffect mEffect = TransitionEffect.Standard;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// One page step includes the margin between pages.
		int pageWidth = getWidth() + getPageMargin();
		// 按每页相对当前滚动位置的偏移计算（-1左边一页，0正中，1右边一页）；
		// 用差值而不用position，因为很大的页号乘页宽会溢出
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Dividing gives the page's distance from the scroll position in page widths.
			float pos = (float) (child.getLeft() - getScrollX()) / pageWidth;
			child.setPivotX(child.getWidth() * 0.5f);
			child.setPivotY(child.getHeight() * 0.5f);
			// Example: a page half a width to the right has pos 0.5 and turns by -15 degrees,
			// while the centred page stays flat.
			child.setRotationY(mEffect == TransitionEffect.Tablet ? -TABLET_ANGLE * pos : 0f);
		}
	}
}
