/*
 * Base class for field elements. It holds a position, a size that LoadGraphics sets to 20 by 20
 * here, and a state bit field holding visibility, and it supplies the circle collision test that
 * ElementsManager uses. The drawing and per-frame hooks do nothing and Identify returns -1 unless
 * a subclass overrides them.
 */
package net.jaltania.game.bubbles;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class GameElement {
	
	public static final int FIELDOBJECT_STATE_NOTVISIBLE = 1;
	
	public int mPosX;
	public int mPosY;
	protected int mWidth;
	protected int mHeight;
	
	/**
	 * Bit field; FIELDOBJECT_STATE_NOTVISIBLE marks a hidden element, and SetVisible preserves the
	 * other bits.
	 */
	protected int mState;
	
	protected Rect mRect;
	
	protected BubblesApp mApp = null;
	
	public GameElement(BubblesApp pApp)
	{
		mApp = pApp;
		mPosX = 0;
		mPosY = 0;
		mWidth = 0;
		mHeight = 0;
		
		mState = 0;
		SetVisible(true);
		
		mRect = new Rect();
		mRect.set(0,0,0,0);
	}
	
	public void OnDestroy()
	{
		mApp = null;
	}
	
	// pro soucasnou 2D verzi
	public int LoadGraphics()
	{
		// nahraje se/pozadi nebo grafika, nebo se cokoliv vygeneruje
		mWidth = 20;
		mHeight = 20;
		
		return 0;
	}
	
	// pro OpenGL verzi
	public int LoadGraphics(GL10 gl)
	{
		// nahraje se/pozadi nebo grafika, nebo se cokoliv vygeneruje
		mWidth = 20;
		mHeight = 20;
		return 0;
	}
	
	// pro 2D Canvas verzi
	public void Draw(Canvas canvas)
	{
		
	}
	
	// pro 3D OpenGL verzi
	public void Draw(GL10 gl)
	{
		
	}
	
	public void OnNextFrame()
	{
		
	}
	
	public void Initialize(int nX,int nY)
	{
		mPosX = nX;
		mPosY = nY;
	}
	
	public int Identify()
	{
		return -1;
	}
	
	public int Subtype()
	{
		return 0;
	}
	
	/**
	 * Treats the element as a circle of radius mWidth/2 around its centre, ignoring mHeight, with
	 * the distance truncated to int. An element at (0,0) that is 20 wide has its centre at
	 * (10,10), so a point (25,10) with radius 5 gives 15, not more than 10+5, and hits. Hidden
	 * elements never collide.
	 */
	public boolean IsCollision(int nX,int nY,int nRadius)
	{
		if(!IsVisible())
			return false;
		
		// vypocitat, jestli je kruh v cili
		
		int nObjPosX = mPosX+mWidth/2;
		int nObjPosY = mPosY+mHeight/2;
		
		
		int nDistX = nX-nObjPosX;
		int nDistY = nY-nObjPosY;
		int nDist = (int)FloatMath.sqrt(nDistX*nDistX+nDistY*nDistY);
		
		if(nDist <= mWidth/2+nRadius)
			return true;
		
		return false;
	}
	
	
	public boolean IsVisible()
	{
		if( (mState & FIELDOBJECT_STATE_NOTVISIBLE) == FIELDOBJECT_STATE_NOTVISIBLE)
			return false;
		return true;
	}
	
	public void SetVisible(boolean bVisible)
	{
		if(!bVisible)
		{
			mState = mState | FIELDOBJECT_STATE_NOTVISIBLE;
		}
		else
		{
			// Setting the bit first and then XOR-ing it clears it whatever its prior state.
			mState = (mState | FIELDOBJECT_STATE_NOTVISIBLE);
			mState = mState ^ FIELDOBJECT_STATE_NOTVISIBLE;
		}
	}
	
	public int GetPositionX()
	{
		return mPosX;
	}
	
	public int GetPositionY()
	{
		return mPosY;
	}
	
	public void SetPosition(int nX,int nY)
	{
		mPosX = nX;
		mPosY = nY;
	}

	public int GetWidth() {
		return mWidth;
	}

	public int GetHeight() {
		return mHeight;
	}
	
}
