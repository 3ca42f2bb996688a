/*
 * Shows pages in a JazzyViewPager that steps forward on a timer, with a strip of dot views laid
 * over it to mark the current page. Callers set sizes, margins, gravity and drawables through the
 * setters, then call setAdapter. setAdapter reads the page count and runs onCreate, which builds
 * the pager and one dot per page from those fields, so setters called later do not change views
 * already built. A Handler re-posts mAutoPlayTask every mAutoPlayInterval milliseconds to step the
 * pager. Page scroll-state events redraw the dots, and page selection is forwarded to an optional
 * listener.
 */
package com.bm.functionModule.Banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bm.wuliutongxunlu.R;

/**
 * 轮播图片控件
 * 
 */
@SuppressWarnings({ "deprecation" })
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
	private JazzyViewPager mJazzy = null; // 轮播页控件
	private CommonPagerAdapter<?> pageViewAdapter = null; // 布局适配器
	// Set from the adapter's getNum in setAdapter, and used both as the number of dots and as the
	// divisor that maps a pager position to a dot.
	private int viewCount = 0; // 轮播的个数

	// Guards startAutoPlay and stopAutoPlay, so the task is posted at most once and removed only
	// when it was posted.
	private boolean mIsAutoPlaying = false; // 是否自动播放
	// Created in onCreate, so startAutoPlay and stopAutoPlay need setAdapter to have run first.
	private Handler mPagerHandler; // 播放handler
	// In milliseconds, as passed to postDelayed: 10000 means one page step every 10 seconds.
	private long mAutoPlayInterval = 10000; // 播放时间间隔

	private LinearLayout linearLayout; // 下方点布局的布局容器
	private int DOT_WIDTH = 30; // 下方点的宽
	// Takes the width's starting value of 30 once, at construction; calling setDotWidth later does
	// not change it.
	private int DOT_HEIGHT = DOT_WIDTH; // 下方点的高

	private int BANNER_HEIGHT = 400; // 轮播图的高度
	private int BANNER_WIDTH = LayoutParams.MATCH_PARENT; // 轮播图的宽度

	private int DotLayoutGravity = Gravity.CENTER; // 点布局所在位置
	private int DotLayoutMarginLeft = 20; // 点布局的外补丁的left值
	// Like the top and bottom margins below, this copies the starting left value of 20 once;
	// setDotLayoutMarginLeft later changes only the left side.
	private int DotLayoutMarginRight = DotLayoutMarginLeft; // 点布局的外补丁的right值
	private int DotLayoutMarginTop = DotLayoutMarginLeft; // 点布局的外补丁的top值
	private int DotLayoutMarginBottom = DotLayoutMarginLeft; // 点布局的外补丁的bottom值

	// Applied on all four sides of each dot, so neighbouring dots sit twice this far apart: 20
	// pixels with the default of 10.
	private int DotMargin = 10; // 轮播的点和点的间隔

	private int DotLayoutOrientation = LinearLayout.HORIZONTAL; // 下放点布局的朝向
	private int BannerGravity = Gravity.BOTTOM; // 轮播条所在位置

	// Loaded through getResources as the field is initialised, so it is ready before any
	// constructor body runs.
	private Drawable DefaultDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_normol); // 默认点样式
	private Drawable FocusedDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_focused); // 选中后样式
	private OnChangeViewPageListener onChangeViewPageListener;// 滑动监听器

	public Banner(Context context) {
		super(context);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDotWidth(int width) {
		DOT_WIDTH = width;
	}

	public void setDotHeight(int height) {
		DOT_HEIGHT = height;
	}

	public void setBannerHeight(int height) {
		BANNER_HEIGHT = height;
	}

	public void setBannerWidth(int width) {
		BANNER_WIDTH = width;
	}

	public void setDotLayoutGravity(int gravity) {
		DotLayoutGravity = gravity;
	}

	public void setDotLayoutMarginLeft(int vaule) {
		DotLayoutMarginLeft = vaule;
	}

	public void setDotLayoutMarginRight(int vaule) {
		DotLayoutMarginRight = vaule;
	}

	public void setDotLayoutMarginTop(int vaule) {
		DotLayoutMarginTop = vaule;
	}

	public void setDotLayoutMarginBottom(int vaule) {
		DotLayoutMarginBottom = vaule;
	}

	public void setDotMargin(int vaule) {
		DotMargin = vaule;
	}

	public void setDotLayoutOrientation(int dotLayoutOrientation) {
		DotLayoutOrientation = dotLayoutOrientation;
	}

	public void setBannerGravity(int gravity) {
		BannerGravity = gravity;
	}

	public void setDefaultDotDrawable(Drawable defaultDotDrawable) {
		DefaultDotDrawable = defaultDotDrawable;
	}

	public void setFocusedDotDrawable(Drawable focusedDotDrawable) {
		FocusedDotDrawable = focusedDotDrawable;
	}

	/**
	 * 开启轮询
	 */
	public void startAutoPlay() {
		if (!mIsAutoPlaying) {
			mIsAutoPlaying = true;
			// The first step comes one full interval after starting, not at once.
			mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
		}
	}

	/**
	 * 关闭轮询
	 */
	public void stopAutoPlay() {
		if (mIsAutoPlaying) {
			mIsAutoPlaying = false;
			mPagerHandler.removeCallbacks(mAutoPlayTask);
		}
	}

	/**
	 * 设置轮询时间
	 * 
	 * @param time
	 *            时间间隔
	 */
	public void setRunTime(long time) {
		// The task reads this field each time it re-posts, so a new value applies from the next
		// scheduled step.
		this.mAutoPlayInterval = time;
	}

	/**
	 * 设置轮播样式
	 * 
	 * @param transitionEffect
	 */
	public void setStyle(JazzyViewPager.TransitionEffect transitionEffect) {
		// Needs mJazzy from setAdapter; setupJazziness sets the Tablet effect, so calling this
		// after setAdapter replaces it.
		this.mJazzy.setTransitionEffect(transitionEffect);
	}

	/**
	 * 设置页面改变监听器
	 * 
	 * @param onChangeViewPageListener
	 */
	public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener) {
		this.onChangeViewPageListener = onChangeViewPageListener;
	}

	/**
	 * 对轮播页面设置点击事件的处理
	 * 
	 * @param onClickViewPageListener
	 */
	public void setOnClickViewPageListener(OnClickViewPageListener onClickViewPageListener) {
		// Does nothing while no adapter is set, so this must follow setAdapter for clicks to be
		// handled.
		if (this.pageViewAdapter != null)
			this.pageViewAdapter.setOnClickViewPageListener(onClickViewPageListener);
	}

	/**
	 * 设置轮播适配器
	 */
	public void setAdapter(CommonPagerAdapter<?> pageViewAdapter) {
		this.pageViewAdapter = pageViewAdapter;
		this.viewCount = pageViewAdapter.getNum();
		// Builds the whole view tree now, which is why the layout setters must be called before
		// this.
		onCreate(this.getContext());
	}

	@SuppressLint("NewApi")
	/**
	 * 创建轮播控件
	 */
	public void onCreate(Context context) {
		// 填充轮播页
		mJazzy = new JazzyViewPager(context);
		// By default full width and BANNER_HEIGHT pixels tall.
		mJazzy.setLayoutParams(new FrameLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));

		// 轮播的handler
		mPagerHandler = new Handler();

		// 轮播条的父容器
		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(DotLayoutGravity);
		linearLayout.setOrientation(DotLayoutOrientation); // 水平还是垂直表示

		// 初始化点数量
		for (int i = 0; i < viewCount; i++) {
			// One plain View per page, drawn only through its background drawable.
			View view = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
			lp.setMargins(DotMargin, DotMargin, DotMargin, DotMargin);
			view.setLayoutParams(lp);
			view.setBackground(DefaultDotDrawable);
			linearLayout.addView(view);
		}

		// 添加轮播页
		addView(mJazzy);

		// 轮播条
		FrameLayout.LayoutParams lpDotLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Keeps the dot strip off the banner edges, by 20 pixels on each side with the defaults.
		lpDotLayoutParams.setMargins(DotLayoutMarginLeft, DotLayoutMarginTop,
				DotLayoutMarginRight, DotLayoutMarginBottom);
		// BannerGravity places the strip inside the frame (bottom by default), while
		// DotLayoutGravity places the dots inside the strip.
		lpDotLayoutParams.gravity = BannerGravity;
		addView(linearLayout, lpDotLayoutParams);
		// Sizes the banner itself to the same width and height as the pager.
		setLayoutParams(new LinearLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));
		// 设置轮播页
		setupJazziness(context);
	}

	private void setupJazziness(Context context) {
		mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		mJazzy.setAdapter(pageViewAdapter);
		// Leaves a 30-pixel gap between adjacent pages while swiping.
		mJazzy.setPageMargin(30);
		this.startAutoPlay(); // 开始轮播
		// Attached after startAutoPlay, which only posts a delayed step, so no page change happens
		// before the listener is in place.
		mJazzy.setOnPageChangeListener(this);
		initDotView();
		// 从中间位置开始
		mJazzy.setCurrentItem(Integer.MAX_VALUE / 2);
	}

	/**
	 * 初始化点布局
	 */
	@SuppressLint("NewApi")
	private void initDotView() {
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			// Maps the pager position onto a dot index: with 7 pages, position 1073741825 gives
			// 1073741825 % 7 = 2, so the third dot is focused and all others are reset.
			if (i == mJazzy.getCurrentItem() % viewCount) {
				view.setBackground(FocusedDotDrawable);
			} else {
				view.setBackground(DefaultDotDrawable);
			}
		}
	}

	/**
	 * 轮询任务
	 */
	private Runnable mAutoPlayTask = new Runnable() {
		@Override
		public void run() {
			// Steps one page forward from wherever the pager is, including after a manual swipe.
			mJazzy.setCurrentItem(mJazzy.getCurrentItem() + 1);
			// Re-posts itself, so ticks continue until stopAutoPlay or the banner leaves its window.
			mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口（活动结束或控件被移除）时停止轮播，不再留着自己和活动
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// Redraws the dots on every scroll-state change, so the focused dot follows both swipes
		// and timed steps.
		initDotView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (onChangeViewPageListener != null) {
			// Passes the raw pager position to the listener's onPageScrollStateChanged, without
			// reducing it modulo viewCount.
			onChangeViewPageListener.onPageScrollStateChanged(position);
		}
	}

	/**
	 * 页面改变监听接口
	 * 
	 */
	public interface OnChangeViewPageListener {
		public void onPageScrollStateChanged(int position);
	}

	/**
	 * 页面点击监听器
	 * 
	 * 
	 */
	public interface OnClickViewPageListener {
		public void onClick(int position);
	}
}
