/*
 * Shows a toast when the helper reports a shake while this screen is visible. The helper is built
 * once in onCreate, and its listening is tied to onStart and onStop, so it stops whenever the
 * activity leaves the screen.
 */
package com.bm.functionModule.Updata;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bm.widget.ShakeHelper;
import com.bm.wuliutongxunlu.R;

public class ShakeActivity extends Activity {
	public static final String TAG = "ShakeActivity";
	private ShakeHelper shakeHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_updata_shake);

		shakeHelper = new ShakeHelper(getApplicationContext());

		shakeHelper.setOnShakeListener(new ShakeHelper.OnShakeListener() {
			@Override
			public void onShakeListener() {
				Toast.makeText(ShakeActivity.this, "摇了", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		shakeHelper.startListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		shakeHelper.stopListener();
	}
}
