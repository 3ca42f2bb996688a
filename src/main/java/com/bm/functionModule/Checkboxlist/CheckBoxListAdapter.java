/*
 * Fills list rows with an image, a text and a tap-to-toggle check mark, and keeps each row's
 * checked state in a SparseIntArray keyed by row index. The stored value is the drawable resource
 * shown for the check mark, so the drawing and the state are the same number. getCheckIn and
 * getCheckNum scan that array to report which rows are checked and how many.
 */
package com.bm.functionModule.Checkboxlist;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseCommonAdapter;
import com.bm.base.ViewHolder;
import com.bm.util.ToastUtil;
import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** * 列表适配器 */
public class CheckBoxListAdapter extends BaseCommonAdapter<Map<String, String>> {
 

 private static final int CHECKIN_DRAWABLE=R.drawable.ted_checkboxlist_checkin;
 private static final int CHECKOUT_DRAWABLE=R.drawable.ted_checkboxlist_checkout;
 /**
  * Filled for rows 0 to n-1 at construction, so its size equals the data count and its keys match
  * row positions.
  */
 private SparseIntArray sparseIntArray;//记录checkbox的状态

 public CheckBoxListAdapter(Context context, List<Map<String, String>> mDatas,
   int itemLayoutId) {
  super(context, mDatas, itemLayoutId);
  initCheckBox();
 }
 
 /**
  * 获取选中的组
  * @return
  */
 public List<String> getCheckIn(){
  // Returns row indexes as strings in ascending order, for example ["0", "3"] when rows 0 and 3
  // are checked, or an empty list when none are.
  List<String> list=new ArrayList<>();
  for (int i = 0; i < sparseIntArray.size(); i++) {
   if(sparseIntArray.get(i)==CHECKIN_DRAWABLE){
    list.add(i+"");
   }
  }
  return list;
 }
 
 /**
  * 获取所有选中的Item数量
  * @return
  */
 public int getCheckNum(){
  int checkNum=0;
  for (int i = 0; i < sparseIntArray.size(); i++) {
   if(sparseIntArray.get(i)==CHECKIN_DRAWABLE){
    checkNum++;
   }
  }
  return checkNum;
 }
 
 /**
  * 初始化第一次加载listview时每组默认为未选中
  */
 private void initCheckBox(){
  sparseIntArray=new SparseIntArray();
  for (int i = 0; i < mDatas.size(); i++) {
   sparseIntArray.put(i, CHECKOUT_DRAWABLE);
  }
 }
 
 /**
  * 点击时改变当前组选择图标状态
  */
 private void changeCheckBox(int position){
  // A key with no entry reads as 0, which is not the checked drawable, so such a row becomes
  // checked.
  if(sparseIntArray.get(position)==CHECKIN_DRAWABLE){
   sparseIntArray.put(position, CHECKOUT_DRAWABLE);
  }else{
   sparseIntArray.put(position, CHECKIN_DRAWABLE);
  }
 }

 @Override
 public void convert(ViewHolder helper, Map<String, String> item,
   final int position) {
  ImageView checkboxlist_imageview=helper.getView(R.id.checkboxlist_imageview);
  TextView checkboxlist_textview=helper.getView(R.id.checkboxlist_textview);
  final ImageView checkboxlist_checkbox=helper.getView(R.id.checkboxlist_checkboxView);
  LinearLayout checkboxlist_layout_checkboxview=helper.getView(R.id.checkboxlist_layout_checkboxview);
  LinearLayout checkboxlist_layout_checkboxlayout=helper.getView(R.id.checkboxlist_layout_checkboxlayout);
  String uri=item.get("uri");
  String content=item.get("content");
  ImageLoader.getInstance().displayImage(uri, checkboxlist_imageview);
  checkboxlist_textview.setText(content);
  // Each bind redraws the check mark from the array, so a recycled row view shows the state of its
  // new position.
  checkboxlist_checkbox.setBackgroundResource(sparseIntArray.get(position));
  checkboxlist_layout_checkboxview.setOnClickListener(new View.OnClickListener() {
   
   @Override
   public void onClick(View v) {
    // Toggles the state, then redraws only this row's check mark, without refreshing the whole
    // list.
    changeCheckBox(position);
    checkboxlist_checkbox.setBackgroundResource(sparseIntArray.get(position));
   }

  });
  
  checkboxlist_layout_checkboxlayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    ToastUtil.showLong(mContext, "点击了第"+position+"行");
   }
  });
 }
}
