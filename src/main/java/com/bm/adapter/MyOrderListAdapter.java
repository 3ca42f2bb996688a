/*
 * Binds MyOrderListInfo entries to item_my_order rows for a ListView, recycling rows through a
 * ViewHolder kept in the view tag. Each row shows the remote image, name, cities, address and
 * phone numbers. It also shows a status icon chosen from publishStatus and displayLevel, using the
 * same mapping as the logistics list adapter. When built with only a Context, the adapter holds no
 * list and reports zero rows.
 */
package com.bm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.entity.MyOrderListInfo;
import com.bm.photopicdialog.ImageUtil;
import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyOrderListInfo> mList;

	/**
	 * Leaves mList null, so getCount returns 0 and getView is never asked for a row.
	 */
	public MyOrderListAdapter(Context context) {
		this.mContext = context;
	}

	public MyOrderListAdapter(Context mContext, List<MyOrderListInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its children looked up once; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_order, null);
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
			holder.iv_publish_status = (ImageView) convertView
					.findViewById(R.id.iv_publish_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderListInfo info = mList.get(position);
		// Both strings must be non-null, since equals is called on them below.
		String publishStatus = info.publishStatus;
		String displayLevel = info.displayLevel;
		// "0" gives ic_weifabu. "1" gives ic_yifabu for level "0" and ic_youxian for level "1".
		// Other values set nothing, so a recycled row keeps its previous icon background.
		if (publishStatus.equals("0")) {
			holder.iv_publish_status.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.ic_weifabu));
		} else if (publishStatus.equals("1")) {
			if (displayLevel.equals("0")) {
				holder.iv_publish_status.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.ic_yifabu));
			} else if (displayLevel.equals("1")) {
				holder.iv_publish_status.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.ic_youxian));
			}

		}
		// The image loads asynchronously into iv_img with the shared list display options.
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
		ImageView iv_img;
		TextView tv_logistic_name;
		TextView tv_start_city;
		TextView tv_reach_city;
		TextView tv_company_address;
		TextView tv_phone_num;
		TextView tv_mobile;
		ImageView iv_publish_status;
	}
}
