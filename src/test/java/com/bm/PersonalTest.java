/*
 * Robolectric tests for the logged-in personal screens: my lines, messages, orders, collections
 * and user info. login() stores a fixed user with id 1, so the screens ask the stub for that
 * user's data. The user-info test checks the logged-out text first. Lists fill 10 rows per page,
 * pullUp drags at the bottom to load the next page, and rows waits until the list shows the
 * expected count. opened takes the next started intent, checks its target and returns its
 * logisticsId.
 */
package com.bm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.bm.activity.home.LogisticsDetailActivity;
import com.bm.activity.personal.*;
import com.bm.app.App;
import com.bm.entity.UserInfo;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.wuliutongxunlu.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static void login() {
		UserInfo user = new UserInfo();
		user.userId = "1";
		user.userName = "测试用户";
		user.mobileNumber = "13800000000";
		App.getInstance().setUserData(user);
	}

	private static ListView rows(Activity a, int id, int n) {
		ListView lv = a.findViewById(id);
		// Waits for both the adapter count and the laid-out children, so getChildAt is valid for
		// every row up to n.
		TestServer.waitUntil(() -> lv.getAdapter().getCount() == n && lv.getChildCount() == n);
		return lv;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that the status icon was inflated from.
	 */
	private static int icon(View row) {
		return shadowOf(row.findViewById(R.id.iv_publish_status).getBackground()).getCreatedFromResId();
	}

	private static void pullUp(Activity a) {
		PullToRefreshScrollView sv = a.findViewById(R.id.sv_community_child);
		// Scrolls to the bottom so the drag below is read as pull-up.
		sv.getRefreshableView().scrollTo(0, 100000);
		for (int i = 0; i < 4; i++) {
			long t = SystemClock.uptimeMillis();
			// Down, move, move, up at y 400, 300, 200, 100, an upward drag of 300 px.
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t, new int[] {0, 2, 2, 1}[i], 100, 400 - 100 * i, 0));
		}
		// Runs 600 ms of posted work so the page request goes out.
		ShadowLooper.idleMainLooper(600);
	}

	private static String opened(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i.getStringExtra("logisticsId");
	}

	@Test
	public void myLinesPageOpenDeleteAndPublish() {
		login();
		ActivityController<MyLogisticsActivity> c = Robolectric.buildActivity(MyLogisticsActivity.class).setup();
		Activity a = c.get();
		ListView lv = rows(a, R.id.lv_my_logistics, 10);
		assertEquals("顺达物流", text(lv.getChildAt(0), R.id.tv_logistic_name));
		// The first three rows carry three different status icons.
		assertEquals(R.drawable.ic_weifabu, icon(lv.getChildAt(0)));
		assertEquals(R.drawable.ic_yifabu, icon(lv.getChildAt(1)));
		assertEquals(R.drawable.ic_youxian, icon(lv.getChildAt(2)));
		pullUp(a);
		rows(a, R.id.lv_my_logistics, 13).performItemClick(lv.getChildAt(12), 12, 0);
		assertEquals("125", opened(a, LogisticsDetailActivity.class));
		// back from the detail: page 1 again, not page 2 twice
		c.pause().resume();
		rows(a, R.id.lv_my_logistics, 10);
		pullUp(a);
		rows(a, R.id.lv_my_logistics, 13).getChildAt(11).findViewById(R.id.iv_delect).performClick();
		TestServer.waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A delete reloads the list back to the first page.
		rows(a, R.id.lv_my_logistics, 10);
		pullUp(a);
		// 港城运输 (124) is gone on the server too
		assertEquals("南山物流申通快线", text(rows(a, R.id.lv_my_logistics, 12).getChildAt(10), R.id.tv_logistic_name)
				+ text(lv.getChildAt(11), R.id.tv_logistic_name));
		// The title's right button opens the publish screen.
		a.findViewById(R.id.base_title_right).performClick();
		opened(a, OrderDetailActivity.class);
	}

	@Test
	public void tappedMessageIsMarkedReadAndReloaded() {
		login();
		Activity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView lv = rows(a, R.id.lv_msg, 10);
		assertEquals("未读", text(lv.getChildAt(0), R.id.tv_msg_read));
		pullUp(a);
		// Row 12 is the 13th message, from the second page.
		assertEquals("您好，这是第13条消息。", text(rows(a, R.id.lv_msg, 13).getChildAt(12), R.id.tv_msg_content));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Tapping a message marks it read and reloads page 1, so the count drops back to 10 and
		// row 0 shows as read.
		TestServer.waitUntil(() -> lv.getCount() == 10 && "已读".equals(text(lv.getChildAt(0), R.id.tv_msg_read)));
		assertEquals("您好，这是第1条消息。", text(lv.getChildAt(0), R.id.tv_msg_content));
	}

	@Test
	public void ordersAndAFavouriteFromTheDetail() {
		login();
		Activity o = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView lv = rows(o, R.id.lv_my_order, 10);
		assertEquals(R.drawable.ic_weifabu, icon(lv.getChildAt(0)));
		assertEquals(R.drawable.ic_yifabu, icon(lv.getChildAt(1)));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("101", opened(o, LogisticsDetailActivity.class));

		Intent i = new Intent().putExtra("logisticsId", "104");
		Activity d = Robolectric.buildActivity(LogisticsDetailActivity.class, i).setup().get();
		TestServer.waitUntil(() -> ((TextView) d.findViewById(R.id.tv_mobile)).length() > 0);
		d.findViewById(R.id.iv_favourite).performClick();
		TestServer.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Activity f = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		// The favourite just added is the only row in the collection list.
		lv = rows(f, R.id.lv_my_collection, 1);
		assertEquals("华东速运", text(lv.getChildAt(0), R.id.tv_logistic_name));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("104", opened(f, LogisticsDetailActivity.class));
	}

	@Test
	public void userInfoShowsTheUserOrNotLoggedIn() {
		Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// With no stored user, the name field shows 未登录.
		assertEquals("未登录", text(a.getWindow().getDecorView(), R.id.tv_user_name));
		login();
		a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		assertEquals("测试用户 13800000000", text(v, R.id.tv_user_name) + " " + text(v, R.id.tv_mobile));
	}
}
