/*
 * Robolectric tests that drive the two sample sliding-menu activities with synthetic swipes and
 * key events, then check which menu frame is visible. Each test starts its activity through
 * open(), which also checks the content hint. Gestures go through swipe(), which sends a whole
 * down-move-up sequence to the window's decor view and then advances the main looper so the menu's
 * scroll settles before any assertion runs.
 */
package com.bm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.bm.functionModule.SlidingMenu.MainActivity;
import com.bm.functionModule.SlidingMenu.SlidingMenuActivity;
import com.bm.functionModule.SlidingMenu.sliding.lib.SlidingMenu;
import com.bm.wuliutongxunlu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	private static void idle() {
		// Advancing the paused main looper's clock by a second lets posted work and scroll
		// animations finish; without it the menu would still be mid-scroll when the assertions
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static <T extends Activity> T open(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		idle();
		ArrayList<View> texts = new ArrayList<View>();
		a.findViewById(R.id.content_frame).findViewsWithText(texts, "从屏幕边缘滑动打开侧滑菜单",
				View.FIND_VIEWS_WITH_TEXT);
		// Exactly one visible view must carry the hint text, so the content layout is really on
		// screen before any gesture.
		assertEquals(1, texts.size());
		assertTrue(texts.get(0).isShown());
		return a;
	}

	/** 在活动的窗口上从 fromX 滑到 toX */
	private static void swipe(Activity a, float fromX, float toX) {
		View decor = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// Sent to the decor view rather than to the menu, so the gesture passes through the
		// sliding container's own touch interception. The y of 200 is fixed.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced steps, 10 ms apart; for example, 5 to 475 moves 47 px per step.
			float x = fromX + (toX - fromX) * i / 10;
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	private static void assertShowsSampleList(View menu) {
		assertTrue(menu.isShown());
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		assertEquals(5, list.getCount());
		assertEquals("示例一", list.getItemAtPosition(0));
	}

	private static int width(Activity a) {
		return a.findViewById(android.R.id.content).getWidth();
	}

	@Test
	public void leftEdgeSwipeOpensMenuAndBackClosesIt() {
		SlidingMenuActivity a = open(SlidingMenuActivity.class);
		View menu = a.findViewById(R.id.menu_frame);
		assertFalse(menu.isShown());
		// Starting at x = 5 counts as an edge drag; the next test shows that starting mid-screen
		// does not.
		swipe(a, 5, width(a) - 10);
		assertShowsSampleList(menu);

		// A full back press must close the open menu and leave the activity running, rather than
		// finishing it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(menu.isShown());
		assertFalse(a.isFinishing());
	}

	@Test
	public void swipeAwayFromTheEdgeOrTowardsAMissingMenuDoesNothing() {
		SlidingMenuActivity a = open(SlidingMenuActivity.class);
		swipe(a, width(a) / 2, width(a) - 10);
		// Right-edge drag toward the left: neither frame may appear in this activity.
		swipe(a, width(a) - 5, 10);
		assertFalse(a.findViewById(R.id.menu_frame).isShown());
		assertFalse(a.findViewById(R.id.secondary_menu_frame).isShown());
	}

	@Test
	public void mainActivityRightEdgeSwipeOpensSecondaryMenu() {
		MainActivity a = open(MainActivity.class);
		int menus = 0;// 内容之上只套一个侧滑菜单
		// Walks every ancestor of the content frame, so a second SlidingMenu wrapper anywhere
		// above it would make the count 2.
		for (ViewParent p = a.findViewById(R.id.content_frame).getParent(); p != null; p = p.getParent()) {
			menus += p instanceof SlidingMenu ? 1 : 0;
		}
		assertEquals(1, menus);
		swipe(a, width(a) - 5, 10);
		assertShowsSampleList(a.findViewById(R.id.secondary_menu_frame));
		assertFalse(a.findViewById(R.id.menu_frame).isShown());
	}

	@Test
	public void behindWidthAndShadowWidthFollowTheActivity() {
		SlidingMenuActivity a = open(SlidingMenuActivity.class);
		int w = width(a);
		View menu = a.findViewById(R.id.menu_frame);
		assertTrue(menu.getWidth() > w / 2);
		// The arguments behave as percentages of the content width: 50 gives a menu of w/2, and 10
		// gives a shadow of w/10.
		a.setBehindWidth(50);
		a.setShadowWidth(10);
		idle();
		assertEquals(w / 2, menu.getWidth());
		a.setBehindScrollScale(50);// 合上时菜单藏在左边，移出自身宽度的一半
		// With w = 480 the menu is 240 wide, so a 50 scroll scale puts it at -120; the 1 px delta
		// absorbs rounding.
		assertEquals(-w / 4f, menu.getTranslationX(), 1f);

		SlidingMenu sm = (SlidingMenu) menu.getParent();
		sm.setShadowDrawable(android.R.color.black);// 颜色阴影画出时带着它的位置
		swipe(a, 5, w - 10);
		final List<Rect> drawn = new ArrayList<Rect>();
		// A colour drawable paints through drawRect, so capturing those calls (copying each Rect)
		// reveals where the shadow was drawn.
		sm.draw(new Canvas(Bitmap.createBitmap(w, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(Rect r, Paint p) {
				drawn.add(new Rect(r));
			}
		});
		// 阴影在内容的左边缘（菜单的右边缘）外侧，宽度为屏幕的 10%
		boolean found = false;
		for (Rect r : drawn) {
			// After opening, the content's left edge sits at w/2, so the shadow must end there and
			// be w/10 wide; the failure message lists every rectangle drawn.
			found |= r.right == w / 2 && r.width() == w / 10;
		}
		assertTrue(drawn.toString(), found);
	}
}
