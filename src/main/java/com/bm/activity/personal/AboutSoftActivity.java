/*
 * Shows the app's "about" text. onCreate inflates the layout, finds the WebView, then shows a
 * progress dialog and posts an app-settings request with this activity as the callback. When the
 * reply arrives, done reads the aboutUs string from the JSON and loads it into the WebView as
 * UTF-8 HTML. error only hides the dialog and toasts any message it is given.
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
 * @Description:关于软件界面
 */
public class AboutSoftActivity extends BaseActivity implements ServiceResponseCallback{
	
	private WebView wv_about_soft;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_about_soft);
		setTitleName("关于软件");
		setView();
		// Called after setView, so wv_about_soft is already found by the time done loads the reply
		// into it.
		getAboutInfo();
	}
	
	private void setView() {
		wv_about_soft = (WebView) findViewById(R.id.wv_about_soft);
	}
	
	/**
	 * 获取关于软件信息
	 */
	private void getAboutInfo() {
	    showProgressDialog();
	    PostRequestService service = new PostRequestService();
	    service.getAppSettingsInfo("http://www.logistics-book.example/wltxl/app/article/articleDetail.do", this, 25);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		Log.e("YUHAHA", "====" + jsonData);
		dismissProgressDialog();
		try {
			JSONObject jobj = new JSONObject(jsonData);
			String aboutInfo = jobj.getString("aboutUs");
			System.out.println(aboutInfo);
			// JSONObject.getString throws JSONException when aboutUs is missing, so that case ends
			// in the toast below instead of loading anything.
			wv_about_soft.loadData(aboutInfo, "text/html; charset=UTF-8", null);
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
