/*
 * A game element drawn as a blinking circle until it is marked taken, after which it is drawn as a
 * fixed sprite. Collisions use a circle around its centre. LoadGraphics loads three sprites, sizes
 * the element from the first one and copies the shared radius. Initialize clears the taken flag so
 * the object can be reused.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class DeathObject  extends GameElement
{
	/**
	 * Static and overwritten by each constructor (hi-res 20, low-res 10), so all instances share
	 * the last value.
	 */
	public static int DEATHOBJECT_RADIUS = 14;
	
	//Surfaces
	private GLSprite m_glBackground1;
	private GLSprite m_glBackground2;
	private GLSprite m_glBackground3;

	private int m_nRadius = 0;
	private int m_nAnimationFrame = 0;
	private boolean m_bTaken = false;

	public DeathObject(BubblesApp pApp, int nScreenRes) {
		super(pApp);
		if(nScreenRes == Bubbles.RESO_HIRES){
	    	Set800x480Values();
	    }
		if(nScreenRes == Bubbles.RESO_LOWRES){
	    	Set320x240Values();
	    }
	}

	/**
	 * Returns 1 at the first missing sprite and 0 once all three are loaded.
	 */
	public int LoadGraphics(GL10 gl)
	{
		//Load the death background object surface
		m_glBackground1 = mApp.GetGLSprite(gl, R.drawable.death_00_circle);
		if (m_glBackground1 == null)
			return 1;
		m_glBackground2 = mApp.GetGLSprite(gl, R.drawable.death_01_circle_light);
		if (m_glBackground2 == null)
			return 1;
		m_glBackground3 = mApp.GetGLSprite(gl, R.drawable.death_02_circle);
		if (m_glBackground3 == null)
			return 1;

		mWidth = (int)m_glBackground1.texWidth;
		mHeight = (int)m_glBackground1.texHeight;
		m_nRadius = DEATHOBJECT_RADIUS;
		
		return 0;
	}
	
	public void Draw(GL10 gl) {
		if (!IsVisible())
			return;

		if (m_bTaken) {
			m_glBackground1.draw(gl, mPosX, mPosY);
		} else {
			// Alternates every two draws: counts 0 and 1 show the light circle, 2 and 3 the other
			// one.
			if (m_nAnimationFrame % 4 < 2) {
				m_glBackground2.draw(gl, mPosX, mPosY);
			} else {
				m_glBackground3.draw(gl, mPosX, mPosY);
			}
		}
		// Advances on every visible draw, even while taken, so the blink rate follows the draw
		// rate.
		m_nAnimationFrame++;
	}
	
	public void Initialize(int nX, int nY)
	{
		super.Initialize(nX, nY);
		m_bTaken = false;
	}
	
	public int Identify(){
		return 4;
	}
	
	public boolean IsCollision(int nX, int nY, int nRadius)
	{
		if (!IsVisible())
			return false;

		int nObjPosX = mPosX + mWidth / 2;
		int nObjPosY = mPosY + mHeight / 2;
		int nDistX = nX - nObjPosX;
		int nDistY = nY - nObjPosY;
		// Same test as the bubble: for a centre at (110,110) and the point (110,125), 15 <=
		// m_nRadius 20 + nRadius 0, so they collide.
		int nDist = (int)FloatMath.sqrt(nDistX * nDistX + nDistY * nDistY);

		return (nDist <= m_nRadius + nRadius);
	}

	public void SetTaken(boolean bTaken)
	{
		m_bTaken = bTaken;
	}
	
	public boolean IsTaken(){
		return m_bTaken;
	}
	
	public void Set800x480Values(){
		DEATHOBJECT_RADIUS = 20;
	}
	
	public void Set320x240Values(){
		DEATHOBJECT_RADIUS = 10;
	}
}
