/*
 * Shows help-center text. onCreate finds the WebView and requests the same app-settings article
 * endpoint the about screen uses, with this activity as the callback. done parses the reply and
 * loads its helpCenter string into the WebView as UTF-8 HTML, or toasts a data error if the JSON
 * or the key is missing. error hides the dialog and toasts any message.
 */
package com.bm.activity.personal;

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
 * @Description:帮助中心界面
 */
public class HelpCenterActivity extends BaseActivity implements ServiceResponseCallback{
	
	private WebView wv_help_cent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_help_center);
		setTitleName("帮助中心");
		setView();
		getHelpInfo();
	}
	
	private void setView() {
		wv_help_cent = (WebView) findViewById(R.id.wv_help_cent);
		wv_help_cent.getSettings();
	}
	
	/**
	 * 获取帮助信息
	 */
	private void getHelpInfo() {
	    showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getAppSettingsInfo("http://www.logistics-book.example/wltxl/app/article/articleDetail.do", this, 25);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		Log.e("YUHAHA", "====" + jsonData);
		try {
			JSONObject jobj = new JSONObject(jsonData);
			// Only the helpCenter key is read; getString throws JSONException when it is absent,
			// which lands in the catch below.
			String aboutInfo = jobj.getString("helpCenter");
			System.out.println(aboutInfo);
			wv_help_cent.loadData(aboutInfo, "text/html; charset=UTF-8", null);
		} catch (JSONException e) {
			e.printStackTrace();
			toast("服务器返回数据有误");
		}
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		if(msg != null)
			toast(msg);
	}

}
