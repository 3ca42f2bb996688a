/*
 * Settings screen that builds its page inside the shared title-bar frame. It sends each of its
 * five menu rows to its own screen through one click handler.
 */
package com.bm.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.bm.base.BaseActivity;
import com.bm.wuliutongxunlu.R;

/**
 * 设置界面：关于软件、帮助中心、意见反馈、密码重置、用户评分
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView must run before setTitleName and the findViewById calls, because it installs
		// the base frame and the page layout that those calls look up.
		contentView(R.layout.ac_settings);
		setTitleName("设置");
		findViewById(R.id.tv_about_soft).setOnClickListener(this);
		findViewById(R.id.tv_help_center).setOnClickListener(this);
		findViewById(R.id.tv_feed_back).setOnClickListener(this);
		findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
		findViewById(R.id.tv_user_score).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each listed row id opens one target screen. An id that is not listed matches no case and
		// does nothing.
		switch (v.getId()) {
		case R.id.tv_about_soft:
			openActivity(AboutSoftActivity.class);
			break;
		case R.id.tv_help_center:
			openActivity(HelpCenterActivity.class);
			break;
		case R.id.tv_feed_back:
			openActivity(FeedBackActivity.class);
			break;
		case R.id.tv_reset_pwd:
			openActivity(PasswordResetActivity.class);
			break;
		case R.id.tv_user_score:
			openActivity(UserScoreActivity.class);
			break;
		}
	}
}
