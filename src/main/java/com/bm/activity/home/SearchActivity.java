/*
 * Lets the user type a keyword and open the keyword search results, keeping up to five recent
 * keywords in preferences under history_data, newest first. setData loads the saved history before
 * setView builds the adapter over that same list, so both share one LinkedList. Every change to
 * that list is followed by notifyDataSetChanged and a save.
 */
package com.bm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.adapter.SearchAdapter;
import com.bm.base.BaseActivity;
import com.bm.util.PreferencesUtil;
import com.bm.wuliutongxunlu.R;

import java.util.LinkedList;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_keyword;
	private TextView tv_search, tv_clean;
	private ListView lv_history;
	private LinkedList<String> list;
	private LinearLayout ll_history;
	private String keyWord;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_search);
		setTitleName("搜索");
		setData();
		setView();
	}

	private void setData() {
		list = new LinkedList<String>();
		// Missing or empty saved history leaves list empty, which setView then turns into a hidden
		// history section.
		LinkedList<String> spData = (LinkedList<String>) PreferencesUtil
				.getPreferences(this, "history_data");
		if (spData != null && spData.size() > 0) {
			list.addAll(spData);
		}
	}

	private void setView() {
		lv_history = (ListView) findViewById(R.id.lv_history);
		tv_clean = (TextView) findViewById(R.id.tv_clean);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		tv_search = (TextView) findViewById(R.id.tv_search);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		tv_clean.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		adapter = new SearchAdapter(this, list);
		lv_history.setAdapter(adapter);
		if (list.size() == 0) {
			ll_history.setVisibility(View.GONE);
		} else
			ll_history.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// Shows the history section even when the keyword is empty, then opens the results
			// with whatever was typed, empty text included.
			ll_history.setVisibility(View.VISIBLE);
			keyWord = et_keyword.getText().toString();
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("keyWord", keyWord);
			startActivity(intent);
			// Only non-empty keywords are recorded, and repeats are not removed, so the same
			// keyword can appear twice. With five entries stored, the oldest is dropped before the
			// new one goes to the front, keeping the count at five.
			if (!TextUtils.isEmpty(keyWord)) {
				if (list.size() >= 5) {
					list.removeLast();
				}
				list.addFirst(keyWord);
				adapter.notifyDataSetChanged();
				PreferencesUtil.setPreferences(this, "history_data", list);
			}
			break;
		case R.id.tv_clean:
			list.clear();
			adapter.notifyDataSetChanged();
			// Saving the emptied list overwrites the stored history so it stays cleared on the
			// next launch.
			PreferencesUtil.setPreferences(this, "history_data", list);
			ll_history.setVisibility(View.GONE);
			break;
		}
	}

}
