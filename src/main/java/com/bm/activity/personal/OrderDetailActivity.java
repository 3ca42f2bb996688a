/*
 * Collects order details on a form screen and lets the user attach photos shown in a grid, then
 * opens the payment screen on publish. Each picked photo goes through a picker dialog callback
 * that encodes it to a string, saves it to a file and appends an ImageInfo to the static
 * mImageInfoList that the grid adapter displays. Because the list is static, it outlives this
 * activity and is emptied here only when the user leaves through back or the left title button.
 */
package com.bm.activity.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.activity.home.HomePageActivity;
import com.bm.adapter.GridAdapter;
import com.bm.base.BaseActivity;
import com.bm.entity.ImageInfo;
import com.bm.exception.ServiceRulesException;
import com.bm.photopicdialog.ImageUtil;
import com.bm.photopicdialog.PhotoDialogShow;
import com.bm.util.FileUtil;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

import java.io.File;
import java.util.ArrayList;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 发布订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener, ServiceResponseCallback {

	/**
	 * Shows mImageInfoList plus one extra trailing cell that opens the photo picker.
	 */
	private GridView noScrollgridview;
	private GridAdapter adapter;

	private TextView tv_show_priority, tv_publish;
	private EditText et_company_name, et_company_address, et_phone_number, et_mobile, et_set_off_city, et_reach_city, et_route;

	/**
	 * Shared by every instance of this screen and public, so images picked earlier remain until
	 * one of the clear calls below runs.
	 */
	public static ArrayList<ImageInfo> mImageInfoList = new ArrayList<ImageInfo>();
	private FileUtil fileUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_order_detail);
		setTitleName("订单详情");

		// If FileUtil cannot be built, fileUtil stays null and picked photos are still listed,
		// just without a saved file.
		try {
			fileUtil = new FileUtil();
		} catch (ServiceRulesException e) {
			e.printStackTrace();
		}

		setView();
	}

	private void setView() {
		et_company_name = (EditText) findViewById(R.id.et_company_name);
		et_company_address = (EditText) findViewById(R.id.et_company_address);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_set_off_city = (EditText) findViewById(R.id.et_set_off_city);
		et_reach_city = (EditText) findViewById(R.id.et_reach_city);
		tv_show_priority = (TextView) findViewById(R.id.tv_show_priority);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		et_route = (EditText) findViewById(R.id.et_route);
		tv_show_priority.setOnClickListener(this);
		tv_publish.setOnClickListener(this);

		// The adapter is handed the static list itself, so later adds to mImageInfoList are what
		// it shows.
		adapter = new GridAdapter(this, mImageInfoList);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// the extra cell after the last image opens the picker
				if (position == mImageInfoList.size()) {
					photo();
				}
			}
		});
	}

	/** Shows the photo picker and adds the chosen image to the list. */
	private void photo() {
		final PhotoDialogShow photoDialogShow = new PhotoDialogShow(this);
		photoDialogShow.setFilePath("IMG_TONGXUNLU");
		// A timestamp name keeps successive picks distinct, e.g. a millisecond value of 123 yields
		// 123.png.
		String fileName = System.currentTimeMillis() + ".png";
		photoDialogShow.setFileName(fileName);
		photoDialogShow.setGravity(Gravity.BOTTOM);
		photoDialogShow.setPhotoPicCallBack(new PhotoDialogShow.PhotoPicCallBack() {
			public void getBitmap(Bitmap bitmap) {
				String img = ImageUtil.convertIconToString(bitmap);
				// Keeps only the latest bitmap in a static field of HomePageActivity; each pick
				// replaces it.
				HomePageActivity.bm = bitmap;
				// The same file name given to the dialog is reused so the saved file matches the
				// picker's name; a null fileUtil leaves file null.
				File file = fileUtil == null ? null : fileUtil.saveBitmapToFile(bitmap, "IMG_TONGXUNLU", photoDialogShow.getFileName());
				System.out.println(photoDialogShow.getFileName() + "~~~~====finename");
				setImg(img, file);
			}
		});
		photoDialogShow.show();
	}

	/** add ImageInfo List item */
	private void setImg(String img, File file) {
		// Stores both forms of the photo: the encoded string and the saved file, which may be
		// null.
		ImageInfo imgInfo = new ImageInfo();
		imgInfo.setBitmapStr(img);
		imgInfo.setImageFile(file);
		mImageInfoList.add(imgInfo);

		// Re-attaching the adapter makes the grid rebuild its cells so the new image appears and
		// the picker cell moves after it.
		adapter.setList(mImageInfoList);
		noScrollgridview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Cleared after the parent handles back so the next visit starts with no attached photos.
		mImageInfoList.clear();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();

		mImageInfoList.clear();
	}

	@Override
	public void onClick(View v) {
		// Only the publish id leads anywhere; other clicks fall through the switch with no effect.
		switch (v.getId()) {

		case R.id.tv_publish: // 发布
			openActivity(WebPaymentActivity.class);
			break;
		}
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		// Hides the progress dialog and only logs the response body.
		dismissProgressDialog();
		Log.e("YUHAHA", "success===" + jsonData);

	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		// A null message hides the dialog without showing a toast.
		if (msg != null) {
			toast(msg);
		}
	};

}
