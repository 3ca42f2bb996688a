/*
 * Shows each search history string as one row, using the shared adapter base with the history row
 * layout.
 */
package com.bm.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bm.base.BaseCommonAdapter;
import com.bm.base.ViewHolder;
import com.bm.wuliutongxunlu.R;

import java.util.List;

/**
 * 搜索历史列表适配器
 */
public class SearchAdapter extends BaseCommonAdapter<String> {

	public SearchAdapter(Context context, List<String> mList) {
		super(context, mList, R.layout.item_search_history);
	}

	/**
	 * The string is set as the row text unchanged.
	 */
	@Override
	public void convert(ViewHolder helper, String item, int position) {
		((TextView) helper.getView(R.id.tv_history)).setText(item);
	}
}
