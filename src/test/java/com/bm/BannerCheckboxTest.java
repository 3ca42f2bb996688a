/*
 * Robolectric tests for two demo screens, the Banner carousel and a checkbox list. Each test
 * builds the activity and drives the main looper by hand with idle and idleFor, so posted layout
 * work, image loads and the auto-turn timer run. It then inspects views and the latest toast. The
 * helpers find a pager page by its left edge relative to the scroll position, the one focused dot
 * by the drawable resource it was inflated from, and a list row by its adapter position.
 */
package com.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.functionModule.Banner.Banner;
import com.bm.functionModule.Banner.JazzyViewPager;
import com.bm.wuliutongxunlu.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BannerCheckboxTest {
	@Before
	public void setUp() {
		// 图片经 wltxl.server 去取，不连外网
		TestServer.start();
	}

	@Test
	public void bannerTurnsByItselfAndTellsTappedPage() {
		ActivityController<?> c = Robolectric.buildActivity(com.bm.functionModule.Banner.MainActivity.class).setup();
		Activity a = (Activity) c.get();
		// Runs the queued main-thread messages so that layout and the posted image requests happen
		// before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		Banner banner = a.findViewById(R.id.banner);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		LinearLayout dots = (LinearLayout) banner.getChildAt(1);
		// There is one dot per banner item, and the titles run from sss0 to sss6.
		assertEquals(7, dots.getChildCount());
		assertEquals(0, focusedDot(dots));
		View shown = pageAt(pager, 0), left = pageAt(pager, -1);
		assertEquals("sss0", ((TextView) shown.findViewById(R.id.ted_banner_tv_Title)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		ImageView shownImg = shown.findViewById(R.id.ted_banner_iv_Img), leftImg = left.findViewById(R.id.ted_banner_iv_Img);
		// The product is non-zero only once both pictures are non-zero, so the test waits for both
		// the shown page and its left neighbour to load.
		TestServer.waitUntil(() -> TestServer.picture(shownImg) * TestServer.picture(leftImg) != 0);
		assertNotEquals(TestServer.picture(shownImg), TestServer.picture(leftImg));

		// Each page's click toast names its item index, not its pager position.
		shown.performClick();
		assertEquals("界面点击监听，当前点击的是第0个界面", ShadowToast.getTextOfLatestToast());
		// 无限轮播：左边一页是最后一页
		assertEquals("sss6", ((TextView) left.findViewById(R.id.ted_banner_tv_Title)).getText().toString());
		left.performClick();
		assertEquals("界面点击监听，当前点击的是第6个界面", ShadowToast.getTextOfLatestToast());

		// Ten simulated seconds is enough for the auto-turn to fire. The pager moves to the next
		// item and dot 1 becomes the focused dot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1073741824, pager.getCurrentItem());
		assertEquals(1, focusedDot(dots));
		assertEquals("界面滑动接听", ShadowToast.getTextOfLatestToast());
		// 活动结束后不再翻页
		c.pause().stop().destroy();
		// If the timer outlived the activity, thirty more seconds would allow several turns. The
		// unchanged item after destroy shows that none happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(1073741824, pager.getCurrentItem());
	}

	@Test
	public void tabletEffectTurnsPagesAndStandardOnlySlides() {
		Activity a = Robolectric.buildActivity(com.bm.functionModule.Banner.MainActivity.class).setup().get();
		Banner banner = a.findViewById(R.id.banner);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// With the activity's starting effect, the pages are rotated around Y partway through a
		// turn. After switching to Standard, the same measurement gives zero.
		assertTrue(turnMidway(pager) > 10);
		banner.setStyle(JazzyViewPager.TransitionEffect.Standard);
		assertEquals(0f, turnMidway(pager), 0f);
	}

	/** 等到下一次自动翻页的半途，像绘制一帧那样推进滚动，返回各页转角之和 */
	private static float turnMidway(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10050));
		// Advances the pager's scroller to the current clock, as drawing a frame would, so the
		// transition transforms are applied before rotationY is read.
		pager.computeScroll();
		float turn = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			turn += Math.abs(pager.getChildAt(i).getRotationY());
		}
		return turn;
	}

	@Test
	public void checkboxListListsAndCountsCheckedRows() {
		Activity a = Robolectric.buildActivity(com.bm.functionModule.Checkboxlist.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(R.id.checkboxlist_listview);
		// Positions 0 and 3 are ticked by tapping the layout that wraps each box.
		tapCheck(list, 0);
		tapCheck(list, 3);
		assertEquals(R.drawable.ted_checkboxlist_checkin, iconOf(list, 0));
		assertEquals(R.drawable.ted_checkboxlist_checkout, iconOf(list, 1));
		// One button toasts the checked row numbers and the other toasts the total.
		assertToasts(a, "选中的列表行号:[0, 3]", "选中总数：2");

		// Tapping a checked row again unchecks it, so only row 3 remains.
		tapCheck(list, 0);
		assertEquals(R.drawable.ted_checkboxlist_checkout, iconOf(list, 0));
		assertToasts(a, "选中的列表行号:[3]", "选中总数：1");
	}

	private static void assertToasts(Activity a, String rows, String count) {
		a.findViewById(R.id.checkboxlist_button_checkList).performClick();
		assertEquals(rows, ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.checkboxlist_button_checkAllNum).performClick();
		assertEquals(count, ShadowToast.getTextOfLatestToast());
	}

	private static View row(ListView list, int position) {
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted. With the list at the top, position 3 is child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tapCheck(ListView list, int position) {
		row(list, position).findViewById(R.id.checkboxlist_layout_checkboxview).performClick();
	}

	private static int iconOf(ListView list, int position) {
		View box = row(list, position).findViewById(R.id.checkboxlist_checkboxView);
		// getCreatedFromResId gives the resource the background was inflated from, which is how
		// the checked and unchecked icons are told apart.
		return shadowOf(box.getBackground()).getCreatedFromResId();
	}

	/** 当前页左右第 offset 页（0 为正在显示的页） */
	private static View pageAt(ViewPager pager, int offset) {
		// Pages are laid out one width plus the page margin apart. For example, with width 480 and
		// margin 0, offset -1 matches the child whose left edge is 480 pixels before scrollX.
		int step = pager.getWidth() + pager.getPageMargin();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() - pager.getScrollX() == offset * step) {
				return page;
			}
		}
		// Fails when no child sits at exactly that distance, such as before layout or when that
		// page has not been created.
		throw new AssertionError("no page at " + offset);
	}

	/** 唯一选中点的序号 */
	private static int focusedDot(LinearLayout dots) {
		int focused = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ted_banner_dot_focused) {
				// A second focused dot fails here.
				assertEquals(-1, focused);
				focused = i;
			}
		}
		// A row with no focused dot fails as well, so the result is the one and only focused
		// index.
		assertTrue(focused >= 0);
		return focused;
	}
}
