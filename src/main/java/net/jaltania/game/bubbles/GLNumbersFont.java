/*
 * Draws strings from per-character sprites laid left to right, advancing by each sprite's
 * texWidth; drawCenter measures the same way and shifts the start left by half the width.
 */
package net.jaltania.game.bubbles;

import javax.microedition.khronos.opengles.GL10;

public class GLNumbersFont {
	
	public static final int GLNUMBERFONT_MAXSPRITES = 64;
	int texHeight;
	

	/**
	 * Parallel arrays: mSpriteChars[j] names the character drawn by mSprites[j]; more than 64
	 * AddSprite calls throw ArrayIndexOutOfBoundsException.
	 */
	GLSprite[] mSprites = new GLSprite[GLNUMBERFONT_MAXSPRITES];
	char[] mSpriteChars = new char[GLNUMBERFONT_MAXSPRITES];
	int mSpritesCount = 0;
	
	public  void draw(GL10 gl,int nX,int nY,String text) {
		
		int CurrentPosX = nX;
		for(int i = 0; i < text.length(); i++) {
			// for all letters
			
			GLSprite CharSprite = null;
			// Linear lookup where the first match wins; characters without a sprite are skipped
			// and take no width.
			for(int j = 0; j < mSpritesCount && CharSprite == null; j++) {
				if(mSpriteChars[j] == text.charAt(i)) {
					CharSprite = mSprites[j];
				}
			}
			if(CharSprite!=null) {
				// display
				CharSprite.draw(gl, CurrentPosX, nY+3);
				CurrentPosX += CharSprite.texWidth;
			}
		}
		
	}
	

	public void AddSprite(GLSprite sprite,char spriteChar) {
		mSprites[mSpritesCount] = sprite;
		mSpriteChars[mSpritesCount] = spriteChar;		
		// texHeight follows the last added sprite.
		texHeight = (int) sprite.texHeight;
		mSpritesCount++;
	}
	
	public void drawCenter(GL10 gl,int nX,int nY,String text) {
		int nTextWidth = 0;
		for(int i = 0; i < text.length(); i++) {
			// for all letters
			GLSprite CharSprite = null;
			for(int j = 0; j < mSpritesCount && CharSprite == null; j++) {
				if(mSpriteChars[j] == text.charAt(i)) {
					CharSprite = mSprites[j];
				}
			}
			if(CharSprite!=null) {
				nTextWidth += CharSprite.texWidth;
			}
		}
		// Example: widths 10, 10 and 4 for "12:" add up to 24, so drawing starts at nX-12.
		draw(gl, nX-nTextWidth/2, nY, text);
	}
	
}
