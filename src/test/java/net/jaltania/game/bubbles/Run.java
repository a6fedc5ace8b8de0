/*
 * Launches Bubbles through Device, stops its frame timer and from then on advances the game only
 * by explicit frames, so a test fixes exactly how many frames pass between its steps. Input enters
 * the way a device gives it, touches through the game view and tilts through the shadow sensor
 * manager, each followed by running what was posted to the main looper. The level helpers reach
 * into the Game's ball and ElementsManager to place the ball, list elements by kind, or start the
 * first level whose line in levels.txt names a kind.
 */
package net.jaltania.game.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import net.jaltania.game.bubbles.host.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A started Bubbles whose frames the test ticks itself.
 */
class Run {
	final ActivityController<Bubbles> controller;
	final Bubbles activity;
	final BubblesApp app;
	final Game game;

	/**
	 * Launches the app, then ticks the first frames: graphics loaded, a menu shown, splash gone.
	 */
	Run() throws Exception {
		// launch has let the delayed load run, so mBubblesApp and the Game exist for the lines
		// after it.
		controller = Device.launch();
		activity = controller.get();
		app = activity.mBubblesApp;
		game = activity.getGame();
		// The timer is stopped before any ticking so that frames() is the only thing advancing the
		// game.
		Device.stopTimer(activity);
		frames(3);
	}

	void frames(int count) {
		Device.frames(activity, count);
	}

	/**
	 * Sends one single-pointer event at (x, y) to the game view, then idles the main looper so
	 * whatever the handler posted has run before the caller checks the result.
	 */
	void touch(int action, int x, int y) {
		app.mView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a fully shown menu */
	void tap(int x, int y) {
		// Four frames first let the menu finish showing, since the tap coordinates assume its
		// final layout.
		frames(4);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Plays the selected level from the main menu, then lets the menu hide */
	void play() {
		// The +5 puts the tap inside the button rather than on its top-left corner.
		tap(Menu.MENUBUTTON_PLAYGAME_X + 5, Menu.MENUBUTTON_PLAYGAME_Y + 5);
		frames(4);
	}

	/** An accelerometer reading, in the device's axes */
	void tilt(float x, float y, float z) {
		// Device.start registers a default accelerometer if the shadow has none, so
		// getDefaultSensor gives a sensor here and the event reaches every registered listener.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).setTimestamp(SystemClock.uptimeMillis()).build());
	}

	/** Puts the ball, at rest, on the centre of an element */
	void ballOn(GameElement element) {
		// Centres by half the difference of the two sizes, in integer pixels: a 20-pixel element
		// at x 100 and a 28-pixel ball give 100 + 10 − 14 = 96.
		Ball ball = game.mBall;
		ball.SetPosition(element.mPosX + element.GetWidth() / 2 - ball.GetWidth() / 2,
				element.mPosY + element.GetHeight() / 2 - ball.GetHeight() / 2);
		// Zero movement so the next frame starts from rest on the element.
		ball.SetMovement(0, 0);
	}

	/** The loaded level's elements of one kind, in level order */
	List<GameElement> elements(int kind) {
		List<GameElement> found = new ArrayList<GameElement>();
		// Reads the manager's objects by index, so the list follows the manager's own order.
		for (int i = 0; i < game.mElementsManager.GetObjectCount(); i++)
			if (game.mElementsManager.GetObject(i).Identify() == kind)
				found.add(game.mElementsManager.GetObject(i));
		return found;
	}

	/** Loads, through the renderer, the first level whose data has the given kind */
	void startLevelWith(String kind) throws Exception {
		// level counts every line of assets/levels.txt that does not start with #, and that count
		// is what StartLevel receives.
		BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("levels.txt")));
		int level = 0;
		for (String line; (line = reader.readLine()) != null;) {
			if (line.startsWith("#"))
				continue;
			// The separators around kind keep a kind from matching inside a longer name on the
			// line.
			if (line.contains("; " + kind + " ")) {
				app.StartLevel(level);
				// One frame lets the renderer carry out the level start before the caller inspects
				// it.
				frames(1);
				return;
			}
			level++;
		}
		throw new AssertionError("no level has " + kind);
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field declared in a superclass
	 * throws NoSuchFieldException here.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
