/*
 * Turns accelerometer readings into shake events for a JobCallback. resume registers this object
 * as a listener and pause unregisters it. The listening flag makes repeated calls harmless and
 * records whether registration worked. Each reading is converted to g and its magnitude compared
 * with SHAKE_THRESHOLD. Shakes within SHAKE_INTERVAL of the last reported one are dropped.
 */
package com.evrotia.goscreenlock.util.job;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Background jobs of the lock screen while it is shown: it listens to the accelerometer between
 * resume() and pause() and reports a shake of the phone to the callback.
 */
public final class JobManager implements SensorEventListener {

	/** Acceleration, in g, above which a movement counts as a shake (the phone at rest reads 1). */
	private static final float SHAKE_THRESHOLD = 2.5f;

	/** Shakes closer together than this (ms) are one shake. */
	private static final long SHAKE_INTERVAL = 1000L;

	/**
	 * Null when the device has no sensor service, and resume then does nothing.
	 */
	private final SensorManager sensorManager;

	private final JobCallback callback;

	private boolean listening = false;

	/**
	 * Time of the last reported shake on the elapsedRealtime clock. 0 means none yet.
	 */
	private long lastShakeTime = 0L;

	public JobManager(Context context, JobCallback callback) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.callback = callback;
	}

	/**
	 * Starts listening to the accelerometer, if the device has one.
	 */
	public void resume() {
		if (listening || sensorManager == null) {
			return;
		}
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// registerListener returns false on failure. listening then stays false, so a later
			// resume tries again.
			listening = sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * Stops listening to the accelerometer.
	 */
	public void pause() {
		if (listening) {
			// Removes this listener from all sensors at once.
			sensorManager.unregisterListener(this);
			listening = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// (0, 0, 9.81) reads about 1 g at rest. (20, 15, 9.81) gives about sqrt(2.04² + 1.53² +
		// 1²) = 2.74 g, which counts as a shake.
		double force = Math.sqrt(x * x + y * y + z * z);
		if (force > SHAKE_THRESHOLD) {
			long now = SystemClock.elapsedRealtime();
			// A shake at 5000 ms after one at 4400 ms is dropped and does not move lastShakeTime,
			// so the window always counts from the last shake that was reported.
			if (lastShakeTime != 0L && now - lastShakeTime < SHAKE_INTERVAL) {
				return;
			}
			lastShakeTime = now;
			callback.shakeShowNewsSuccess();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
