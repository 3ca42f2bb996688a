/*
 * Tests two request paths against the app's screens. A connection to a port with nothing listening
 * ends in a short network-failure toast. With ForgetPwdService.FLAG_JAVA off, the stub accepts the
 * signed request that asks for a verification code.
 */
package com.bm;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import com.bm.activity.login.RegistAgreementActivity;
import com.bm.functionModule.forgetDpwd.ForgetPwdAc;
import com.bm.https.ForgetPwdService;
import com.bm.wuliutongxunlu.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Test
	public void failedConnectionReachesTheScreenAsShortMessage() throws Exception {
		// Binding port 0 takes a free local port, and closing the socket leaves nothing listening
		// there.
		ServerSocket socket = new ServerSocket(0);
		// Points the request code's server address at that dead port before the screen loads.
		System.setProperty("wltxl.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		Robolectric.buildActivity(RegistAgreementActivity.class).setup();
		TestServer.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signedApiServiceAcceptsTheAppsSign() {
		StubServer server = TestServer.start();
		// FLAG_JAVA is static, so the finally block restores true to keep other tests on the
		// default path.
		ForgetPwdService.FLAG_JAVA = false;
		try {
			ForgetPwdAc activity = Robolectric.buildActivity(ForgetPwdAc.class).setup().get();
			((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000000");
			TextView code = activity.findViewById(R.id.register_tv_VerificationCode);
			code.performClick();
			TestServer.waitUntil(() -> "60秒".equals(code.getText().toString()));
			// A recorded code means the stub accepted the signed request.
			assertNotNull(server.lastCode("13800000000"));
		} finally {
			ForgetPwdService.FLAG_JAVA = true;
		}
	}
}
