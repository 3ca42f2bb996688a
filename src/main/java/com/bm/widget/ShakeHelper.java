package com.bm.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，加速度远超重力时算摇了一次
 */
public class ShakeHelper {
	/** 加速度超过两倍重力算摇 */
	private static final double SHAKE_ACCELERATION = SensorManager.GRAVITY_EARTH * 2;

	public interface OnShakeListener {
		void onShakeListener();
	}

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	private final SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
				onShakeListener.onShakeListener();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public ShakeHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	public void startListener() {
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	public void stopListener() {
		sensorManager.unregisterListener(sensorEventListener);
	}
}
