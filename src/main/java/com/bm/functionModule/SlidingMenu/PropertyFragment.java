/*
 * Fragment used as the content pane of the sliding-menu screens; it inflates a fixed layout and
 * adds no behaviour of its own.
 */
package com.bm.functionModule.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.wuliutongxunlu.R;

/**
 * 自带内容框
 * 
 */
public class PropertyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's root parameters are not resolved against the container.
		return inflater.inflate(R.layout.ted_slidingmenu_properties, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
