/*
 * Signs a user in with a phone number and password, with QQ through ShareSDK, or with WeChat
 * through the WeChat SDK. Password login validates the two fields and posts them. QQ authorization
 * reports back on an SDK listener, which passes the result to a main-looper handler, and
 * handleMessage then posts the platform's user id, name and icon to the server. Every server reply
 * arrives in done, keyed by request number (2 password, 18 QQ, 19 WeChat). Each branch parses a
 * UserInfo with the app's Gson and stores it on App. When ConstantUtil.IS_HOME_TO_LOGIN is set, it
 * also clears that flag, closes every activity and opens the home page, then finishes.
 */
package com.bm.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.bm.activity.home.HomePageActivity;
import com.bm.app.App;
import com.bm.app.ApplicationManager;
import com.bm.base.BaseActivity;
import com.bm.entity.UserInfo;
import com.bm.https.PostRequestService;
import com.bm.util.ConstantUtil;
import com.bm.util.ToastUtil;
import com.bm.util.Util;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 功能：登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ServiceResponseCallback, Handler.Callback {

	/**
	 * WeChat API handle, created and registered in onCreate; wechatLogin sends its authorization
	 * request through it.
	 */
	private IWXAPI api;
	private Context context;
	/**
	 * Message codes read by handleMessage; the QQ listener below sends MSG_AUTH_COMPLETE.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	private TextView tv_regist;
	private TextView tv_forget_pwd;
	private Button btn_login;

	/**
	 * 手机号码
	 */
	private EditText et_user_name;
	/**
	 * 密码
	 */
	private EditText et_pwd;
	private String password;
	private String userName;

	/**
	 * 微信登录
	 */
	private ImageView iv_wechat_login;
	/**
	 * QQ登录
	 */
	private ImageView iv_qq_login;

	/**
	 * Bound to the main looper with this activity as callback, so handleMessage runs on the UI
	 * thread whichever thread posts to it.
	 */
	private Handler handler;
	/**
	 * Platform from the last completed authorization; handleMessage reads the user id, name and
	 * icon from its database.
	 */
	private Platform plat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_login);
		setTitleName("登录");
		handler = new Handler(Looper.getMainLooper(), this);
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// QQLogin and handleMessage use this as the context for ShareSDK and for toasts.
		context = this;
		setView();
	}

	private void setView() {
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);

		tv_regist.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		iv_wechat_login.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.tv_regist:
			openActivity(RegistActivity.class);
			break;
		// 忘记密码
		case R.id.tv_forget_pwd:
			openActivity(ForgetPwdActivity.class);
			break;
		// 登录按钮
		case R.id.btn_login:

			userName = et_user_name.getText().toString();
			password = et_pwd.getText().toString();
			// checkLogin reads the two strings copied just above.
			if (checkLogin()) {
				login();
			}
			break;
		// 微信登录
		case R.id.iv_wechat_login:
			wechatLogin();
			break;
		// qq登录
		case R.id.iv_qq_login:
			QQLogin();
			break;

		default:
			break;
		}
	}
	
	/**
	 * qq登录
	 */
	private void QQLogin() {
		// A stored valid QQ authorization is removed first, so authorize starts a fresh grant
		// instead of reusing the old account.
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		if (qq.isAuthValid()) {
			qq.removeAccount();
		}
		qq.SSOSetting(false);
		qq.setPlatformActionListener(paListener);

		qq.authorize();
	}

	/**
	 * Only onComplete goes through handler; onError and onCancel show their toasts directly.
	 */
	PlatformActionListener paListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// 异常信息
			toast("---error=" + t.getLocalizedMessage());
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// Saved before posting, because handleMessage reads the user data from plat, not from
			// the message.
			plat = platform;
			// 交给主线程处理授权结果
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.arg2 = action;
			// The platform name is wrapped in an Object[], and handleMessage takes element 0 to
			// pick the server call.
			msg.obj = new Object[] { platform.getName() };
			handler.sendMessage(msg);

		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消授权
			toast("取消授权");
		}
	};
	
	/**
	 * 微信登录
	 */
	private void wechatLogin() {
		ToastUtil.showShort(LoginActivity.this, "微信登录启动");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "carjob_wx_login";
		// The activity finishes as soon as the request is sent, so nothing here waits for the
		// WeChat reply.
		api.sendReq(req);
		finish();
	}

	private void login() {
		showProgressDialog();
		PostRequestService service = new PostRequestService();
		// Request number 2 selects the password branch in done.
		service.login("https://www.logistics-contacts.example/wltxl/app/member/login.do", this, 2,
				userName, password);
	}

	/**
	 * The first failing check wins: empty name, then empty password, then phone format, then the
	 * password rule. The name field must therefore hold a number that Util.isMobileNO accepts.
	 */
	private boolean checkLogin() {
		if (TextUtils.isEmpty(userName)) {
			toast("手机号/用户名不能为空!");
		} else if (TextUtils.isEmpty(password)) {
			toast("密码不能为空!");
		} else if (!Util.isMobileNO(userName)) {
			toast("手机号码格式不正确!");
		} else if (!Util.isPwd(password)) {
			toast("密码长度不正确!");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_ERROR: {
			// For MSG_AUTH_ERROR, obj must hold the Throwable or the cast fails.
			Throwable t = (Throwable) msg.obj;
			String text = "caught error: " + t.getMessage();
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

			t.printStackTrace();
		}
			break;
		case MSG_AUTH_COMPLETE:
			Object[] objs = (Object[]) msg.obj;
			// The name must match exactly: QQ maps to request 18, Wechat to request 19, and any
			// other name sends nothing.
			String platform = (String) objs[0];
			if ("QQ".equals(platform)) {
				PostRequestService service = new PostRequestService();
				service.loginByQQ("http://www.logistics-contacts.example/wltxl/app/member/loginByqq.do", this,
						18, plat.getDb().getUserId(), plat
								.getDb().getUserName(), plat.getDb()
								.getUserIcon());
			} else if ("Wechat".equals(platform)) {
				// 微信登录
				PostRequestService service = new PostRequestService();
				service.loginByWechat("http://www.logistics-contacts.example/app/member/loginByWechat.do", this,
						19, plat.getDb().getUserId(), plat
								.getDb().getUserName(), plat.getDb()
								.getUserIcon());
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback too.
		return false;
	}

	/**
	 * 接口请求数据成功后返回
	 */
	@Override
	public void done(String msg, int what, String jsonData) {
		// No status inside jsonData is checked; the branch is chosen by request number alone, and
		// fromJson builds a UserInfo from the whole reply.
		System.out.println("  ----------  " + jsonData);
		dismissProgressDialog();
		switch (what) {
		// 用户名密码登录
		case 2:
			Gson gson = App.getInstance().getGson();

			UserInfo userInfo = gson.fromJson(jsonData,
					new TypeToken<UserInfo>() {
					}.getType());

			App.getInstance().setUserData(userInfo);

			// The flag is a shared static; clearing it here makes the home restart happen once per
			// setting. finishAllActivity runs before openActivity, so the new home page is not
			// among the activities it closes.
			if (ConstantUtil.IS_HOME_TO_LOGIN) {
				ConstantUtil.IS_HOME_TO_LOGIN = false;
				ApplicationManager.getInstance().finishAllActivity();
				openActivity(HomePageActivity.class);
			}
			finish();
			break;
		// QQ登录
		case 18:
			Gson gsonQQ = App.getInstance().getGson();

			UserInfo userInfoQQ = gsonQQ.fromJson(jsonData, new TypeToken<UserInfo>() {
			}.getType());

			App.getInstance().setUserData(userInfoQQ);

			if (ConstantUtil.IS_HOME_TO_LOGIN) {
				ConstantUtil.IS_HOME_TO_LOGIN = false;
				ApplicationManager.getInstance().finishAllActivity();
				openActivity(HomePageActivity.class);
			}
			finish();

			toast("QQ登录");
			break;
		// 微信登录
		case 19:
			Gson gsonWechat = App.getInstance().getGson();

			UserInfo userInfoWechat = gsonWechat.fromJson(jsonData,
					new TypeToken<UserInfo>() {
					}.getType());

			App.getInstance().setUserData(userInfoWechat);

			if (ConstantUtil.IS_HOME_TO_LOGIN) {
				ConstantUtil.IS_HOME_TO_LOGIN = false;
				ApplicationManager.getInstance().finishAllActivity();
				openActivity(HomePageActivity.class);
			}
			finish();
			toast("微信登录");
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

}
