/*
 * Robolectric tests for the update demo screens, each run against a fresh in-process stub server.
 * They cover four paths: a download dialog that ends by starting the package installer, a
 * notification whose text turns to "complete" and whose tap opens the APK, a browser update URL
 * built from the server setting, and a shake screen whose accelerometer listener shows a toast
 * only for strong readings while it is started. Downloads are checked byte for byte against what
 * the server serves at the same path.
 */
package com.bm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.bm.functionModule.Updata.MainActivity;
import com.bm.functionModule.Updata.ShakeActivity;
import com.bm.functionModule.Updata.UpDataDemoActivity;
import com.bm.wuliutongxunlu.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateShakeTest {
	/**
	 * The server answers a GET of this path from its downloads table, so both the app and served()
	 * receive the same bytes.
	 */
	private static final String APK = "/download/android/CloudMusic_official_2.4.2.apk";
	private MainActivity activity;
	private File file;

	@Before
	public void setUp() {
		// The server, and with it the wltxl.server property, is replaced before the activity is
		// built, so each test's activity sees the new port.
		TestServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The download location every test expects the app to write to.
		file = new File(Environment.getExternalStorageDirectory(), "demo.apk");
	}

	private byte[] served() throws Exception {
		// Fetches the expected bytes directly over HTTP, bypassing the app.
		try (InputStream in = new URL(System.getProperty("wltxl.server") + APK).openStream()) {
			return in.readAllBytes();
		}
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void dialogDownloadsThenStartsInstall() throws Exception {
		byte[] served = served();
		click(R.id.activity_main_button2);
		// A dialog dismissed with back still finishes writing the file, but it must not start the
		// installer; the final assertNull confirms that exactly one install intent was started.
		ShadowDialog.getLatestDialog().onBackPressed();// 返回键关掉的下载框不安装
		// The second download starts only after the first has written the whole file.
		TestServer.waitUntil(() -> file.length() == served.length);
		click(R.id.activity_main_button2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog closes itself once the download is complete.
		TestServer.waitUntil(() -> !dialog.isShowing());
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void notificationShowsProgressThenCompleteTextAndInstall() throws Exception {
		click(R.id.activity_main_button3);
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// Polls the first notification's text until it reaches the completion message; earlier
		// texts show progress.
		TestServer.waitUntil(() -> text(manager).equals("下载完成，点击更新！"));
		assertArrayEquals(served(), Files.readAllBytes(file.toPath()));
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		// Tapping the notification must open the same file URI that the dialog path installs.
		assertEquals(Uri.fromFile(file), shadowOf(n.contentIntent).getSavedIntent().getData());
	}

	private String text(NotificationManager manager) {
		List<Notification> all = shadowOf(manager).getAllNotifications();
		// Inflates the notification's RemoteViews against the activity so its text view can be
		// read; with a null parent the layout is not attached anywhere.
		TextView view = all.get(0).contentView.apply(activity, null).findViewById(R.id.notification_update_textView);
		return view.getText().toString();
	}

	@Test
	public void webUpdateOpensUrlThroughServerSetting() {
		click(R.id.activity_main_button4);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The URL must be exactly the server setting plus the APK path, so a server change carries
		// through to the browser intent.
		assertEquals(System.getProperty("wltxl.server") + APK, view.getDataString());
	}

	@Test
	public void shakeToastsOnlyOnStrongAccelerationWhileStarted() {
		click(R.id.activity_main_button1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShakeActivity.class.getName(), intent.getComponent().getClassName());
		UpDataDemoActivity demo = Robolectric.buildActivity(UpDataDemoActivity.class).setup().get();
		demo.findViewById(R.id.activity_main_button1).performClick();
		// filterEquals compares action, data, type, component and categories but not extras, so
		// both screens must open ShakeActivity with an equivalent intent.
		assertTrue(intent.filterEquals(shadowOf(demo).getNextStartedActivity()));
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered with the shadow before ShakeActivity is created, so the
		// activity can find it when it sets up its listener.
		shadow.addSensor(accelerometer);
		ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class, intent).setup();

		// A reading close to gravity alone must not count as a shake.
		shake(shadow, accelerometer, 1f, 2f, 9.8f);
		assertEquals(0, ShadowToast.shownToastCount());
		shake(shadow, accelerometer, 18f, 12f, 9.8f);
		assertEquals("摇了", ShadowToast.getTextOfLatestToast());

		shake.pause().stop();
		shake(shadow, accelerometer, 18f, 12f, 9.8f);
		// After pause and stop, the same strong reading shows no new toast, so the count stays at
		// 1.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private void shake(ShadowSensorManager shadow, Sensor sensor, float x, float y, float z) {
		shadow.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build());
	}
}
