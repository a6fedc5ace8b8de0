/*
 * Runs one level of the tilt game and owns the menu, top panel, ball and elements that share the
 * screen. LoadLevel parses the level text into elements and the ball start, LoadGLGraphics loads
 * their textures, and RepositionItems then centres everything on the stored positions, so these
 * run in that order before gameDraw. Each gameDraw may advance a frame through OnNextFrame, which
 * moves the ball by the tilt, steps the elements, dispatches collisions by element kind and clamps
 * the ball to the field. mGameState decides whether frames advance, and KeepGameState with
 * SetLastGameState saves and restores it around menus.
 */
package net.jaltania.game.bubbles;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game itself: the field with the ball and the elements of the current level, the top panel
 * and the menus. The renderer calls gameDraw once a frame; while a level is played with no menu
 * visible, each call advances it by one frame.
 */
public class Game {
	
	// Game states
	public static final int GAMESTATE_NONE = 0;
	public static final int GAMESTATE_PLAYING = 1;
	public static final int GAMESTATE_FINISHED = 2;
	public static final int GAMESTATE_DYING = 3;
	public static final int GAMESTATE_PAUSED = 4;
	
	/**
	 * Index of the final level: LevelCompleted flags it to the menu, and the background choice
	 * divides the LAST_LEVEL + 1 levels among the backgrounds.
	 */
	public static final int LAST_LEVEL = 59;
	
	/**
	 * The tilt reading (hundredths of m/s2) times TILT_RATIO / 10 is added to the ball's movement
	 * each frame, and BALL_FRICTION percent of it is lost: a steady tilt of 200 rolls the ball at
	 * about 5 px a frame.
	 */
	public static final int TILT_RATIO = 3;
	public static final int BALL_FRICTION = 5;
	/**
	 * Length of the ball's death effect in frames; once the effect is over, OnNextFrame restarts
	 * the level.
	 */
	public static final int DEATH_FRAMES = 20;
	public static final int VIBRATE_POP = 20;
	public static final int VIBRATE_DEATH = 100;
	
	/**
	 * Level backgrounds, one for every twelve levels.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.basic_texture, R.drawable.wood_texture,
		R.drawable.metalic_texture, R.drawable.hexalite_texture, R.drawable.advanced_texture };
	
	private BubblesApp mApp;
	Menu mMenu;
	TopPanel mTopPanel;
	Ball mBall;
	ElementsManager mElementsManager;
	private int mScreenRes;
	
	int mFieldX;
	int mFieldY;
	int mFieldWidth;
	int mFieldHeight;
	
	/**
	 * mLastGameState holds the state to return to after a pause or a trip to the menu;
	 * KeepGameState never stores PAUSED in it.
	 */
	private int mGameState = GAMESTATE_NONE;
	private int mLastGameState = GAMESTATE_NONE;
	private int mLevelNum;
	private int mLevelTime;
	/**
	 * mNextBubble is the number of the bubble that must be popped next, from 1 to mBubblesCount;
	 * going past mBubblesCount completes the level.
	 */
	private int mNextBubble;
	private int mBubblesCount;
	
	/** Ball start and element centres of the loaded level, in field pixels */
	private int mBallCentreX;
	private int mBallCentreY;
	private int[] mCentreX = new int[ElementsManager.MAX_FIELDOBJECTS];
	private int[] mCentreY = new int[ElementsManager.MAX_FIELDOBJECTS];
	
	/**
	 * GetCollision fills this with the elements the ball touches this frame; it is sized to the
	 * element limit so that every element can be reported at once.
	 */
	private GameElement[] mCollisions = new GameElement[ElementsManager.MAX_FIELDOBJECTS];
	private GLSprite mBackground;
	/**
	 * Lines of levels.txt, read on the first LoadLevel; the field stays null while reading fails,
	 * so each later call tries again.
	 */
	private ArrayList<String> mLevels;
	
	public Game(BubblesApp pApp)
	{
		mApp = pApp;
		mScreenRes = pApp.mScreenRes;
		mMenu = new Menu(pApp, this, mScreenRes);
		mTopPanel = new TopPanel(pApp, mScreenRes);
		mBall = new Ball(pApp, mScreenRes);
		mElementsManager = new ElementsManager(pApp);
	}
	
	/**
	 * Sets the game field: nWidth x nHeight with its top-left corner at (nX, nY).
	 */
	public void Initialize(int nWidth, int nHeight, int nX, int nY)
	{
		mFieldWidth = nWidth;
		mFieldHeight = nHeight;
		mFieldX = nX;
		mFieldY = nY;
	}
	
	public int LoadMenuGraphics(GL10 gl)
	{
		return mMenu.LoadGraphics(gl);
	}
	
	public int LoadTopPanelGraphics(GL10 gl)
	{
		return mTopPanel.LoadGraphics(gl);
	}
	
	/**
	 * Loads the ball, the level's elements and its background; returns the first error.
	 */
	public int LoadGLGraphics(GL10 gl)
	{
		int nError = mBall.LoadGraphics(gl);
		if (nError != 0)
			return nError;
		nError = mElementsManager.LoadAllGraphics(gl);
		if (nError != 0)
			return nError;
		// Levels are split evenly over the backgrounds as mLevelNum * 5 / 60: levels 0 to 11 get
		// the first, level 30 gets 150 / 60 = 2, and level 59 gets 295 / 60 = 4. It reads
		// mLevelNum, so LoadLevel must have run first.
		mBackground = mApp.GetGLSprite(gl, BACKGROUNDS[mLevelNum * BACKGROUNDS.length / (LAST_LEVEL + 1)]);
		if (mBackground == null)
			return 1;
		return 0;
	}
	
	/**
	 * Fills the field with level nLevelNum from assets/levels.txt: one line a level, its items
	 * "kind x y [values]" separated by ';', x and y the item's centre in the 480x265 base field.
	 * Returns 0, or 1 when the level cannot be built.
	 */
	public int LoadLevel(int nLevelNum)
	{
		if (mLevels == null)
			mLevels = ReadLevels();
		// A missing file or an out-of-range number returns 1 before the field is emptied, so the
		// current level stays intact.
		if (mLevels == null || nLevelNum < 0 || nLevelNum >= mLevels.size())
			return 1;
		
		mElementsManager.RemoveAllObjects();
		mLevelNum = nLevelNum;
		mBubblesCount = 0;
		
		// Each item is trimmed and split on runs of spaces, so "moving 120 80 2 3" gives kind, x,
		// y, movement type and a speed that is scaled like the coordinates. A number that does not
		// parse, or an item with too few values, throws out of this method instead of returning 1.
		for (String item : mLevels.get(nLevelNum).split(";")) {
			String[] v = item.trim().split(" +");
			int nX = ScaleValue(Integer.parseInt(v[1]));
			int nY = ScaleValue(Integer.parseInt(v[2]));
			GameElement pElement;
			if (v[0].equals("ball")) {
				mBallCentreX = nX;
				mBallCentreY = nY;
				continue;
			} else if (v[0].equals("bubble") || v[0].equals("moving")) {
				CircleObject pCircle;
				if (v[0].equals("moving")) {
					MovingCircle pMoving = new MovingCircle(mApp, mScreenRes);
					pMoving.SetMovementType(Integer.parseInt(v[3]), ScaleValue(Integer.parseInt(v[4])));
					pCircle = pMoving;
				} else
					pCircle = new CircleObject(mApp, mScreenRes);
				// Bubbles are numbered in the order they appear in the line, and only number 1
				// starts selected, matching mNextBubble = 1 below.
				mBubblesCount++;
				pCircle.SetNumber(mBubblesCount);
				pCircle.SetSelected(mBubblesCount == 1);
				pCircle.StartAnimation(CircleObject.CIRCLEOBJECT_STATE_START);
				pElement = pCircle;
			} else if (v[0].equals("speedup")) {
				SpeedUpObject pSpeedUp = new SpeedUpObject(mApp, mScreenRes);
				pSpeedUp.SetSpeedUpFrames(Integer.parseInt(v[3]));
				pElement = pSpeedUp;
			} else if (v[0].equals("speeddown")) {
				SpeedDownObject pSpeedDown = new SpeedDownObject(mApp, mScreenRes);
				pSpeedDown.SetSpeedDownFrames(Integer.parseInt(v[3]));
				pElement = pSpeedDown;
			} else if (v[0].equals("pill")) {
				pElement = new PillObject(mApp, mScreenRes);
			} else if (v[0].equals("death")) {
				pElement = new DeathObject(mApp, mScreenRes);
			} else if (v[0].equals("bomb")) {
				pElement = new BombObject(mApp, mScreenRes);
			} else if (v[0].equals("large")) {
				pElement = new SizeObject(mApp, SizeObject.SIZEOBJECT_LARGE, mScreenRes);
			} else if (v[0].equals("small")) {
				pElement = new SizeObject(mApp, SizeObject.SIZEOBJECT_SMALL, mScreenRes);
			} else if (v[0].equals("popping")) {
				pElement = new SizeObject(mApp, SizeObject.SIZEOBJECT_POPING, mScreenRes);
			} else if (v[0].equals("normal")) {
				pElement = new SizeObject(mApp, SizeObject.SIZEOBJECT_NORMAL, mScreenRes);
			} else
				return 1;
			// Centres are stored at the slot the element is about to take, so RepositionItems can
			// pair mCentreX[i] with GetObject(i) as long as AddObject appends.
			mCentreX[mElementsManager.GetObjectCount()] = nX;
			mCentreY[mElementsManager.GetObjectCount()] = nY;
			// The element starts at its centre; RepositionItems later moves it up and left by half
			// its size.
			pElement.Initialize(mFieldX + nX, mFieldY + nY);
			// An unknown kind or a refused AddObject returns 1, leaving the elements read so far
			// in the manager and the game state unchanged.
			if (mElementsManager.AddObject(pElement) != 0)
				return 1;
		}
		// A level with no bubble could never reach LevelCompleted, so it is rejected.
		if (mBubblesCount == 0)
			return 1;
		
		mNextBubble = 1;
		mBall.Initialize(mFieldX + mBallCentreX, mFieldY + mBallCentreY, mFieldX, mFieldY,
				mFieldX + mFieldWidth, mFieldY + mFieldHeight);
		mBall.SetGravity(BALL_FRICTION, BALL_FRICTION);
		mLevelTime = 0;
		
		mTopPanel.SetLevel(nLevelNum + 1);
		mTopPanel.SetTime(0);
		mTopPanel.SetBestTime(mApp.GetBestTime(nLevelNum));
		mTopPanel.SetTimeBlink(false);
		
		// Setting both to PLAYING keeps a later SetLastGameState from bringing back the state of
		// the previous level.
		mGameState = GAMESTATE_PLAYING;
		mLastGameState = GAMESTATE_PLAYING;
		return 0;
	}
	
	private ArrayList<String> ReadLevels()
	{
		ArrayList<String> levels = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mApp.mAppContext.getAssets().open("levels.txt")));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines and lines starting with '#' are not levels, so level n is the n-th
				// remaining line; any exception while opening or reading makes the whole read
				// return null.
				if (line.trim().length() > 0 && !line.startsWith("#"))
					levels.add(line);
			}
			reader.close();
		} catch (Exception e) {
			return null;
		}
		return levels;
	}
	
	/**
	 * Base layout values are scaled as Menu and TopPanel scale theirs: up by 1.5 on hi-res, down
	 * by 1.5 on low-res.
	 */
	private int ScaleValue(int nValue)
	{
		// For the base height 265, hi-res gives Math.round(397.5) = 398 and low-res gives
		// Math.round(176.67) = 177.
		if (mScreenRes == Bubbles.RESO_HIRES)
			return Math.round(nValue * 1.5f);
		if (mScreenRes == Bubbles.RESO_LOWRES)
			return Math.round(nValue / 1.5f);
		return nValue;
	}
	
	/**
	 * Once the sizes are loaded, centres the ball and the elements on their level positions.
	 */
	public void RepositionItems()
	{
		// Example: a ball centre of 100 with a 28 px ball puts its left edge at mFieldX + 100 - 14
		// = mFieldX + 86.
		mBall.SetPosition(mFieldX + mBallCentreX - mBall.GetWidth() / 2,
				mFieldY + mBallCentreY - mBall.GetHeight() / 2);
		for (int i = 0; i < mElementsManager.GetObjectCount(); i++) {
			GameElement pElement = mElementsManager.GetObject(i);
			pElement.SetPosition(mFieldX + mCentreX[i] - pElement.GetWidth() / 2,
					mFieldY + mCentreY[i] - pElement.GetHeight() / 2);
		}
	}
	
	public void ShowMainMenu()
	{
		mMenu.ShowMenu(Menu.MENUSTATE_MAINMENU);
	}
	
	public void ShowWelcomeMenu()
	{
		ShowMainMenu();
		mMenu.ShowMainMenuPage(Menu.MAINMENU_PAGE_WELCOME);
	}
	
	public void TopPanelHide()
	{
		mTopPanel.SetState(TopPanel.TOPPANEL_STATE_NOTVISIBLE);
	}
	
	public void SetTopMenuStyle(int dwState)
	{
		mTopPanel.SetState(dwState);
	}
	
	public boolean IsMenuVisible()
	{
		return mMenu.IsVisible(Menu.MENUSTATE_NOTVISIBLE);
	}
	
	public int GetGameState()
	{
		return mGameState;
	}
	
	public void SetGameState(int dwState)
	{
		mGameState = dwState;
	}
	
	/**
	 * Keeps the current state for SetLastGameState and pauses.
	 */
	private void KeepGameState()
	{
		// A second call while already paused keeps the earlier saved state, so SetLastGameState
		// still returns to it rather than to PAUSED.
		if (mGameState != GAMESTATE_PAUSED)
			mLastGameState = mGameState;
		mGameState = GAMESTATE_PAUSED;
	}
	
	public void PauseGame()
	{
		KeepGameState();
		mMenu.ShowMenu(Menu.MENUSTATE_PAUSE);
	}
	
	/**
	 * The top panel's back button. A level no longer in play (finished or dying) is started afresh
	 * by Play.
	 */
	public void GoBackToMenu()
	{
		KeepGameState();
		mMenu.ShowMenu(Menu.MENUSTATE_MAINMENU);
		if (mLastGameState == GAMESTATE_FINISHED || mLastGameState == GAMESTATE_DYING)
			mMenu.ForceLevelStart();
	}
	
	public void SetLastGameState()
	{
		mGameState = mLastGameState;
	}
	
	public int GetCurrentLevelTime()
	{
		return mLevelTime;
	}
	
	/**
	 * Each GL frame redraws the whole screen already.
	 */
	public void RedrawWholeBackground()
	{
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// While a menu shows it takes every touch; otherwise the top panel gets them.
		if (IsMenuVisible())
			return mMenu.onTouchEvent(event);
		return mTopPanel.onTouchEvent(event);
	}
	
	public void gameDraw(GL10 gl)
	{
		// Only a level being played or dying advances, and never behind a menu, so paused and
		// finished levels keep their time and positions frozen.
		if ((mGameState == GAMESTATE_PLAYING || mGameState == GAMESTATE_DYING) && !IsMenuVisible())
			OnNextFrame();
		
		// Each call draws over the previous one, from background to menu. mBackground comes from
		// LoadGLGraphics, which must have run before the first draw.
		mBackground.draw(gl, mFieldX, mFieldY);
		mElementsManager.Draw(gl);
		mBall.Draw(gl);
		mTopPanel.Draw(gl);
		mMenu.Draw(gl);
	}
	
	/**
	 * One played frame: tilt, elements, collisions, ball movement, time.
	 */
	private void OnNextFrame()
	{
		// While dying the tilt is ignored and no collisions are taken, but the elements and the
		// ball still animate so that the death effect can run out.
		boolean bDying = (mGameState == GAMESTATE_DYING);
		if (!bDying)
			mBall.Move(mApp.getSensorX() * TILT_RATIO / 10, mApp.getSensorY() * TILT_RATIO / 10);
		
		mElementsManager.OnNextFrame();
		for (int i = 0; i < mElementsManager.GetObjectCount(); i++) {
			GameElement pElement = mElementsManager.GetObject(i);
			// Subtype 1 marks a MovingCircle. It is turned back only when it is past a border and
			// still heading outwards: with mPosX below mFieldX and movement -3 the movement
			// becomes 3, and on the next frame, still outside but moving in, it is left alone, so
			// it cannot flip every frame.
			if (pElement.Subtype() == 1) {
				MovingCircle pMoving = (MovingCircle) pElement;
				if ((pMoving.mPosX < mFieldX && pMoving.GetMovementX() < 0) ||
						(pMoving.mPosX + pMoving.GetWidth() > mFieldX + mFieldWidth && pMoving.GetMovementX() > 0))
					pMoving.SetMovement(-pMoving.GetMovementX(), pMoving.GetMovementY());
				if ((pMoving.mPosY < mFieldY && pMoving.GetMovementY() < 0) ||
						(pMoving.mPosY + pMoving.GetHeight() > mFieldY + mFieldHeight && pMoving.GetMovementY() > 0))
					pMoving.SetMovement(pMoving.GetMovementX(), -pMoving.GetMovementY());
			}
		}
		
		if (!bDying) {
			// mCollisionX is reset to -1 before the check; the bomb case in OnCollision takes -1
			// to mean no recorded point.
			mElementsManager.mCollisionX = -1;
			if (mElementsManager.GetCollision(mBall, mCollisions, mElementsManager.GetObjectCount())) {
				// The loop stops once a collision ends play, so after a death or the last pop the
				// remaining contacts of that frame are ignored.
				for (int i = 0; i < mElementsManager.GetCollisionCount() && mGameState == GAMESTATE_PLAYING; i++)
					OnCollision(mCollisions[i]);
			}
		}
		
		mBall.OnNextFrame();
		KeepBallInField();
		
		if (mGameState == GAMESTATE_PLAYING) {
			// Time counts only in played frames, WAIT_TIME per frame.
			mLevelTime += Bubbles.WAIT_TIME;
			mTopPanel.SetTime(mLevelTime);
		} else if (mGameState == GAMESTATE_DYING && mBall.GetEffect() != Ball.BALL_EFFECT_DEATH) {
			// The death effect has run out: the renderer reloads the level on its next frame.
			mGameState = GAMESTATE_NONE;
			mApp.RestartLevel();
		}
	}
	
	/**
	 * At a border the ball is put back inside and its movement on that axis reversed.
	 */
	private void KeepBallInField()
	{
		// With mFieldX 0, a field width of 480 and a 30 px ball, nMaxX is 450; a ball at 455 is
		// put at 450 and its X movement changes sign. Each axis is checked on its own, so a corner
		// hit reverses both.
		int nX = mBall.GetPositionX();
		int nY = mBall.GetPositionY();
		int nMaxX = mFieldX + mFieldWidth - mBall.GetWidth();
		int nMaxY = mFieldY + mFieldHeight - mBall.GetHeight();
		if (nX < mFieldX || nX > nMaxX) {
			nX = Math.max(mFieldX, Math.min(nX, nMaxX));
			mBall.SetMovement(-mBall.GetMovementX(), mBall.GetMovementY());
		}
		if (nY < mFieldY || nY > nMaxY) {
			nY = Math.max(mFieldY, Math.min(nY, nMaxY));
			mBall.SetMovement(mBall.GetMovementX(), -mBall.GetMovementY());
		}
		mBall.SetPosition(nX, nY);
	}
	
	private void OnCollision(GameElement pElement)
	{
		// Identify values, as the casts below show: 1 bubble, 2 speed-up, 3 speed-down, 4 death, 5
		// pill, 6 bomb, then the size kinds.
		switch (pElement.Identify()) {
		case 1:
			CircleObject pCircle = (CircleObject) pElement;
			// A bubble that is already exploding is ignored, so contact over several frames cannot
			// count it twice.
			if (pCircle.InAnimation(CircleObject.CIRCLEOBJECT_STATE_EXPLODE))
				break;
			if (pCircle.GetNumber() == mNextBubble) {
				pCircle.SetSelected(false);
				pCircle.StartAnimation(CircleObject.CIRCLEOBJECT_STATE_EXPLODE);
				mApp.PlaySound(Bubbles.SOUNDFX_POP);
				mApp.Vibrate(VIBRATE_POP);
				mNextBubble++;
				// Popping number mBubblesCount completes the level; otherwise the new target is
				// highlighted.
				if (mNextBubble > mBubblesCount)
					LevelCompleted();
				else
					SelectBubble(mNextBubble);
			} else {
				mApp.PlaySound(Bubbles.SOUNDFX_BUBBLE);
				// The ball rebounds when it moves towards the bubble.
				int nDistX = pCircle.mPosX + pCircle.GetWidth() / 2 - mBall.GetPositionX() - mBall.GetWidth() / 2;
				int nDistY = pCircle.mPosY + pCircle.GetHeight() / 2 - mBall.GetPositionY() - mBall.GetHeight() / 2;
				// This is the dot product of the direction to the bubble and the movement. With
				// the bubble 10 px to the right and movement (5, 0) it is 50, so the ball turns;
				// with (-5, 0) it is -50 and the ball, already leaving, keeps going.
				if (nDistX * mBall.GetMovementX() + nDistY * mBall.GetMovementY() > 0)
					mBall.SetMovement(-mBall.GetMovementX(), -mBall.GetMovementY());
			}
			break;
		case 2:
			mBall.StartEffect(Ball.BALL_EFFECT_SPEEDUP, ((SpeedUpObject) pElement).GetSpeedUpFrames());
			mApp.PlaySound(Bubbles.SOUNDFX_SPEEDUP);
			pElement.SetVisible(false);
			break;
		case 3:
			mBall.StartEffect(Ball.BALL_EFFECT_SPEEDDOWN, ((SpeedDownObject) pElement).GetSpeedDownFrames());
			mApp.PlaySound(Bubbles.SOUNDFX_SPEEDDOWN);
			pElement.SetVisible(false);
			break;
		case 4:
			((DeathObject) pElement).SetTaken(true);
			KillBall();
			break;
		case 5:
			// The pill toggles, so a second pill undoes the first.
			mBall.SetInvertedMovement(!mBall.IsInvertedMovement());
			mApp.PlaySound(Bubbles.SOUNDFX_PILL);
			pElement.SetVisible(false);
			break;
		case 6:
			BombObject pBomb = (BombObject) pElement;
			// Touching a bomb that is already exploding kills; any other touch disarms it.
			if (pBomb.InAnimation(BombObject.BOMBOBJECT_STATE_EXPLODE)) {
				KillBall();
				break;
			}
			pBomb.Disarm();
			// Only a hit on the bomb itself records the point where the ball stops.
			if (mElementsManager.GetCollisionPointsX() != -1) {
				mBall.SetPosition(mElementsManager.GetCollisionPointsX(), mElementsManager.GetCollisionPointsY());
				mBall.SetMovement(0, 0);
			}
			break;
		case SizeObject.SIZEOBJECT_LARGE:
		case SizeObject.SIZEOBJECT_SMALL:
		case SizeObject.SIZEOBJECT_POPING:
		case SizeObject.SIZEOBJECT_NORMAL:
			// The size kinds 7 to 10 follow the order of the ball effects LARGE to NORMAL.
			int nType = pElement.Identify();
			mBall.StartEffect(Ball.BALL_EFFECT_LARGE + nType - SizeObject.SIZEOBJECT_LARGE, 0);
			// LARGE and POPING play the grow sound; SMALL and NORMAL play the shrink sound.
			mApp.PlaySound((nType == SizeObject.SIZEOBJECT_LARGE || nType == SizeObject.SIZEOBJECT_POPING)
					? Bubbles.SOUNDFX_SIZEUP : Bubbles.SOUNDFX_SIZEDOWN);
			pElement.SetVisible(false);
			break;
		}
	}
	
	private void SelectBubble(int nNumber)
	{
		for (int i = 0; i < mElementsManager.GetObjectCount(); i++) {
			GameElement pElement = mElementsManager.GetObject(i);
			// Every element is scanned because the numbering is held by the bubbles, not by their
			// slots.
			if (pElement.Identify() == 1 && ((CircleObject) pElement).GetNumber() == nNumber)
				((CircleObject) pElement).SetSelected(true);
		}
	}
	
	private void KillBall()
	{
		mBall.StartEffect(Ball.BALL_EFFECT_DEATH, DEATH_FRAMES);
		mApp.PlaySound(Bubbles.SOUNDFX_DEATH);
		mApp.Vibrate(VIBRATE_DEATH);
		// From here the following frames skip tilt and collisions until the death effect ends and
		// the level restarts.
		mGameState = GAMESTATE_DYING;
	}
	
	private void LevelCompleted()
	{
		// FINISHED stops frames from advancing and time from counting while the next-level menu
		// covers the field.
		mGameState = GAMESTATE_FINISHED;
		mApp.ReachedNextLevel();
		mTopPanel.SetTimeBlink(true);
		mMenu.SetLastLevel(mLevelNum == LAST_LEVEL);
		mMenu.ShowMenu(Menu.MENUSTATE_NEXTLEVEL);
	}
}
