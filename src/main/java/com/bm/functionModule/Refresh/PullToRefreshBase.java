/*
 * Pull-to-refresh container that wraps a view made by the subclass and watches touches without
 * consuming them. On touch down it records the start point and which edges are armed. On move it
 * shifts the view by half the drag as feedback. On release it fires onRefresh if the drag went far
 * enough toward an armed edge. mRefreshing blocks new pulls until onRefreshComplete is called.
 */
package com.bm.functionModule.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载：装着可刷新的视图，在顶部下拉或在底部上拉超过一段距离松手时回调 onRefresh
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 触发刷新的拉动距离（dp） */
	private static final int PULL_DISTANCE_DP = 60;
	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The side that started the last refresh. It is set just before onRefresh, so the listener can
	 * read it through getCurrentMode.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mDownY;
	/**
	 * The ready flags are fixed at touch down, so reaching an edge in the middle of a gesture does
	 * not arm a pull.
	 */
	private boolean mStartReady, mEndReady, mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Created before any layout children arrive, so addView can redirect those children into
		// it.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否在顶部（可下拉） */
	protected abstract boolean isReadyForPullStart();

	/** 是否在底部（可上拉） */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	/** 布局里写在里面的子视图放进可刷新的视图 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only the wrapped view is added to this layout. Every other child goes inside the wrapped
		// view, which must therefore be a ViewGroup.
		if (child == mRefreshableView) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 这次刷新是下拉（PULL_FROM_START）还是上拉（PULL_FROM_END） */
	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void onRefreshComplete() {
		// Must be called after each refresh ends; until then, touch down never arms another pull.
		mRefreshing = false;
	}

	/** 手势照常交给里面的视图，这里只看按下时是否在顶部、底部和松手时拉了多远 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Computed before the switch; on ACTION_DOWN it uses the previous gesture's start point
		// and is ignored.
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mStartReady = !mRefreshing && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_START) && isReadyForPullStart();
			mEndReady = !mRefreshing && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END) && isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a drag toward an armed edge moves the view, at half speed. For example, pulling
			// down 200 px from the top shifts the view 100 px.
			mRefreshableView.setTranslationY(dy > 0 && mStartReady || dy < 0 && mEndReady ? dy / 2 : 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRefreshableView.setTranslationY(0);
			// Example: at density 2.0 the threshold is 120 px.
			float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			// A cancelled gesture resets the shift but never refreshes.
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (up && (dy >= distance && mStartReady || -dy >= distance && mEndReady)) {
				// dy is past a positive threshold here, so its sign tells which side was pulled.
				mCurrentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
				mRefreshing = true;
				mStartReady = mEndReady = false;
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			}
			break;
		}
		// Events always go on to the children, so the wrapped view keeps scrolling normally.
		return super.dispatchTouchEvent(ev);
	}
}
