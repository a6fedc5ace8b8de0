/*
 * Draws an animated pickup bubble and tests circular hits against it. The constructor picks a
 * collision radius by screen resolution. LoadGraphics must then run with a GL context to fill the
 * five animation slots and fix the size and radius. After that, Draw cycles the frames and
 * IsCollision compares distances.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class SpeedDownObject extends GameElement
{
	/**
	 * Static, so all instances share it: 15 unless a constructor has overwritten it with 20 or 10,
	 * and the last constructor run wins.
	 */
	public static int SPEEDDOWNOBJECT_RADIUS = 15;
	public static final int SPEEDDOWN_ANIMATION_FRAMES = 5;
	
	// Variables
	private int m_nSpeedDownFrames;

	private GLSprite m_glSurface;
	
	
	// Private vars
	private int m_nAnimationFrame;
	private GLSprite m_glAnimation[];
	
	private int m_nRadius;

	public SpeedDownObject(BubblesApp pApp, int nScreenRes)
	{
		super(pApp);

		m_nSpeedDownFrames = 0;
		m_nAnimationFrame = 0;
		
		m_glAnimation = new GLSprite[SPEEDDOWN_ANIMATION_FRAMES];

		m_nRadius = 0;
		
		if(nScreenRes == Bubbles.RESO_HIRES)
			Set800x480Values();
		if(nScreenRes == Bubbles.RESO_LOWRES)
			Set320x240Values();
	}

	public int LoadGraphics(GL10 gl)
	{
		m_glAnimation[0] = mApp.GetGLSprite(gl, R.drawable.bubble_slower_00);
		
		// Returns 1 at the first missing sprite and leaves the later slots null; 0 means every
		// slot loaded.
		if(m_glAnimation[0] == null)
			return 1;
		
		m_glAnimation[1] = mApp.GetGLSprite(gl, R.drawable.bubble_slower_01);
		
		if(m_glAnimation[1] == null)
			return 1;
		
		m_glAnimation[2] = mApp.GetGLSprite(gl, R.drawable.bubble_slower_02);
		
		if(m_glAnimation[2] == null)
			return 1;
		
		// Slots 3 and 4 reuse frames 01 and 00, so the loop plays 00, 01, 02, 01, 00.
		m_glAnimation[3] = mApp.GetGLSprite(gl, R.drawable.bubble_slower_01);
		
		if(m_glAnimation[3] == null)
			return 1;
		
		m_glAnimation[4] = mApp.GetGLSprite(gl, R.drawable.bubble_slower_00);
		
		if(m_glAnimation[4] == null)
			return 1;

		m_glSurface = m_glAnimation[0];
			
		mWidth = (int) m_glSurface.texWidth;
		mHeight = (int) m_glSurface.texHeight;
		// Copied from the static at load time, so until this runs the radius is 0 and a hit
		// depends on the caller's radius alone.
		m_nRadius = SPEEDDOWNOBJECT_RADIUS;
		
		return 0;
	}

	public void Draw(GL10 gl)
	{
		if (IsVisible())
		{
			// Each animation frame is shown for three draws
			m_glSurface = m_glAnimation[m_nAnimationFrame / 3];
			
			m_glSurface.draw(gl, mPosX, mPosY);	
			
			m_nAnimationFrame++;
			
			// The counter runs from 0 to 14. After 14 it becomes 15, and 15 / 3 = 5 reaches the
			// frame count, so it resets.
			if((m_nAnimationFrame / 3) >= SPEEDDOWN_ANIMATION_FRAMES)
				m_nAnimationFrame = 0;
		}
	}

	public int Identify()
	{
		return 3;
	}
	
	public boolean IsCollision(int nX, int nY, int nRadius)
	{
		boolean bResult = false;

		if(!IsVisible())
			return false;

		int x2 = mPosX + mWidth / 2;
		int y2 = mPosY + mHeight / 2;

		// The distance is truncated to int. With radii 20 and 10, a distance of 30.9 becomes 30
		// and counts as a hit.
		bResult = (int) FloatMath.sqrt(((nX - x2) * (nX - x2)+ (nY - y2) * (nY - y2))) <= m_nRadius + nRadius;

		return bResult;
	}
	
	public int GetSpeedDownFrames()
	{
		return m_nSpeedDownFrames;
	}

	public void SetSpeedDownFrames(int nFrames)
	{
		m_nSpeedDownFrames = nFrames;
	}
	
	public void Set800x480Values()
	{
		SPEEDDOWNOBJECT_RADIUS = 20;
	}
	
	public void Set320x240Values()
	{
		SPEEDDOWNOBJECT_RADIUS = 10;
	}
}
