package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.photopicdialog.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告轮播：显示网络图片（或本地图片资源），每隔一段时间换下一张，下面的圆点标出当前一张
 */
public class MyAdGallery extends Gallery {
	private String[] mUris;
	private int[] mIds;
	private int mSwitchTime, mFocusedId, mNormalId;
	private LinearLayout mOvalLayout;
	private MyOnItemClickListener mMyOnItemClickListener;

	/** 自动切换到下一张 */
	private final Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			setSelection((getSelectedItemPosition() + 1) % getCount());
			postDelayed(this, mSwitchTime);
		}
	};

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param uris 图片地址（为 null 时用 ids 里的图片资源）
	 * @param switchTime 切换间隔（毫秒）
	 * @param ovalLayout 放圆点的布局
	 * @param focusedId 当前圆点的图片，normalId 其余圆点的图片
	 * @param params 每张图片的大小
	 */
	public void start(Context context, String[] uris, int[] ids, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId,
			final Gallery.LayoutParams params) {
		mUris = uris;
		mIds = ids;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		final int count = uris != null ? uris.length : ids.length;
		mOvalLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
			mOvalLayout.addView(dot);
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(params);
				if (mUris != null) {
					ImageLoader.getInstance().displayImage(mUris[position], imageView,
							ImageUtil.getListViewDisplayImageOptions());
				} else {
					imageView.setImageResource(mIds[position]);
				}
				return imageView;
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
					((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == position ? mFocusedId : mNormalId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMyOnItemClickListener != null) {
					mMyOnItemClickListener.onItemClick(position);
				}
			}
		});
		removeCallbacks(mSwitchRunnable);
		if (count > 1) {
			postDelayed(mSwitchRunnable, mSwitchTime);
		}
	}

	/** 点击图片的回调，可为 null */
	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mSwitchRunnable);
	}
}
