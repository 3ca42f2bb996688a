/*
 * Binds a list of logistics entries to item_home_list rows for a ListView. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the view's tag, and rebinds data into
 * recycled rows on later calls. Each row shows a remote image loaded by ImageLoader, the name,
 * start and end cities, the address and two phone numbers. It also gets a framed background when
 * displayLevel is "1". The constructor keeps the caller's list itself rather than a copy.
 */
package com.bm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.entity.HomeLogisticsListInfo;
import com.bm.photopicdialog.ImageUtil;
import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页列表适配器
 * 
 */
public class HomeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeLogisticsListInfo> mList;

	public HomeListAdapter(Context context, List<HomeLogisticsListInfo> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads mList by index instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * setBackground exists from API 16; the annotation silences lint's API-level check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for a new row; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_list, null);
			holder.ll_background = (RelativeLayout) convertView
					.findViewById(R.id.ll_background);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_logistic_name = (TextView) convertView
					.findViewById(R.id.tv_logistic_name);
			holder.tv_start_city = (TextView) convertView
					.findViewById(R.id.tv_start_city);
			holder.tv_reach_city = (TextView) convertView
					.findViewById(R.id.tv_reach_city);
			holder.tv_company_address = (TextView) convertView
					.findViewById(R.id.tv_company_address);
			holder.tv_phone_num = (TextView) convertView
					.findViewById(R.id.tv_phone_num);
			holder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// displayLevel must be non-null, since equals is called on it.
		HomeLogisticsListInfo info = mList.get(index);
		String displayLevel = info.displayLevel;
		// Both branches set a background, so a recycled row never keeps the previous item's frame.
		if (displayLevel.equals("1")) {
			holder.ll_background.setBackground(mContext.getResources()
					.getDrawable(R.drawable.bg_kuangooo));
		} else {
			holder.ll_background.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		}
		// The image loads asynchronously into iv_img using the shared list display options.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				holder.iv_img, ImageUtil.getListViewDisplayImageOptions());
		holder.tv_logistic_name.setText(info.logisticsName);
		holder.tv_company_address.setText(info.companyAddress);
		holder.tv_start_city.setText(info.startCityName);
		holder.tv_reach_city.setText(info.endCityName);
		holder.tv_phone_num.setText(info.telephoneNumber);
		holder.tv_mobile.setText(info.mobileNumber);

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout ll_background;
		ImageView iv_img;
		TextView tv_logistic_name;
		TextView tv_start_city;
		TextView tv_reach_city;
		TextView tv_company_address;
		TextView tv_phone_num;
		TextView tv_mobile;
	}
}
