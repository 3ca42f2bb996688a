/*
 * Lists the user's notices with pull-to-refresh paging and marks a notice read when it is tapped.
 * getMyMessageList sends the current pageNumber with request code 28, and done replaces mList on
 * page 1 and appends later pages. Tapping a row posts its messageId and the logged-in userId with
 * code 34; when that reply arrives, the list is reloaded from page 1 so the read state is
 * refreshed. pageNumber is the paging state that onRefresh and done share.
 */
package com.bm.activity.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.adapter.MyMessageAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.MyMessageInfo;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的消息界面
 */
public class MyMessageActivity extends BaseActivity implements ServiceResponseCallback, PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener{
	/**
	 * Rows backing the adapter; done changes this list in place and then notifies the adapter.
	 */
	private List<MyMessageInfo> mList;
	private PullToRefreshScrollView sv_community_child;
	private ListView lv_msg;
	private MyMessageAdapter adapter;
	private String pageNumber = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_msg);
		setTitleName("我的消息");
		setView();
		getMyMessageList();
	}
	
	private void setView() {
		sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
		sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
		sv_community_child.setOnRefreshListener(this);
		mList = new ArrayList<MyMessageInfo>();
		lv_msg = (ListView) findViewById(R.id.lv_msg);
		adapter = new MyMessageAdapter(this, mList);
		lv_msg.setAdapter(adapter);
		lv_msg.setOnItemClickListener(this);
	}
	
	private void getMyMessageList() {
	    showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getMyMessage("http://www.logistics-book.example/wltxl/app/notice/searchUserNotice.do", this, 28,pageNumber);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		switch (what) {
		case 28:
			// A null reply skips parsing and the list update, and also skips dismissing the
			// progress dialog.
			if (jsonData != null) {
				Log.e("YUHAHA", "success=====" + jsonData);
				dismissProgressDialog();
				List<MyMessageInfo> listData = App.getInstance().getGson().fromJson(jsonData, new TypeToken<List<MyMessageInfo>>() {}.getType());
				// Page 1 replaces the rows; e.g. page 2 appends its items after those of page 1.
				if(pageNumber.equals("1")){
					mList.clear();
				}
				mList.addAll(listData);
				adapter.notifyDataSetChanged();
			}
			break;
		case 34:	//修改消息已读的状态
			// Reloads from page 1, so the list, including the tapped row, is fetched again after
			// the read call.
			pageNumber = "1";
			getMyMessageList();
			break;
		default:
			break;
		}

	}

	@Override
	public void error(String msg) {
		Log.e("YUHAHA", msg + "~~~~");
		dismissProgressDialog();
		if(msg != null)
			toast(msg);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pageNumber = "1";
			sv_community_child.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyMessageList();
				}
			}, 500);
		
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			
			// E.g. "1" becomes "2"; the fetch runs 500 ms later, after the pull indicator is
			// ended.
			pageNumber = (Integer.parseInt(pageNumber) + 1) + "";
			sv_community_child.postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyMessageList();
				}
			}, 500);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList, the same list the adapter was created with.
		String messageId = mList.get(position).messageId;
		Log.e("huy", "消息id =="+messageId);
		postMessageId(messageId);
	}
	
	/**
	 * 提交消息状态的id给service端
	 * @param messageId
	 */
	private void postMessageId(String messageId) {
	    // No progress dialog is shown here; userId comes from App's stored user data, which must
	    // be present when the row is tapped.
	    PostRequestService service = new PostRequestService();
	    service.readNotice("http://www.logistics-book.example/wltxl/app/notice/readNotice.do", this, 34,App.getInstance().getUserData().userId, messageId);
    }
}
