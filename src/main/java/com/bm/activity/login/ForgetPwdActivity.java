/*
 * Lets a user reset a forgotten password through two server calls made with PostRequestService:
 * one sends a verification code to the entered phone number, and the other submits the phone
 * number, new password and code. Each click first copies the text fields into member strings and
 * validates them, and the request methods then read those strings, not the views. Replies come
 * back through done or error, which tell the two requests apart by the request number passed with
 * each call (6 for the code, 3 for the reset). A successful code reply starts a 60-second
 * countdown on the code button, driven by the handler re-posting a message to itself once a
 * second.
 */
package com.bm.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.util.Util;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

/**
 * 功能：忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener, ServiceResponseCallback {
	private Button btn_confirm;
	private EditText et_phone_num;
	private EditText et_auth_code;
	private EditText et_new_pwd;
	private EditText et_new_pwd_confirm;
	private Button btn_identify_code;
	/**
	 * 电话号码
	 */
	private String mobileNumber;

	/**
	 * 验证码
	 */
	private String authCode;
	private String newPwd;
	private String newPwdConfirm;

	/**
	 * Seconds left before the code button is enabled again; done sets it to 60 and each handled
	 * message lowers it by one.
	 */
	private int timeCount;
	/**
	 * Created on the thread that builds the activity, so it can change the button. Each message
	 * lowers timeCount before testing it, so from 60 the first message shows 59秒. While the count
	 * stays above zero it posts one empty follow-up message a second later. The message whose
	 * decrement reaches 0 re-enables the button and restores its label, about 60 seconds after the
	 * chain began.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			timeCount--;
			// 大于0，显示倒计时
			if (timeCount > 0) {
				btn_identify_code.setText(timeCount + "秒");
				Message message = new Message();
				btn_identify_code.setEnabled(false);
				sendMessageDelayed(message, 1000);
			} else { // 到达0时，可重新发送验证码
				btn_identify_code.setEnabled(true);
				btn_identify_code.setText(R.string.get_code);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_forget_pwd);
		setTitleName("忘记密码");
		setView();
	}

	private void setView() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_identify_code = (Button) findViewById(R.id.btn_identify_code);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_auth_code = (EditText) findViewById(R.id.et_auth_code);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_confirm = (EditText) findViewById(R.id.et_new_pwd_confirm);

		btn_confirm.setOnClickListener(this);
		btn_identify_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_identify_code:

			// Only the phone field is read here, because the code request needs nothing else.
			mobileNumber = et_phone_num.getText().toString();
			if (checkPhoneNum()) {
				getAuthCode();
			}
			break;
		// 提交
		case R.id.btn_confirm:

			mobileNumber = et_phone_num.getText().toString();
			authCode = et_auth_code.getText().toString();
			newPwd = et_new_pwd.getText().toString();
			newPwdConfirm = et_new_pwd_confirm.getText().toString();

			// checkAll reads the four strings copied just above, so they must be refreshed before
			// it runs.
			if(checkAll()){
				findPwd();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 提交找回密码
	 */
	private void findPwd() {
		// The dialog stays up until done or error dismisses it.
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request number 3 comes back as what in done, where it selects the reset-success branch.
		service.findPassword("https://www.logistics-contacts.example/wltxl/app/member/findPassword.do", this,
				3, mobileNumber, newPwd, authCode, "token");
	}

	/**
	 * Returns true only for a non-empty number that Util.isMobileNO accepts; otherwise it toasts
	 * the first problem found and returns false.
	 */
	private boolean checkPhoneNum() {
		// 判断手机号
		if (TextUtils.isEmpty(mobileNumber)) {
			toast("手机号码不能为空");
		} else if (!Util.isMobileNO(mobileNumber)) {
			toast("请输入正确的手机号");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检测全部的输入项
	 */
	private boolean checkAll() {
		// Checks stop at the first failure, so only one toast shows: empty fields in form order,
		// then a mismatch of the two passwords, then the phone format, then the password rule. By
		// the last check the two passwords are equal, so testing newPwdConfirm is the same as
		// testing newPwd.
		if(TextUtils.isEmpty(mobileNumber)){
			toast("手机号码不能为空!");
		}else if(TextUtils.isEmpty(authCode)){
			toast("验证码不能为空!");
		}else if(TextUtils.isEmpty(newPwd)){
			toast("新密码不能为空!");
		}else if(TextUtils.isEmpty(newPwdConfirm)){
			toast("确认密码不能为空!");
		}else if(!newPwd.equals(newPwdConfirm)){
			toast("两次输入的密码不一致!");
		}else if(!Util.isMobileNO(mobileNumber)){
			toast("手机号码格式不正确!");
		}else if(!Util.isPwd(newPwdConfirm)){
			toast("密码长度不正确!");
		}else{
			return true;
		}
		return false;
	}

	/**
	 * 发送获得验证码的请求
	 */
	private void getAuthCode() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request number 6 routes the reply to the countdown branch of done.
		service.getAuthCode("http://www.logistics-contacts.example/wltxl/app/common/getAuthCode.do", this,
				6, mobileNumber);
	}

	/**
	 * 接口请求数据成功后返回
	 */
	@Override
	public void done(String msg, int what, String jsonData) {
		// The branch is chosen by request number alone. jsonData is only logged, and any number
		// other than 6 or 3 just closes the dialog.
		Log.e("YUHAHA", "success~~~~" + jsonData);
		dismissProgressDialog();
		switch (what) {
		case 6:
			toast("获取验证码成功!");
			// Starting at 60 and sending one message at once makes the button show 59秒 immediately
			// and re-enable when the count reaches 0.
			timeCount = 60;
			handler.sendEmptyMessage(1);
			break;
		case 3:
			toast("找回密码成功!");
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 接口请求数据失败后回调
	 */
	@Override
	public void error(String msg) {
		dismissProgressDialog();
		// A null message still closes the dialog but shows no toast.
		if (null != msg) {
			toast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any queued countdown message, so the handler does not touch the button after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
