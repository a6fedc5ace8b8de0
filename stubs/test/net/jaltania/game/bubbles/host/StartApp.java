// The README's start command: starts Bubbles under Robolectric as a device would and prints what
// shows once the frame timer has drawn the first frames through the GL stand-in.
package net.jaltania.game.bubbles.host;

import android.view.View;

import net.jaltania.game.bubbles.Bubbles;
import net.jaltania.game.bubbles.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Bubbles activity = Device.launch().get();
		View splash = Device.awaitSplashHidden(activity);
		Device.stopTimer(activity);
		Field menu = activity.getGame().getClass().getDeclaredField("mMenu");
		menu.setAccessible(true);
		Menu pMenu = (Menu) menu.get(activity.getGame());
		int page = pMenu.GetMainMenuPage();
		System.out.println("Bubbles started: screen class " + activity.mScreenRes
				+ ", main menu " + (pMenu.IsVisible(Menu.MENUSTATE_MAINMENU) ? "shown" : "not shown")
				+ ", page " + (page == Menu.MAINMENU_PAGE_WELCOME ? "welcome" : page == Menu.MAINMENU_PAGE_MAIN ? "main" : "" + page)
				+ ", splash " + (splash.getVisibility() == View.VISIBLE ? "visible" : "gone"));
	}
}
