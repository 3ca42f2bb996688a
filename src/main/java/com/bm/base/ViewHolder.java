/*
 * Row holder that inflates a layout once and tags its root with itself. It caches child views by
 * id, so repeated lookups skip findViewById.
 */
package com.bm.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder：缓存布局中找过的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag lets get recover this holder from a recycled row view.
		mConvertView.setTag(this);
	}

	/**
	 * 取得ViewHolder，convertView为空时填充新布局，否则复用它的ViewHolder
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Expects a view built by this class; a view without this tag gives null, and one with
		// another tag fails the cast.
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * 通过控件的id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id is stored as null, so it is searched again on the next call.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
