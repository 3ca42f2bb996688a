/*
 * Shows paged route search results for the start and end cities passed in by the home screen.
 * onCreate builds the list and pull-to-refresh views, reads the two cities from the intent, then
 * fetches page 1. done parses each reply into HomeLogisticsListInfo items, replacing the rows on
 * page 1 and appending them otherwise. pageNumber is the shared cursor: onRefresh sets or advances
 * it before each delayed request, and error steps it back. Tapping an item opens the detail screen
 * with that item's logisticsId.
 */
package com.bm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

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
 * 首页搜索结果列表
 */
public class HomeSearchActivity extends BaseActivity implements
		ServiceResponseCallback, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * keyWord keeps its empty default, since nothing in this class assigns it; the two cities are
	 * replaced by the intent extras in onCreate and become null when an extra is absent.
	 */
	private String keyWord = "", startCity = "", endCity = "";
	/**
	 * Page cursor held as a decimal string; paging parses it with Integer.parseInt, so it must
	 * stay numeric.
	 */
	private String pageNumber = "1";
	private List<HomeLogisticsListInfo> mList;
	private ListView lv_search_result;
	private HomeListAdapter adapter;
	private PullToRefreshScrollView sv_community_child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_home_search_list);
		// setView runs before the request so that mList and adapter exist by the time done appends
		// results.
		setView();
		setTitleName("搜索结果");
		startCity = getIntent().getStringExtra("startCityId");
		endCity = getIntent().getStringExtra("endCityId");
		searchResult();
	}

	private void setView() {
		sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
		sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
		sv_community_child.setOnRefreshListener(this);
		mList = new ArrayList<HomeLogisticsListInfo>();
		adapter = new HomeListAdapter(this, mList);
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		lv_search_result.setAdapter(adapter);
		lv_search_result.setOnItemClickListener(this);
	}

	private void searchResult() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request code 13 returns as the what argument of done, which this class does not inspect.
		service.searchResult("http://api.logistics.example/wltxl/app/logistics/searchLogisticsList.do", this, 13, keyWord, startCity,
				endCity, pageNumber);
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		Log.e("YUHAHA", "" + jsonData + "==");
		List<HomeLogisticsListInfo> homeData = App
				.getInstance()
				.getGson()
				.fromJson(jsonData,
						new TypeToken<List<HomeLogisticsListInfo>>() {
						}.getType());
		// Page 1 means a fresh search or a pull from the top, so earlier rows are dropped; a later
		// page, such as 2, is appended after page 1's rows.
		if (pageNumber.equals("1"))
			mList.clear();
		mList.addAll(homeData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		// A failed next page is asked for again on the next pull.
		if (!pageNumber.equals("1"))
			pageNumber = String.valueOf(Integer.parseInt(pageNumber) - 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, LogisticsDetailActivity.class);
		// position indexes mList directly because the adapter was built over that same list.
		intent.putExtra("logisticsId", mList.get(position).logisticsId);
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull from the top resets to page 1; the request is posted 500 ms later, right after
		// the refresh indicator is closed.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pageNumber = "1";
			sv_community_child.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					searchResult();
				}
			}, 500);
		}
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// A pull from the bottom advances the cursor first, for example from 1 to 2, so the
			// delayed request asks for the next page; error undoes this step if the request fails.
			pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 1);
			sv_community_child.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					searchResult();
				}
			}, 500);
		}
	}
}
