/*
 * Plays the first level and single-element levels through a running app, moving the ball by hand
 * or by tilt and stepping frames. It checks popping order, completion and unlocking, wrapping
 * after the last level, pick-ups, moving bubbles, death and bomb restarts, and pausing. Sounds and
 * vibration are checked through Robolectric's shadows of SoundPool and Vibrator, and the saved
 * config is read back with a fresh Config.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private Run run;
	private Game game;
	private Ball ball;

	@Before
	public void start() throws Exception {
		run = new Run();
		game = run.game;
		ball = game.mBall;
		run.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5); // past the welcome page
		run.play();
	}

	/**
	 * Finds a bubble by its number among the kind-1 elements; a missing number fails the test.
	 */
	private CircleObject bubble(int number) {
		for (GameElement element : run.elements(1))
			if (((CircleObject) element).GetNumber() == number)
				return (CircleObject) element;
		throw new AssertionError("no bubble " + number);
	}

	private ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) Run.field(Run.field(run.app, "mSoundManager"), "mSoundPool"));
	}

	/**
	 * Visits the bubbles in number order, one frame each. A bubble already popped has a number
	 * below mNextBubble, so it cannot pop again and the next one still does.
	 */
	private void popAll() {
		for (int i = 1; i <= run.elements(1).size(); i++) {
			run.ballOn(bubble(i));
			run.frames(1);
		}
	}

	/** Jobs 8, 9 and 13: bubbles pop in order only; the level completes, unlocks the next and keeps the time */
	@Test
	public void aLevelPlayedToCompletion() throws Exception {
		assertEquals(Game.GAMESTATE_PLAYING, game.GetGameState());
		run.frames(5);
		run.ballOn(bubble(2));
		run.frames(1);
		// Hitting bubble 2 out of order does not explode it; it only plays the bubble sound.
		assertFalse(bubble(2).InAnimation(CircleObject.CIRCLEOBJECT_STATE_EXPLODE));
		assertTrue(sounds().wasResourcePlayed(R.raw.bubble));

		run.ballOn(bubble(1));
		run.frames(1);
		assertTrue(bubble(1).InAnimation(CircleObject.CIRCLEOBJECT_STATE_EXPLODE));
		assertTrue(sounds().wasResourcePlayed(R.raw.pop));
		Vibrator vibrator = (Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(3 * Game.VIBRATE_POP, shadowOf(vibrator).getMilliseconds());
		run.frames(4);
		// Four frames after the pop the exploded bubble is hidden.
		assertFalse(bubble(1).IsVisible());

		popAll();
		assertEquals(Game.GAMESTATE_FINISHED, game.GetGameState());
		assertTrue(game.mMenu.IsVisible(Menu.MENUSTATE_NEXTLEVEL));
		int time = game.GetCurrentLevelTime();
		run.frames(2);
		// Time stays frozen in the finished state, because gameDraw advances only levels being
		// played or dying.
		assertEquals(time, game.GetCurrentLevelTime());
		Config saved = new Config(run.app);
		saved.Load();
		// Completion saved level 1 as unlocked and this run's time as level 0's best.
		assertEquals(1, saved.GetUnlockedLevel());
		assertEquals(time, saved.GetLevelBestTime(0));

		run.tap(Menu.MENUBUTTON_NEXTLEVEL_X + 5, Menu.MENUBUTTON_NEXTLEVEL_Y + 5);
		run.frames(1);
		assertEquals(1, run.app.GetLevelNumber());
		assertEquals(Game.GAMESTATE_PLAYING, game.GetGameState());
		assertEquals(0, game.GetCurrentLevelTime());
	}

	/** Job 9: after the last level the finished captions show and Next wraps to level 0 */
	@Test
	public void theLastLevelWrapsToTheFirst() throws Exception {
		run.app.StartLevel(Game.LAST_LEVEL);
		run.frames(1);
		popAll();
		// LevelCompleted told the menu that this was LAST_LEVEL.
		assertTrue((Boolean) Run.field(game.mMenu, "m_bLastLevel"));
		run.tap(Menu.MENUBUTTON_NEXTLEVEL_X + 5, Menu.MENUBUTTON_NEXTLEVEL_Y + 5);
		run.frames(1);
		assertEquals(0, run.app.GetLevelNumber());
	}

	/** Job 8: tilt less calibration rolls the ball, which stays inside the field */
	@Test
	public void theTiltRollsTheBallInsideTheField() throws Exception {
		// A calibration of 100 cancels the tilt of 1 on the same axis, so five frames leave the
		// ball where it was.
		run.app.SetCalibration(100, 0, 0);
		run.tilt(0f, 1f, 9.8f); // calibrated to level
		int x = ball.GetPositionX();
		run.frames(5);
		assertEquals(x, ball.GetPositionX());

		run.tilt(0f, 5f, 9.8f);
		// Under a steady tilt the ball pushes against the border for 200 frames, and
		// KeepBallInField must hold it inside on every frame.
		for (int i = 0; i < 200; i++) {
			run.frames(1);
			assertTrue(ball.GetPositionX() + ball.GetWidth() <= game.mFieldX + game.mFieldWidth);
		}
		run.tilt(-5f, -5f, 9.8f);
		for (int i = 0; i < 200; i++) {
			run.frames(1);
			assertTrue(ball.GetPositionX() >= game.mFieldX);
			assertTrue(ball.GetPositionY() + ball.GetHeight() <= game.mFieldY + game.mFieldHeight);
		}
		// Tilting the other way ends with the ball clamped exactly on the left border.
		assertEquals(game.mFieldX, ball.GetPositionX());
	}

	/** Job 8: each pick-up acts on the ball once and hides */
	@Test
	public void pickUpsActOnTheBall() throws Exception {
		String[] kinds = { "speedup", "speeddown", "pill", "large", "small", "popping" };
		int[] ids = { 2, 3, 5, SizeObject.SIZEOBJECT_LARGE, SizeObject.SIZEOBJECT_SMALL, SizeObject.SIZEOBJECT_POPING };
		// The pill starts no effect; it only inverts the movement.
		int[] effects = { Ball.BALL_EFFECT_SPEEDUP, Ball.BALL_EFFECT_SPEEDDOWN, Ball.BALL_EFFECT_NONE,
				Ball.BALL_EFFECT_LARGE, Ball.BALL_EFFECT_SMALL, Ball.BALL_EFFECT_POPING };
		for (int i = 0; i < kinds.length; i++) {
			run.startLevelWith(kinds[i]);
			GameElement pickUp = run.elements(ids[i]).get(0);
			run.ballOn(pickUp);
			run.frames(1);
			assertEquals(kinds[i], effects[i], ball.GetEffect());
			assertFalse(kinds[i], pickUp.IsVisible());
			if (ids[i] == 5)
				assertTrue(ball.IsInvertedMovement());
		}
		run.startLevelWith("normal");
		// A normal object returns a large ball to no effect.
		ball.StartEffect(Ball.BALL_EFFECT_LARGE, 0);
		run.ballOn(run.elements(SizeObject.SIZEOBJECT_NORMAL).get(0));
		run.frames(1);
		assertEquals(Ball.BALL_EFFECT_NONE, ball.GetEffect());
	}

	/** Job 8: a moving bubble moves and turns back at the field's borders */
	@Test
	public void movingBubblesStayInTheField() throws Exception {
		run.startLevelWith("moving");
		for (GameElement element : run.elements(1)) {
			if (element.Subtype() != 1)
				continue;
			MovingCircle moving = (MovingCircle) element;
			int x = moving.mPosX + moving.mPosY;
			for (int i = 0; i < 400 && moving.IsVisible(); i++) {
				game.mBall.SetPosition(game.mFieldX, game.mFieldY);
				run.frames(1);
				// Two pixels of slack are allowed because a moving bubble is turned back only
				// after it has crossed a border, so it may overshoot by its last step.
				assertTrue(moving.mPosX >= game.mFieldX - 2 && moving.mPosY >= game.mFieldY - 2);
				assertTrue(moving.mPosX + moving.GetWidth() <= game.mFieldX + game.mFieldWidth + 2);
				assertTrue(moving.mPosY + moving.GetHeight() <= game.mFieldY + game.mFieldHeight + 2);
			}
			assertNotEquals(x, moving.mPosX + moving.mPosY);
		}
	}

	/** Job 10: a death circle kills the ball, the tilt no longer moves it, and the level starts again */
	@Test
	public void aDeathCircleRestartsTheLevel() throws Exception {
		run.startLevelWith("death");
		DeathObject death = (DeathObject) run.elements(4).get(0);
		run.frames(3);
		run.ballOn(death);
		run.frames(1);
		assertTrue(death.IsTaken());
		assertEquals(Game.GAMESTATE_DYING, game.GetGameState());
		// While dying the tilt is ignored, so the ball keeps its x; after DEATH_FRAMES - 1 more
		// frames the effect is over and the state is NONE until the reload.
		int x = ball.GetPositionX();
		run.tilt(0f, 5f, 9.8f);
		run.frames(Game.DEATH_FRAMES - 1);
		assertEquals(x, ball.GetPositionX());
		assertEquals(Game.GAMESTATE_NONE, game.GetGameState());
		run.frames(1);
		// The next frame reloads the level and plays one frame of it, which gives one WAIT_TIME
		// and a fresh, untaken death object.
		assertEquals(Game.GAMESTATE_PLAYING, game.GetGameState());
		assertEquals(Bubbles.WAIT_TIME, game.GetCurrentLevelTime());
		assertFalse(((DeathObject) run.elements(4).get(0)).IsTaken());
	}

	/** Job 10: a bomb is disarmed by a touch, stops the ball on its core, explodes and kills */
	@Test
	public void aBombCountsDownExplodesAndKills() throws Exception {
		run.startLevelWith("bomb");
		BombObject bomb = (BombObject) run.elements(6).get(0);
		int bombX = bomb.mPosX + bomb.GetWidth() / 2;
		int bombY = bomb.mPosY + bomb.GetHeight() / 2;
		// The ball starts 50 px from the bomb on the side nearer the field's centre, moving
		// towards the bomb, so it stays inside the field.
		int side = bombX > game.mFieldX + game.mFieldWidth / 2 ? -1 : 1;
		ball.SetPosition(bombX + side * 50 - ball.GetWidth() / 2, bombY - ball.GetHeight() / 2);
		ball.SetMovement(-side * 20 * Ball.BALL_MOVEMENT_RATIO, 0);
		run.frames(1);
		assertTrue(bomb.InAnimation(BombObject.BOMBOBJECT_STATE_DISARMED));
		assertNotEquals(0, ball.GetMovementX());
		run.frames(2);
		// Two frames later the hit on the bomb itself has stopped the ball at the collision point,
		// within 29 px of the bomb's centre.
		assertEquals(0, ball.GetMovementX());
		assertTrue(Math.abs(bombX - ball.GetPositionX() - ball.GetWidth() / 2) <= 29);

		run.frames(BombObject.BOMBOBJECT_FRAMES_DISARMED - 3);
		// Counting from the first frame, BOMBOBJECT_FRAMES_DISARMED frames have passed and the
		// bomb is not yet exploding. One more frame starts the explosion, and the ball resting on
		// the bomb dies.
		assertFalse(bomb.InAnimation(BombObject.BOMBOBJECT_STATE_EXPLODE));
		run.frames(1);
		assertTrue(bomb.InAnimation(BombObject.BOMBOBJECT_STATE_EXPLODE));
		assertTrue(sounds().wasResourcePlayed(R.raw.explosion));
		assertEquals(Game.GAMESTATE_DYING, game.GetGameState());
	}

	/** Jobs 11 and 12: back to the menu and Play continue the level; leaving the app pauses it and the tilt readings */
	@Test
	public void theMenuAndAPauseKeepTheLevel() throws Exception {
		run.frames(10);
		int time = game.GetCurrentLevelTime();
		// A touch on the top panel's back button mid-level opens the main menu, and the level time
		// stands still.
		run.touch(android.view.MotionEvent.ACTION_DOWN, TopPanel.TOPPANEL_BACKBUTTON_X + 5, TopPanel.TOPPANEL_ITEMS_Y + 5);
		assertTrue(game.mMenu.IsVisible(Menu.MENUSTATE_MAINMENU));
		run.frames(5);
		assertEquals(time, game.GetCurrentLevelTime());
		run.play();
		assertEquals(Game.GAMESTATE_PLAYING, game.GetGameState());
		// Play continues the same level, so the time grows from where it stopped.
		assertTrue(game.GetCurrentLevelTime() > time);
		time = game.GetCurrentLevelTime();

		run.controller.pause();
		// Leaving the app shows the pause menu and writes config.dat.
		assertTrue(game.mMenu.IsVisible(Menu.MENUSTATE_PAUSE));
		assertTrue(run.activity.getFileStreamPath("config.dat").exists());
		// Tilt readings are ignored while paused and are received again after resume.
		run.tilt(0, 0, 4);
		assertEquals(0, run.app.mView.mAccelZ, 0);
		run.controller.resume();
		run.tilt(0, 0, 4);
		assertEquals(4, run.app.mView.mAccelZ, 0);
		net.jaltania.game.bubbles.host.Device.stopTimer(run.activity);
		run.tap(Menu.MENUBUTTON_CONTINUE_X + 5, Menu.MENUBUTTON_CONTINUE_Y + 5);
		run.frames(5);
		assertEquals(Game.GAMESTATE_PLAYING, game.GetGameState());
		assertEquals(time + 2 * Bubbles.WAIT_TIME, game.GetCurrentLevelTime());
	}
}
