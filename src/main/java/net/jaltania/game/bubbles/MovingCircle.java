/*
 * Draws a numbered circle and moves it by a fixed per-frame step once it is visible and neither
 * exploding nor starting. SetMovementType turns a direction choice and a speed into that step
 * through SetMovement. OnNextFrame applies the step after the parent's frame update. Draw chooses
 * the explosion, start or normal sprites from the state bits, and the explosion wins when both
 * bits are set.
 */
package net.jaltania.game.bubbles;

import javax.microedition.khronos.opengles.GL10;

public class MovingCircle extends CircleObject
{

		public static final int MOVINGCIRCLE_MOVE_X 			= 1;
		public static final int MOVINGCIRCLE_MOVE_Y 			= 2;
		public static final int MOVINGCIRCLE_MOVE_DIAGONAL 	= 3;
		

		/**
		 * Pixels added to the position on each OnNextFrame call; both stay zero, so the circle
		 * stands still, until SetMovement or SetMovementType is called.
		 */
		int m_nMoveX = 0;	
		int m_nMoveY = 0;

	
		
		public MovingCircle(BubblesApp pApp, int nScreenRes)
		{
			super(pApp, nScreenRes);
		}
		
		

		@Override public void Draw(GL10 gl)
		{
			if(IsVisible())
			{
				if((mState & CIRCLEOBJECT_STATE_EXPLODE) == CIRCLEOBJECT_STATE_EXPLODE)
				{
					// Animation frames are centred on the object's box: with mWidth 40 and a
					// 60-wide frame, x is mPosX + 20 - 30, ten pixels left of mPosX.
					mglExplosionAnimation[mAnimationFrame].draw(gl, mPosX + (mWidth / 2) - (int)mglExplosionAnimation[mAnimationFrame].texWidth / 2, 
																	mPosY + (mHeight / 2) - (int)mglExplosionAnimation[mAnimationFrame].texHeight / 2);		
				}
				else if((mState & CIRCLEOBJECT_STATE_START) == CIRCLEOBJECT_STATE_START)
				{
					mglStartAnimation[mAnimationFrame].draw(gl, mPosX + (mWidth / 2) - (int)mglStartAnimation[mAnimationFrame].texWidth / 2, 
																mPosY + (mHeight / 2) - (int)mglStartAnimation[mAnimationFrame].texHeight / 2);						
				}
				else
				{				
					if(mSelected)
					{					
						mglSurface.draw(gl, mPosX + (mWidth / 2) - (int)mglSurface.texWidth / 2, mPosY + (mHeight / 2) - (int)mglSurface.texHeight / 2);
					
						// blink the selection overlay
						if(mSelectedFrame % 8  < 4)
						{
							// Positioned with the base surface's texture size rather than its own,
							// so the overlay lines up with the surface drawn just above.
							mglSelectedSurface.draw(gl, mPosX + (mWidth / 2) - (int)mglSurface.texWidth / 2, mPosY + (mHeight / 2) - (int)mglSurface.texHeight / 2);
						}
						
						mGLFont.drawCenter(gl, mPosX + (mWidth / 2) , 
											(mPosY + (mHeight / 2) + CIRCLEOBJECT_NUMBEROFFSET_Y - mGLFont.texHeight), 
											String.valueOf(mNumber) );
						// Counts only while selected and is not reset here, so the blink phase
						// carries on from its last value.
						mSelectedFrame++;
					}
					else
					{
						mglSurface.draw(gl, mPosX, mPosY);
						
						mGLFont.drawCenter(gl, mPosX + (mWidth / 2), 
												(mPosY + (mHeight / 2) + CIRCLEOBJECT_NUMBEROFFSET_Y - mGLFont.texHeight), 
									String.valueOf(mNumber) );
					}
				}
			}
		}



		@Override public void OnNextFrame()
		{
			super.OnNextFrame();
			
			if(IsVisible() == false)
				return;
			
			// no movement while the explosion or start animation runs
			if((mState & CIRCLEOBJECT_STATE_EXPLODE) == CIRCLEOBJECT_STATE_EXPLODE)
				return;
			if((mState & CIRCLEOBJECT_STATE_START) == CIRCLEOBJECT_STATE_START)
				return;

			
			
			// The step is applied without clamping; negative steps move the circle left or up.
			mPosX += m_nMoveX;
			mPosY += m_nMoveY;
		}
		



		@Override public int Subtype()
		{
			return(1);
		}



		public void SetMovementType(int dwMovementType, int nMovementSpeed)
		{
			// An unknown type leaves the current step unchanged; diagonal with speed 3 gives a
			// step of (3, 3).
			switch( dwMovementType )
			{
				case MOVINGCIRCLE_MOVE_X:
					SetMovement(nMovementSpeed, 0);
					break;
				case MOVINGCIRCLE_MOVE_Y:
					SetMovement(0, nMovementSpeed);
					break;
				case MOVINGCIRCLE_MOVE_DIAGONAL:
					SetMovement(nMovementSpeed, nMovementSpeed);
					break;
			}
		}
		
		
		
		public int GetMovementX()
		{
			return(m_nMoveX);
		}
		
	
		
		public int GetMovementY()
		{
			return(m_nMoveY);
		}
	
		
		
		public void SetMovement(int nX, int nY)
		{
			m_nMoveX = nX;
			m_nMoveY = nY;	
		}
		
		
		
		public int GetRadius()
		{
			return(mRadius);
		}
	
		
	
}
