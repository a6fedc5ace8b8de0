/*
 * Starts Bubbles on a 320×240 landscape, mdpi configuration and checks that it is classed low-res
 * and that the menu buttons, the top panel, the field width, the ball and the level's start
 * position follow the smaller layout.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenLowResTest {
	/** Job 16: a 320x240 screen is low-res and scales the layout, the sprites and the levels down */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land-mdpi")
	public void aLowResScreenScalesDown() throws Exception {
		Run run = new Run();
		assertEquals(Bubbles.RESO_LOWRES, run.activity.mScreenRes);
		assertEquals(49, Menu.MENUBUTTON_WIDTH);
		assertEquals(27, TopPanel.TOPPANEL_LEVELBUTTON_X);
		assertEquals(320, run.game.mFieldWidth);
		assertEquals(18, run.game.mBall.GetWidth());
		// Half of the 18-pixel ball turns its top edge into its centre; 64 / 1.5 is 42.67 and
		// rounds to 43, so the centre is expected at 37 + 43 = 80.
		assertEquals(37 + Math.round(64 / 1.5f), run.game.mBall.GetPositionY() + 9);
	}
}
