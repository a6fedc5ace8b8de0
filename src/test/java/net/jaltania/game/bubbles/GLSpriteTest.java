/*
 * Exercises GLSpriteManager and GLSprite under Robolectric with a GL10 from StandInGL that appends
 * every call, as text, to calls. The tests check the GL traffic: texture sizes rounded up to
 * powers of two, the image rectangle passed to glTexParameteriv, the draw sequence and the sprite
 * cache.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import net.jaltania.game.bubbles.host.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GLSpriteTest {
	private final List<String> calls = new ArrayList<String>();
	private final GL10 gl = StandInGL.create(calls);

	private GLSpriteManager manager() {
		Bubbles.bitmapOptions = new BitmapFactory.Options();
		// Unscaled decoding keeps the drawables at their pixel size, which the expected sizes
		// depend on.
		Bubbles.bitmapOptions.inScaled = false;
		Bubbles.bitmapOptions.inTargetDensity = 160;
		return new GLSpriteManager(RuntimeEnvironment.getApplication(), Bubbles.RESO_NORMAL);
	}

	@Test
	public void aLoadedSpriteHasItsSizesAndIsDrawnWhereAsked() {
		GLSprite sprite = manager().GetGLSprite(gl, R.drawable.header_02_time);
		assertEquals(140, (int) sprite.texWidth);
		assertEquals(42, (int) sprite.texHeight);
		assertEquals(256, sprite.width);
		// The 140 x 42 image sits in a 256 x 64 texture, the next powers of two.
		assertEquals(64, sprite.height);
		assertTrue(calls.contains("glTexParameteriv(3553, 35741, [0, 0, 140, 42], 0)"));

		calls.clear();
		sprite.draw(gl, 10, 20);
		assertEquals("glBindTexture(3553, " + sprite.mTextureName + ")", calls.get(0));
		assertTrue(calls.contains("glTranslatef(10.0, 20.0, 0.0)"));
		// Six indices make a one-cell grid, and the final 0 is the offset form that Grid.draw uses
		// with buffer objects.
		assertTrue(calls.contains("glDrawElements(4, 6, 5123, 0)"));
	}

	@Test
	public void removeAllSpritesEmptiesTheCache() {
		GLSpriteManager manager = manager();
		GLSprite ball = manager.GetGLSprite(gl, R.drawable.ball);
		assertSame(ball, manager.GetGLSprite(gl, R.drawable.ball));
		int texture = ball.mTextureName;

		manager.RemoveAllSprites(gl);
		assertTrue(calls.contains("glDeleteTextures(1, [" + texture + "], 0)"));
		GLSprite again = manager.GetGLSprite(gl, R.drawable.ball);
		assertNotSame(ball, again);
		assertEquals(28, (int) again.texWidth);
	}
}
