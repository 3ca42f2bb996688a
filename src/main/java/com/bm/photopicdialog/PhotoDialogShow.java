package com.bm.photopicdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.wuliutongxunlu.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 底部选图对话框：拍照或从相册选取，得到的图片交给 PhotoPicCallBack。
 * 页面的 onActivityResult（BaseActivity）转给 onActivityResult(Activity, ...)。
 */
public class PhotoDialogShow extends Dialog implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 301;
	private static final int REQUEST_GALLERY = 302;
	/** 正在等待拍照或相册结果的对话框 */
	private static PhotoDialogShow current;

	private Activity activity;
	private String filePath;
	private String fileName;
	private PhotoPicCallBack photoPicCallBack;

	public interface PhotoPicCallBack {
		void getBitmap(Bitmap bitmap);
	}

	public PhotoDialogShow(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_photo_pic);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setPhotoPicCallBack(PhotoPicCallBack photoPicCallBack) {
		this.photoPicCallBack = photoPicCallBack;
	}

	/** 拍照保存的文件：存储卡/filePath/fileName */
	private File getPhotoFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), filePath);
		dir.mkdirs();
		return new File(dir, fileName);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.btn_take_photo: // 拍照
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
			current = this;
			activity.startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.btn_pick_photo: // 相册
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			current = this;
			activity.startActivityForResult(pick, REQUEST_GALLERY);
			break;
		}
	}

	/** 页面收到的结果交给等待中的对话框 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		PhotoDialogShow dialog = current;
		if (dialog == null || dialog.activity != activity
				|| (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
			return;
		}
		current = null;
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			bitmap = BitmapFactory.decodeFile(dialog.getPhotoFile().getPath());
		} else if (data != null && data.getData() != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null && dialog.photoPicCallBack != null) {
			dialog.photoPicCallBack.getBitmap(bitmap);
		}
	}
}
