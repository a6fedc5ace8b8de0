/*
 * A numbered bubble game element that loads its sprites and a numbers font, draws itself according
 * to state bits in mState, and tests circular collisions. Explosion and start animations are flag
 * bits; while one is set, Draw shows the matching frame and OnNextFrame advances the shared frame
 * counter, clearing the bit after four frames. The end of an explosion also hides the bubble.
 * LoadGraphics must succeed before Draw, because Draw dereferences the sprites and font that it
 * fills in.
 */
package net.jaltania.game.bubbles;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class CircleObject extends GameElement
{
	/**
	 * The flags are separate bits so they can coexist in mState; the explosion test comes first in
	 * Draw and OnNextFrame, so it wins when both are set.
	 */
	public static final int CIRCLEOBJECT_STATE_EXPLODE = 0x00010000;
	public static final int CIRCLEOBJECT_STATE_START = 0x00000010;
	
	public static final int CIRCLEOBJECT_STARTANIM_COUNT = 4;
	public static final int CIRCLEOBJECT_EXPLANIM_COUNT = 4;
	
	/**
	 * Static but not final: each constructor overwrites them for its resolution, so all instances
	 * share the values of the last one built. Hi-res gives 21/11/23, low-res gives 9/4/10, and
	 * anything else keeps 14/6/14.
	 */
	public static int CIRCLEOBJECT_RADIUS = 14;
	public static int CIRCLEOBJECT_NUMBEROFFSET_Y = 6;
	public static int CIRCLEOBJECT_FONTSIZE = 14;
	
	protected Typeface mFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	protected GLSprite mglSurface;
	protected GLSprite mglSelectedSurface;
	protected int mNumber = 0;
	/**
	 * LoadGraphics fills exactly indices 0 to 3, so raising either count constant also needs more
	 * loads there.
	 */
	protected GLSprite[] mglExplosionAnimation = new GLSprite[CIRCLEOBJECT_EXPLANIM_COUNT];
	protected GLSprite[] mglStartAnimation = new GLSprite[CIRCLEOBJECT_STARTANIM_COUNT];
	/**
	 * One counter serves both animations; StartAnimation resets it to 0.
	 */
	protected int mAnimationFrame;
	protected int mSmallMoveFrame;
	/**
	 * Stays 0 until LoadGraphics copies the shared static radius, so a later constructor for
	 * another resolution does not change a loaded bubble's radius.
	 */
	protected int mRadius = 0;
	protected boolean mSelected = false;
	/**
	 * Counts only draws made while selected and drives the blink in Draw.
	 */
	protected int mSelectedFrame = 0;
	
	protected Paint mPaint;
	protected GLNumbersFont mGLFont;
	
	public CircleObject(BubblesApp pApp, int nScreenRes)
	{
		super(pApp);
		
		if(nScreenRes == Bubbles.RESO_HIRES){
	    	Set800x480Values();
	    }
		if(nScreenRes == Bubbles.RESO_LOWRES){
	    	Set320x240Values();
	    }
	}

	/**
	 * Returns 0 on success or 1 at the first sprite that fails to load. Sprites loaded before the
	 * failure stay assigned. mWidth and mHeight come from the plain bubble texture and define the
	 * centre used for drawing and collisions.
	 */
	public int LoadGraphics(GL10 gl)
	{
		//Load resources
		mglSurface = mApp.GetGLSprite(gl, R.drawable.bubble);
		if (mglSurface == null)
			return 1;
		mWidth = (int)mglSurface.texWidth;
		mHeight = (int)mglSurface.texHeight;
		
		mglSelectedSurface = mApp.GetGLSprite(gl, R.drawable.bubble_);
		if (mglSelectedSurface == null)
			return 1;
		mRadius = CIRCLEOBJECT_RADIUS;
	
		//Load animation frames
		mglExplosionAnimation[0] = mApp.GetGLSprite(gl, R.drawable.splash_01);
		if (mglExplosionAnimation[0] == null)
			return 1;
		mglExplosionAnimation[1] = mApp.GetGLSprite(gl, R.drawable.splash_02);
		if (mglExplosionAnimation[1] == null)
			return 1;
		mglExplosionAnimation[2] = mApp.GetGLSprite(gl, R.drawable.splash_03);
		if (mglExplosionAnimation[2] == null)
			return 1;
		mglExplosionAnimation[3] = mApp.GetGLSprite(gl, R.drawable.splash_04);
		if (mglExplosionAnimation[3] == null)
			return 1;
		
		//Load the opening animation frames
		mglStartAnimation[0] = mApp.GetGLSprite(gl, R.drawable.bubble_01);
		if (mglStartAnimation[0] == null)
			return 1;
		mglStartAnimation[1] = mApp.GetGLSprite(gl, R.drawable.bubble_02);
		if (mglStartAnimation[1] == null)
			return 1;
		mglStartAnimation[2] = mApp.GetGLSprite(gl, R.drawable.bubble_03);
		if (mglStartAnimation[2] == null)
			return 1;
		mglStartAnimation[3] = mApp.GetGLSprite(gl, R.drawable.bubble_04);
		if (mglStartAnimation[3] == null)
			return 1;
	
		mPaint = new Paint();
		mPaint.setTextSize(CIRCLEOBJECT_FONTSIZE);
		mPaint.setTypeface(mFont); 
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Align.LEFT);
		mGLFont = mApp.GetGLNumbersFont(gl, mPaint, 30000);
		
		return 0;
	}
	
	public void Draw(GL10 gl) {
		if (!IsVisible())
			return;

		//If this circle exploding?
		if ((mState & CIRCLEOBJECT_STATE_EXPLODE) == CIRCLEOBJECT_STATE_EXPLODE) {
			// Each frame is centred on the bubble centre: with mPosX 100, mWidth 32 and a
			// 48-pixel-wide frame, it is drawn at 100 + 16 - 24 = 92.
			mglExplosionAnimation[mAnimationFrame].draw(gl, mPosX + mWidth / 2 - (int)(mglExplosionAnimation[mAnimationFrame].texWidth / 2), mPosY + mHeight / 2 - (int)(mglExplosionAnimation[mAnimationFrame].texHeight / 2));
		//If this circle opening?
		} else if ((mState & CIRCLEOBJECT_STATE_START) == CIRCLEOBJECT_STATE_START) {
			mglStartAnimation[mAnimationFrame].draw(gl, mPosX + mWidth / 2 - (int)(mglStartAnimation[mAnimationFrame].texWidth / 2), mPosY + mHeight / 2 - (int)(mglStartAnimation[mAnimationFrame].texHeight / 2));
		} else {
			if(mSelected){
				mglSurface.draw(gl, mPosX + mWidth / 2 - (int)(mglSurface.texWidth / 2), mPosY + mHeight / 2 - (int)(mglSurface.texHeight / 2));
				// Blinks the highlight: out of every 8 draws, draws 0 to 3 show the overlay and
				// draws 4 to 7 hide it.
				if(mSelectedFrame % 8 < 4){
					mglSelectedSurface.draw(gl, mPosX + mWidth / 2 - (int)(mglSurface.texWidth / 2), mPosY + mHeight / 2 - (int)(mglSurface.texHeight / 2));
				}
				// The number is centred horizontally on the bubble; its Y is the centre plus the
				// resolution offset minus the font texture height.
				mGLFont.drawCenter(gl, mPosX + mWidth / 2, mPosY + mHeight / 2 + CIRCLEOBJECT_NUMBEROFFSET_Y - mGLFont.texHeight, "" + mNumber);
				
				mSelectedFrame++;
			} else if(!mSelected){
				mglSurface.draw(gl, mPosX + mWidth / 2 - (int)(mglSurface.texWidth / 2), mPosY + mHeight / 2 - (int)(mglSurface.texHeight / 2));
				mGLFont.drawCenter(gl, mPosX + mWidth / 2, mPosY + mHeight / 2 + CIRCLEOBJECT_NUMBEROFFSET_Y - mGLFont.texHeight, "" + mNumber);
			}
		}
	}
	
	public void OnNextFrame(){
		if (!IsVisible())
			return;
		
		if ((mState & CIRCLEOBJECT_STATE_EXPLODE) == CIRCLEOBJECT_STATE_EXPLODE) {
			//Increment and reset the animation
			mAnimationFrame++;
			if (mAnimationFrame == CIRCLEOBJECT_EXPLANIM_COUNT) {
				// OR then XOR clears only this bit, e.g. 0x10010 becomes 0x00010.
				mState = (mState | CIRCLEOBJECT_STATE_EXPLODE) ^ CIRCLEOBJECT_STATE_EXPLODE;
				// Once hidden, Draw, OnNextFrame and IsCollision all ignore the bubble.
				SetVisible(false);
			}
		} else if ((mState & CIRCLEOBJECT_STATE_START) == CIRCLEOBJECT_STATE_START) {
			//Increment and reset the animation
			mAnimationFrame++;
			if (mAnimationFrame == CIRCLEOBJECT_STARTANIM_COUNT) {
				// Unlike the explosion, the bubble stays visible and Draw falls back to the plain
				// bubble.
				mState = (mState | CIRCLEOBJECT_STATE_START) ^ CIRCLEOBJECT_STATE_START;
			}
		}

	}
	
	public int Identify(){
		return 1;
	}
	
	/**
	 * Compares the distance between the bubble centre and the point with the sum of the two radii.
	 * For a centre at (116,116), the point (130,116), mRadius 21 and nRadius 5: 14 <= 26, so they
	 * collide. The square root is truncated to an int.
	 */
	public boolean IsCollision(int nX, int nY, int nRadius)
	{
		if (!IsVisible())
			return false;

		int nObjPosX = mPosX + mWidth / 2;
		int nObjPosY = mPosY + mHeight / 2;
		int nDistX = nX - nObjPosX;
		int nDistY = nY - nObjPosY;
		int nDist = (int)FloatMath.sqrt(nDistX * nDistX + nDistY * nDistY);

		return nDist <= mRadius + nRadius;
	}
	
	public int GetNumber()
	{
		return mNumber;
	}

	public void SetNumber(int nNum){
		mNumber = nNum;
	}
	
	public void SetFont(){
		
	}

	public void StartAnimation(int dwAnimation){
		mState |= dwAnimation;
		mAnimationFrame = 0;
	}
	
	/**
	 * True only when every bit in the mask is set.
	 */
	public boolean InAnimation(int dwAnimation) {
		return (mState & dwAnimation) == dwAnimation;
	}

	public void SetSelected(boolean bSelected) {
		mSelected = bSelected;
	}
	
	public void Set800x480Values(){
		CIRCLEOBJECT_RADIUS = 21;
		CIRCLEOBJECT_NUMBEROFFSET_Y = 11;
		CIRCLEOBJECT_FONTSIZE = 23;
	}
	
	public void Set320x240Values(){
		CIRCLEOBJECT_RADIUS = 9;
		CIRCLEOBJECT_NUMBEROFFSET_Y = 4;
		CIRCLEOBJECT_FONTSIZE = 10;
	}
}
