/*
 * Generic list adapter that holds the data list and the row layout. For each row it gets a reused
 * or new ViewHolder, hands it to the subclass's convert together with the item, and returns the
 * holder's root view.
 */
package com.bm.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类只需在convert中填充每行数据
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private int itemLayoutId;

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// Reads the list at call time, so changes made to the same list show after
		// notifyDataSetChanged.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one. convert must therefore set every
		// field it shows, or values from another row stay visible.
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, itemLayoutId);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	/**
	 * 填充一行的数据
	 */
	public abstract void convert(ViewHolder helper, T item, int position);
}
