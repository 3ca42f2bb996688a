/*
 * Sliding menu that takes over an activity's content area: the activity's views move into an upper
 * frame, with up to two menus, left and right, beneath it. All motion runs through one offset.
 * setOffset moves the upper frame and drags the menus along by scrollScale; dragging sets the
 * offset directly, and slideTo animates it to a state's target. Layout puts the offset back at the
 * current state's target unless a drag or animation is running. dispatchDraw dims and shades the
 * exposed side.
 */
package com.bm.functionModule.SlidingMenu.sliding.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：活动的内容在上层，左右菜单在下层；从边缘滑动上层露出菜单
 * 
 */
public class SlidingMenu extends ViewGroup {

	// 显示模式
	private static final int LEFT = 0;
	/**
	 * With LEFT only the left menu can open and with RIGHT only the right; any other value enables
	 * both sides.
	 */
	private static final int RIGHT = 1;
	// 屏蔽模式
	private static final int MARGIN = 0;
	/**
	 * For touchMode, FULLSCREEN lets a closed menu be dragged open from anywhere, while MARGIN
	 * allows it only from the edge band on an enabled side.
	 */
	private static final int FULLSCREEN = 1;

	// 状态
	private static final int CONTENT = 0;
	/**
	 * Each state names where the offset rests when idle: 0 for CONTENT, plus the behind width for
	 * MENU, minus it for SECONDARY_MENU.
	 */
	private static final int MENU = 1;
	private static final int SECONDARY_MENU = 2;

	private final FrameLayout above;// 上层：活动的内容
	private View menu;// 左菜单
	private View secondaryMenu;// 右菜单

	private int mode = LEFT;
	private int touchMode = MARGIN;
	private int behindOffset;// 菜单打开时内容露出的宽度
	/**
	 * Example: with width 1080, behindOffset 200 and this left at -1, menus are 880 px wide.
	 */
	private int behindWidth = -1;// 菜单宽度，-1 表示按 behindOffset 算
	/**
	 * A menu is drawn at (offset minus or plus the behind width) times this scale. For example,
	 * with 0.33 and width 880, the closed left menu sits about 290 px to the left of its place.
	 */
	private float scrollScale = 0.33f;// 菜单随内容移动的比例
	/**
	 * Scales the darkness laid over the exposed menu; it is strongest just after opening begins
	 * and zero when fully open.
	 */
	private float fadeDegree;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private final Paint fadePaint = new Paint();

	private float offset;// 上层的水平位移：>0 露出左菜单，<0 露出右菜单
	private int state = CONTENT;
	private ValueAnimator animator;

	// 手势
	private final int touchSlop;
	private final int margin;// 边缘可滑动的宽度
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private float downY;
	private float startOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		above = new FrameLayout(activity);
		// The upper frame is added first, and menus are later inserted before it, so it stays on
		// top.
		addView(above);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// A 48 dp edge band, for example 144 px at density 3.0.
		margin = (int) (48 * getResources().getDisplayMetrics().density);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		// Clears any fixed width, so the menu width comes from the offset again.
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
		// Reapplies the current offset, so the menus move to the new scale at once.
		setOffset(offset);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	/**
	 * 把活动内容区里已有的一切移到上层，自己占据内容区
	 * @param slideStyle 滑动方式，这里只有一种：整个内容一起滑动
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Moves every existing child of the content area, keeping their order, into the upper
		// frame; the content area then holds only this view.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this);
	}

	public void setMenu(int layout) {
		// Any earlier left menu is removed first, so only one exists.
		removeView(menu);
		menu = addBehind(layout);
	}

	public void setSecondaryMenu(int layout) {
		removeView(secondaryMenu);
		secondaryMenu = addBehind(layout);
	}

	// 菜单放在上层之下，先于上层被找到、被画
	private View addBehind(int layout) {
		View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
		// Starts hidden; setOffset shows it only while its side is exposed.
		view.setVisibility(INVISIBLE);
		// Inserting at the upper frame's index puts the menu beneath it in both drawing and touch
		// order.
		addView(view, indexOfChild(above));
		return view;
	}

	public boolean isMenuShowing() {
		return state == MENU;
	}

	public boolean isSecondaryMenuShowing() {
		return state == SECONDARY_MENU;
	}

	public void showContent() {
		slideTo(CONTENT);
	}

	private int behindWidth(int width) {
		// A fixed width wins; otherwise the width minus the offset is used, never below zero.
		return behindWidth >= 0 ? behindWidth : Math.max(0, width - behindOffset);
	}

	private float target(int state) {
		int bw = behindWidth(getWidth());
		return state == MENU ? bw : state == SECONDARY_MENU ? -bw : 0;
	}

	private void slideTo(int newState) {
		// The state changes at once, before the animation ends, so isMenuShowing reports the
		// destination.
		state = newState;
		if (animator != null) {
			// Cancels a running slide so two animators do not fight over the offset; the new one
			// starts from wherever the offset is now.
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, target(newState));
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	// 移动上层，菜单按滚动比例跟随，只显示露出的那一侧
	private void setOffset(float x) {
		offset = x;
		int bw = behindWidth(getWidth());
		above.setTranslationX(x);
		if (menu != null) {
			// At offset bw the left menu sits at zero; at offset 0 it lies bw times scrollScale to
			// the left.
			menu.setTranslationX((x - bw) * scrollScale);
			// The sign of the offset decides which single menu is visible.
			menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setTranslationX((x + bw) * scrollScale);
			secondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The upper frame gets the full width and every menu gets the behind width, all at
			// full height.
			child.measure(MeasureSpec.makeMeasureSpec(child == above ? w
					: behindWidth(w), MeasureSpec.EXACTLY), hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, bw = behindWidth(w);
		above.layout(0, 0, w, h);
		if (menu != null) {
			menu.layout(0, 0, bw, h);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(w - bw, 0, w, h);
		}
		// A layout pass during a drag or animation must not make the offset jump. Otherwise the
		// offset snaps to the current state's target for the new width, for example after a
		// resize.
		if (!dragging && (animator == null || !animator.isRunning())) {
			setOffset(target(state));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth(), h = getHeight(), bw = behindWidth(w);
		// Nothing is drawn when closed or when menus have no width, which also keeps the division
		// below from dividing by zero.
		if (offset == 0 || bw == 0) {
			return;
		}
		// 渐变：菜单越开越亮
		int edge = (int) (offset > 0 ? offset : w + offset);// 内容的边缘
		// Example: fadeDegree 0.5, bw 800 and offset 200 give alpha 255 × 0.5 × 0.75 ≈ 95.
		int alpha = (int) (255 * fadeDegree * (1 - Math.abs(offset) / bw));
		fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
		// 阴影画在内容的边缘外侧
		Drawable d;
		if (offset > 0) {
			// The dim covers only the exposed menu area, to the left of the content edge.
			canvas.drawRect(0, 0, edge, h, fadePaint);
			d = shadow;
			if (d != null) {
				// The shadow is a strip shadowWidth wide just outside the content edge, on the
				// menu side.
				d.setBounds(edge - shadowWidth, 0, edge, h);
			}
		} else {
			canvas.drawRect(edge, 0, w, h, fadePaint);
			d = secondaryShadow;
			if (d != null) {
				d.setBounds(edge, 0, edge + shadowWidth, h);
			}
		}
		if (d != null) {
			d.draw(canvas);
		}
	}

	// 能否从这里开始拖动：菜单打开时在露出的内容上；否则按屏蔽模式
	private boolean canDrag(float x) {
		// While a menu is open, only touches on the content that is still visible can start a
		// drag.
		if (offset != 0) {
			return x >= offset && x <= getWidth() + offset;
		}
		if (touchMode == FULLSCREEN) {
			return true;
		}
		// Only MARGIN gets here with a chance to drag; any other touchMode value blocks dragging
		// while closed.
		return touchMode == MARGIN
				&& (mode != RIGHT && x < margin || mode != LEFT
						&& x > getWidth() - margin);
	}

	private void startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// The horizontal move must exceed both the touch slop and the vertical move, so vertical
		// scrolling inside the content still reaches it.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			if (animator != null) {
				animator.cancel();
			}
			// Stops parent views from taking over the gesture once dragging has started.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Drag positions are measured from where the offset stood at touch down.
			startOffset = offset;
			dragging = false;
			// While closed, a gesture is tracked only if canDrag accepts the touch point.
			tracking = canDrag(downX);
			// 菜单打开时，内容上的触摸由自己处理（点一下收起菜单）
			return tracking && offset != 0;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging) {
				startDrag(ev);
			}
			break;
		}
		// Once a move becomes a drag, the rest of the gesture is taken from the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch that did not start in a draggable spot is left unconsumed.
		if (!tracking) {
			return false;
		}
		int bw = behindWidth(getWidth());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDrag(ev);
			}
			if (dragging) {
				// Each side can open only if the mode allows it and its menu exists. For example,
				// with only a left menu and bw 800, the offset is clamped to 0 to 800.
				float max = mode != RIGHT && menu != null ? bw : 0;
				float min = mode != LEFT && secondaryMenu != null ? -bw : 0;
				setOffset(Math.max(min, Math.min(max, startOffset + ev.getX() - downX)));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Release settles by the halfway point. With bw 800, letting go at 450 opens the
				// left menu, at -300 closes, and at -500 opens the right menu.
				slideTo(offset > bw / 2f ? MENU : offset < -bw / 2f ? SECONDARY_MENU : CONTENT);
			} else if (offset != 0) {
				// A tap on the exposed content while a menu is open closes the menu.
				showContent();
			}
			tracking = dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag returns to the state it had before.
				slideTo(state);
			}
			tracking = dragging = false;
			break;
		}
		return true;
	}
}
