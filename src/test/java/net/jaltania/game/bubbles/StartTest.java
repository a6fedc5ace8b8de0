/*
 * Follows Bubbles from a cold start through the Device helpers: the splash and GL view right after
 * launch, the frame timer hiding the splash and opening the welcome page, a pause and resume
 * during the delayed load, a destroy before that load, progress carried from one run to the next
 * through the saved config, and the house image in the ad bar. Device.start resets the static
 * loading flag, so each test begins as a new process would; the tests differ in whether the timer
 * or the test drives the frames.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import net.jaltania.game.bubbles.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Jobs 1 and 2: the splash, the one-second load, the frame timer, then the welcome page */
	@Test
	public void aFirstLaunchLoadsBehindTheSplashAndShowsTheWelcomePage() throws Exception {
		Bubbles activity = Device.launch().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
		assertEquals(activity.mBubblesApp.mView, ((ViewGroup) activity.findViewById(R.id.glview)).getChildAt(0));
		// Here the running timer draws the frames, so the splash is polled until one of them hides
		// it.
		View splash = Device.awaitSplashHidden(activity);
		// Stopped before the menu is checked so the timer cannot draw a frame in the middle of the
		// assertions.
		Device.stopTimer(activity);
		assertEquals(View.GONE, splash.getVisibility());
		Menu menu = activity.getGame().mMenu;
		assertTrue(menu.IsVisible(Menu.MENUSTATE_MAINMENU));
		assertEquals(Menu.MAINMENU_PAGE_WELCOME, menu.GetMainMenuPage());
	}

	/** Job 1: a pause and resume within the first second leave the frame timer to the load */
	@Test
	public void aPauseBeforeTheLoadLeavesTheTimerToIt() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// An exception on another thread would not fail the test by itself, so a default handler
		// collects them and the list is asserted empty at the end.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			// Pause and resume fall inside the load's one-second delay; the load must still start
			// the frame timer and nothing may crash.
			ActivityController<Bubbles> controller = Device.start().pause().resume();
			Thread.sleep(3 * Bubbles.WAIT_TIME);
			assertEquals(View.GONE, Device.awaitSplashHidden(Device.load(controller).get()).getVisibility());
			Device.stopTimer(controller.get());
		} finally {
			// Restored in finally so the collecting handler never outlives this test.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	/** Job 1: leaving before the load has run ends the process with status 0 */
	@Test
	public void aDestroyBeforeTheLoadEndsTheProcess() throws Exception {
		// Paused and stopped before the load has run; destroying it now must end the process with
		// status 0.
		ActivityController<Bubbles> controller = Device.start().pause().stop();
		// The security manager turns System.exit into a SecurityException carrying the status,
		// while the empty checkPermission keeps every other action allowed.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		Throwable exit = null;
		try {
			// The exit's exception may arrive wrapped, so any RuntimeException is caught and its
			// cause chain searched below.
			controller.destroy();
		} catch (RuntimeException e) {
			exit = e;
		} finally {
			// Removed in finally so nothing after this test has its exits blocked.
			System.setSecurityManager(null);
		}
		// Walks the causes down to the SecurityException; if there is none, exit ends null and the
		// assertion compares null with "exit 0" and fails.
		while (exit != null && !(exit instanceof SecurityException))
			exit = exit.getCause();
		assertEquals("exit 0", exit == null ? null : exit.getMessage());
	}

	/** Jobs 2 and 14: Back leads to the main page; a saved config opens the main page with the progress */
	@Test
	public void aSavedConfigOpensTheMainPageWithItsProgress() throws Exception {
		Run first = new Run();
		// Back on the welcome page must lead to the main page.
		first.tap(Menu.MENU_BACKBUTTON_X + 5, Menu.MENU_BACKBUTTON_Y + 5);
		assertEquals(Menu.MAINMENU_PAGE_MAIN, first.game.mMenu.GetMainMenuPage());
		Config config = first.app.GetConfigFile();
		// The pause and resume below come between these changes and the second run, which must see
		// every one of them.
		config.SetUnlockedLevel(3);
		config.SetLevelBestTime(2, 4500);
		config.SetCalibrate(120, -40, 900);
		first.app.SetSound(false);
		first.controller.pause();
		first.controller.resume();
		// resume left the first activity's timer running, so it is stopped before the second run
		// starts ticking its own frames.
		Device.stopTimer(first.activity);

		Run second = new Run();
		// With a saved config the menu opens on the main page instead of the welcome page.
		assertEquals(Menu.MAINMENU_PAGE_MAIN, second.game.mMenu.GetMainMenuPage());
		assertEquals(3, second.app.GetConfigFile().GetUnlockedLevel());
		assertEquals(4500, second.app.GetBestTime(2));
		assertEquals(120, second.app.GetCalibrationX());
		assertEquals(-40, second.app.GetCalibrationY());
		assertFalse(second.app.IsSoundOn());
		// Playing from the main menu starts the unlocked level 3, not level 0.
		second.play();
		assertEquals(3, second.app.GetLevelNumber());
	}

	/** Job 15: the house image opens its market link, no ad replaces it, and the bar hides */
	@Test
	public void theAdBarShowsTheHouseImageAndHides() throws Exception {
		Run run = new Run();
		Bubbles.showAd();
		// showAd is static; idling the main looper runs what it posted before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		View house = run.activity.findViewById(R.id.adJaltania);
		assertEquals(View.VISIBLE, house.getVisibility());
		// The AdView stub answers every request with NO_FILL, so the house image stays and the ad
		// view is hidden.
		assertEquals(View.GONE, run.activity.findViewById(R.id.adView).getVisibility());

		house.performClick();
		// Robolectric records the started intent on the shadow activity instead of leaving the
		// app.
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://market.android.com/details?id=net.jaltania.radio"), intent.getData());

		run.activity.findViewById(R.id.adHide).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, run.activity.findViewById(R.id.adLayout).getVisibility());
	}
}
