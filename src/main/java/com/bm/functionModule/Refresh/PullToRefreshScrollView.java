/*
 * Pull-to-refresh ScrollView that builds a ScrollView holding one vertical LinearLayout and sends
 * every other child into that layout. The top is ready when scrolled to zero. The bottom is ready
 * when the visible area reaches the end of the content.
 */
package com.bm.functionModule.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView；布局里写在里面的视图竖着排在一个 LinearLayout 里
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		final LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(context) {
			@Override
			public void addView(View child, int index, ViewGroup.LayoutParams params) {
				// A ScrollView accepts only one child, so every later child goes into the inner
				// layout.
				if (child == content) {
					super.addView(child, index, params);
				} else {
					content.addView(child, index, params);
				}
			}

			/** 内容按足够大的 AT_MOST 高度量，里面的 ListView 才会量出全部行而不是一行 */
			@Override
			protected void measureChildWithMargins(View child, int widthSpec, int widthUsed,
					int heightSpec, int heightUsed) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// The height is measured as AT_MOST a very large value rather than UNSPECIFIED.
				// Shifting by 2 keeps that size inside MeasureSpec's size bits.
				child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight()
						+ lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
						MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		// Example: scrollY 500 plus height 800 reaches content height 1300, so the bottom is
		// ready. This relies on the inner layout being child 0.
		return scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight();
	}
}
