/*
 * Pager adapter for a looping banner. It reports Integer.MAX_VALUE pages and maps each page
 * position to a data item by remainder, building every page fresh from a new ViewHolder. convert
 * adds a click handler to the page that reports the real item index to the listener.
 */
package com.bm.functionModule.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.base.ViewHolder;

import java.util.List;

/**
 * 轮播通用适配器：页数无限，位置按真实页数取余
 */
public class CommonPagerAdapter<T> extends PagerAdapter {
	private Context mContext;
	private List<T> mDatas;
	private int itemLayoutId;
	private Banner.OnClickViewPageListener onClickViewPageListener; // 页面点击监听器

	public CommonPagerAdapter(List<T> mDatas, int itemLayoutId, Context context) {
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
		this.mContext = context;
	}

	/**
	 * 真实的页数
	 */
	public int getNum() {
		// The list must not be empty while pages are built, because instantiateItem takes a
		// remainder by this count.
		return mDatas.size();
	}

	public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
		this.onClickViewPageListener = onClickViewPageListener;
	}

	@Override
	public int getCount() {
		// 无限轮播
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 items, page 7 shows item 7 % 3 = 1.
		int realPosition = position % getNum();
		// Passing null as convertView always inflates a new page, since a pager offers no view to
		// reuse.
		ViewHolder viewHolder = ViewHolder.get(mContext, null, container, itemLayoutId);
		View view = convert(viewHolder, mDatas.get(realPosition), realPosition);
		// The page view itself is the key that isViewFromObject matches and destroyItem removes.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 填充一页的数据，返回该页的布局；点击该页时回调点击监听器
	 */
	public View convert(ViewHolder viewHolder, T item, final int position) {
		// The listener field is read at click time, so it can be set after pages are built.
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickViewPageListener != null) {
					onClickViewPageListener.onClick(position);
				}
			}
		});
		return viewHolder.getConvertView();
	}
}
