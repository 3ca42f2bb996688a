/*
 * Binds the user's own logistics entries to item_my_logistics rows, using the same ViewHolder
 * recycling as the other list adapters. Besides the image and text fields, each row shows a
 * publish-status icon chosen from publishStatus and displayLevel, and a delete icon. Tapping the
 * delete icon passes that row's position to the MyOnDeleteListener given through
 * setOnMyDeleteListener. The listener must be set before any delete icon is tapped.
 */
package com.bm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.entity.HomeLogisticsListInfo;
import com.bm.myinterface.MyOnDeleteListener;
import com.bm.photopicdialog.ImageUtil;
import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的信息列表适配器
 * 
 */
public class MyLogisticsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeLogisticsListInfo> mList;
	/**
	 * Receives row positions from delete taps; it stays null until setOnMyDeleteListener is
	 * called.
	 */
	private MyOnDeleteListener myOnDeleteListener;

	/**
	 * Each click reads this field when it fires, so setting it any time before the first tap is
	 * enough.
	 */
	public void setOnMyDeleteListener(MyOnDeleteListener myOnDeleteListener) {
		this.myOnDeleteListener = myOnDeleteListener;
	}

	public MyLogisticsListAdapter(Context context,
			List<HomeLogisticsListInfo> mList) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_logistics, null);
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
			holder.iv_delect = (ImageView) convertView
					.findViewById(R.id.iv_delect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeLogisticsListInfo info = mList.get(position);
		// The image loads asynchronously with the shared list display options.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl, holder.iv_img,
				ImageUtil.getListViewDisplayImageOptions());
		holder.tv_logistic_name.setText(info.logisticsName);
		holder.tv_company_address.setText(info.companyAddress);
		holder.tv_start_city.setText(info.startCityName);
		holder.tv_reach_city.setText(info.endCityName);
		holder.tv_phone_num.setText(info.telephoneNumber);
		holder.tv_mobile.setText(info.mobileNumber);
		// Both strings must be non-null, since equals is called on them below.
		String publishStatus = info.publishStatus;
		String displayLevel = info.displayLevel;
		// publishStatus "0" gives ic_weifabu whatever the level is. "1" with level "0" gives
		// ic_yifabu, and "1" with level "1" gives ic_youxian. Any other pair sets nothing, so the
		// view keeps its current background.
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
		/**
		 * 删除信息监听
		 */
		holder.iv_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured at bind time, and every bind attaches a new listener. A row
				// reused from position 2 for position 7 therefore reports 7. myOnDeleteListener
				// must already be set.
				myOnDeleteListener.onDelete(position);
			}
		});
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
		ImageView iv_delect;
	}
}
