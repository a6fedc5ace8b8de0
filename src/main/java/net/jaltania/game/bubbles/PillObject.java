/*
 * A pill that loops a six-frame animation and reports hits by comparing the distance between
 * centres with the sum of the radii. The constructor picks a radius for the screen resolution.
 * LoadGraphics must run before Draw or IsCollision, since it fills the frames and sets the size
 * and radius.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class PillObject extends GameElement
{
	
	public static final int PILLOBJECT_ANIMATION_COUNT = 6;
	/**
	 * Static and shared by every pill: each constructor overwrites it, and resolutions other than
	 * the two handled keep whatever value was last set.
	 */
	public static int PILLOBJECT_RADIUS = 15;	
	
	
	
	public int 	m_nAnimationFrame = 0;
	public int		m_nBlinkFrames;
	public GLSprite m_glSurface;
	public int 	m_nRadius = 0;
	public GLSprite[] m_glAnimation = new GLSprite[PILLOBJECT_ANIMATION_COUNT]; 
	
	
	
	public PillObject(BubblesApp pApp, int nScreenRes)
	{
		super(pApp);		
		
		if( nScreenRes == Bubbles.RESO_HIRES )
			Set800x480Values();
		if( nScreenRes == Bubbles.RESO_LOWRES )
			Set320x240Values();
	}


	
	@Override public int LoadGraphics(GL10 gl)
	{
		// Returns 1 at the first sprite that fails to load and 0 once all six are in; slot 3
		// reuses the first image.
		m_glAnimation[ 0] = mApp.GetGLSprite(gl, R.drawable.pills_00);
		if( m_glAnimation[ 0 ] == null)
			return( 1 );
		m_glAnimation[ 1] = mApp.GetGLSprite(gl, R.drawable.pills_01);
		if( m_glAnimation[ 1 ] == null)
			return( 1 );
		m_glAnimation[ 2] = mApp.GetGLSprite(gl, R.drawable.pills_02);
		if( m_glAnimation[ 2 ] == null)
			return( 1 );
		m_glAnimation[ 3] = mApp.GetGLSprite(gl, R.drawable.pills_00);
		if( m_glAnimation[ 3 ] == null)
			return( 1 );
		m_glAnimation[ 4] = mApp.GetGLSprite(gl, R.drawable.pills_03);
		if( m_glAnimation[ 4 ] == null)
			return( 1 );
		m_glAnimation[ 5] = mApp.GetGLSprite(gl, R.drawable.pills_04);
		if( m_glAnimation[ 5 ] == null)
			return( 1 );
		
				
		m_glSurface	= m_glAnimation[0];		
		mWidth 			= (int)m_glSurface.texWidth;
		mHeight 		= (int)m_glSurface.texHeight;
		// Copied now, so a later constructor changing the static does not alter a pill that has
		// already loaded.
		m_nRadius	= PILLOBJECT_RADIUS;

		return(0);
	}
	

	
	@Override public void Draw(GL10 gl)
	{
		if(IsVisible())
		{
			// each animation frame is shown for two draw calls
			m_glSurface = m_glAnimation[m_nAnimationFrame/2];
			m_glSurface.draw(gl, mPosX, mPosY);
			
			m_nAnimationFrame++; 
			// Wraps after twelve calls, which keeps the index divided by two within 0..5.
			if( m_nAnimationFrame >= PILLOBJECT_ANIMATION_COUNT * 2 )
				m_nAnimationFrame = 0;			
				
		}		
	}


	
	@Override public int Identify()
	{
		return(5);
	}


	
	@Override public boolean IsCollision(int nX, int nY, int nRadius)
	{
		
	    if(IsVisible() == false)
	    	return(false);
	    
		int nObjPosX = mPosX + ( mWidth / 2 );
		int nObjPosY = mPosY + ( mHeight / 2 );
		int nDistX = nX - nObjPosX;
		int nDistY = nY - nObjPosY;
	    
	    // The float distance is truncated before comparing: radii 20 and 10 with a distance of
	    // 30.9 give 30, which still counts as a hit.
	    int nDist = (int)FloatMath.sqrt(( nDistX * nDistX) + ( nDistY * nDistY)); 
		 
	    if(nDist <= (m_nRadius + nRadius))
			return(true);
		return(false);
		
	}

	

	public void Set800x480Values()
	{
		PILLOBJECT_RADIUS = 20;
	}	
	

	
	public void Set320x240Values()
	{
		PILLOBJECT_RADIUS = 10;
	}	


	
	
}
