package net.jaltania.game.bubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * Keeps a fixed pool of reusable Rect objects marking screen areas whose background must be
 * restored.
 */
public class BackgroundManager
{

  public static final int MAX_RECTANGLES = 256; /** max number of rectangles */

  private Rect[] m_fldRectangles; /** rectangles list */
  private int    m_nRectanglesCount; /** rectangles count */
  
  /** Constructor
   *
   */
  public BackgroundManager()
  {
    if (m_fldRectangles == null)
      m_fldRectangles = new Rect[MAX_RECTANGLES]; 
    
    // Every Rect is allocated once here, so AddRectangle reuses them with set() and never
    // allocates.
    for (int i=0; i<MAX_RECTANGLES; i++)
      if (m_fldRectangles[i] == null)
        m_fldRectangles[i] = new Rect();
      
    ClearAllRectangles();
  }


  /** Function RedrawBackgroundParts
   * restores background on specified rectangles and then
   * on the whole surface.
   *
   * @param pBackground - surface to copy rectangles from
   * @param pBackbuffer - surface to copy rectangles to
   * @return always 0
   */
  public int RedrawBackgroundParts(Bitmap pBackground, Canvas pBackbuffer)
  {
    for (int i=0; i<m_nRectanglesCount; i++)
    {
    	// The save/restore pair undoes each clip, so the next rectangle and the full redraw below
    	// are not clipped.
    	pBackbuffer.save();
    	pBackbuffer.clipRect(m_fldRectangles[i], Region.Op.INTERSECT);
    	pBackbuffer.drawBitmap(pBackground, m_fldRectangles[i].left, m_fldRectangles[i].top, null);
    	pBackbuffer.restore();
    }

    // also redraw the whole background
    pBackbuffer.drawBitmap(pBackground, 0, 0, null);
    return 0;
  } // END RedrawBackgroundParts

  /** Function AddRectangle
   * adds new rectangle to the rectangles list
   *
   * @param nX - left of the rectangle
   * @param nY - top of the rectangle
   * @param nWidth - width of the rectangle
   * @param nHeight - height of the rectangle
   * @return: none
   */
  public void AddRectangle(int nX, int nY, int nWidth, int nHeight)
  {
    // At most MAX_RECTANGLES - 1 (255) rectangles are stored; further calls are ignored until
    // ClearAllRectangles.
    if (m_nRectanglesCount < (MAX_RECTANGLES - 1))
    {
      // Rect takes right and bottom, so (10, 20, 5, 5) gives (10, 20, 15, 25).
      m_fldRectangles[m_nRectanglesCount].set(nX, nY, nX + nWidth, nY + nHeight);
      m_nRectanglesCount++;
    }
    return;
  } // END AddRectangle

  /** Function ClearAllRectangles
   * clears rectangles list
   *
   * @param none
   * @return none
   */
  public void ClearAllRectangles()
  {
    for (int i=0; i<MAX_RECTANGLES; i++)
      m_fldRectangles[i].set(0, 0, 1, 1); // reset to initial parameter values
    m_nRectanglesCount = 0;
  } // END ClearAllRectangles


} // BackgroundManager
