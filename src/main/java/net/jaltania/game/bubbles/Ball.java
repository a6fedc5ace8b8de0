package net.jaltania.game.bubbles;

import javax.microedition.khronos.opengles.GL10;

/**
 * A ball whose movement is kept in fixed-point units, BALL_MOVEMENT_RATIO units per pixel. Each
 * frame a percentage gravity slows it, and timed effects change it.
 */
public class Ball
{

  /**
   * Static and overwritten by the resolution setters, so every Ball shares the value last set.
   */
  public static int BALL_MOVEMENT_RATIO              = 250;


  // Effect types
  public static final int BALL_EFFECT_NONE           = 0;
  public static final int BALL_EFFECT_SPEEDUP        = 1;
  public static final int BALL_EFFECT_SPEEDDOWN      = 2;
  public static final int BALL_EFFECT_DEATH          = 3;
  public static final int BALL_EFFECT_LARGE          = 4;
  public static final int BALL_EFFECT_SMALL          = 5;
  public static final int BALL_EFFECT_POPING         = 6;
  public static final int BALL_EFFECT_NORMAL         = 7;


  public static final int BALL_BORDER_SPEEDLIMIT     = 10;  /** Speed limit of ball next to borders */

  public static int BALL_RADIUS                      = 14;  /** Ball parameters */
  public static int BALL_RADIUS_LARGE                = 20;
  public static int BALL_RADIUS_SMALL                = 7;

  public int mPosX;            /** Ball position and movement */
  public int mPosY;
  public int mMoveX;
  public int mMoveY;
  private int mGravityX;        /** Ball gravity */
  private int mGravityY;
  public int mWidth;           /** Ball size */
  public int mHeight;
  private int mRadius;          /** Effective radius */
  private int mEffectType;      /** Effect type */
  private int mEffectFrames;    /** Effect count */
  private boolean mInvertMovement; /** Inverted movement */

  private int mGameFieldX1;     /** Game field borders */
  private int mGameFieldY1;
  private int mGameFieldX2;
  private int mGameFieldY2;

  private boolean mResizing;
  private int mResizingFrames;

  private GLSprite mglBallSurface;
  private GLSprite mglBallSurfaceRed;
  private GLSprite mglBallSurfaceBlue;
  private GLSprite mglBallSurfaceGreen;
  private GLSprite mglBallSurfaceLarge;
  private GLSprite mglBallSurfaceSmall;

  private BubblesApp mApp;

  /* Constructor
   * @param pApp - application which owns the ball
   * @param nScreenRes - screen resolution type
   */
  public Ball(BubblesApp pApp, int nScreenRes)
  {
    mApp = pApp;
    mPosX = 0;
    mPosY = 0;
    mMoveX = 0;
    mMoveY = 0;
    mGravityX = 0;
    mGravityY = 0;
    mWidth = 0;
    mHeight = 0;
    mRadius = 0;
    mEffectType = 0;
    mEffectFrames = 0;
    mInvertMovement = false;
    mGameFieldX1 = 0;
    mGameFieldY1 = 0;
    mGameFieldX2 = 0;
    mGameFieldY2 = 0;
    mResizing = false;
    mResizingFrames = 0;

    // Hi-res and low-res overwrite the static sizes for all balls; any other value keeps the
    // defaults.
    if (nScreenRes == Bubbles.RESO_HIRES)
      Set800x480Values();

    if (nScreenRes == Bubbles.RESO_LOWRES)
      Set320x240Values();
  }// END Constructor

  public void OnDestroy()
  {
    mApp = null;
  }

  /** Load all needed data and images
   * @return 0 if succeeded, 2 if any image could not be loaded
   */
  public int LoadGraphics(GL10 gl)
  {
    // Loading stops at the first missing image and leaves later sprites null. mRadius is set only
    // when all six images load.
    int nResult = 0;

    // Load bitmap with ball
    mglBallSurface = mApp.GetGLSprite(gl, R.drawable.ball);

    if (mglBallSurface == null)
    {
      nResult = 2;
    }// END if
    else
    {
      // mWidth and mHeight come from the base sprite; the other sprites are centred against them.
      mWidth = (int)mglBallSurface.texWidth;
      mHeight = (int)mglBallSurface.texHeight;

      // Load images with red ball
      mglBallSurfaceRed = mApp.GetGLSprite(gl, R.drawable.ball_red);
      if (mglBallSurfaceRed == null)
      {
        nResult = 2;
      }// END if
      else
      {
        // Load images with blue ball
        mglBallSurfaceBlue = mApp.GetGLSprite(gl, R.drawable.ball_blue);
        if (mglBallSurfaceBlue == null)
        {
          nResult = 2;
        }// END if
        else
        {
          // Load images with large ball
          mglBallSurfaceLarge = mApp.GetGLSprite(gl, R.drawable.ball_large);
          if (mglBallSurfaceLarge == null)
          {
            nResult = 2;
          }// END if
          else
          {
            // Load images with small ball
            mglBallSurfaceSmall = mApp.GetGLSprite(gl, R.drawable.ball_small);
            if (mglBallSurfaceSmall == null)
            {
              nResult = 2;
            }// END if
            else
            {

              // Load images with green ball
              mglBallSurfaceGreen = mApp.GetGLSprite(gl, R.drawable.ball_green);
              if (mglBallSurfaceGreen == null)
              {
                nResult = 2;
              }// END if
              else {

                mRadius = BALL_RADIUS;
              }
            }
          }// END if
        }
      }
    }// END if
    return nResult;
  }// END LoadGraphics


  /** Draw
   * Draws the ball according to its current effect.
   *
   * @param gl - GL context to draw with
   * @return nothing
   */
  public void Draw(GL10 gl)
  {
    if (mEffectType == Ball.BALL_EFFECT_SPEEDUP)
    {
      // Flashes the coloured sprite for 4 frames, then the plain one for 4, while the effect
      // counter runs down.
      if (mEffectFrames % 8 < 4)
      {
        mglBallSurfaceRed.draw(gl, mPosX, mPosY);
      }
      else
      {
        mglBallSurface.draw(gl, mPosX, mPosY);
      }
    }
    else
    if (mEffectType == Ball.BALL_EFFECT_SPEEDDOWN)
    {
      if (mEffectFrames % 8 < 4)
      {
        mglBallSurfaceBlue.draw(gl, mPosX, mPosY);
      }
      else
      {
        mglBallSurface.draw(gl, mPosX, mPosY);
      }
    }
    else
    if (mEffectType == Ball.BALL_EFFECT_DEATH)
    {
      mglBallSurface.draw(gl, mPosX, mPosY);
    }
    else
    if (mEffectType == Ball.BALL_EFFECT_LARGE)
    {
      int nLargeWidth = (int)mglBallSurfaceLarge.texWidth;
      int nLargeHeight = (int)mglBallSurfaceLarge.texHeight;
      // A negative offset centres the bigger sprite; a 28-pixel ball and a 40-pixel sprite give
      // -6.
      int nOffX = (mWidth - nLargeWidth) / 2;
      int nOffY = (mHeight - nLargeHeight) / 2;
      mglBallSurfaceLarge.draw(gl, mPosX + nOffX, mPosY + nOffY);
    }
    else
    if (mEffectType == Ball.BALL_EFFECT_SMALL)
    {
      int nSmallWidth = (int)mglBallSurfaceSmall.texWidth;
      int nSmallHeight = (int)mglBallSurfaceSmall.texHeight;
      int nOffX = (mWidth - nSmallWidth) / 2;
      int nOffY = (mHeight - nSmallHeight) / 2;
      mglBallSurfaceSmall.draw(gl, mPosX + nOffX, mPosY + nOffY);
    }
    else
    if (mResizing)
    {
      // mResizingFrames advances here, once per draw, and the sprite switches every 30 calls.
      // GetRadius reads the same counter, so the collision radius follows the shown size.
      if (mResizingFrames++ % 60 < 30)
      {
        int nLargeWidth = (int)mglBallSurfaceLarge.texWidth;
        int nLargeHeight = (int)mglBallSurfaceLarge.texHeight;
        int nOffX = (mWidth - nLargeWidth) / 2;
        int nOffY = (mHeight - nLargeHeight) / 2;
        mglBallSurfaceLarge.draw(gl, mPosX + nOffX, mPosY + nOffY);
      }
      else
      {
        mglBallSurface.draw(gl, mPosX, mPosY);
      }
    }
    else
    if (mInvertMovement)
    {
      mglBallSurfaceGreen.draw(gl, mPosX, mPosY);
    }
    else
    {
      mglBallSurface.draw(gl, mPosX, mPosY);
    }
  } // END Draw

  /** OnNextFrame
   * moves the ball, checks borders of rectangle
   * @param none
   * @return no return value
   */
  public void OnNextFrame()
  {

    int nGravX = mGravityX;
    int nGravY = mGravityY;



    // Effects started with zero frames are never counted down here and stay until replaced.
    if ((mEffectType != BALL_EFFECT_NONE) && (mEffectFrames > 0))
    {
      // Modify gravity
      if (mEffectType == BALL_EFFECT_SPEEDUP)
      {
        nGravX = 0;
        nGravY = 0;
      }
      else
      if (mEffectType == BALL_EFFECT_SPEEDDOWN)
      {
        // Speed-down removes 17 percent of the movement per frame instead of the normal gravity.
        nGravX = 17;
        nGravY = 17;
      }

      // Check effect frame counter
      mEffectFrames--;
      if (mEffectFrames == 0)
      {
        mEffectType = BALL_EFFECT_NONE;
      }

    }

    // Gravity is a percentage removed per frame: 1000 with gravity 17 loses 170 and becomes 830.
    // Any nonzero movement loses at least 1 unit, so it always decays to zero, even with gravity
    // 0.
    int nAddX = (mMoveX * nGravX / 100);
    if ((nAddX == 0) && (mMoveX > 0))
    {
      nAddX = 1;
    }
    else
    if ((nAddX == 0) && (mMoveX < 0))
    {
      nAddX = -1;
    }
    mMoveX = mMoveX - nAddX;

    int nAddY = (mMoveY * nGravY / 100);
    if ((nAddY == 0) && (mMoveY > 0))
    {
      nAddY = 1;
    }
    else
    if ((nAddY == 0) && (mMoveY < 0))
    {
      nAddY = -1;
    }
    mMoveY = mMoveY - nAddY;


    // Increase speed when in speedup effect
    if (mEffectType == BALL_EFFECT_SPEEDUP)
    {
      // Speed-up adds about 3 percent per frame after the decay; values below 30 gain nothing.
      mMoveX += (mMoveX / 30);
      mMoveY += (mMoveY / 30);
    }

    int nRadius = this.GetRadius();


    // Borders check
    if ((mPosX + mWidth / 2 <= mGameFieldX1 + nRadius) && (mMoveX <= 0) && (mMoveX >= -(BALL_BORDER_SPEEDLIMIT * BALL_MOVEMENT_RATIO)))
    {
      mMoveX /= 10;
    }
    if ((mPosY + mHeight / 2 <= mGameFieldY1 + nRadius) && (mMoveY <= 0) && (mMoveY >= -(BALL_BORDER_SPEEDLIMIT * BALL_MOVEMENT_RATIO)))
    {
      mMoveY /= 10;
    }
    if ((mPosX + mWidth / 2 >= mGameFieldX2 - 1 - nRadius) && (mMoveX >= 0) && (mMoveX <= (BALL_BORDER_SPEEDLIMIT * BALL_MOVEMENT_RATIO)))
    {
      mMoveX /= 10;
    }
    if ((mPosY + mHeight / 2 >= mGameFieldY2 - 1 - nRadius) && (mMoveY >=0 ) && (mMoveY <= (BALL_BORDER_SPEEDLIMIT * BALL_MOVEMENT_RATIO)))
    {
      mMoveY /= 10;
    }

    // Move
    mPosX += mMoveX / BALL_MOVEMENT_RATIO;
    mPosY += mMoveY / BALL_MOVEMENT_RATIO;

  } // END OnNextFrame

  /** Initialize
   * Resets underlying structures
   * @param nX, nY - ball position
   * @param nGameFieldX1, nGameFieldY1, nGameFieldX2, nGameFieldY2 - game field borders
   * @return no return value
   */
  public void Initialize(int nX, int nY, int nGameFieldX1, int nGameFieldY1, int nGameFieldX2, int nGameFieldY2)
  {
    // Gravity and radius are kept; only position, movement, effects and borders are reset.
    mPosX = nX;
    mPosY = nY;
    mMoveX = 0;
    mMoveY = 0;
    mEffectType = BALL_EFFECT_NONE;
    mEffectFrames = 0;
    mInvertMovement = false;
    mGameFieldX1 = nGameFieldX1;
    mGameFieldY1 = nGameFieldY1;
    mGameFieldX2 = nGameFieldX2;
    mGameFieldY2 = nGameFieldY2;
    mResizing = false;
    mResizingFrames = 0;
  } // END Initialize

  /** Move
   * Increases movement of the ball
   * @param nAddX - addition to mMoveX
   * @param nAddY - addition to mMoveY
   * @return no return value
   */
  public void Move(int nAddX, int nAddY)
  {
    // While inverted, every push acts in the opposite direction.
    if (mInvertMovement)
    {
      nAddX = -nAddX;
      nAddY = -nAddY;
    }
    mMoveX += nAddX;
    mMoveY += nAddY;
  } // END Move

  /** GetPositionX
   * @param none
   * @return ball horizontal position
   */
  public int GetPositionX()
  {
    return mPosX;
  } // END GetPositionX

  /** GetPositionY
   * @param none
   * @return ball vertical position
   */
  public int GetPositionY()
  {
    return mPosY;
  } // END GetPositionY

  /** SetPosition
   * Sets ball position
   * @return no return value
   */
  public void SetPosition(int nX, int nY)
  {
    mPosX = nX;
    mPosY = nY;
  } // END SetPosition

  /** GetMovementX
   * @param none
   * @return horizontal ball movement
   */
  public int GetMovementX()
  {
    return mMoveX;
  } // END GetMovementX

  /** GetMovementY
   * @param none
   * @return vertical ball movement
   */
  public int GetMovementY()
  {
    return mMoveY;
  } // END GetMovementY

  /** SetMovement
   * Sets ball movement
   * @return no return value
   */
  public void SetMovement(int nMovX, int nMovY)
  {
    mMoveX = nMovX;
    mMoveY = nMovY;
  } // END SetMovement

  /** GetGravityX
   * @param none
   * @return horizontal ball gravity
   */
  public int GetGravityX()
  {
    return mGravityX;
  } // END GetGravityX

  /** GetGravityY
   * @param none
   * @return vertial ball gravity
   */
  public int GetGravityY()
  {
    return mGravityY;
  } // END GetGravityY

  /** SetGravity
   * Sets gravity
   * @return no return value
   */
  public void SetGravity(int nX,int nY)
  {
    mGravityX = nX;
    mGravityY = nY;
  } // END SetGravity


  /** GetWidth
   * @param none
   * @return ball width
   */
  public int GetWidth()
  {
    return mWidth;
  } // END GetWidth

  /** GetHeight
   * @param none
   * @return ball height
   */
  public int GetHeight()
  {
    return mHeight;
  } // END GetHeight

  /** GetRadius
   * @param none
   * @return ball radius for collision detection
   */
  public int GetRadius()
  {

    // Large and small use fixed radii. Popping alternates between the large radius and mRadius
    // every 30 counts of mResizingFrames.
    int nResultRadius = mRadius;

    if (this.mEffectType == Ball.BALL_EFFECT_LARGE)
    {
      nResultRadius = Ball.BALL_RADIUS_LARGE;
    }
    else
    if (this.mEffectType == Ball.BALL_EFFECT_SMALL)
    {
      nResultRadius = Ball.BALL_RADIUS_SMALL;
    }
    else
    if (this.mEffectType == Ball.BALL_EFFECT_POPING)
    {
      if (mResizingFrames % 60 < 30)
      {
        nResultRadius = Ball.BALL_RADIUS_LARGE;
      }
    }

    return nResultRadius;
  } // END GetRadius

  /** SetRadius
   * @param nRadius - new ball radius
   * @return no return value
   */
  public void SetRadius(int nRadius)
  {
    mRadius = nRadius;
  } // END SetRadius


  /** StartEffect
   * @param dwEffectType - effest type
   * @param nFrames - effect length
   * @return no return val
   */
  public void StartEffect(int dwEffectType, int nFrames)
  {
    // A new effect starts only when none is active. Opposite speed effects cancel each other, as
    // do large and small. A repeated speed effect adds its frames, death overrides everything, and
    // NORMAL clears every effect except death. Any other combination is ignored.
    if ((mEffectType == BALL_EFFECT_NONE) && (dwEffectType != BALL_EFFECT_NORMAL))
    {
      mEffectType = dwEffectType;
      mEffectFrames = nFrames;
      if (dwEffectType == BALL_EFFECT_POPING)
      {
        // mResizing outlives the popping frames; only BALL_EFFECT_NORMAL or Initialize clears it,
        // so the pulsing sprite keeps showing.
        mResizing = true;
        mResizingFrames = 0;
      }
    }
    else
    // Compensated effects
    if (((mEffectType == BALL_EFFECT_SPEEDUP)   && (dwEffectType == BALL_EFFECT_SPEEDDOWN)) ||
        ((mEffectType == BALL_EFFECT_SPEEDDOWN) && (dwEffectType == BALL_EFFECT_SPEEDUP)))
    {
      mEffectType = BALL_EFFECT_NONE;
      mEffectFrames = 0;
    }
    else
    // Prolongation of effect - compatible effects
    if (((mEffectType == BALL_EFFECT_SPEEDDOWN) && (dwEffectType == BALL_EFFECT_SPEEDDOWN)) ||
        ((mEffectType == BALL_EFFECT_SPEEDUP)   && (dwEffectType == BALL_EFFECT_SPEEDUP)))
    {
      mEffectFrames += nFrames;
    }
    else
    if (((mEffectType == BALL_EFFECT_LARGE) && (dwEffectType == BALL_EFFECT_SMALL)) ||
        ((mEffectType == BALL_EFFECT_SMALL) && (dwEffectType == BALL_EFFECT_LARGE)))
    {
      mEffectType = BALL_EFFECT_NONE;
      mEffectFrames = 0;
    }
    else
    if ((mEffectType != BALL_EFFECT_DEATH) && (dwEffectType == BALL_EFFECT_DEATH))
    {
      // Death effect is most priotity effect
      mEffectType = dwEffectType;
      mEffectFrames = nFrames;
    }
    else
    // Go to normal state effect!!!
    if (mEffectType != BALL_EFFECT_DEATH)
    {
      if (dwEffectType == BALL_EFFECT_NORMAL)
      {
        mEffectType = BALL_EFFECT_NONE;
        mEffectFrames = 0;
        mResizing = false;
      }

    } // Go to normal state

  } // END StartEffect

  /** GetEffect
   * @param none
   * @return current effect type, BALL_EFFECT_NONE if no effect
   */
  public int GetEffect()
  {
    // Large, small and popping are reported even with no frames left; other effects only while
    // frames remain.
    if ((mEffectFrames != 0) || (mEffectType == BALL_EFFECT_POPING) ||
        (mEffectType == BALL_EFFECT_SMALL) || (mEffectType == BALL_EFFECT_LARGE))
    {
      if (mEffectType == BALL_EFFECT_LARGE)
      {
        return BALL_EFFECT_LARGE;
      }
      else
      if (mEffectType == BALL_EFFECT_SMALL)
      {
        return BALL_EFFECT_SMALL;
      }
      return mEffectType;
    }
    else
    {
      return BALL_EFFECT_NONE;
    }

  } // END GetEffect

  /** IsInvertedMovement
   * @param none
   * @return TRUE if ball is invert movement (game specific behavior)
   */
  public boolean IsInvertedMovement()
  {
    return mInvertMovement;
  } // END IsInvertedMovement

  /** SetInvertedMovement
   * Sets inverted movement
   * @param bInv - TRUE for inverting the movement, FALSE for normal movement
   * @return no return value
   */
  public void SetInvertedMovement(boolean bInv)
  {
    mInvertMovement = bInv;
  } // END SetInvertedMovement

  /** Set800x480Values
   * Sets GUI values
   * @param none
   * @return no return value
   */
  public void Set800x480Values()
  {
    // These setters change static values shared by every Ball and by any code reading them.
    BALL_RADIUS = 21;
    BALL_RADIUS_LARGE = 30;
    BALL_RADIUS_SMALL = 11;
    BALL_MOVEMENT_RATIO = 167;
  } // END Set800x480Values

  /** Set320x240Values
   * Sets GUI values
   * @param none
   * @return no return value
   */
  public void Set320x240Values()
  {
    BALL_RADIUS = 10;
    BALL_RADIUS_LARGE = 14;
    BALL_RADIUS_SMALL = 6;
    BALL_MOVEMENT_RATIO = 375;
  } // END Set320x240Values


} // Ball
