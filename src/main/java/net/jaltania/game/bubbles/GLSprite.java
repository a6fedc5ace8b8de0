/*
 * Holds one GL texture name with its sizes and draws it through a Grid: draw binds the texture,
 * moves the model-view origin to (x, y) and lets the grid emit its triangles.
 */
package net.jaltania.game.bubbles;

import javax.microedition.khronos.opengles.GL10;

/**
 * One texture and the grid that draws it. GLSpriteManager fills the fields: width and height are
 * the power-of-two texture size, texWidth and texHeight the size of the image in it.
 */
public class GLSprite {
	public int mResourceId;
	public int mTextureName;
	public int width;
	public int height;
	public float texWidth;
	public float texHeight;
	
	private Grid mGrid;
	
	public void setGrid(Grid grid) {
		mGrid = grid;
	}
	
	/**
	 * Draws the image with its top-left corner at (x, y) in the renderer's pixel space. A cleared
	 * sprite draws nothing.
	 */
	public void draw(GL10 gl, int x, int y) {
		if (mGrid == null)
			return;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Push and pop confine the translation to this sprite, so whatever is drawn next starts
		// from the caller's matrix again.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, 0.0f);
		mGrid.draw(gl);
		gl.glPopMatrix();
	}
	
	/**
	 * Forgets the texture and the grid; the manager deletes the texture itself.
	 */
	public void Clear() {
		mGrid = null;
		mTextureName = 0;
	}
}
