/*
 * An on-field object of one of four kinds whose code is fixed at construction and returned by
 * Identify. LoadGraphics fills four animation slots and a radius according to that kind. Draw
 * loops the slots at two calls each, and collision compares the distance between centres with the
 * sum of the radii. Radii are static and set for all objects by whichever constructor ran last,
 * then copied into each object when it loads its graphics.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class SizeObject extends GameElement
{
	
	/**
	 * Kind codes, also returned by Identify; only these four values select sprites and a radius in
	 * LoadGraphics.
	 */
	public static final int SIZEOBJECT_LARGE 				= 7;
	public static final int SIZEOBJECT_SMALL 				= 8;
	public static final int SIZEOBJECT_POPING 				= 9;
	public static final int SIZEOBJECT_NORMAL				= 10;
	
	public static final int SIZEOBJECT_MAX_ANIMATION_COUNT	= 4;
	public static final int SIZELARGEOBJECT_ANIMATION_COUNT	= 4;
	public static final int SIZESMALLOBJECT_ANIMATION_COUNT	= 4;
	public static final int SIZEPOPINGOBJECT_ANIMATION_COUNT	= 4;
	public static final int SIZENORMALOBJECT_ANIMATION_COUNT	= 4;
	
	/**
	 * Static and shared by every SizeObject, and overwritten by each constructor for the two
	 * handled resolutions.
	 */
	public static int SIZESMALLOBJECT_RADIUS = 15;
	public static int SIZELARGEOBJECT_RADIUS = 15;
	public static int SIZEPOPINGOBJECT_RADIUS = 15;
	public static int SIZENORMALOBJECT_RADIUS = 15;
	
	
	
	private int 	m_nAnimationFrame = 0;
	/**
	 * Number of slots Draw cycles through; set by LoadGraphics for the chosen kind.
	 */
	private int		m_nAnimationFrameCount;
	private GLSprite m_glSurface;
	private int 	m_nRadius = 0;
	private GLSprite[] m_glAnimation = new GLSprite[SIZEOBJECT_MAX_ANIMATION_COUNT]; 
	private int m_nType;
	
	
	
	public SizeObject(BubblesApp pApp, int nType, int nScreenRes)
	{
		super(pApp);		

		m_nType = nType;
		
		if( nScreenRes == Bubbles.RESO_HIRES )
			Set800x480Values();
		if( nScreenRes == Bubbles.RESO_LOWRES )
			Set320x240Values();
		
	}


	
	@Override public int LoadGraphics(GL10 gl)
	{
		switch( m_nType )
		{
			case SIZEOBJECT_LARGE:
				// Each image fills two slots, so at two draw calls per slot it shows for four
				// consecutive Draw calls before the other image. Any null sprite makes the method
				// return 1 at once.
				m_glAnimation[ 0] = mApp.GetGLSprite(gl, R.drawable.plus01);
				if( m_glAnimation[ 0] == null)
					return( 1 );
				m_glAnimation[ 1] = mApp.GetGLSprite(gl, R.drawable.plus01);
				if( m_glAnimation[ 1 ] == null)
					return( 1 );
				m_glAnimation[ 2] = mApp.GetGLSprite(gl, R.drawable.plus02);
				if( m_glAnimation[ 2 ] == null)
					return( 1 );
				m_glAnimation[ 3] = mApp.GetGLSprite(gl, R.drawable.plus02);
				if( m_glAnimation[ 3 ] == null)
					return( 1 );				
				
				m_nAnimationFrameCount = SIZELARGEOBJECT_ANIMATION_COUNT; 
				break;
				
			case SIZEOBJECT_SMALL:
				m_glAnimation[0] = mApp.GetGLSprite(gl, R.drawable.minus01);
				if( m_glAnimation[ 0] == null)
					return( 1 );
				m_glAnimation[1] = mApp.GetGLSprite(gl, R.drawable.minus01);
				if( m_glAnimation[ 1 ] == null)
					return( 1 );
				m_glAnimation[2] = mApp.GetGLSprite(gl, R.drawable.minus02);
				if( m_glAnimation[ 2 ] == null)
					return( 1 );
				m_glAnimation[3] = mApp.GetGLSprite(gl, R.drawable.minus02);
				if( m_glAnimation[ 3 ] == null)
					return( 1 );				
				
				 m_nAnimationFrameCount =  SIZESMALLOBJECT_ANIMATION_COUNT;
				break;
								
			case SIZEOBJECT_POPING:
				m_glAnimation[ 0] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[ 0] == null)
					return( 1 );
				m_glAnimation[ 1] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[ 1 ] == null)
					return( 1 );
				m_glAnimation[ 2] = mApp.GetGLSprite(gl, R.drawable.pop_02);
				if( m_glAnimation[ 2 ] == null)
					return( 1 );
				m_glAnimation[ 3] = mApp.GetGLSprite(gl, R.drawable.pop_02);
				if( m_glAnimation[ 3 ] == null)
					return( 1 );				
								
				m_nAnimationFrameCount = SIZEPOPINGOBJECT_ANIMATION_COUNT;
				break;
			case SIZEOBJECT_NORMAL:
				// All four slots hold the same image, so this kind shows a still picture.
				m_glAnimation[0] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[0] == null)
					return( 1 );
				m_glAnimation[1] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[1] == null)
					return( 1 );
				m_glAnimation[2] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[2] == null)
					return( 1 );
				m_glAnimation[3] = mApp.GetGLSprite(gl, R.drawable.pop_01);
				if( m_glAnimation[3] == null)
					return( 1 );				
								
				m_nAnimationFrameCount = SIZENORMALOBJECT_ANIMATION_COUNT;
				break;				
		}
				
		// Width and height come from the first frame and set the box whose centre IsCollision
		// uses.
		m_glSurface	= m_glAnimation[0];		
		mWidth 			= (int)m_glSurface.texWidth;
		mHeight 		= (int)m_glSurface.texHeight;

		// The radius is read from the statics now, so a later resolution change only affects
		// objects that load after it.
		switch( m_nType )
		{
			case SIZEOBJECT_LARGE:
				m_nRadius = SIZELARGEOBJECT_RADIUS;
				break;			
			case SIZEOBJECT_SMALL:
				m_nRadius = SIZESMALLOBJECT_RADIUS;
				break;							
			case SIZEOBJECT_POPING:
				m_nRadius = SIZEPOPINGOBJECT_RADIUS;
				break;			
			case SIZEOBJECT_NORMAL:
				m_nRadius = SIZENORMALOBJECT_RADIUS;
				break;				
		}
		
		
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
				// With a count of 4 the counter runs 0..7 and the slot index 0..3.
				if( m_nAnimationFrame >= (m_nAnimationFrameCount*2))
					m_nAnimationFrame = 0;
			}
	}


	
	@Override public int Identify()
	{
		return(m_nType);
	}


	
	@Override public boolean IsCollision(int nX, int nY, int nRadius)
	{
	    if(IsVisible() == false)
	    	return(false);


		int nObjPosX = mPosX + ( mWidth / 2 );
		int nObjPosY = mPosY + ( mHeight / 2 );
		int nDistX = nX - nObjPosX;
		int nDistY = nY - nObjPosY;
	    
	    // Truncated before comparing: radii 21 and 21 with a distance of 42.7 give 42, which
	    // counts as a hit.
	    int nDist = (int)FloatMath.sqrt(( nDistX * nDistX) + ( nDistY * nDistY)); 
		 
	    if(nDist <= (m_nRadius + nRadius))
			return(true);
		return(false);
		
	}

	

	public void Set800x480Values()
	{
		// The same value for every kind at this resolution.
		SIZESMALLOBJECT_RADIUS = 21;
		SIZELARGEOBJECT_RADIUS = 21;
		SIZEPOPINGOBJECT_RADIUS = 21;
		SIZENORMALOBJECT_RADIUS = 21;
	}	
	

	
	public void Set320x240Values()
	{
		SIZESMALLOBJECT_RADIUS = 10;
		SIZELARGEOBJECT_RADIUS = 10;
		SIZEPOPINGOBJECT_RADIUS = 10;
		SIZENORMALOBJECT_RADIUS = 10;
	}	


	
	

}
