/*
 * Grid adapter for picked photos: one cell per ImageInfo, whose Base64 string is decoded into a
 * bitmap, plus one trailing add cell. setList swaps in a new list and refreshes the grid.
 */
package com.bm.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.entity.ImageInfo;
import com.bm.wuliutongxunlu.R;

import java.util.ArrayList;

/**
 * 发布页的图片格子：每张已选图片一格，最后一格用来添加图片
 */
public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageInfo> mList;

	public GridAdapter(Context context, ArrayList<ImageInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(ArrayList<ImageInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the list size, for the trailing add cell. An empty list still yields one
		// cell.
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so it returns null.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		// Example: with 3 images, positions 0 to 2 show the decoded images and position 3 shows
		// the add icon.
		if (position < mList.size()) {
			// The string is decoded on every bind, with no cache.
			byte[] bytes = Base64.decode(mList.get(position).getBitmapStr(), Base64.DEFAULT);
			iv_image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		} else {
			iv_image.setImageResource(R.drawable.ic_add_logistic);
		}
		return convertView;
	}
}
