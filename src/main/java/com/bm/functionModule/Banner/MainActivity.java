/*
 * Demonstrates the banner. It builds seven title and image-address maps and wraps them in a pager
 * adapter whose pages show the title text and load the image with ImageLoader. The banner's click
 * and page-change callbacks are hooked to toasts.
 */
package com.bm.functionModule.Banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.base.ViewHolder;
import com.bm.wuliutongxunlu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * banner轮播控件使用案例
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class MainActivity extends Activity implements Banner.OnChangeViewPageListener, Banner.OnClickViewPageListener {

	private MyPagerAdapter myPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_banner_main);
		Banner banner = (Banner) findViewById(R.id.banner);
		// Set before setAdapter, since the dot strip reads this gravity only when the banner
		// builds its views.
		banner.setDotLayoutGravity(Gravity.RIGHT); // 设置轮播条显示样式
		List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
		List<String> list = new ArrayList<String>();
		list.add("http://pic1.ooopic.com/uploadfilepic/sheji/2009-08-09/OOOPIC_SHIJUNHONG_20090809ad6104071d324dda.jpg");
		list.add("http://img3.imgtn.bdimg.com/it/u=810990913,153552720&fm=15&gp=0.jpg");
		list.add("http://img7.shop.xilu.com/0002/2013/06/23/9/147183393_1625983059.jpg");
		list.add("http://www.huabian.com/uploadfile/2015/0319/20150319032147877.jpg");
		list.add("http://www.huabian.com/uploadfile/2015/0303/20150303021904101.jpg");
		list.add("http://www.huabian.com/uploadfile/2014/1218/20141218114622676.jpg");
		list.add("http://c.hiphotos.baidu.com/image/pic/item/0b7b02087bf40ad1e89e640f532c11dfa8eccee0.jpg");

		// Each map holds the title "sss" plus its index, and the image address under "img"; these
		// are the keys convert reads.
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", "sss" + i);
			map.put("img", list.get(i));
			mDatas.add(map);
		}
		// setAdapter builds the banner from this adapter. The click listener is set after it
		// because the banner hands the listener to the adapter and ignores it while no adapter is
		// set.
		myPagerAdapter = new MyPagerAdapter(mDatas, R.layout.ted_banner_layout_simple, this);
		// 填充适配器
		banner.setAdapter(myPagerAdapter);
		// 设置指定点击监听
		banner.setOnClickViewPageListener(this);
		// 设置轮播滑动时触发
		banner.setOnChangeViewPageListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// Called from Banner.onPageSelected each time a page is selected, timed steps included, so
		// a long toast appears on every page change.
		Toast.makeText(this, "界面滑动接听", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(int position) {
		Toast.makeText(this, "界面点击监听，当前点击的是第" + position + "个界面", Toast.LENGTH_LONG).show();
	}

	/**
	 * 轮播适配器，填充数据
	 * 
	 */
	public class MyPagerAdapter extends CommonPagerAdapter<Map<String, String>> {

		public MyPagerAdapter(List<Map<String, String>> mDatas, int itemLayoutId, Context context) {
			super(mDatas, itemLayoutId,context);
		}

		@Override
		public View convert(ViewHolder viewHolder, Map<String, String> item, int position) {
			// Runs the base conversion first, then fills the page's title view and image view from
			// the item's "title" and "img" entries.
			super.convert(viewHolder, item, position);
			TextView tv = viewHolder.getView(R.id.ted_banner_tv_Title);
			ImageView iv = viewHolder.getView(R.id.ted_banner_iv_Img);
			tv.setText(item.get("title"));
			ImageLoader.getInstance().displayImage(item.get("img"), iv); // 添加图片
			// The holder's root view is returned as the page.
			return viewHolder.getConvertView();
		}
	}
}
