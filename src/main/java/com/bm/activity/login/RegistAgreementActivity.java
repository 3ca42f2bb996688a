/*
 * Shows the registration agreement: on creation it requests the app settings from the server and
 * loads the serviceProtocol field of the JSON reply into a WebView as HTML, with a progress dialog
 * shown until the reply or the error arrives.
 */
package com.bm.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：注册协议页面
 */
public class RegistAgreementActivity extends BaseActivity implements
		ServiceResponseCallback {
	private WebView wv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_regist_agreement);
		setTitleName("注册协议");

		initView();
		
		//获取协议信息
		getAgreementInfo();
	}

	private void initView() {
		wv_agreement = (WebView) findViewById(R.id.wv_agreement);
	}

	private void getAgreementInfo() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request number 25 is passed, but done ignores what and treats any reply as the
		// agreement.
		service.getAppSettingsInfo("http://www.logistics-contacts.example/wltxl/app/article/articleDetail.do", this, 25);
	}

	/**
	 * 接口请求数据成功后返回
	 */
	@Override
	public void done(String msg, int what, String jsonData) {
		Log.e("YUHAHA", "===="+jsonData);
		dismissProgressDialog();

		// 获取协议信息
		try {
			// A reply that is not a JSON object, or lacks serviceProtocol, throws JSONException;
			// the page then stays blank and an error toast shows.
			JSONObject json = new JSONObject(jsonData);

			String agreementStr = json.getString("serviceProtocol");

			// The charset in the MIME type tells the WebView to read the HTML string as UTF-8.
			wv_agreement.loadData(agreementStr, "text/html; charset=UTF-8",
					null);
		} catch (JSONException e1) {
			e1.printStackTrace();
			toast("服务器返回数据有误");
		}

	}

	/**
	 * 接口请求数据失败后回调
	 */
	@Override
	public void error(String msg) {
		dismissProgressDialog();
		// A null message still closes the dialog but shows no toast.
		if(null != msg){
			toast(msg);
		}
	}

}
