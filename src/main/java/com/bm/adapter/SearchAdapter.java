package com.bm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.wuliutongxunlu.R;

import java.util.List;

/**
 * 搜索历史列表适配器
 */
public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public SearchAdapter(Context context, List<String> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_history)).setText(mList.get(position));
		return convertView;
	}
}
