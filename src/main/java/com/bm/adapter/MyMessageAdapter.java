/*
 * Binds each message's title, content, time and read flag into a row of the message list, through
 * the shared adapter base.
 */
package com.bm.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bm.base.BaseCommonAdapter;
import com.bm.base.ViewHolder;
import com.bm.entity.MyMessageInfo;
import com.bm.wuliutongxunlu.R;

import java.util.List;

/**
 * 我的消息列表适配器
 */
public class MyMessageAdapter extends BaseCommonAdapter<MyMessageInfo> {

	public MyMessageAdapter(Context context, List<MyMessageInfo> mList) {
		super(context, mList, R.layout.item_my_msg);
	}

	/**
	 * Only the string "1" shows as read. Any other value, including null, shows as unread.
	 */
	@Override
	public void convert(ViewHolder helper, MyMessageInfo item, int position) {
		((TextView) helper.getView(R.id.tv_msg_title)).setText(item.title);
		((TextView) helper.getView(R.id.tv_msg_content)).setText(item.content);
		((TextView) helper.getView(R.id.tv_msg_time)).setText(item.createTime);
		// 0-未读 1-已读
		((TextView) helper.getView(R.id.tv_msg_read)).setText("1".equals(item.isRead) ? "已读" : "未读");
	}
}
