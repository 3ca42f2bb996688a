/*
 * Robolectric tests for the settings screens: entry navigation, server HTML pages, feedback,
 * password change, rating, and the publish screen with photo picking. setUp starts the stub and
 * stores a user with id 1. submit clicks and returns the latest toast at once, which works for
 * local validation failures. Accepted submits are awaited through isFinishing and then checked
 * against what the stub stored.
 */
package com.bm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.*;

import com.bm.activity.personal.*;
import com.bm.app.App;
import com.bm.entity.*;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsPublishTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
		UserInfo user = new UserInfo();
		user.userId = "1";
		App.getInstance().setUserData(user);
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Takes the next started intent, so each call reads a new one.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String submit(Activity a) {
		a.findViewById(R.id.btn_submit).performClick();
		// Read at once with no waiting, so this suits toasts raised before any request is sent.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void settingsEntriesOpenTheirScreens() {
		var s = open(SettingsActivity.class);
		int[] ids = { R.id.tv_about_soft, R.id.tv_help_center, R.id.tv_feed_back, R.id.tv_reset_pwd, R.id.tv_user_score };
		Class<?>[] screens = { AboutSoftActivity.class, HelpCenterActivity.class, FeedBackActivity.class,
				PasswordResetActivity.class, UserScoreActivity.class };
		for (int i = 0; i < ids.length; i++) {
			s.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(s));
		}
	}

	@Test
	public void aboutAndHelpShowServerHtml() {
		WebView about = open(AboutSoftActivity.class).findViewById(R.id.wv_about_soft);
		WebView help = open(HelpCenterActivity.class).findViewById(R.id.wv_help_cent);
		TestServer.waitUntil(() -> shadowOf(about).getLastLoadData() != null && shadowOf(help).getLastLoadData() != null);
		assertTrue(shadowOf(about).getLastLoadData().data.contains("关于我们"));
		assertTrue(shadowOf(help).getLastLoadData().data.contains("帮助中心"));
	}

	@Test
	public void feedbackCountsRefusesBlankIsStored() {
		var a = open(FeedBackActivity.class);
		// Input made only of spaces counts as blank.
		type(a, R.id.rt_feed_back, "  ");
		assertEquals("反馈内容不能为空!", submit(a));
		type(a, R.id.rt_feed_back, "好".repeat(238));
		// 238 characters are cut to 200, and the counter shows 200/200.
		assertEquals("200/200", ((TextView) a.findViewById(R.id.tv_text_count)).getText().toString());
		type(a, R.id.rt_feed_back, "线路很全，好用");
		assertEquals("7/200", ((TextView) a.findViewById(R.id.tv_text_count)).getText().toString());
		submit(a);
		TestServer.waitUntil(a::isFinishing);
		// The stub keeps submitted feedback in order, so entry 0 is this one.
		assertEquals("线路很全，好用", server.feedBacks().get(0).get("content"));
	}

	private static String login(String password) {
		String[] got = { null };
		// Calls the login service directly, without the login screen. The callback stores "ok" on
		// success or the error message.
		new PostRequestService().login("http://x/app/member/login.do", new ServiceResponseCallback() {
			public void done(String msg, int what, String data) { got[0] = "ok"; }
			public void error(String msg) { got[0] = msg; }
		}, 1, "13800000000", password);
		// The callback runs asynchronously, so the helper polls until it has set a value.
		TestServer.waitUntil(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void passwordChangeChecksThenLoginTakesNew() {
		var a = open(PasswordResetActivity.class);
		// The checks run in order: original password, then confirmation, then a match.
		assertEquals("原始密码不能为空!", submit(a));
		type(a, R.id.et_old_pwd, "123456");
		type(a, R.id.et_new_pwd, "654321");
		assertEquals("确认密码不能为空!", submit(a));
		type(a, R.id.et_new_password_again, "654320");
		assertEquals("两次输入的密码不一致!", submit(a));
		type(a, R.id.et_new_password_again, "654321");
		submit(a);
		TestServer.waitUntil(a::isFinishing);
		assertEquals("ok", login("654321"));
		// After the change, the new password logs in and the old one gets the stub's
		// wrong-password message.
		assertEquals("密码错误", login("123456"));
	}

	@Test
	public void ratingNeedsStarsAndTextIsStored() {
		var a = open(UserScoreActivity.class);
		assertEquals("评论星级不能为空!", submit(a));
		((RatingBar) a.findViewById(R.id.rbar_star)).setRating(4);
		assertEquals("评论内容不能为空!", submit(a));
		type(a, R.id.et_feed_back, "好".repeat(224));
		// The rating field holds at most 200 characters.
		assertEquals(200, ((TextView) a.findViewById(R.id.et_feed_back)).length());
		type(a, R.id.et_feed_back, "服务不错");
		submit(a);
		TestServer.waitUntil(a::isFinishing);
		assertEquals("服务不错", server.comments().get(0).get("content"));
		// The star rating reaches the stub as the string "4".
		assertEquals("4", server.comments().get(0).get("score"));
	}

	@Test
	public void twoPhotosShowAreSavedPublishPays() throws Exception {
		// Mounted external storage lets the picked photos be saved as files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<ImageInfo> list = OrderDetailActivity.mImageInfoList;
		// mImageInfoList is static and survives earlier tests, so it is emptied first.
		list.clear();
		var a = open(OrderDetailActivity.class);
		GridView grid = a.findViewById(R.id.noScrollgridview);
		for (int i = 0; i < 2; i++, SystemClock.sleep(5)) { // names come from the clock
			// The last grid cell is the add cell. Its dialog's pick button starts a gallery
			// request.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
			Uri uri = Uri.parse("content://media/" + i);
			var png = new ByteArrayOutputStream();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
			shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			// Answers that request with a content URI whose PNG bytes were registered above.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		}
		// Two photos plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());
		ImageView add = (ImageView) grid.getAdapter().getView(2, null, grid);
		assertEquals(R.drawable.ic_add_logistic, shadowOf(add.getDrawable()).getCreatedFromResId());
		assertNotEquals(list.get(0).getImageFile(), list.get(1).getImageFile());
		for (ImageInfo info : list) {
			// Bytes 1 to 3 of a PNG file are the letters PNG, which shows that each saved file is
			// a PNG.
			assertEquals("PNG", new String(Files.readAllBytes(info.getImageFile().toPath()), 1, 3));
		}
		a.findViewById(R.id.tv_publish).performClick();
		// Publishing opens the payment web screen.
		assertEquals(WebPaymentActivity.class.getName(), next(a));
	}
}
