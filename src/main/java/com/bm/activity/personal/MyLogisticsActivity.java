/*
 * Lists the logistics entries the user has published, with pull-to-refresh paging, tap-to-open
 * details and per-row delete. onResume resets pageNumber to "1" and reloads, so the list is
 * fetched on first show and again each time the screen returns to the foreground. done branches on
 * the request code: 15 fills the list from a JSON array, replacing it on page 1 and appending
 * otherwise, and 31 confirms a delete and reloads from page 1. The title bar's right button opens
 * OrderDetailActivity, and the adapter reports delete taps back through onDelete.
 */
package com.bm.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.activity.home.LogisticsDetailActivity;
import com.bm.adapter.MyLogisticsListAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.HomeLogisticsListInfo;
import com.bm.functionModule.Refresh.PullToRefreshBase;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.https.PostRequestService;
import com.bm.myinterface.MyOnDeleteListener;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的物流
 */
public class MyLogisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener,ServiceResponseCallback,MyOnDeleteListener,PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	public static String logoUrl = null;
	public static Bitmap logoBm = null;
	
	private PullToRefreshScrollView sv_community_child;
	private ListView lv_my_logistics;
	private List<HomeLogisticsListInfo> myLogisticsList;
	private MyLogisticsListAdapter adapter;
	/**
	 * The id of the entry being deleted; onDelete sets it and deleteLogstic reads it.
	 */
	private String logisticsId;
	private String pageNumber = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_logistics);
		setTitleName("我的物流");
		setIbRightImg(R.drawable.ic_add_logistic);
		setView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reset before loading, so returning to this screen shows a fresh first page instead of
		// appending to the previous one.
		pageNumber = "1";
		getMyLogisticsList();
	}
	
	/**
	 * 获取我的物流列表
	 */
	private void getMyLogisticsList() {
		showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getUserLogisticsList("http://www.logistics-book.example/wltxl/app/logistics/userLogisticsList.do", this, 15,pageNumber);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		Log.e("YUHAHA", "success=====" + jsonData);
		dismissProgressDialog();
		switch (what) {
		case 15:
			// Case 15 answers getMyLogisticsList; the reply is a bare JSON array of entries.
			List<HomeLogisticsListInfo> listData = App.getInstance().getGson().fromJson(jsonData, new TypeToken<List<HomeLogisticsListInfo>>() {}.getType());
			if(pageNumber.equals("1")){
				myLogisticsList.clear();
			}
			myLogisticsList.addAll(listData);
			adapter.notifyDataSetChanged();
			break;

		//删除物流
		case 31:
			toast("删除成功！");
			// After a delete the whole list is fetched again from page 1, so the removed row
			// disappears without any local edit.
			pageNumber = "1";
			getMyLogisticsList();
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
	
	private void setView() {
		sv_community_child = (PullToRefreshScrollView) findViewById(R.id.sv_community_child);
		sv_community_child.setMode(PullToRefreshBase.Mode.BOTH);
		sv_community_child.setOnRefreshListener(this);
		myLogisticsList = new ArrayList<HomeLogisticsListInfo>();
		lv_my_logistics = (ListView) findViewById(R.id.lv_my_logistics);
		adapter = new MyLogisticsListAdapter(this, myLogisticsList);
		// Registers this activity, so the adapter's delete action calls onDelete with the row
		// position.
		adapter.setOnMyDeleteListener(this);
		lv_my_logistics.setAdapter(adapter);
		lv_my_logistics.setOnItemClickListener(this);
	}
	
	@Override
	public void ibClickRight() {
		openActivity(OrderDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, LogisticsDetailActivity.class);
		intent.putExtra("logisticsId", myLogisticsList.get(position).logisticsId);	//物流id
		intent.putExtra("publishStatusName", myLogisticsList.get(position).publishStatusName);	//将发布状态传过去
		startActivity(intent);
	}

	@Override
	public void onDelete(int position) {
		// position comes from the adapter, which was built over myLogisticsList, so it indexes the
		// same rows; a null id sends no request.
		logisticsId = myLogisticsList.get(position).logisticsId;
		if(logisticsId != null){
			deleteLogstic();
		}
	}
	
	/**
	 * 删除物流
	 */
	private void deleteLogstic() {
		showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.deleteLogistics("http://www.logistics-book.example/wltxl/app/logistics/deleteLogistics.do", this, 31,logisticsId);
    }

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pageNumber = "1";
			sv_community_child.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyLogisticsList();
				}
			}, 500);
		
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Load-more, e.g. pageNumber "2" becomes "3" before the delayed fetch.
			pageNumber = (Integer.parseInt(pageNumber) + 1) + "";
			sv_community_child.postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_community_child.onRefreshComplete();
					getMyLogisticsList();
				}
			}, 500);
		}
	}

}
