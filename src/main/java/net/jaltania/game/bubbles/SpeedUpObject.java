/*
 * Draws an animated pickup bubble and tests circular hits against it. The constructor picks a
 * collision radius by screen resolution. LoadGraphics then fills the six animation slots and fixes
 * the size and radius. After that, Draw advances one frame per call and IsCollision compares
 * distances.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class SpeedUpObject extends GameElement
{
	/**
	 * Static, so all instances share it: 15 unless a constructor has overwritten it with 20 or 10,
	 * and the last constructor run wins.
	 */
	public static int SPEEDUPOBJECT_RADIUS = 15;
	public static final int SPEEDUP_ANIMATION_FRAMES = 6;
	
	// Variables
	private int m_nSpeedUpFrames;

	private GLSprite m_glSurface;
	
	// Private vars
	private int m_nAnimationFrame;
	private GLSprite m_glAnimation[];
	
	private int m_nRadius;

	public SpeedUpObject(BubblesApp pApp, int nScreenRes)
	{
		super(pApp);

		m_nSpeedUpFrames = 0;
		m_nAnimationFrame = 0;
		
		m_glAnimation = new GLSprite[SPEEDUP_ANIMATION_FRAMES];
		
		m_nRadius = 0;
		
		if(nScreenRes == Bubbles.RESO_HIRES)
			Set800x480Values();
		if(nScreenRes == Bubbles.RESO_LOWRES)
			Set320x240Values();
	}

	public int LoadGraphics(GL10 gl)
	{
		// Returns 1 at the first missing sprite and leaves the later slots null; 0 means all six
		// loaded.
		m_glAnimation[0] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_00);
		
		if(m_glAnimation[0] == null)
			return 1;
		
		m_glAnimation[1] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_01);
		
		if(m_glAnimation[1] == null)
			return 1;
		
		m_glAnimation[2] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_02);
		
		if(m_glAnimation[2] == null)
			return 1;
		
		m_glAnimation[3] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_03);
		
		if(m_glAnimation[3] == null)
			return 1;
		
		m_glAnimation[4] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_04);
		
		if(m_glAnimation[4] == null)
			return 1;
		
		m_glAnimation[5] = mApp.GetGLSprite(gl, R.drawable.bubble_fast_05);
		
		if(m_glAnimation[5] == null)
			return 1;

		m_glSurface = m_glAnimation[0];
			
		// Size comes from the first frame's texture; IsCollision uses it to find the center.
		mWidth = (int) m_glSurface.texWidth;
		mHeight = (int) m_glSurface.texHeight;
		// Copied from the static at load time, so a later change to the static does not affect an
		// already loaded object.
		m_nRadius = SPEEDUPOBJECT_RADIUS;
		
		return 0;
	}

	public void Draw(GL10 gl)
	{

		if (IsVisible())
		{
			// One frame per draw, so the six distinct frames repeat every six draws with no
			// slowdown factor.
			m_glSurface = m_glAnimation[m_nAnimationFrame];
			
			m_glSurface.draw(gl, mPosX, mPosY);	
			
			m_nAnimationFrame++;
			
			if(m_nAnimationFrame >= SPEEDUP_ANIMATION_FRAMES)
				m_nAnimationFrame = 0;
		}
	}

	public int Identify()
	{
		// Type code for this element; SpeedDownObject returns 3.
		return 2;
	}
	
	public boolean IsCollision(int nX, int nY, int nRadius)
	{
		boolean bResult = false;
		
		if(!IsVisible())
			return false;

		// The position is taken as the top-left corner, so adding half the texture size gives the
		// center.
		int x2 = mPosX + mWidth / 2;
		int y2 = mPosY + mHeight / 2;

		// Squares are taken in int and the root is truncated. A point 3 across and 4 down from the
		// center gives 5, which is a hit when the radii add to 5 or more.
		bResult = (int) FloatMath.sqrt(((nX - x2) * (nX - x2)+ (nY - y2) * (nY - y2))) <= m_nRadius + nRadius;

		return bResult;
	}
	
	public int GetSpeedUpFrames()
	{
		return m_nSpeedUpFrames;
	}

	public void SetSpeedUpFrames(int nFrames)
	{
		m_nSpeedUpFrames = nFrames;
	}
	
	public void Set800x480Values()
	{
		SPEEDUPOBJECT_RADIUS = 20;
	}
	
	public void Set320x240Values()
	{
		SPEEDUPOBJECT_RADIUS = 10;
	}
}
