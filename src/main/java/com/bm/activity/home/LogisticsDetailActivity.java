/*
 * Shows one logistics route's details, fetched by the logisticsId passed in the intent, and lets
 * the user call its numbers, share it, and add or remove it as a favourite. onCreate creates the
 * activity's own progress dialog, binds the views and sends the detail request. Every server reply
 * arrives in done, which switches on the request code: 14 fills the page, while 10 and 11 set
 * isCollected. isCollected starts from the server's 0/1 flag and decides whether a favourite tap
 * adds or removes. The overridden dialog methods route every show and dismiss through
 * progressDialog, so that field must exist before the first request.
 */
package com.bm.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.activity.login.LoginActivity;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.dialog.ShareDialog;
import com.bm.entity.HomeLogisticsListInfo;
import com.bm.https.PostRequestService;
import com.bm.photopicdialog.ImageUtil;
import com.bm.util.ConstantUtil;
import com.bm.volley.ServiceResponseCallback;
import com.bm.widget.MyAdGallery;
import com.bm.widget.ProDialoging;
import com.bm.wuliutongxunlu.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 物流线路详情页
 */
public class LogisticsDetailActivity extends BaseActivity implements
		View.OnClickListener, ServiceResponseCallback {
	/**
	 * Size for each gallery image; it is computed in setView and handed to adgallery.start once
	 * images arrive.
	 */
	Gallery.LayoutParams param;

	private TextView tv_company_address, tv_phone_num, tv_mobile,
			tv_logistics_route, tv_refer_line, tv_link_man;
	private ImageView iv_logo, iv_share, iv_favourite;
	LinearLayout ovalLayout;
	MyAdGallery adgallery;
	/**
	 * Image URLs copied from the detail reply; the array stays null when the reply has no image
	 * list.
	 */
	private String[] imagesArr;
	private String logisticsId;
	/**
	 * Stays false until the detail reply says otherwise, so a favourite tap before that point adds
	 * the item.
	 */
	private boolean isCollected;
	private LinearLayout ll_move_phone, ll_phone;
	private ImageButton ib_left_back;
	private ShareDialog shareDialog;
	public ProDialoging progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_logistic_detail);
		hideTopBar();
		// Created before setView and the request because showProgressDialog below uses this field;
		// if it were null, the first request would crash.
		progressDialog = new ProDialoging(this);
		logisticsId = getIntent().getStringExtra("logisticsId");
		setView();
		getLogisticsDetail();
	}

	private void getLogisticsDetail() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		service.getLogisticsDetail("http://api.logistics.example/wltxl/app/logistics/logisticsDetail.do", this, 14,
				logisticsId);
	}

	private void setView() {
		adgallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		param = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT);
		WindowManager wm = getWindowManager();
		param.width = wm.getDefaultDisplay().getWidth();
		// Height keeps a 720:451 ratio to the screen width; for example, a width of 1080 gives
		// 1080/720*451 = 676.5, truncated to 676.
		param.height = (int) (Double.valueOf(wm.getDefaultDisplay().getWidth()) / 720 * 451);
		adgallery.setMyOnItemClickListener(null);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		ll_move_phone = (LinearLayout) findViewById(R.id.ll_move_phone);
		ll_move_phone.setOnClickListener(this);
		iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		ib_left_back = (ImageButton) findViewById(R.id.ib_left_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_logistics_route = (TextView) findViewById(R.id.tv_logistics_route);
		tv_refer_line = (TextView) findViewById(R.id.tv_refer_line);
		tv_link_man = (TextView) findViewById(R.id.tv_link_man);
		iv_favourite.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		ib_left_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			if (shareDialog == null) {
				shareDialog = new ShareDialog(this);
			}
			shareDialog.show();
			break;
		case R.id.ib_left_back:
			finish();
			break;
		case R.id.iv_favourite:
			// With no logged-in user data, the tap opens login instead of calling the server; the
			// shared flag is cleared first.
			if (App.getInstance().getUserData() == null) {
				ConstantUtil.IS_HOME_TO_LOGIN = false;
				openActivity(LoginActivity.class);
			} else {
				// 收藏
				if (isCollected == false) {
					// 添加收藏
					collection();
				} else {
					// 取消收藏
					delCollection();
				}
			}
			break;
		case R.id.ll_phone:
			// This row dials the text of tv_mobile, while ll_move_phone below dials tv_phone_num;
			// ACTION_CALL places the call directly rather than opening the dialer.
			String strMobile1 = tv_mobile.getText().toString();
			Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ strMobile1));
			startActivity(intent1);
			break;

		case R.id.ll_move_phone:
			String strMobile = tv_phone_num.getText().toString();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ strMobile));
			startActivity(intent);
			break;
		}
	}

	/**
	 * 取消收藏 0-未收藏 1-已收藏
	 */
	private void delCollection() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request code 11 tells done to mark the item as not collected.
		service.delCollection("http://api.logistics.example/wltxl/app/collection/delCollection.do", this, 11, logisticsId);
	}

	/**
	 * 收藏
	 */
	private void collection() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request code 10 tells done to mark the item as collected.
		service.collection("http://api.logistics.example/wltxl/app/collection/collection.do", this, 10, logisticsId);
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		Log.e("YUHAHA", "success=====" + jsonData);
		dismissProgressDialog();
		// isCollected changes only on a successful reply, so after a failed add or remove the next
		// tap repeats the same action.
		switch (what) {
		case 10:
			isCollected = true;
			Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
			break;
		case 11:
			isCollected = false;
			Toast.makeText(this, "取消收藏", Toast.LENGTH_LONG).show();
			break;
		case 14:
			HomeLogisticsListInfo detailData = App
					.getInstance()
					.getGson()
					.fromJson(jsonData,
							new TypeToken<HomeLogisticsListInfo>() {
							}.getType());

			String logoUrl = detailData.logo;
			List<String> imgList = detailData.allMultiUrl;
			if (imgList != null) {
				// Copies the list into an array because adgallery.start takes a String[]; an empty
				// list gives a zero-length array, and the gallery is then not started.
				imagesArr = new String[imgList.size()];
				for (int i = 0; i < imgList.size(); i++) {
					imagesArr[i] = imgList.get(i);
				}
				System.out.println("imagesArr===" + imagesArr.length);
				if (imagesArr != null && imagesArr.length != 0) {
					adgallery.start(this, imagesArr, null, 3000, ovalLayout,
							R.drawable.ic_advert_dot,
							R.drawable.ic_advert_dot_default, param);
				}
			}
			ImageLoader.getInstance().displayImage(logoUrl, iv_logo,
					ImageUtil.getListViewDisplayImageOptions());
			tv_company_address.setText(detailData.companyAddress);
			tv_link_man.setText(detailData.linkMan);
			tv_mobile.setText(detailData.mobileNumber);
			tv_phone_num.setText(detailData.telephoneNumber);
			tv_logistics_route.setText(detailData.startCityName + "-"
					+ detailData.endCityName);
			// referLines is parsed as HTML so that its markup shows as styled text.
			tv_refer_line.setText(Html.fromHtml(detailData.referLines));
			// A flag other than 0 or 1, or a missing flag, leaves isCollected as it was.
			if (detailData.isCollected != null) {
				if (detailData.isCollected.equals("0")) {
					isCollected = false;
				} else if (detailData.isCollected.equals("1")) {
					isCollected = true;
				}
			}
			break;
		}
	}

	@Override
	public void error(String msg) {
		Log.e("YUHAHA", "" + msg + "~~~~");
		dismissProgressDialog();
		// A null message still dismisses the dialog, just without a toast.
		if (msg != null)
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showProgressDialog() {
		// Overrides the base dialog so this screen shows its own ProDialoging instead.
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying attached to a destroyed activity.
		progressDialog.dismiss();
	}
}
