/*
 * Robolectric tests for registration, password login, local input checks, QQ and WeChat login, two
 * password-reset screens and the agreement page, all run against the StubServer started in setUp.
 * Verification codes are not guessed. askCode taps the send button, waits for the countdown to
 * disable it, and reads the code the stub recorded for that mobile. Results are observed through
 * toasts, the user stored in App, the activity's finishing state and the next started activity.
 */
package com.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.activity.home.HomePageActivity;
import com.bm.activity.login.ForgetPwdActivity;
import com.bm.activity.login.LoginActivity;
import com.bm.activity.login.RegistActivity;
import com.bm.activity.login.RegistAgreementActivity;
import com.bm.app.App;
import com.bm.entity.UserInfo;
import com.bm.functionModule.forgetDpwd.ForgetPwdAc;
import com.bm.util.ConstantUtil;
import com.bm.wuliutongxunlu.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Kept so that askCode can read the codes the stub has sent.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
		// The stored user and IS_HOME_TO_LOGIN are static and outlive one test, so each test
		// resets them and starts logged out.
		App.getInstance().setUserData(null);
		ConstantUtil.IS_HOME_TO_LOGIN = true;
	}

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Waits instead of reading once, because toasts that depend on a server reply appear later.
	 */
	private static void toastIs(String text) {
		TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 取验证码：等按钮倒计时，读服务器“发出”的码 */
	private String askCode(Activity a, int button, String mobile, String firstTick) {
		TextView b = a.findViewById(button);
		b.performClick();
		// The button is disabled when the countdown starts. Its first text differs by screen, 59秒
		// on one and 60秒 on another.
		TestServer.waitUntil(() -> !b.isEnabled());
		assertEquals(firstTick, b.getText().toString());
		// Returns the code the stub stored for this mobile.
		return server.lastCode(mobile);
	}

	private LoginActivity login(String mobile, String pwd) {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.et_user_name, mobile);
		type(a, R.id.et_pwd, pwd);
		// The click only starts the request. Callers wait for a toast or a stored user.
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	private static UserInfo waitForUser() {
		// Polls until the asynchronous login reply has stored a user.
		TestServer.waitUntil(() -> App.getInstance().getUserData() != null);
		return App.getInstance().getUserData();
	}

	@Test
	public void registerWithPrintedCodeThenLoginOpensHome() {
		RegistActivity r = open(RegistActivity.class);
		type(r, R.id.et_phone_num, "13912345678");
		type(r, R.id.et_auth_code, askCode(r, R.id.btn_identify_code, "13912345678", "59秒"));
		type(r, R.id.et_pwd, "abc123");
		type(r, R.id.et_pwd_confirm, "abc123");
		r.findViewById(R.id.btn_regist).performClick();
		toastIs("注册成功!");
		assertTrue(r.isFinishing());

		LoginActivity a = login("13912345678", "abc123");
		assertEquals("13912345678", waitForUser().mobileNumber);
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// A successful login clears the flag that setUp set.
		assertFalse(ConstantUtil.IS_HOME_TO_LOGIN);
	}

	@Test
	public void wrongPasswordToastsServerMessage() {
		login("13800000000", "654321");
		// The stub's message for a wrong password is shown as the toast text unchanged.
		toastIs("密码错误");
		assertNull(App.getInstance().getUserData());
	}

	@Test
	public void badInputToastsItsOwnMessageAndSendsNothing() {
		// Each case fails a different local check: empty mobile, empty password, a 10-digit
		// mobile, and a 5-character password.
		String[][] cases = { { "", "123456", "手机号/用户名不能为空!" }, { "13800000000", "", "密码不能为空!" },
				{ "1380000000", "123456", "手机号码格式不正确!" }, { "13800000000", "12345", "密码长度不正确!" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After the queue has run, no dialog and no stored user show that none of the four
		// attempts reached the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(App.getInstance().getUserData());
	}

	@Test
	public void qqLoginStoresUser() {
		LoginActivity a = open(LoginActivity.class);
		a.findViewById(R.id.iv_qq_login).performClick();
		assertEquals("QQ替身用户", waitForUser().userName);
		toastIs("QQ登录");
	}

	@Test
	public void wechatLoginStartsAndCloses() {
		LoginActivity a = open(LoginActivity.class);
		a.findViewById(R.id.iv_wechat_login).performClick();
		// The WeChat toast is shown straight away, and the login screen finishes.
		assertEquals("微信登录启动", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgetPwdActivityChangesPassword() {
		ForgetPwdActivity f = open(ForgetPwdActivity.class);
		type(f, R.id.et_phone_num, "13800000000");
		type(f, R.id.et_auth_code, askCode(f, R.id.btn_identify_code, "13800000000", "59秒"));
		type(f, R.id.et_new_pwd, "newpw1");
		type(f, R.id.et_new_pwd_confirm, "newpw1");
		f.findViewById(R.id.btn_confirm).performClick();
		toastIs("找回密码成功!");
		login("13800000000", "newpw1");
		// The stub's existing account for this mobile has userId "1".
		assertEquals("1", waitForUser().userId);
	}

	@Test
	public void forgetPwdAcChangesPasswordAndTimerRestores() {
		ForgetPwdAc f = open(ForgetPwdAc.class);
		type(f, R.id.phone_edit, "13800000000");
		// This screen's countdown starts at 60秒.
		String code = askCode(f, R.id.register_tv_VerificationCode, "13800000000", "60秒");
		TextView timer = f.findViewById(R.id.register_tv_VerificationCode);
		// One second later it reads 59秒. After 60 more, it shows its original label and the button
		// is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", timer.getText().toString());
		assertTrue(timer.isEnabled());

		type(f, R.id.code_edit, code);
		type(f, R.id.pwd_edit, "abcdef12");
		type(f, R.id.sure_pwd_edit, "abcdef12");
		f.findViewById(R.id.confirm_btn).performClick();
		toastIs("修改成功!");
		// 新密码不留在设置文件里
		assertNull(f.getSharedPreferences("share_data", 0).getString("password", null));
		login("13800000000", "abcdef12");
		assertEquals("1", waitForUser().userId);
		// 读不出手机号的答复不算成功
		f.done(null, ForgetPwdAc.SENDDATA, "{}");
		assertEquals("服务器返回数据有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agreementShowsServiceProtocol() {
		RegistAgreementActivity a = open(RegistAgreementActivity.class);
		WebView wv = a.findViewById(R.id.wv_agreement);
		TestServer.waitUntil(() -> shadowOf(wv).getLastLoadData() != null);
		// The agreement HTML arrives through loadData, not as a loaded URL.
		assertTrue(shadowOf(wv).getLastLoadData().data.startsWith("<h3>注册协议</h3>"));
	}
}
