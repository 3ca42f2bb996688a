/*
 * Shows 40 sample rows in a CheckBoxListAdapter, with two buttons that toast the checked row
 * indexes and the checked count.
 */
package com.bm.functionModule.Checkboxlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bm.base.BaseActivity;
import com.bm.util.ToastUtil;
import com.bm.wuliutongxunlu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * checkboxlist控件使用案例
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
 ListView checkboxlist_listview;
 Button checkboxlist_button_checkList;
 Button checkboxlist_button_checkAllNum;
 private CheckBoxListAdapter adapter;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.ted_checkboxlist_main);
  
  initView();
  // initView runs first because initData sets the adapter on the list view that initView finds.
  initData();
 }

 /**
  * 初始化布局
  */
private void initView(){
   checkboxlist_listview=findListViewById(R.id.checkboxlist_listview);
   checkboxlist_button_checkList=findButtonById(R.id.checkboxlist_button_checkList);
   checkboxlist_button_checkAllNum=findButtonById(R.id.checkboxlist_button_checkAllNum);
   checkboxlist_button_checkList.setOnClickListener(this);
   checkboxlist_button_checkAllNum.setOnClickListener(this);
}
 
 /**
  * 填充加载数据
  */
 private void initData(){
  List<Map<String,String>> mDatas=new ArrayList<>();
  // All 40 rows use the same image address and a text naming the row's index.
  for (int i = 0; i < 40; i++) {
   Map<String,String> map=new HashMap<>();
   map.put("uri", "http://d.hiphotos.baidu.com/image/pic/item/c9fcc3cec3fdfc0389d07a7ed13f8794a5c2264f.jpg");
   map.put("content", "我是第"+i+"行");
   mDatas.add(map);
  }
  adapter=new CheckBoxListAdapter(this, mDatas, R.layout.ted_checkboxlist_view);
  checkboxlist_listview.setAdapter(adapter);
 }

 @Override
 public void onClick(View v) {
  switch (v.getId()) {
  case R.id.checkboxlist_button_checkList:
   // Toasts the adapter's list through toString, for example [0, 3] when rows 0 and 3 are checked.
   ToastUtil.showLong(this, "选中的列表行号:"+adapter.getCheckIn().toString());
   break;
  case R.id.checkboxlist_button_checkAllNum:
   ToastUtil.showLong(this, "选中总数："+adapter.getCheckNum());
   break;
  }
 }
 
}
