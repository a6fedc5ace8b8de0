package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bomb whose mState bits select what is drawn: the explosion first, then the disarmed countdown,
 * otherwise the plain image.
 */
public class BombObject extends GameElement
{

  /**
   * The state flags are single bits combined into mState; InAnimation tests them as masks.
   */
  public static final int BOMBOBJECT_STATE_EXPLODE      = 0x00010000;
  public static final int BOMBOBJECT_STATE_DISARMED     = 0x00100000;
  public static final int BOMBOBJECT_EXPLANIM_COUNT     = 5;
  public static final int BOMBOBJECT_DISARMANIM_COUNT   = 9;
  public static final int BOMBOBJECT_FRAMES_DISARMED    = 40;
  /**
   * Static and changed by the resolution setters. LoadGraphics copies it into mRadius, so the
   * setter must run first, as the constructor does.
   */
  public static int BOMBOBJECT_RADIUS    = 15;

  GLSprite mglSurface;
  GLSprite[] mglExplosionAnimation;
  GLSprite[] mglDisarmAnimation;

  int mAnimationFrame;
  int mRadius;
  int mDisarmRadius;
/**
 * BombObject
 *
 * Constructor.
 *
 */
  public BombObject(BubblesApp pApp, int nScreenRes)
  {
    super(pApp);

    mglSurface = null;
    mglExplosionAnimation = new GLSprite[BOMBOBJECT_EXPLANIM_COUNT];
    mglDisarmAnimation    = new GLSprite[BOMBOBJECT_DISARMANIM_COUNT];
    mRadius = 0;

    if (nScreenRes == Bubbles.RESO_HIRES)
      Set800x480Values();

    if (nScreenRes == Bubbles.RESO_LOWRES)
      Set320x240Values();
  } // END Constructor

  /**
   * Loads all bomb images.
   *
   * @return 0 if succeeded, 1 if any image could not be loaded
   */
  @Override
  public int LoadGraphics(GL10 gl)
  {
    // Loading stops at the first missing image and leaves later array entries null.
    int nResult = 0;

    // Load surface with bomb
    this.mglSurface = mApp.GetGLSprite(gl, R.drawable.bomb);

    if (this.mglSurface == null)
    {
      nResult = 1;
    }// END if
    else
    {
      mWidth = (int)this.mglSurface.texWidth;
      mHeight = (int)this.mglSurface.texHeight;

      mRadius = BOMBOBJECT_RADIUS;
      // The trigger radius is three times the bomb radius; 15 gives 45.
      mDisarmRadius = mRadius * 3;

      // Animation surface 1
      mglExplosionAnimation[0] = mApp.GetGLSprite(gl, R.drawable.explosion_01);
      if (mglExplosionAnimation[0] == null)
      {
        nResult = 1;
      }// END if
      else
      {
        // Animation surface 2
        mglExplosionAnimation[1] = mApp.GetGLSprite(gl, R.drawable.explosion_02);
        if (mglExplosionAnimation[1] == null)
        {
          nResult = 1;
        }// END if
        else
        {
          // Animation surface 3
          mglExplosionAnimation[2] = mApp.GetGLSprite(gl, R.drawable.explosion_03);
          if (mglExplosionAnimation[2] == null)
          {
            nResult = 1;
          }// END if
          else
          {
            // Animation surface 4
            mglExplosionAnimation[3] = mApp.GetGLSprite(gl, R.drawable.explosion_04);
            if (mglExplosionAnimation[3] == null)
            {
              nResult = 1;
            }// END if
            else
            {
              // Animation surface 5 - most powerful
              mglExplosionAnimation[4] = mApp.GetGLSprite(gl, R.drawable.explosion_05);
              if (mglExplosionAnimation[4] == null)
              {
                nResult = 1;
              }// END if
              else
              {
                // Animation surface 1 bomb_timer_00.png
                mglDisarmAnimation[0] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_00);
                if (mglDisarmAnimation[0] == null)
                {
                  nResult = 1;
                }// END if
                else
                {
                  // Animation surface 2
                  mglDisarmAnimation[1] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_01);
                  if (mglDisarmAnimation[1] == null)
                  {
                    nResult = 1;
                  }// END if
                  else
                  {
                    // Animation surface 3
                    mglDisarmAnimation[2] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_02);
                    if (mglDisarmAnimation[2] == null)
                    {
                      nResult = 1;
                    }// END if
                    else
                    {
                      // Animation surface 4
                      mglDisarmAnimation[3] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_03);
                      if (mglDisarmAnimation[3] == null)
                      {
                        nResult = 1;
                      }// END if
                      else
                      {
                        // Animation surface 5
                        mglDisarmAnimation[4] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_04);
                        if (mglDisarmAnimation[4] == null)
                        {
                          nResult = 1;
                        }// END if
                        else
                        {
                          // Animation surface 6
                          mglDisarmAnimation[5] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_05);
                          if (mglDisarmAnimation[5] == null)
                          {
                            nResult = 1;
                          }// END if
                          else
                          {
                            // Animation surface 7
                            mglDisarmAnimation[6] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_06);
                            if (mglDisarmAnimation[6] == null)
                            {
                              nResult = 1;
                            }// END if
                            else
                            {
                              // Animation surface 8
                              mglDisarmAnimation[7] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_07);
                              if (mglDisarmAnimation[7] == null)
                              {
                                nResult = 1;
                              }// END if
                              else
                              {
                                // Animation surface 9 - most powerful
                                mglDisarmAnimation[8] = mApp.GetGLSprite(gl, R.drawable.bomb_timer_08);
                                if (mglDisarmAnimation[8] == null)
                                {
                                  nResult = 1;
                                }// END if
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }



              }// END if

            }// END if
          }// END if
        }// END if
      }// END if
    }// END if
    return nResult;
  } // END LoadGraphics

/**
 * Draw
 *
 * Draws bomb on screen.
 *
 */
  @Override
  public void Draw(GL10 gl)
  {
    if (this.IsVisible())
    {
      if ((this.mState & BOMBOBJECT_STATE_EXPLODE) == BOMBOBJECT_STATE_EXPLODE)
      {
        // Each explosion image is centred on the bomb centre whatever its size.
        mglExplosionAnimation[mAnimationFrame].draw(gl, mPosX + mWidth / 2 - (int)mglExplosionAnimation[mAnimationFrame].texWidth / 2, mPosY + mHeight / 2 - (int)mglExplosionAnimation[mAnimationFrame].texHeight / 2);
      }// END if
      else
      if ((this.mState & BOMBOBJECT_STATE_DISARMED) == BOMBOBJECT_STATE_DISARMED)
      {
        double dOnePhase = 5.0;
        // Five frames per timer image, so countdown frames 0 to 39 show images 0 to 7.
        int nBombFrame = (int)(this.mAnimationFrame / dOnePhase);
        mglDisarmAnimation[nBombFrame].draw(gl,mPosX, mPosY);

      }
      else
      {
        mglSurface.draw(gl, mPosX, mPosY);
      }

    }// END if

  } // END Draw

/**
 * OnNextFrame
 *
 * Game centric method called by timer for each frame.
 * Advances the explosion and disarm animations.
 *
 */
  @Override
  public void OnNextFrame()
  {
    if (this.IsVisible())
    {

      if ((this.mState & BOMBOBJECT_STATE_EXPLODE) == BOMBOBJECT_STATE_EXPLODE)
      {
        // Exploded animation continue
        mAnimationFrame++;
        if (mAnimationFrame == BOMBOBJECT_EXPLANIM_COUNT)
        {
          // OR then XOR clears the EXPLODE bit whether or not it was set; the bomb then hides and
          // stops updating.
          this.mState = this.mState | BOMBOBJECT_STATE_EXPLODE;
          this.mState ^= BOMBOBJECT_STATE_EXPLODE;
          SetVisible(false);
        }// END if
      }// END if
      else
      if ((this.mState & BOMBOBJECT_STATE_DISARMED) == BOMBOBJECT_STATE_DISARMED)
      {
        mAnimationFrame++;
        // After 40 countdown frames the explosion starts. DISARMED stays set, but EXPLODE is
        // checked first everywhere.
        if (mAnimationFrame == BOMBOBJECT_FRAMES_DISARMED)
        {
          StartAnimation(BOMBOBJECT_STATE_EXPLODE);
          mApp.PlaySound(Bubbles.SOUNDFX_EXPLOSION);
        } // End if

      } // END if

    }// END if

  } // END OnNextFrame

/**
 * Identify
 *
 * Returns board element identification.
 *
 * @return bomb object type (6)
 */

  @Override
  public int Identify()
  {
    // Callers tell element types apart by this value.
    return 6;
  } // END Identify

/**
 * IsCollision
 *
 * Returns if given ball collides with BombObject.
 *
 * @param nX - x coordinate of the checked ball
 * @param nY - y coordinate of the checked ball
 * @param nRadius - radius of the checked ball
 *
 * @return true if collides with nX, nY, false otherwise
 */

  @Override
  public boolean IsCollision(int nX, int nY, int nRadius)
  {
    boolean bCollision = true;
    // Hidden bombs never collide.
    if (!this.IsVisible())
    {
      bCollision = false;
    }// END if
    else
    {
      // The ball position is compared with the bomb centre, so callers pass the ball centre.
      int nObjPosX  = mPosX + mWidth / 2;
      int nObjPosY  = mPosY + mHeight / 2;
      int nDistX = nX - nObjPosX;
      int nDistY = nY - nObjPosY;
      // The distance is truncated, so anything below the limit plus one counts; 59.9 passes
      // against a limit of 59.
      int nDist = (int)FloatMath.sqrt(nDistX * nDistX + nDistY * nDistY);
      // Uses the wider disarm radius; IsCollisionWithBomb uses the bomb radius itself.
      if (nDist <= (mDisarmRadius + nRadius))
      {
        bCollision =  true;
      }// END if
      else
      {
        bCollision = false;
      }// END if
    }// END if
    return bCollision;
  } // END IsCollision


  /**
   * Same test as IsCollision but with the bomb's own radius; 15 plus a ball radius of 14 gives 29.
   */
  public  boolean IsCollisionWithBomb(int nX, int nY, int nRadius)
  {
    boolean bCollision = true;
    if (!this.IsVisible())
    {
      bCollision = false;
    }// END if
    else
    {
      int nObjPosX  = mPosX + mWidth / 2;
      int nObjPosY  = mPosY + mHeight / 2;
      int nDistX = nX - nObjPosX;
      int nDistY = nY - nObjPosY;
      int nDist = (int)FloatMath.sqrt(nDistX * nDistX + nDistY * nDistY);
      if (nDist <= (mRadius + nRadius))
      {
        bCollision =  true;
      }// END if
      else
      {
        bCollision = false;
      }// END if
    }// END if

    return bCollision;
  } // END IsCollisionWithBomb





/**
 * StartAnimation
 *
 * @param dwAnimation - animation to start
 * @return none
 */

  public void StartAnimation(int dwAnimation)
  {
    // Adds the bit, keeps any others and restarts the frame counter.
    this.mState =  this.mState |  dwAnimation;
    mAnimationFrame = 0;

  } // END StartAnimation

/**
 * InAnimation
 *
 * Returns if bomb is in given animation.
 *
 * @param dwAnimation - animation to check
 * @return true if bomb is currently in given animation, false otherwise
 */

  public boolean InAnimation(int dwAnimation)
  {
    // True only when every bit of the mask is set.
    if ((this.mState & dwAnimation) == dwAnimation)
    {
      return true;
    }// END if
    else
    {
      return false;
    }// END if
  } // END InAnimation

/**
 * Disarm
 *
 * Disarm bomb
 *
 */

  public void Disarm()
  {
    if (((this.mState & BOMBOBJECT_STATE_EXPLODE) != BOMBOBJECT_STATE_EXPLODE) &&
        ((this.mState & BOMBOBJECT_STATE_DISARMED) != BOMBOBJECT_STATE_DISARMED))
    {
      // Replaces the whole state, so other bits are dropped. A bomb already exploding or counting
      // down is left alone.
      this.mState = BOMBOBJECT_STATE_DISARMED;
      mAnimationFrame = 0;
    } // End if
  }  // END Disarm


  /** Set800x480Values
   * Sets GUI values
   * @param none
   * @return no return value
   */
  public void Set800x480Values()
  {
    BOMBOBJECT_RADIUS = 21;
  } // END Set800x480Values

  /** Set320x240Values
   * Sets GUI values
   * @param none
   * @return no return value
   */
  public void Set320x240Values()
  {
    BOMBOBJECT_RADIUS = 11;
  } // END Set320x240Values


}// BombObject
