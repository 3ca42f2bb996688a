/*
 * Password-recovery screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. Both requests go through ForgetPwdService to
 * one of two backends chosen by flag_java; for the non-Java backend the body also carries app,
 * class and sign fields. Replies come back through done, tagged GETCODE or SENDDATA, or through
 * error; both hide the progress dialog shown before each request.
 */
package com.bm.functionModule.forgetDpwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.base.BaseActivity;
import com.bm.https.ForgetPwdService;
import com.bm.util.LogUtil;
import com.bm.util.SharePreferenceUtil;
import com.bm.util.ToastUtil;
import com.bm.util.Util;
import com.bm.volley.ServiceResponseCallback;
import com.bm.widget.TimerTextView;
import com.bm.wuliutongxunlu.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdAc extends BaseActivity implements View.OnClickListener,
		ServiceResponseCallback {
	private EditText pwd_edit;
	private EditText sure_pwd_edit;
	private Button confirm_btn;
	private TimerTextView register_tv_VerificationCode;
	private EditText phone_edit;
	private EditText code_edit;

	private String phone_str = "";
	private String code_str = "";
	private String pwd_str = "";
	private String sure_pwd_str = "";

	/**
	 * Copied from ForgetPwdService.FLAG_JAVA in onCreate after initView; it picks the endpoint and
	 * whether the extra app, class and sign fields are sent.
	 */
	public Boolean flag_java;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.forgetpwd);
		initView();
		flag_java = ForgetPwdService.FLAG_JAVA;
	}

	public void initView() {
		setTitleName("找回密码");
		register_tv_VerificationCode = (TimerTextView) findViewById(R.id.register_tv_VerificationCode);
		register_tv_VerificationCode.setOnClickListener(this);

		phone_edit = (EditText) findViewById(R.id.phone_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		sure_pwd_edit = (EditText) findViewById(R.id.sure_pwd_edit);

		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 // All four fields are read and trimmed on every click, so sendCode and sendData use the
		 // values from the moment of the click.
		 phone_str = phone_edit.getText().toString().trim();
		 code_str = code_edit.getText().toString().trim();
		 pwd_str = pwd_edit.getText().toString().trim();
		 sure_pwd_str = sure_pwd_edit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_tv_VerificationCode:
			if (Util.isMobileNO(phone_str)) {

				if (flag_java) {
					String url = "https://203.0.113.1:8000/nodo/api/cas/sendcode";
					sendCode(url);
				} else {
					String url = "https://203.0.113.2:8201/api";
					sendCode(url);
				}

			} else {
				ToastUtil.showLong(this, "手机号码不正确");
			}

			break;

		case R.id.confirm_btn:
			// Checks run in order and stop at the first failure: phone, password format,
			// confirmation format, match, then a non-empty code.
			if (!Util.isMobileNO(phone_str)) {
				ToastUtil.showLong(this, "手机号码不正确");
				break;
			}
			if (!Util.isPwd(pwd_str)) {
				ToastUtil.showLong(this, "密码格式不正确");
				break;
			}

			if (!Util.isPwd(sure_pwd_str)) {
				ToastUtil.showLong(this, "密码格式不正确");
				break;
			}
			if (!sure_pwd_str.equals(pwd_str)) {
				ToastUtil.showLong(this, "两次输入密码不一致");
			} else if (code_str.isEmpty()) {
				ToastUtil.showLong(this, "验证码不正确");
			} else {

				if (flag_java) {
					String url = "https://203.0.113.1:8000/nodo/api/cas/forgotpassword";
					sendData(url);
				} else {
					String url = "https://203.0.113.2:8201/api";
					sendData(url);
				}

			}

			break;
		}
	}

	/**
	 * 发送验证码接口
	 */
	private void sendCode(String URL) {
		showProgressDialog();
		ForgetPwdService service = new ForgetPwdService();
		Map<String, String> map = new HashMap<String, String>();
		// On the non-Java backend both requests use the same address and differ only in these
		// class and sign values.
		if (!flag_java) {
			map.put("app", "Cas");
			map.put("class", "SendCode");
			map.put("sign",
					ForgetPwdService.getSign("Cas", "SendCode"));
		}
		map.put("sendto", phone_str);
		map.put("action", "forgotpassword");
		map.put("userid", "");
		// GETCODE tags the request so done can tell its reply apart.
		service.httpPost(URL, this, GETCODE, map);
	}

	/**
	 * 发送手机号码和密码接口
	 */
	private void sendData(String URL) {
		showProgressDialog();
		ForgetPwdService service = new ForgetPwdService();
		Map<String, String> map = new HashMap<String, String>();
		if (!flag_java) {
			map.put("app", "Cas");
			map.put("class", "ForgotPassword");
			map.put("sign",
					ForgetPwdService.getSign("Cas", "ForgotPassword"));
		}
		map.put("username", "");
		map.put("password", pwd_str);
		map.put("phone", phone_str);
		map.put("repassword", sure_pwd_str);
		map.put("code", code_str);
		service.httpPost(URL, this, SENDDATA, map);
	}

	/**
	 * 请求标识
	 */
	public static final int GETCODE = 0;
	public static final int SENDDATA = 1;

	@Override
	public void done(String msg, int what, String jsonData) {
		hideProgressDialog();
		switch (what) {

		case GETCODE:// 获取验证码响应
			// The countdown starts on any successful reply, whatever the JSON holds; the parsed
			// object is discarded, so parsing here only prints a stack trace for bad data.
			register_tv_VerificationCode.start();
			LogUtil.d("GETCODE", jsonData);
			System.out.println("=================" + jsonData);
			try {
				new JSONObject(jsonData);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case SENDDATA:// 提交数据响应
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				// A reply without a phone key throws JSONException and shows the data-error toast
				// instead of saving.
				String phoneStr = jsonObject.getString("phone");
				// The phone number returned by the server is stored under the key phone in shared
				// preferences.
				SharePreferenceUtil.put(this, "phone",phoneStr);
				toast("修改成功!");
			} catch (JSONException e) {
				e.printStackTrace();
				toast("服务器返回数据有误");
			}
			break;
		}
	}

	@Override
	public void error(String msg) {
		// The failure message from the service is shown as a long toast.
		hideProgressDialog();
		ToastUtil.show(this, msg, Toast.LENGTH_LONG);

	}
}
