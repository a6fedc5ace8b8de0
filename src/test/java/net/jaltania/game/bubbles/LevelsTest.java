/*
 * Loads every level from 0 to LAST_LEVEL through the app and checks three things: each level
 * starts playing, every element lies inside the field after the first frame, and at least three
 * bubbles are numbered from 1 in element order.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	/** Every level loads through the renderer, inside the field, with its bubbles numbered 1..N */
	@Test
	public void everyLevelLoadsInsideTheField() throws Exception {
		Run run = new Run();
		Game game = run.game;
		for (int level = 0; level <= Game.LAST_LEVEL; level++) {
			run.app.StartLevel(level);
			run.frames(1);
			assertEquals(level, run.app.GetLevelNumber());
			assertEquals("level " + level, Game.GAMESTATE_PLAYING, game.GetGameState());
			for (int i = 0; i < game.mElementsManager.GetObjectCount(); i++) {
				GameElement element = game.mElementsManager.GetObject(i);
				String where = "level " + level + " element " + i;
				assertTrue(where, element.mPosX >= game.mFieldX && element.mPosY >= game.mFieldY);
				assertTrue(where, element.mPosX + element.GetWidth() <= game.mFieldX + game.mFieldWidth);
				assertTrue(where, element.mPosY + element.GetHeight() <= game.mFieldY + game.mFieldHeight);
			}
			List<GameElement> bubbles = run.elements(1);
			assertTrue(bubbles.size() >= 3);
			for (int i = 0; i < bubbles.size(); i++)
				assertEquals(i + 1, ((CircleObject) bubbles.get(i)).GetNumber());
		}
		// One past the last level must fail, so together with the loop this proves levels.txt
		// holds exactly LAST_LEVEL + 1 levels.
		assertEquals(1, game.LoadLevel(Game.LAST_LEVEL + 1));
	}
}
