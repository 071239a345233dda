/*
 * Detects a shake from the accelerometer. The constructor registers the helper for game-rate
 * updates when the device has an accelerometer. Each event is compared with the reading before it,
 * and the listener set through setOnShakeListener is called when the summed change passes the
 * threshold. stop unregisters the helper.
 */
package com.privoto.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：两次加速度读数变化超过阈值时回调
 */
public class SensorManagerHelper implements SensorEventListener {
	/**
	 * Compared with the sum of the absolute changes on all three axes: a change of 20 on x and 15
	 * on y gives 35, which fires.
	 */
	private static final float SHAKE_THRESHOLD = 30;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float[] last;

	public interface OnShakeListener {
		void onShake();
	}

	public SensorManagerHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Kept as a copy, so the stored previous reading does not depend on the event object.
		float[] values = event.values.clone();
		// The first event has nothing to compare with, so it only seeds last.
		if (last != null) {
			float delta = Math.abs(values[0] - last[0]) + Math.abs(values[1] - last[1]) + Math.abs(values[2] - last[2]);
			if (delta > SHAKE_THRESHOLD && onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
		last = values;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
