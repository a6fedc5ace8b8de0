/*
 * Drives the menus with taps and drags on a running app. It covers level selection and start, the
 * scrolling level selector with its inertia and limits, calibration and sound in Options, and
 * About and exit. Each test first taps past the welcome page and reads private menu fields by name
 * through Run.field where no getter exists.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Run run;
	private Menu menu;

	@Before
	public void start() throws Exception {
		run = new Run();
		menu = run.game.mMenu;
		run.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5); // past the welcome page
	}

	private int firstBallX() throws Exception {
		return (Integer) Run.field(menu, "m_nFirstLevelX");
	}

	/** Jobs 3 and 4: a tap selects an unlocked level only, and Play starts it */
	@Test
	public void aTapSelectsAnUnlockedLevelAndPlayStartsIt() throws Exception {
		run.app.GetConfigFile().SetUnlockedLevel(5);
		run.game.GoBackToMenu();
		int y = Menu.MENU_LEVELSELECTOR_Y + 20;
		// The balls are MENU_LEVELSELECTOR_SPACE apart, starting at m_nFirstLevelX. Slot 7 lies
		// past the unlocked range and must be ignored; slot 3 selects level 3.
		run.tap(firstBallX() + 7 * Menu.MENU_LEVELSELECTOR_SPACE + 5, y); // level 8 is locked
		run.tap(firstBallX() + 3 * Menu.MENU_LEVELSELECTOR_SPACE + 5, y);
		run.play();
		assertEquals(3, run.app.GetLevelNumber());
		assertEquals(Game.GAMESTATE_PLAYING, run.game.GetGameState());
		assertFalse(run.game.IsMenuVisible());
	}

	/** Job 3: a drag scrolls the balls, goes on by inertia after release, and stays within bounds */
	@Test
	public void aDragScrollsTheSelectorWithInertiaWithinBounds() throws Exception {
		run.app.GetConfigFile().SetUnlockedLevel(20);
		run.game.GoBackToMenu();
		run.frames(4);
		int y = Menu.MENU_LEVELSELECTOR_Y + 20;
		int start = firstBallX();
		run.touch(MotionEvent.ACTION_DOWN, 300, y);
		run.touch(MotionEvent.ACTION_MOVE, 240, y);
		run.touch(MotionEvent.ACTION_UP, 240, y);
		int released = firstBallX();
		// A 60 px drag moved the balls 30 px, half the finger's distance.
		assertEquals(start - 30, released);
		run.frames(10);
		// Ten frames after release the balls are still moving left.
		assertTrue(firstBallX() < released);

		for (int i = 0; i < 20; i++) {
			run.touch(MotionEvent.ACTION_DOWN, 360, y);
			run.touch(MotionEvent.ACTION_MOVE, 110, y);
			run.touch(MotionEvent.ACTION_UP, 110, y);
			run.frames(10);
		}
		// After twenty full flings to the left, the ball at slot 20 rests exactly on
		// MENU_LS_MOVEMAX_LEFT, so scrolling stops there.
		assertEquals(Menu.MENU_LS_MOVEMAX_LEFT, firstBallX() + 20 * Menu.MENU_LEVELSELECTOR_SPACE);
		for (int i = 0; i < 20; i++) {
			run.touch(MotionEvent.ACTION_DOWN, 110, y);
			run.touch(MotionEvent.ACTION_MOVE, 360, y);
			run.touch(MotionEvent.ACTION_UP, 360, y);
			run.frames(10);
		}
		// Flinging back to the right stops with the first ball's right edge on
		// MENU_LS_MOVEMAX_RIGHT.
		assertEquals(Menu.MENU_LS_MOVEMAX_RIGHT, firstBallX() + (int) ((GLSprite) Run.field(menu, "m_glLevelSelectorBall")).texWidth);
	}

	/** Job 5: Calibrate takes the tilt as zero and saves it, sound toggles, Back returns */
	@Test
	public void optionsCalibrateAndToggleSound() throws Exception {
		run.tap(Menu.MENUBUTTON_OPTIONS_X + 5, Menu.MENUBUTTON_OPTIONS_Y + 5);
		assertEquals(Menu.MAINMENU_PAGE_OPTIONS, menu.GetMainMenuPage());
		run.tilt(0.5f, 1.5f, 9.5f);
		run.frames(2);
		// The reading is kept in hundredths, so 1.5 becomes 150.
		assertEquals(150, (int) (Integer) Run.field(menu, "m_nCalibX"));
		run.tap(Menu.MENU_CALIBRATE_BUTTON_X + 5, Menu.MENU_CALIBRATE_BUTTON_Y + 5);
		assertEquals(0, run.app.getSensorX());
		assertEquals(0, run.app.getSensorY());
		Config saved = new Config(run.app);
		saved.Load();
		assertEquals(150, saved.GetCalibrateX());
		// The saved calibration is X 150 from the second value and Y -50 from the first, negated,
		// and the live readings drop to zero.
		assertEquals(-50, saved.GetCalibrateY());

		run.tap(Menu.MENU_SOUND_BUTTON_X + 5, Menu.MENU_SOUND_BUTTON_Y + 5);
		assertFalse(run.app.IsSoundOn());
		run.tap(Menu.MENU_SOUND_BUTTON_X + 5, Menu.MENU_SOUND_BUTTON_Y + 5);
		assertTrue(run.app.IsSoundOn());

		run.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5);
		assertEquals(Menu.MAINMENU_PAGE_MAIN, menu.GetMainMenuPage());
	}

	/** Jobs 6 and 7: About and its Back; X on the main page asks to exit with status 0 */
	@Test
	public void aboutBackAndExit() throws Exception {
		run.tap(Menu.MENUBUTTON_ABOUT_X + 5, Menu.MENUBUTTON_ABOUT_Y + 5);
		assertEquals(Menu.MAINMENU_PAGE_ABOUT, menu.GetMainMenuPage());
		run.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5);
		assertEquals(Menu.MAINMENU_PAGE_MAIN, menu.GetMainMenuPage());
		// -1 means no exit has been asked for; Back on the main page then sets 0.
		assertEquals(-1, run.app.mAppExitCode);
		run.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5);
		assertEquals(0, run.app.mAppExitCode);
	}
}
