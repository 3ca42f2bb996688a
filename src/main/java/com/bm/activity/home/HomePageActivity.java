/*
 * Serves as the home screen: each tappable text view opens one other screen, and the city-search
 * button hands the two typed city fields to the route search screen. onCreate binds every view and
 * registers this activity as their single click listener. onClick then picks the target by the id
 * of the tapped view.
 */
package com.bm.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.activity.login.LoginActivity;
import com.bm.activity.personal.OrderDetailActivity;
import com.bm.activity.personal.MyCollectionActivity;
import com.bm.activity.personal.MyLogisticsActivity;
import com.bm.activity.personal.MyMessageActivity;
import com.bm.activity.personal.MyOrderActivity;
import com.bm.activity.personal.SettingsActivity;
import com.bm.activity.personal.UserInfoActivity;
import com.bm.base.BaseActivity;
import com.bm.wuliutongxunlu.R;

/**
 * 首页面
 */
public class HomePageActivity extends BaseActivity implements
		View.OnClickListener {
	/** 发布页最近选取的图片 */
	public static Bitmap bm;

	/**
	 * Every one of these views sends its tap to onClick, where its id alone decides which screen
	 * opens.
	 */
	private TextView tv_login, tv_settings, tv_detail, tv_search,
			tv_userinfo, tv_my_logistics, tv_my_msg, tv_add_logistics,tv_add_order,tv_my_collection;
	/** 出发城市、到达城市（城市 id 或名称），tv_city_search 按这两个城市搜索线路 */
	private EditText et_start_city, et_end_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, or findViewById would have no views to
		// return and the fields would hold null.
		contentView(R.layout.ac_home);
		setTitleName("首页");
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_settings = (TextView) findViewById(R.id.tv_settings);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		tv_my_logistics = (TextView) findViewById(R.id.tv_my_logistics);
		tv_my_msg = (TextView) findViewById(R.id.tv_my_msg);
		tv_add_logistics = (TextView) findViewById(R.id.tv_add_logistics);	
		tv_add_order = (TextView) findViewById(R.id.tv_add_order);
		tv_my_collection = (TextView) findViewById(R.id.tv_my_collection);
		tv_login.setOnClickListener(this);
		tv_settings.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_userinfo.setOnClickListener(this);
		tv_my_logistics.setOnClickListener(this);
		tv_my_msg.setOnClickListener(this);
		tv_add_logistics.setOnClickListener(this);
		tv_add_order.setOnClickListener(this);
		tv_my_collection.setOnClickListener(this);
		et_start_city = (EditText) findViewById(R.id.et_start_city);
		et_end_city = (EditText) findViewById(R.id.et_end_city);
		// The search button is not kept in a field because it only needs a listener; its click
		// reads both EditText fields at the moment of the tap.
		findViewById(R.id.tv_city_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			openActivity(LoginActivity.class);
			break;
		case R.id.tv_settings:
			openActivity(SettingsActivity.class);
			break;
		case R.id.tv_detail:
			openActivity(LogisticsDetailActivity.class);
			break;
		case R.id.tv_search:
			openActivity(SearchActivity.class);
			break;
		case R.id.tv_userinfo:
			openActivity(UserInfoActivity.class);
			break;
		case R.id.tv_my_logistics:
			openActivity(MyLogisticsActivity.class);
			break;
		case R.id.tv_my_msg:
			openActivity(MyMessageActivity.class);
			break;
		case R.id.tv_add_logistics:
			// The add-logistics entry opens OrderDetailActivity, while the add-order entry below
			// opens MyOrderActivity.
			openActivity(OrderDetailActivity.class);
			break;
		case R.id.tv_add_order:
			openActivity(MyOrderActivity.class);
			break;
		case R.id.tv_my_collection:
			openActivity(MyCollectionActivity.class);
			break;
		case R.id.tv_city_search:
			// Sends the raw text of both fields, which may be empty, under the keys startCityId
			// and endCityId, which HomeSearchActivity reads in onCreate; nothing is checked here.
			Intent intent = new Intent(this, HomeSearchActivity.class);
			intent.putExtra("startCityId", et_start_city.getText().toString());
			intent.putExtra("endCityId", et_end_city.getText().toString());
			startActivity(intent);
			break;
		}
	}
}
