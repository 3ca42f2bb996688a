/*
 * List fragment that fills itself with five fixed sample strings as simple one-line rows once its
 * activity exists.
 */
package com.bm.functionModule.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

/**
 * 菜单里的示例列表
 * 
 */
public class SampleListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[] { "示例一",
						"示例二", "示例三", "示例四", "示例五" }));
	}
}
