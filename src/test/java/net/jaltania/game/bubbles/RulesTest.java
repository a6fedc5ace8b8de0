/*
 * Checks game rules on objects built straight from a BubblesApp over the Robolectric application,
 * with no activity started: the Config file's round trip and its fallback on a missing or short
 * file, best-time keeping, how Ball effects override or extend one another and how a frame changes
 * its movement, and the order in which ElementsManager reports what a moving ball touches. Each
 * test builds its own Config, Ball, elements and manager, so no test depends on another's objects.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * JUnit makes a new RulesTest for each test method, so every test gets its own BubblesApp.
	 */
	private final BubblesApp app = new BubblesApp(RuntimeEnvironment.getApplication());

	/** Job 14: what the config keeps, and what a missing or short config.dat leaves */
	@Test
	public void theConfigKeepsProgressAndSurvivesBadFiles() throws Exception {
		Config config = new Config(app);
		// With no config.dat yet, Load returns 1 and the defaults hold; a level without a best
		// time reads -1 from Config itself.
		assertEquals(1, config.Load());
		assertTrue(config.IsSoundOn());
		assertTrue(config.ShowWelcome());
		assertEquals(-1, config.GetLevelBestTime(7));

		config.SetCalibrate(1, -2, 3);
		config.SetUnlockedLevel(9);
		// The later, lower 4 does not stick: the reload below reads 9, so the unlocked level only
		// rises.
		config.SetUnlockedLevel(4);
		config.SetLevelBestTime(7, 12345);
		config.SetSoundOn(false);
		config.SetShowWelcome(false);
		// Save returns 0 on success; reading the values back through a second Config proves they
		// reached the file and not just this object.
		assertEquals(0, config.Save());
		Config loaded = new Config(app);
		assertEquals(0, loaded.Load());
		assertArrayEquals(new int[] { 1, -2, 3, 9, 12345 }, new int[] { loaded.GetCalibrateX(),
				loaded.GetCalibrateY(), loaded.GetCalibrateZ(), loaded.GetUnlockedLevel(), loaded.GetLevelBestTime(7) });
		assertFalse(loaded.IsSoundOn());
		assertFalse(loaded.ShowWelcome());

		// Mode 0 replaces config.dat with four numbers only; Load then returns 1 and takes none of
		// them, leaving the unlocked level at 0.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("config.dat", 0);
		out.write("5, 5, 5, 5".getBytes());
		out.close();
		Config shortFile = new Config(app);
		assertEquals(1, shortFile.Load());
		assertEquals(0, shortFile.GetUnlockedLevel());
	}

	/** Job 9: a best time only ever improves, and a level without one reads as 0 */
	@Test
	public void theBestTimeOnlyImproves() throws Exception {
		// The best-time calls go through m_pConfigFile, so a fresh Config is put there by
		// reflection before they are used.
		Field config = BubblesApp.class.getDeclaredField("m_pConfigFile");
		config.setAccessible(true);
		config.set(app, new Config(app));
		// Config reports -1 for an unset level, but GetBestTime turns that into 0.
		assertEquals(0, app.GetBestTime(3));
		app.SaveBestTime(3, 4500);
		// 6000 is slower than 4500 and is dropped; 3000 then replaces 4500, so a lower time is
		// better.
		app.SaveBestTime(3, 6000);
		assertEquals(4500, app.GetBestTime(3));
		app.SaveBestTime(3, 3000);
		assertEquals(3000, app.GetBestTime(3));
	}

	/** Job 8: how the ball's effects combine, and how friction slows it */
	@Test
	public void ballEffectsCombineAndFrictionSlowsTheBall() {
		Ball ball = new Ball(app, Bubbles.RESO_NORMAL);
		// Durations count frames (the DEATH case below ends after exactly its 2 frames), so after
		// 5 frames a single 3-frame SPEEDUP would be over; the repeat must extend it rather than
		// restart it.
		ball.StartEffect(Ball.BALL_EFFECT_SPEEDUP, 3);
		ball.StartEffect(Ball.BALL_EFFECT_SPEEDUP, 3);
		for (int i = 0; i < 5; i++)
			ball.OnNextFrame();
		assertEquals(Ball.BALL_EFFECT_SPEEDUP, ball.GetEffect());
		// SPEEDDOWN against a running SPEEDUP cancels both and leaves no effect.
		ball.StartEffect(Ball.BALL_EFFECT_SPEEDDOWN, 10);
		assertEquals(Ball.BALL_EFFECT_NONE, ball.GetEffect());

		// Size effects are started with duration 0; LARGE outranks a later SPEEDUP, sets the large
		// radius, and SMALL then cancels it back to NONE.
		ball.StartEffect(Ball.BALL_EFFECT_LARGE, 0);
		ball.StartEffect(Ball.BALL_EFFECT_SPEEDUP, 10);
		assertEquals(Ball.BALL_EFFECT_LARGE, ball.GetEffect());
		assertEquals(Ball.BALL_RADIUS_LARGE, ball.GetRadius());
		ball.StartEffect(Ball.BALL_EFFECT_SMALL, 0);
		assertEquals(Ball.BALL_EFFECT_NONE, ball.GetEffect());

		// DEATH overrides POPING and ignores a later NORMAL, then ends after its 2 frames.
		ball.StartEffect(Ball.BALL_EFFECT_POPING, 0);
		ball.StartEffect(Ball.BALL_EFFECT_DEATH, 2);
		ball.StartEffect(Ball.BALL_EFFECT_NORMAL, 0);
		assertEquals(Ball.BALL_EFFECT_DEATH, ball.GetEffect());
		ball.OnNextFrame();
		ball.OnNextFrame();
		assertEquals(Ball.BALL_EFFECT_NONE, ball.GetEffect());

		// With gravity (10, 10), one frame takes a push of (1000, -5) to (900, -4): x drops by 100
		// and y moves one step toward zero.
		ball.Initialize(100, 100, 0, 0, 480, 265);
		ball.SetGravity(10, 10);
		ball.Move(1000, -5);
		ball.OnNextFrame();
		assertEquals(900, ball.GetMovementX());
		assertEquals(-4, ball.GetMovementY());
		// With inverted movement the same push is applied reversed, so Move(900, 0) on a movement
		// of 900 gives 0.
		ball.SetInvertedMovement(true);
		ball.Move(900, 0);
		assertEquals(0, ball.GetMovementX());
	}

	/**
	 * Puts the element's top-left 10 pixels up and left of (x, y); the test treats (x, y) as the
	 * element's centre.
	 */
	private GameElement element(int x, int y) {
		GameElement element = new GameElement(app);
		element.LoadGraphics();
		element.SetPosition(x - 10, y - 10);
		return element;
	}

	/** Job 8: the touched elements come nearest first; the core of a bomb stops the search */
	@Test
	public void collisionsComeNearestFirstAndABombCoreStops() {
		ElementsManager manager = new ElementsManager(app);
		Ball ball = new Ball(app, Bubbles.RESO_NORMAL);
		// Size and radius are set directly so the ball spans 86 to 114 on x, centred at (100,
		// 100), and moves right.
		ball.mWidth = 28;
		ball.mHeight = 28;
		ball.SetRadius(14);
		ball.SetPosition(100 - 14, 100 - 14);
		ball.SetMovement(30 * Ball.BALL_MOVEMENT_RATIO, 0);
		// Added out of order below; the two ahead of the ball come back nearest first (centre 125
		// before 150), while the one at x 40 is not reported.
		GameElement far = element(150, 100);
		GameElement near = element(125, 100);
		GameElement behind = element(40, 100);
		manager.AddObject(far);
		manager.AddObject(behind);
		manager.AddObject(near);
		GameElement[] found = new GameElement[8];
		assertTrue(manager.GetCollision(ball, found, 8));
		assertEquals(2, manager.GetCollisionCount());
		assertEquals(near, found[0]);
		assertEquals(far, found[1]);

		// The bomb's core spans 95 to 125 on x and already overlaps the ball (86 to 114); it alone
		// is reported, far at 150 is not, and the collision point's x is 86, the ball's present
		// left edge (100 − 14).
		BombObject bomb = new BombObject(app, Bubbles.RESO_NORMAL);
		bomb.mWidth = 30;
		bomb.mHeight = 30;
		bomb.mRadius = 15;
		bomb.mDisarmRadius = 45;
		bomb.SetPosition(110 - 15, 100 - 15);
		manager.RemoveAllObjects();
		manager.AddObject(bomb);
		manager.AddObject(far);
		assertTrue(manager.GetCollision(ball, found, 8));
		assertEquals(1, manager.GetCollisionCount());
		assertEquals(bomb, found[0]);
		assertEquals(86, manager.GetCollisionPointsX());
	}
}
