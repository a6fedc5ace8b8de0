// Plays the device's part for the start command and the tests: an accelerometer, the landscape
// orientation the manifest asks for, and the clock that lets Bubbles' delayed load run.
package net.jaltania.game.bubbles.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import net.jaltania.game.bubbles.Bubbles;
import net.jaltania.game.bubbles.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

public class Device {
	/**
	 * Builds Bubbles as a device starts it and lets its one-second load run: the frame timer is
	 * running when this returns.
	 */
	public static ActivityController<Bubbles> launch() throws Exception {
		return load(start());
	}

	/**
	 * Lets the one-second load of a started Bubbles run.
	 */
	public static ActivityController<Bubbles> load(ActivityController<Bubbles> controller) throws Exception {
		for (int i = 0; i < 200 && (controller.get().mBubblesApp == null
				|| controller.get().mBubblesApp.GetConfigFile() == null); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return controller;
	}

	/**
	 * Builds and resumes Bubbles in what stands for a new process, before its load has run.
	 */
	public static ActivityController<Bubbles> start() throws Exception {
		Field loading = Bubbles.class.getDeclaredField("isLoading");
		loading.setAccessible(true);
		loading.set(null, true);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<Bubbles> controller = Robolectric.buildActivity(Bubbles.class);
		controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return controller.setup();
	}

	/**
	 * Lets the running frame timer draw until the first frames have hidden the splash.
	 */
	public static View awaitSplashHidden(Bubbles activity) throws Exception {
		View splash = activity.findViewById(R.id.splash);
		for (int i = 0; i < 200 && splash.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(Bubbles.WAIT_TIME);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return splash;
	}

	/**
	 * Stops the frame timer and waits out a frame it may be drawing, so that frame() alone drives
	 * the game from then on.
	 */
	public static void stopTimer(Bubbles activity) throws Exception {
		Method cancel = Bubbles.class.getDeclaredMethod("cancelTimer");
		cancel.setAccessible(true);
		cancel.invoke(activity);
		Thread.sleep(2 * Bubbles.WAIT_TIME);
		synchronized (Shadow.extract(activity.mBubblesApp.mView)) {
		}
	}

	/**
	 * One tick of the frame timer, then the messages it posted to the main thread.
	 */
	public static void frame(Bubbles activity) {
		if (activity.mBubblesApp.mAppExitCode != -1)
			throw new IllegalStateException("the app asked to exit with " + activity.mBubblesApp.mAppExitCode);
		activity.appProcessNextFrame();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void frames(Bubbles activity, int count) {
		for (int i = 0; i < count; i++)
			frame(activity);
	}
}
