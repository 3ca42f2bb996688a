package com.bm.myinterface;

/**
 * 列表删除监听
 */
public interface MyOnDeleteListener {
	/**
	 * @param position 要删除的行
	 */
	void onDelete(int position);
}
