/*
 * Lists the user's orders with pull-to-refresh paging; tapping an order opens the logistics detail
 * screen for its logisticsId. pageNumber is the shared paging state: a pull from the top sets it
 * to "1", a pull from the bottom increments it, and getMyOrderList sends it. done parses every
 * reply as a JSON array of MyOrderListInfo, replacing the rows on page 1 and appending otherwise.
 * error rolls the page back after a failed load-more.
 */
package com.bm.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.activity.home.LogisticsDetailActivity;
import com.bm.adapter.MyOrderListAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.MyOrderListInfo;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的订单界面
 */
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,ServiceResponseCallback,PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	private PullToRefreshScrollView sv_community_child;
	private ListView lv_my_order;
	private List<MyOrderListInfo> myOrderList;
	private MyOrderListAdapter adapter;
	/**
	 * A decimal page string starting at "1"; it is parsed and rebuilt on each paging step.
	 */
	private String pageNumber = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_order);
		setTitleName("我的订单");
		setView();
		getMyOrderList();
	}
	
	private void setView() {
		sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
		sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
		sv_community_child.setOnRefreshListener(this);
		myOrderList = new ArrayList<MyOrderListInfo>();
		lv_my_order = (ListView) findViewById(R.id.lv_my_order);
		adapter = new MyOrderListAdapter(this, myOrderList);
		lv_my_order.setAdapter(adapter);
		lv_my_order.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, LogisticsDetailActivity.class);
		intent.putExtra("logisticsId", myOrderList.get(position).logisticsId);	//物流id
		startActivity(intent);
	}
	
	/**
	 * 获取我的订单列表
	 */
	private void getMyOrderList() {
		showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getMyOrderList("http://www.logistics-book.example/wltxl/app/order/userOrderList.do", this, 30,pageNumber);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		// No request code is checked, since getMyOrderList is the only request this activity
		// sends.
		List<MyOrderListInfo> listData = App.getInstance().getGson().fromJson(jsonData, new TypeToken<List<MyOrderListInfo>>() {}.getType());
		// E.g. page 1 clears the rows and then fills them; page 3 appends to the rows already
		// loaded from pages 1 and 2.
		if(pageNumber.equals("1")){
			myOrderList.clear();
		}
		myOrderList.addAll(listData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		if (!pageNumber.equals("1")) {	//加载更多失败，下次仍取这一页
			// E.g. a failed fetch of page 4 leaves pageNumber at "3", so the next pull-up retries
			// page 4.
			pageNumber = (Integer.parseInt(pageNumber) - 1) + "";
		}
		if(msg != null)
			toast(msg);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pageNumber = "1";
			// Both branches update pageNumber at once and start the fetch 500 ms later, after
			// ending the pull indicator.
			sv_community_child.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyOrderList();
				}
			}, 500);
		
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pageNumber = (Integer.parseInt(pageNumber) + 1) + "";
			sv_community_child.postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyOrderList();
				}
			}, 500);
		}
	}

}
