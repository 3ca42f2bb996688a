/*
 * Changes the user's password from a form of old password, new password and confirmation. On
 * submit the three field values are copied into fields, checkAll validates them in a fixed order,
 * and only then changePwd shows a progress dialog and posts the old and new passwords. The service
 * reports back through done, which toasts success and closes the screen, or error, which shows the
 * message.
 */
package com.bm.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

/**
 * @ClassName: PasswordResetActivity
 * @Description: 密码重置
 */
public class PasswordResetActivity extends BaseActivity implements OnClickListener, ServiceResponseCallback {

	private EditText et_old_pwd, et_new_pwd, et_new_password_again;
	private String oldPwd, newPwd, newPassword2;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_reset_pwd);
		setTitleName("密码重置");

		setView();
	}

	private void setView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_password_again = (EditText) findViewById(R.id.et_new_password_again);

		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: // 提交
			// Copied into fields because both checkAll and changePwd read these values after this
			// point.
			oldPwd = et_old_pwd.getText().toString();
			newPwd = et_new_pwd.getText().toString();
			newPassword2 = et_new_password_again.getText().toString();
			if (checkAll()) {
				changePwd();
			}
			break;
		}
	}

	private void changePwd() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// The 32 is passed along as the request id; done does not inspect it.
		service.changePwd("https://app.example/wltxl/app/member/changePassword.do", this, 32, oldPwd, newPwd);
	}

	/**
	 * @Description: 密码输入检查
	 */
	private boolean checkAll() {
		boolean isValid = false;
		// Checks run in order and only the first failure is toasted, e.g. an empty old password
		// with mismatched new ones reports only the empty old password. Values are not trimmed, so
		// a lone space passes the emptiness checks.
		if (TextUtils.isEmpty(oldPwd)) {
			toast("原始密码不能为空!");
		} else if (TextUtils.isEmpty(newPwd)) {
			toast("新密码不能为空!");
		} else if (TextUtils.isEmpty(newPassword2)) {
			toast("确认密码不能为空!");
		} else if (!newPwd.equals(newPassword2)) {
			toast("两次输入的密码不一致!");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		Log.e("YUHAHA", jsonData + "===");
		toast("操作成功！");
		// Closes the screen after any successful callback, without reading jsonData.
		finish();
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		if (msg != null) {
			toast(msg);
		}
	};

}
