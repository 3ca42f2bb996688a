/*
 * Lists the user's collected logistics entries with pull-to-refresh paging. pageNumber is shared
 * state: a pull from the top resets it to "1", a pull from the bottom increments it, and
 * getMyCollection sends the current value. done parses the JSON array into HomeLogisticsListInfo
 * items, replacing the list on page 1 and appending otherwise. error steps the page back after a
 * failed load-more. Tapping a row opens the logistics detail screen for that entry's logisticsId.
 */
package com.bm.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.activity.home.LogisticsDetailActivity;
import com.bm.adapter.HomeListAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.HomeLogisticsListInfo;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的收藏界面
 */
public class MyCollectionActivity extends BaseActivity implements ServiceResponseCallback,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	private PullToRefreshScrollView sv_community_child;
	private ListView lv_my_collection;
	private List<HomeLogisticsListInfo> collectionList;
	private HomeListAdapter adapter;
	/**
	 * The page to request, kept as a decimal string; it is parsed and rebuilt on every paging
	 * step.
	 */
	private String pageNumber = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_collection);
		setTitleName("我的收藏");
		setView();
		getMyCollection();
	}
	
	/**
	 * 获取我的收藏列表
	 */
	private void getMyCollection() {
		showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getCollectionList("http://www.logistics-book.example/wltxl/app/logistics/collectedLogisticsList.do", this, 12,pageNumber);
    }
	
	private void setView() {
		sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
		sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
		sv_community_child.setOnRefreshListener(this);
		collectionList = new ArrayList<HomeLogisticsListInfo>();
		lv_my_collection = (ListView) findViewById(R.id.lv_my_collection);
		adapter = new HomeListAdapter(this, collectionList);
		lv_my_collection.setAdapter(adapter);
		lv_my_collection.setOnItemClickListener(this);
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		switch (what) {
		case 12:
			// The reply is expected to be a bare JSON array of entries, deserialized through the
			// app-wide Gson instance.
			List<HomeLogisticsListInfo> collectionData = App.getInstance().getGson().fromJson(jsonData, new TypeToken<List<HomeLogisticsListInfo>>() {}.getType());
			// Page 1 means a fresh load, so the old rows are dropped; later pages append, e.g.
			// page 2 adds its rows after those of page 1.
			if(pageNumber.equals("1")){
				collectionList.clear();
			}
			collectionList.addAll(collectionData);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		// Example: after a failed load of page 3, pageNumber returns to "2", so the next pull-up
		// asks for page 3 again.
		if (!pageNumber.equals("1")) {	//加载更多失败，下次仍取这一页
			pageNumber = (Integer.parseInt(pageNumber) - 1) + "";
		}
		if(msg != null)
			toast(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, LogisticsDetailActivity.class);
		// position indexes collectionList directly, the same list the adapter was created with.
		intent.putExtra("logisticsId", collectionList.get(position).logisticsId);
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pageNumber = "1";
			// Both branches set pageNumber first, then after 500 ms end the pull indicator and
			// fetch with that page.
			sv_community_child.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyCollection();
				}
			}, 500);
		
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pageNumber = (Integer.parseInt(pageNumber) + 1) + "";
			sv_community_child.postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyCollection();
				}
			}, 500);
		}
	}

}
