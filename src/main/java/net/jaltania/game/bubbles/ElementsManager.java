/*
 * Keeps a fixed array of game elements, loads their graphics, draws them and updates them each
 * frame in insertion order, and finds which elements a moving ball hits. AddObject appends
 * objects, and the count bounds every loop, so slots below mFieldObjectCount must hold non-null
 * elements for the collision search. GetCollision fills a caller array with hits. It leaves the
 * hit count, and for a bomb hit the hit position, in fields that GetCollisionCount and
 * GetCollisionPointsX/Y read back, so those getters mean something only after a GetCollision call.
 */
package net.jaltania.game.bubbles;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class ElementsManager {
	
	/**
	 * MAX_FIELDOBJECTS also sizes the pooled distance buffer, so the candidate list can never
	 * outgrow it.
	 */
	public static final int MAX_FIELDOBJECTS = 2048;
	GameElement[] mFieldObjects;
	public int mFieldObjectCount = 0;
	
	public static final int MAX_OBJECTRADIUS = 90;
	
	private BubblesApp mApp = null;
	
	/**
	 * Top-left position of the ball at a bomb hit; it stays -1 until the first one and keeps its
	 * old value when a later call hits only non-bomb elements.
	 */
	public int mCollisionX = -1;
	public int mCollisionY = -1;
	
	public int mCollisionCount = 0;
	
	/**
	 * One reusable entry of the candidate list: an element with its truncated centre-to-centre
	 * distance from the ball.
	 */
	public class FieldObjectWithDistance {
		public int nDistance = 0;
		public GameElement pObj = null;
	}
	/**
	 * Pool preallocated once in the constructor; GetCollision overwrites and reorders entries in
	 * place instead of allocating per call.
	 */
	FieldObjectWithDistance fldDistanceObjects[];
	
	public ElementsManager(BubblesApp pApp)
	{
		mApp = pApp;
		mFieldObjects = new GameElement[MAX_FIELDOBJECTS];
		mFieldObjectCount = 0;
		
		mCollisionX = -1;
		mCollisionY = -1;
		
		// vytvoreni pomocneho pole
		fldDistanceObjects = new FieldObjectWithDistance[MAX_FIELDOBJECTS];
		for(int i = 0; i < MAX_FIELDOBJECTS; i++) {
			fldDistanceObjects[i] = new FieldObjectWithDistance();
		}			
	}
	
	public void OnDestroy()
	{
		mApp = null;
		
		// znicit vsechny objekty
		for(int i = 0; i < MAX_FIELDOBJECTS; i++)
		{
			if(mFieldObjects[i] != null)
			{
				mFieldObjects[i].OnDestroy();
			}
		}
	}
	
	public int AddObject(GameElement pObject)
	{
		if(pObject == null)
			return 1;
		// Rejects once the count reaches MAX_FIELDOBJECTS-1, so at most 2047 elements are stored;
		// 1 signals failure, 0 success.
		if(mFieldObjectCount == MAX_FIELDOBJECTS-1)
			return 1;
		mFieldObjects[mFieldObjectCount] = pObject;
		mFieldObjectCount++;
		return 0;
	}
	
	public void RemoveAllObjects()
	{
		// Only the count is reset; old references stay in the array until later AddObject calls
		// overwrite them.
		mFieldObjectCount = 0;
	}
	
	public int GetObjectCount()
	{
		return mFieldObjectCount;
	}
	
	public GameElement GetObject(int nIndex)
	{
		// Negative indexes are not rejected here and throw from the array access.
		if(nIndex >= mFieldObjectCount)
			return null;
		return mFieldObjects[nIndex];
	}
	
	/**
	 * Stops at the first failing element and returns its code; a null slot below the count returns
	 * 1.
	 */
	public int	LoadAllGraphics(GL10 gl)
	{
		int eRes;
		for(int i = 0; i < mFieldObjectCount; i++)
		{
			if(mFieldObjects[i] == null)
				return 1;
			eRes = mFieldObjects[i].LoadGraphics(gl);
			if(eRes != 0){
				return eRes;
			}
		}
		return 0;
	}
	
	public void Draw(GL10 gl)
	{	
		GameElement[] lmFieldObjects = mFieldObjects;
		for(int i = 0; i < mFieldObjectCount; i++)
		{
			if(lmFieldObjects[i] != null)
			{		
				lmFieldObjects[i].Draw(gl);
			}
		}
	}
	
	public void OnNextFrame()
	{
		GameElement[] lmFieldObjects = mFieldObjects;
		for(int i = 0; i < mFieldObjectCount; i++)
		{
			if(lmFieldObjects[i] != null)
			{		
				lmFieldObjects[i].OnNextFrame();
			}
		}
	}
	
	public GameElement GetCollision(Ball pBall)
	{
		return null;
	}
	
	/**
	 * Returns true when at least one element is hit, and writes the hits to fldObjects in order of
	 * distance and counts them in mCollisionCount. Only the first nMaxCount slots are cleared and
	 * the hit count is not capped by nMaxCount, so fldObjects needs room for every candidate that
	 * can collide.
	 */
	public boolean GetCollision(Ball pBall,GameElement[] fldObjects,int nMaxCount) {
		
		if(pBall == null)
			return false;
		
		int i;
		for( i = 0; i < nMaxCount; i++) {
			fldObjects[i] = null;
		}
		mCollisionCount = 0;
		
		int nBallX = pBall.mPosX;
		int nBallY = pBall.mPosY;
		int nBallMoveX = pBall.mMoveX;
		int nBallMoveY = pBall.mMoveY;
		int nBallWidth = pBall.mWidth;
		int nBallHeight = pBall.mHeight;
		int nBallRadius = pBall.GetRadius();
		
		// testovani michani (pohybu) po bunkach
		nBallMoveX = nBallMoveX / Ball.BALL_MOVEMENT_RATIO;
		// The raw move is divided by the ball's movement ratio to get the pixel move for this
		// test.
		nBallMoveY = nBallMoveY / Ball.BALL_MOVEMENT_RATIO;

		// nastaveni offsetu, aby se bralo na stred obrazku
		nBallX = nBallX + nBallWidth/2;
		nBallY = nBallY + nBallHeight/2;
		// nastaveni vzdalenosti, na kterou se ma hledat objekt
		 
		int nFrames = Math.max(Math.max(Math.abs(nBallMoveX), Math.abs(nBallMoveY)),1);
		// The move is walked in nFrames unit steps along its longer axis, with per-step offsets
		// kept in hundredths of a pixel to limit integer rounding. For a move of (6,3), nFrames is
		// 6, nXPixel 100 and nYPixel 50, so step 2 tests the centre shifted by (2,1).
		int nXPixel = (nBallMoveX*100)/nFrames;
		int nYPixel = (nBallMoveY*100)/nFrames;
		 
		// The search radius is move length plus ball radius plus the largest allowed object
		// radius. A move of (6,3) gives 6, so with ball radius 16 only elements whose centres lie
		// closer than 112 are kept.
		int nBallDistance = (int)FloatMath.sqrt(nBallMoveX*nBallMoveX+nBallMoveY*nBallMoveY);
		nBallDistance += nBallRadius+MAX_OBJECTRADIUS;
		
		// nacteni vhodnych objektu
		
		int nProperCount = 0;
		for( i = 0; i < mFieldObjectCount; i++) {
			int nObjX = mFieldObjects[i].mPosX;
			int nObjY = mFieldObjects[i].mPosY;
			int nObjWidth = mFieldObjects[i].GetWidth();
			int nObjHeight = mFieldObjects[i].GetHeight();
			// offset
			nObjX = nObjX+nObjWidth/2;
			nObjY = nObjY+nObjHeight/2;
			// vypoceteni vzdalenosti
			int nDistX = (nObjX-nBallX);
			int nDistY = (nObjY-nBallY);
			int nObjDist = (int)FloatMath.sqrt(nDistX*nDistX + nDistY*nDistY);
			if(nObjDist < nBallDistance) {
				fldDistanceObjects[nProperCount].pObj = mFieldObjects[i];
				fldDistanceObjects[nProperCount].nDistance = nObjDist;
				nProperCount++;
			}
		}
		// triv. serazeni
		int nMin = 0,nMinIndex = 0; 
		FieldObjectWithDistance temp;
		// Selection sort by ascending distance, so nearer elements are tested first and a nearer
		// bomb hit ends the search before farther ones are looked at.
		for( i = 0; i < nProperCount-1; i++) {
		    nMin = fldDistanceObjects[i].nDistance;
		    nMinIndex = i;
		    for(int j = i+1; j < nProperCount; j++)    {
		    	if(fldDistanceObjects[j].nDistance < nMin)  {
		    		nMin = fldDistanceObjects[j].nDistance;
		    		nMinIndex = j;
		        }
		    }
		    if(nMinIndex != i)  {
		        temp = fldDistanceObjects[i];
		        fldDistanceObjects[i] = fldDistanceObjects[nMinIndex];
		        fldDistanceObjects[nMinIndex] = temp;
		    }
		} 
		
		// nasledne se tu iteruje podle vzdalenosti z kulicky
		// pokud se nic nenarazi, neni navratova hodnota TRUE 
		for( i = 0; i < nProperCount; i++) {

			if(fldDistanceObjects[i].pObj == null)
				return false;

			int nOfs = 0;
			while(nOfs < nFrames) {
				
				// Offsets run for steps 0 through nFrames-1 from the ball centre.
				int nXOfs = (nXPixel*nOfs)/100;
				int nYOfs = (nYPixel*nOfs)/100;
				
					
				if(fldDistanceObjects[i].pObj.IsCollision(nBallX+nXOfs,nBallY+nYOfs,nBallRadius)) {
					// bomba (typ 6) - kontrola uvnitr bomby
					if(fldDistanceObjects[i].pObj.Identify() == 6) {
						BombObject pBomb = (BombObject)fldDistanceObjects[i].pObj;
						if(pBomb.IsCollisionWithBomb(nBallX+nXOfs,nBallY+nYOfs,nBallRadius)) {
							
							mCollisionX = nBallX+nXOfs-nBallWidth/2;
							mCollisionY = nBallY+nYOfs-nBallHeight/2;
							
							fldObjects[mCollisionCount] = fldDistanceObjects[i].pObj;
							mCollisionCount++;
							return true;
						}
					}
					
					fldObjects[mCollisionCount] = fldDistanceObjects[i].pObj;
					mCollisionCount++;
					// Each element is recorded at most once; the loop moves on to the next
					// candidate.
					break;
				}
				nOfs++;
			}
		}
		if(mCollisionCount > 0)  {
			return true;
		} else {
			return false;
		}
	}
	

	public int GetCollisionCount() {
		return mCollisionCount;
	}
	
	public int GetCollisionPointsX() {
		return mCollisionX;
	}

	public int GetCollisionPointsY() {
		return mCollisionY;
	}
	
}
