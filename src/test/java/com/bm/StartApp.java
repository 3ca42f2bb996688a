/*
 * Finds and starts the app's launcher activity the way the system launcher would, then prints the
 * visible text of its first screen. start() fills in the server address only when none was given,
 * launches the activity, and walks the decor view tree depth-first.
 */
package com.bm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric, and prints its first screen (see the README):
 * mvn -B test -Dtest=StartApp -Dwltxl.server=http://127.0.0.1:8088
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Resolves the manifest's MAIN/LAUNCHER activity and brings it up. */
	public static Activity launch() throws ClassNotFoundException {
		// Limiting the query to this app's own package means only the manifest's MAIN/LAUNCHER
		// entry can match.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// The launcher intent is passed along, so the activity receives it as its starting intent.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		// A value given with -D on the command line takes precedence; the default applies only
		// when it is absent.
		if (System.getProperty("wltxl.server") == null) {
			System.setProperty("wltxl.server", "http://127.0.0.1:8088");
		}
		Activity activity = launch();
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// Empty text views print their hint instead, so form fields still show up in the
			// output.
			System.out.println("  " + (text.length() > 0 ? text.getText() : text.getHint()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
