/*
 * Renders short strings into transparent bitmaps with a caller-supplied Paint and turns them into
 * cached GL sprites through GLSpriteManager. CreateNumbersFont uses this to build a GLNumbersFont
 * holding one sprite for each digit and the colon.
 */
package net.jaltania.game.bubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class GLFontManager {
	private Context mContext = null;
	private Paint mPaint = null;
	
	public GLFontManager(Context context) {
		mContext = context;
		// mPaint is used only to paint the bitmap background with a fully transparent colour.
		mPaint = new Paint();
		// clear background
		mPaint.setColor(Color.argb(0,0,0,0));
	}
	
	public GLSprite CreateTextSprite(GL10 gl,GLSpriteManager SpriteManager,Paint pPaint,String text,int nSpriteID) {
		
		// Create background bitmap
		int nTextWidth = (int)pPaint.measureText(text);
		// Height spans the font's top-to-bottom metrics, and the baseline sits the bottom metric
		// above the bitmap's lower edge so descenders fit. The text must measure at least one
		// pixel in each direction, since Bitmap.createBitmap rejects a zero size.
		int nTextHeight = (int)Math.abs(pPaint.getFontMetrics().top-pPaint.getFontMetrics().bottom);
		int nTextHeighOffset = (int)Math.abs(pPaint.getFontMetrics().bottom);
		Bitmap pBitmap = Bitmap.createBitmap(nTextWidth,nTextHeight,Bitmap.Config.ARGB_8888);
		Canvas pCanvas = new Canvas(pBitmap);
		
		pCanvas.drawRect(0, 0, nTextWidth, nTextHeight, mPaint);
		pCanvas.drawText(text, 0, nTextHeight-nTextHeighOffset, pPaint);
		
		// save bitmap to sprite
		GLSprite CharSprite = SpriteManager.GetGLTextSprite(gl,pBitmap,nSpriteID);
		
		// GetGLTextSprite returns the already cached sprite when nSpriteID is known; otherwise it
		// uploads this bitmap and recycles it.
		return CharSprite;
	}
	
	/**
	 * Sprite ids nFontID+1 to nFontID+10 go to '0' to '9' and nFontID+11 to ':', so a font uses
	 * eleven ids and another font needs a base at least 11 away. An overlapping id returns the
	 * sprite already cached, drawn with the first font's Paint.
	 */
	public GLNumbersFont CreateNumbersFont(GL10 gl,GLSpriteManager SpriteManager,Paint pPaint,int nFontID) {
		GLNumbersFont font = new GLNumbersFont();
		char chChar;
		GLSprite sprite;
		
		// 0
		chChar = '0';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"0",nFontID+1);
		font.AddSprite(sprite,chChar);
		
		chChar = '1';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"1",nFontID+2);
		font.AddSprite(sprite,chChar);
		
		chChar = '2';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"2",nFontID+3);
		font.AddSprite(sprite,chChar);
		
		chChar = '3';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"3",nFontID+4);
		font.AddSprite(sprite,chChar);
		
		chChar = '4';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"4",nFontID+5);
		font.AddSprite(sprite,chChar);
		
		chChar = '5';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"5",nFontID+6);
		font.AddSprite(sprite,chChar);
		
		chChar = '6';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"6",nFontID+7);
		font.AddSprite(sprite,chChar);
		
		chChar = '7';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"7",nFontID+8);
		font.AddSprite(sprite,chChar);
		
		chChar = '8';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"8",nFontID+9);
		font.AddSprite(sprite,chChar);
		
		chChar = '9';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,"9",nFontID+10);
		font.AddSprite(sprite,chChar);
		
		// :
		chChar = ':';
		sprite = CreateTextSprite(gl,SpriteManager,pPaint,":",nFontID+11);
		font.AddSprite(sprite,chChar);
		
		return font;
	}
}
