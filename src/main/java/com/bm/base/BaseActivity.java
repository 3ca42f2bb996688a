/*
 * Base screen class. It registers each activity with ApplicationManager for its lifetime and wraps
 * page layouts in a shared frame with a back button, a title and a right button. It forwards every
 * activity result to the photo picker dialog and offers shortcuts for opening screens, toasts and
 * a loading dialog. Subclasses must call contentView before setTitleName, hideTopBar or
 * setIbRightImg, since the title fields stay null until then.
 */
package com.bm.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.ApplicationManager;
import com.bm.photopicdialog.PhotoDialogShow;
import com.bm.util.ToastUtil;
import com.bm.widget.ProDialoging;
import com.bm.wuliutongxunlu.R;

/**
 * 页面基类：标题栏（返回、标题、右侧按钮）、加载框、提示
 */
public class BaseActivity extends Activity {
	private View titleBar;
	private TextView titleName;
	private ImageButton ibRight;
	private ProDialoging progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so finishAllActivity only reaches screens that are
		// still alive.
		ApplicationManager.getInstance().addActivity(this);
	}

	/** 拍照、相册的结果交给选图对话框 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on, whatever its request code or result code.
		PhotoDialogShow.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ApplicationManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 把页面布局放在标题栏下面 */
	public void contentView(int layoutResId) {
		// The base frame replaces any earlier content. The page layout is inflated into the
		// frame's content area and attached at once.
		setContentView(R.layout.ac_base);
		titleBar = findViewById(R.id.base_title_bar);
		titleName = (TextView) findViewById(R.id.base_title_name);
		ibRight = (ImageButton) findViewById(R.id.base_title_right);
		FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
		LayoutInflater.from(this).inflate(layoutResId, content, true);
		findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through clickLeft, so a subclass can override the back behaviour.
				clickLeft();
			}
		});
		ibRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls ibClickRight, which does nothing here until a subclass overrides it.
				ibClickRight();
			}
		});
	}

	public void setTitleName(String name) {
		titleName.setText(name);
	}

	public void hideTopBar() {
		titleBar.setVisibility(View.GONE);
	}

	/** 显示右侧按钮 */
	public void setIbRightImg(int resId) {
		ibRight.setImageResource(resId);
		ibRight.setVisibility(View.VISIBLE);
	}

	/** 右侧按钮点击 */
	public void ibClickRight() {
	}

	/** 返回按钮点击 */
	public void clickLeft() {
		// The default back action closes this screen.
		finish();
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void toast(String msg) {
		ToastUtil.showShort(this, msg);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) findViewById(id);
	}

	public void showProgressDialog() {
		// Created once per activity and reused on later calls.
		if (progressDialog == null) {
			progressDialog = new ProDialoging(this);
		}
		// Skipped while the activity is finishing, since showing a dialog on a closing window can
		// throw a window token error.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void hideProgressDialog() {
		// Same as dismissProgressDialog.
		dismissProgressDialog();
	}
}
