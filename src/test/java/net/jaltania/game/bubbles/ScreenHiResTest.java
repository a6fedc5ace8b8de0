/*
 * Starts Bubbles on an 800×480 landscape, mdpi configuration and checks that it is classed hi-res
 * and that the menu buttons, the top panel, the field width, the ball and the level's start
 * position all follow the larger layout.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenHiResTest {
	/** Job 16: an 800x480 screen is hi-res and scales the layout, the sprites and the levels by 1.5 */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void anHiResScreenScalesUp() throws Exception {
		Run run = new Run();
		assertEquals(Bubbles.RESO_HIRES, run.activity.mScreenRes);
		assertEquals(111, Menu.MENUBUTTON_WIDTH);
		assertEquals(60, TopPanel.TOPPANEL_LEVELBUTTON_X);
		assertEquals(720, run.game.mFieldWidth);
		assertEquals(42, run.game.mBall.GetWidth());
		// GetPositionY is the ball's top edge, so adding half of 42 gives its centre, expected at
		// 83 plus the level's 64 scaled by 1.5 (96).
		assertEquals(83 + Math.round(64 * 1.5f), run.game.mBall.GetPositionY() + 21); // level 0 starts the ball at y 64
	}
}
