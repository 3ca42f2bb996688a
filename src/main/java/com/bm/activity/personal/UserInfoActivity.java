/*
 * Shows the signed-in user's name and mobile number, read once from the app-wide user held in App
 * when the screen is created.
 */
package com.bm.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.UserInfo;
import com.bm.wuliutongxunlu.R;

/**
 * @Description:个人信息：登录用户的名字和手机号
 */
public class UserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_user_info);
		setTitleName("个人信息");
		// A null user means no one is signed in. The name then reads as not signed in, and the
		// number is left blank.
		UserInfo user = App.getInstance().getUserData();
		((TextView) findViewById(R.id.tv_user_name)).setText(user == null ? "未登录" : user.userName);
		((TextView) findViewById(R.id.tv_mobile)).setText(user == null ? "" : user.mobileNumber);
	}
}
