/*
 * Robolectric tests for the home screen entries, keyword search with its history list, city search
 * with pull-to-refresh paging, and the logistics detail screen with call, share and favourite
 * actions. Screens are chained by hand. A click is performed, the shadow activity's next started
 * intent is taken, its target class is asserted, and then that activity is built from the intent.
 * List contents and detail fields come back from the TestServer stub asynchronously, so each check
 * first waits with TestServer.waitUntil.
 */
package com.bm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.bm.activity.home.*;
import com.bm.app.App;
import com.bm.entity.UserInfo;
import com.bm.functionModule.Refresh.PullToRefreshScrollView;
import com.bm.wuliutongxunlu.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity hands out each started intent once, so every click's intent is
		// read right after that click.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Activity open(Class<?> c, Intent i) {
		// Checks that the intent really targets the expected screen before building that screen
		// from it, extras included.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
	}

	private static ListView rows(Activity a, int n) {
		ListView lv = a.findViewById(R.id.lv_search_result);
		// Waits for both the adapter count and the laid-out child count to reach n, so
		// getChildAt(i) is valid for every row.
		TestServer.waitUntil(() -> lv.getAdapter().getCount() == n && lv.getChildCount() == n);
		return lv;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Each key is typed and submitted, which records it in the search history and sends it as the
	 * keyWord extra. With no keys, this just opens a fresh search screen that shows the stored
	 * history.
	 */
	private static Activity search(String... keys) {
		Activity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		for (String k : keys) {
			((EditText) s.findViewById(R.id.et_keyword)).setText(k);
			assertEquals(k, click(s, R.id.tv_search).getStringExtra("keyWord"));
		}
		return s;
	}

	private static void drag(View v, float dy) {
		for (int i = 0; i < 4; i++) {
			long t = SystemClock.uptimeMillis();
			// The action codes are down, move, move, up, and y moves by dy/3 per step. For dy -300
			// the points are 400, 300, 200, 100, an upward drag.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, new int[] {0, 2, 2, 1}[i], 100, 400 + dy * i / 3, 0));
		}
		// Lets 600 ms of posted refresh work run after the gesture.
		ShadowLooper.idleMainLooper(600);
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		Activity home = StartApp.launch();
		int[] ids = {R.id.tv_login, R.id.tv_settings, R.id.tv_detail, R.id.tv_search, R.id.tv_userinfo,
				R.id.tv_my_logistics, R.id.tv_my_msg, R.id.tv_add_logistics, R.id.tv_add_order, R.id.tv_my_collection};
		// Parallel to ids. Each click must start a class whose name ends in the matching name plus
		// "Activity".
		String[] screens = ("Login Settings LogisticsDetail Search UserInfo MyLogistics MyMessage OrderDetail"
				+ " MyOrder MyCollection").split(" ");
		for (int i = 0; i < ids.length; i++) {
			assertTrue(click(home, ids[i]).getComponent().getClassName().endsWith("." + screens[i] + "Activity"));
		}
	}

	@Test
	public void keywordSearchAndHistory() {
		Activity s = search("a", "b", "c", "d", "e");
		((EditText) s.findViewById(R.id.et_keyword)).setText("物流");
		// The stub returns seven rows for this keyword, and each row's name contains it.
		ListView lv = rows(open(SearchResultActivity.class, click(s, R.id.tv_search)), 7);
		for (int i = 0; i < 7; i++) {
			assertTrue(text(lv.getChildAt(i), R.id.tv_logistic_name).contains("物流"));
		}
		Adapter h = ((ListView) search().findViewById(R.id.lv_history)).getAdapter();
		// After six searches the history holds five entries, newest first. The oldest key, "a", is
		// gone and "b" is now last.
		assertEquals("5 物流 b", h.getCount() + " " + h.getItem(0) + " " + h.getItem(4));
		// cleared: an empty keyword lists all, records nothing
		s = search();
		// Clears the stored history before an empty-keyword search.
		s.findViewById(R.id.tv_clean).performClick();
		rows(open(SearchResultActivity.class, click(s, R.id.tv_search)), 10);
		ListView hv = s.findViewById(R.id.lv_history);
		// The list on the open search screen empties too, not just the stored history.
		TestServer.waitUntil(() -> hv.getChildCount() == 0);
		assertEquals(0, ((ListView) search().findViewById(R.id.lv_history)).getCount());
	}

	@Test
	public void citySearchAndPulls() throws Exception {
		Activity home = StartApp.launch();
		((EditText) home.findViewById(R.id.et_start_city)).setText("1");
		((EditText) home.findViewById(R.id.et_end_city)).setText("北京");
		// Every result shows 上海 as start and 北京 as destination for the cities typed above.
		ListView lv = rows(open(HomeSearchActivity.class, click(home, R.id.tv_city_search)), 7);
		for (int i = 0; i < 7; i++) {
			assertEquals("上海北京", text(lv.getChildAt(i), R.id.tv_start_city) + text(lv.getChildAt(i), R.id.tv_reach_city));
		}
		Activity all = open(SearchResultActivity.class, click(search(), R.id.tv_search));
		rows(all, 10);
		PullToRefreshScrollView sv = all.findViewById(R.id.sv_community_child);
		// Scrolling to the bottom first makes the following upward drag count as pull-up rather
		// than pull-down.
		sv.getRefreshableView().scrollTo(0, 100000);
		drag(sv, -300);
		// Pull-up appends the next page, taking 10 rows to 20.
		rows(all, 20);
		sv.getRefreshableView().scrollTo(0, 0);
		// Pull-down at the top reloads the first page only, taking the list back to 10 rows.
		drag(sv, 300);
		rows(all, 10);
	}

	@Test
	public void rowDetailCallsShareFavourite() {
		Activity r = open(SearchResultActivity.class, click(search("顺达"), R.id.tv_search));
		// Clicks the single result. The listener is given a null view, so it must work from the
		// position alone.
		rows(r, 1).performItemClick(null, 0, 0);
		Intent detail = shadowOf(r).getNextStartedActivity();
		Activity d = open(LogisticsDetailActivity.class, detail);
		View v = d.getWindow().getDecorView();
		// A filled mobile field marks the detail reply as applied.
		TestServer.waitUntil(() -> text(v, R.id.tv_mobile).length() > 0);
		assertEquals("张经理|上海市中山路10号|上海-北京|上海—北京 每日发车，2天到达", text(v, R.id.tv_link_man) + "|"
				+ text(v, R.id.tv_company_address) + "|" + text(v, R.id.tv_logistics_route) + "|" + text(v, R.id.tv_refer_line));
		// One indicator dot per gallery picture.
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.ovalLayout)).getChildCount());
		Gallery gallery = d.findViewById(R.id.adgallery);
		TestServer.waitUntil(() -> TestServer.picture(d.findViewById(R.id.iv_logo)) != 0
				&& TestServer.picture((ImageView) gallery.getSelectedView()) != 0);
		Intent call = click(d, R.id.ll_phone);
		// The office number is dialled with ACTION_CALL, while the mobile row below only has to
		// carry the tel: data.
		assertEquals(Intent.ACTION_CALL + " tel:" + text(v, R.id.tv_mobile), call.getAction() + " " + call.getData());
		assertEquals("tel:" + text(v, R.id.tv_phone_num), click(d, R.id.ll_move_phone).getDataString());
		d.findViewById(R.id.iv_share).performClick();
		// The share button opens a dialog whose share entry starts a chooser intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
		// With no stored user, the favourite button opens the login screen instead.
		assertTrue(click(d, R.id.iv_favourite).getComponent().getClassName().endsWith(".LoginActivity"));
		UserInfo user = new UserInfo();
		user.userId = "1";
		App.getInstance().setUserData(user);
		// each new detail reads the state from the server: add, remove, add
		for (String toast : new String[] {"收藏成功", "取消收藏", "收藏成功"}) {
			Activity a = open(LogisticsDetailActivity.class, detail);
			TestServer.waitUntil(() -> ((TextView) a.findViewById(R.id.tv_mobile)).length() > 0);
			a.findViewById(R.id.iv_favourite).performClick();
			// Each new detail screen reads the favourite state from the server, so the toasts
			// alternate as the stub flips it.
			TestServer.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
