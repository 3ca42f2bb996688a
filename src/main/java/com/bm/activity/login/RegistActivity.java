/*
 * Registers a new account. The user requests a verification code for a phone number, then submits
 * the number, password and code. Each click copies the text fields into member strings and
 * validates them before the request methods read those strings. Replies reach done or error keyed
 * by request number (6 code, 1 registration). A code reply starts a 60-second countdown on the
 * code button, and a registration reply closes the page. The agreement link opens
 * RegistAgreementActivity.
 */
package com.bm.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.util.Util;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

/**
 * 功能：注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,
		ServiceResponseCallback {
	private TextView tv_regist_agreement;
	private Button btn_regist;
	private Button btn_identify_code;

	private EditText et_phone_num;
	private EditText et_pwd;
	private EditText et_pwd_confirm;
	private EditText et_auth_code;
	/**
	 * 电话号码
	 */
	private String mobileNumber;
	/**
	 * 密码
	 */
	private String password;
	private String passwordConfirm;

	/**
	 * 验证码
	 */
	private String authCode;

	/**
	 * Seconds left before the code button works again; done sets it to 60.
	 */
	private int timeCount;
	/**
	 * Each message lowers timeCount before testing it, so from 60 the button first shows 59秒.
	 * While the count is above zero, one follow-up message is posted a second later. The message
	 * that brings it to 0 re-enables the button and restores the get_code label.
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
		contentView(R.layout.ac_regist);
		setTitleName("注册");
		setView();
	}

	private void setView() {
		tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_identify_code = (Button) findViewById(R.id.btn_identify_code);

		// 文字加下划线
		tv_regist_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		et_auth_code = (EditText) findViewById(R.id.et_auth_code);

		tv_regist_agreement.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_identify_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_identify_code:
			// Only the phone number is needed for the code request, so only that field is read.
			mobileNumber = et_phone_num.getText().toString();
			if (checkPhoneNum()) {
				getAuthCode();
			}

			break;
		// 注册协议
		case R.id.tv_regist_agreement:
			openActivity(RegistAgreementActivity.class);
			break;
		// 点击注册
		case R.id.btn_regist:

			mobileNumber = et_phone_num.getText().toString();
			authCode = et_auth_code.getText().toString();

			password = et_pwd.getText().toString();
			passwordConfirm = et_pwd_confirm.getText().toString();

			// checkAll reads the four strings copied just above, so they must be refreshed first.
			if (checkAll()) {
				regist();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 检测全部项
	 */
	private boolean checkAll() {
		// Checks stop at the first failure, so only one toast shows: empty fields in form order,
		// then a password mismatch, then the phone format, then the password rule.
		if (TextUtils.isEmpty(mobileNumber)) {
			toast("手机号码不能为空!");
		} else if (TextUtils.isEmpty(authCode)) {
			toast("验证码不能为空!");
		} else if (TextUtils.isEmpty(password)) {
			toast("密码不能为空!");
		} else if (TextUtils.isEmpty(passwordConfirm)) {
			toast("确认密码不能为空!");
		} else if (!password.equals(passwordConfirm)) {
			toast("两次输入的密码不一致!");
		} else if (!Util.isMobileNO(mobileNumber)) {
			toast("手机号码格式不正确!");
		} else if (!Util.isPwd(password)) {
			toast("密码长度不正确!");
		} else {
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
		// Request number 6 sends the reply to the countdown branch of done.
		service.getAuthCode("http://www.logistics-contacts.example/wltxl/app/common/getAuthCode.do", this,
				6, mobileNumber);
	}

	/**
	 * Returns true only for a non-empty number that Util.isMobileNO accepts; otherwise it toasts
	 * the reason and returns false.
	 */
	private boolean checkPhoneNum() {
		if (TextUtils.isEmpty(mobileNumber)) {
			toast("手机号码不能为空");
		} else if (!Util.isMobileNO(mobileNumber)) {
			toast("请输入正确的手机号");
		} else {
			return true;
		}
		return false;
	}

	private void regist() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request number 1 selects the registration-success branch in done.
		service.regist("https://www.logistics-contacts.example/wltxl/app/member/regist.do", this, 1,
				mobileNumber, password, authCode);
	}

	/**
	 * 接口请求数据成功后返回
	 */
	@Override
	public void done(String msg, int what, String jsonData) {
		// The branch is picked by request number only; jsonData is logged but not parsed, and
		// other numbers just close the dialog.
		Log.e("YUHAHA", "success~~~~" + jsonData);
		dismissProgressDialog();
		switch (what) {
		case 6:
			toast("获取验证码成功!");

			// Starting at 60 and sending one message at once shows 59秒 right away.
			timeCount = 60;
			handler.sendEmptyMessage(1);
			break;
		case 1:
			toast("注册成功!");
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
		toast(msg);
	}

	@Override
	protected void onDestroy() {
		// Removes pending countdown messages so none reach the button after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
