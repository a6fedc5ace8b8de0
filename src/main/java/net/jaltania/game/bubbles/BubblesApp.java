package net.jaltania.game.bubbles;

import android.content.Context;
import android.graphics.Paint;
import android.os.Vibrator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bubbles implementation
 * Handles sprites, fonts, sound, configuration and accelerometer calibration
 */
public class BubblesApp {
	public Game mGame;
	public BubblesGLView mView;
	private GLSpriteManager mGLSpriteManager;
	private GLFontManager mGLFontManager;
	private SoundManager mSoundManager;
	
	private Config m_pConfigFile;
	/**
	 * Scales accelerometer floats into the integer units used for calibration: a reading of 2.35
	 * becomes 235.
	 */
	private static final float ACCEL_RATIO = 100.0f;
	private int m_nLevelNumber;
	Vibrator m_Vibrator;
	int m_nVibrateCountdown;
	int m_nVibrateTime;
	boolean m_bFirstRun;
	
	/**
	 * Calibration offsets in ACCEL_RATIO units, loaded from and saved to the config.
	 */
	public int mCaliX = 0;
	public int mCaliY = 0;
	public int mCaliZ = 0;
	
	public void OnDestroy()
	{
	}
	
	//-----------------------------------------------------------------------------
	// Name: appInitialize()
	// Desc: Initialize Bubbles's resources
	//-----------------------------------------------------------------------------
	public int appInitialize(int nScreenRes)
	{
		// Requires mView to be set, because the sprite manager comes from the view. Existing
		// managers and config are kept on repeat calls. A null sprite manager yields
		// ERROR_NOMEMORY.
		mScreenRes = nScreenRes;
		m_bFirstRun = false;
		
		// Create Game instance
		if (mGame == null)
			mGame = new Game(this);
		if (mGame == null)
			return Bubbles.ERROR_NOMEMORY;
		
		if(mGLSpriteManager == null)
			mGLSpriteManager = mView.GetSpriteManager();
		if (mGLSpriteManager == null)
			return Bubbles.ERROR_NOMEMORY;
		
		if(mGLFontManager == null)
			mGLFontManager = new GLFontManager(mAppContext);

		if (mGLFontManager == null)
			return Bubbles.ERROR_NOMEMORY;
		
		
		if(mSoundManager == null)
			mSoundManager = new SoundManager(this);
		if (mSoundManager == null)
			return Bubbles.ERROR_NOMEMORY;
		
		m_nVibrateCountdown = -1;
		m_nVibrateTime = 0;
		
		// Create Config instance
		if (m_pConfigFile == null)
			m_pConfigFile = new Config(this);
		if (m_pConfigFile == null)
			return Bubbles.ERROR_NOMEMORY;
		
		// Load must come first: the first-run flag, calibration and sound flag below are all read
		// from the loaded config.
		m_pConfigFile.Load();
		
		// FileExist ignores its argument: a saved config whose welcome page was shown counts as
		// an existing file, so m_bFirstRun is true while the welcome page is still to be shown.
		if(!FileExist("config.dat"))
			m_bFirstRun = true;
		else
			m_bFirstRun = false;
		
		SetCalibration(m_pConfigFile.GetCalibrateX(), m_pConfigFile.GetCalibrateY(), m_pConfigFile.GetCalibrateZ());
		
		mSoundManager.LoadSounds();
		SetSound(IsSoundOn());
    	
    	return Bubbles.SUCCESS_OK;
	}
	
	//- appGraphInit -----------------------------------------------------------
	//
	// Desc: Game menu, background, and level graphics initialisation
	//-----------------------------------------------------------------------------
	public int appGraphInit(GL10 gl)
	{      	
		// The game field was set by the renderer's onSurfaceCreated for the screen class.
		// Load main menu and level background
		int nError = mGame.LoadMenuGraphics(gl);
		if (nError != 0)
			return nError;
    	nError = mGame.LoadTopPanelGraphics(gl);
    	if (nError != 0)
			return nError;
    	
		// Graph init always starts from level 0, after the menu and top panel graphics. The first
		// nonzero error from any step is returned.
		m_nLevelNumber = 0;
		nError = mGame.LoadLevel(m_nLevelNumber);
		if (nError != 0)
			return nError;
		
		nError = mGame.LoadGLGraphics(gl);
		if (nError != 0)
			return nError;

		mGame.RepositionItems();

		// The welcome menu replaces the main menu once. The cleared flag is stored only by a later
		// Save.
		if(m_bFirstRun)
		{
			mGame.ShowWelcomeMenu();
			m_pConfigFile.SetShowWelcome(false);
		}
		else
			mGame.ShowMainMenu();

		return Bubbles.SUCCESS_OK;
	}
	
	/**
	 * -1 means no exit requested. Once this holds any other value, Bubbles.appProcessNextFrame
	 * ends the process on its next tick.
	 */
	public int mAppExitCode = -1;
	
	/**
	 * Exit app
	 * 
	 * @param nExitCode Exit code
	 */
	public void appExit(int nExitCode)
	{
		// Only records the code; the process ends on the next frame tick, not here.
		mAppExitCode = nExitCode;
		
		return;
	}
	
	public int mScreenRes = 0;
	
	public Context mAppContext;
	/**
	 * Constructor
	 * 
	 * @param AppContext App context for file operations
	 */
	public BubblesApp(Context AppContext)
	{
		mAppContext = AppContext;
	}
	
	public Game getGame()
	{
		return mGame;
	}
	
	//-----------------------------------------------------------------------------
	// Name: getSensorX()
	// Desc: Get X accelerometer value
	//-----------------------------------------------------------------------------	
	public int getSensorX()
	{
		// The offset is removed after scaling and the result truncated toward zero: accel 2.35
		// with mCaliX 100 gives 235 - 100 = 135.
		return (int)(mView.mAccelX * ACCEL_RATIO - mCaliX);
	}
	
	//-----------------------------------------------------------------------------
	// Name: getSensorY()
	// Desc: Get Y accelerometer value
	//-----------------------------------------------------------------------------
	public int getSensorY()
	{
		// Same as X but negated after truncation: accel 1.5 with mCaliY 50 gives -(150 - 50) =
		// -100.
		return -(int)(mView.mAccelY * ACCEL_RATIO - mCaliY);
	}
	
	//-----------------------------------------------------------------------------
	// Name: RestartLevel()
	// Desc: Restart current level
	//-----------------------------------------------------------------------------
	public void RestartLevel()
	{
		// The renderer reloads the level given by SetLevelNum on its next frame.
		mView.SetLoading(true);
		mView.SetLevelNum(m_nLevelNumber);
	}
	
	//-----------------------------------------------------------------------------
	// Name: LoadNextLevel()
	// Desc: Load next level
	//-----------------------------------------------------------------------------
	public void LoadNextLevel()
	{
		m_nLevelNumber++;
		// Levels run 0..59; advancing from 59 wraps to 0.
		if(m_nLevelNumber >= 60)
			m_nLevelNumber = 0;
		
		mView.SetLoading(true);
		mView.SetLevelNum(m_nLevelNumber);
		Bubbles.showAd();
	}
	
	/**
	 * Start level
	 * 
	 * @param nLevelNum Level number
	 * @return Success or error info
	 */
	public int StartLevel(int nLevelNum)
	{
		m_nLevelNumber = nLevelNum;
		mView.SetLoading(true);
		mView.SetLevelNum(m_nLevelNumber);
		Bubbles.showAd();
		return Bubbles.SUCCESS_OK;
	}
	
	//-----------------------------------------------------------------------------
	// Name: Vibrate()
	// Desc: Vibrate the device
	//-----------------------------------------------------------------------------
	public void Vibrate(int nMs)
	{
		// Zero is ignored. Other durations are tripled, so 20 becomes 60 ms. Without a vibrator
		// nothing happens.
		if(nMs == 0)
			return;

		if (m_Vibrator != null)
		{
			m_Vibrator.vibrate(nMs * 3);
		}
	}
	//-----------------------------------------------------------------------------
	// Name: GetConfigFile()
	// Desc: Get Config object handler 
	//-----------------------------------------------------------------------------
	public Config GetConfigFile() {
		return m_pConfigFile;
	}

	//-----------------------------------------------------------------------------
	// Name: GetLevelNumber()
	// Desc: Get level number
	//-----------------------------------------------------------------------------
	public int GetLevelNumber()
	{
		return m_nLevelNumber;
	}
	
	//-----------------------------------------------------------------------------
	// Name: SaveBestTime()
	// Desc: Save best level time
	//-----------------------------------------------------------------------------
	public void SaveBestTime(int nLevelNum, int dwTime)
	{
		if(m_pConfigFile == null)
			return;

		int dwBest = m_pConfigFile.GetLevelBestTime(nLevelNum);
		// -1 means no time stored. Replacing it with 1000000000 makes the new time win the min
		// below. Lower is better: a stored 3000 and a new 4500 keeps 3000.
		if(dwBest == -1)
			dwBest = 1000000000; // No time saved yet
		
		m_pConfigFile.SetLevelBestTime(nLevelNum, Math.min(dwTime, dwBest));
		// Persists on every call.
		m_pConfigFile.Save();
	}
	
	//-----------------------------------------------------------------------------
	// Name: GetBestTime()
	// Desc: Get best time for level number
	//-----------------------------------------------------------------------------
	public int GetBestTime(int nLevelNum)
	{
		if(m_pConfigFile == null)
			return 0;

		int dwBest = m_pConfigFile.GetLevelBestTime(nLevelNum);
		// No stored time reads as 0.
		if(dwBest == -1)
			dwBest = 0;

		return dwBest;
	}
	
	//-----------------------------------------------------------------------------
	// Name: GoBackToMenu()
	// Desc: Return to the game menu
	//-----------------------------------------------------------------------------
	public void GoBackToMenu()
	{
		if(mGame != null)
			mGame.GoBackToMenu();
	}
	
	//-----------------------------------------------------------------------------
	// Name: SaveCalibrationData()
	// Desc: Save calibration data to the config file
	//-----------------------------------------------------------------------------
	public void SaveCalibrationData()
	{
		if(m_pConfigFile == null)
			return;

		int nCalX = GetCalibrationX();
		int nCalY = GetCalibrationY();
		int nCalZ = GetCalibrationZ();

		m_pConfigFile.SetCalibrate(nCalX, nCalY, nCalZ);
		m_pConfigFile.Save();
	}
	
	//-----------------------------------------------------------------------------
	// Name: PlaySound()
	// Desc: Play game sound
	//-----------------------------------------------------------------------------
	public void PlaySound(int nSoundNum)
	{
		// The flag is read from the config on every call, so a toggle takes effect at once.
		if(IsSoundOn())
			mSoundManager.PlaySound(nSoundNum);
	}

	/**
	 * Requires the config created by appInitialize.
	 */
	public boolean IsSoundOn()
	{
		return m_pConfigFile.IsSoundOn();
	}
	
	public void SetSound(boolean bSound)
	{
		m_pConfigFile.SetSoundOn(bSound);
	}
	
	//-----------------------------------------------------------------------------
	// Name: AddBackgroundRectangle()
	// Desc: Does nothing
	//-----------------------------------------------------------------------------
	public void AddBackgroundRectangle(int nX, int nY, int nWidth, int nHeight)
	{
	}
	
	//-----------------------------------------------------------------------------
	// Name: Calibrate()
	// Desc: Do X - Y calibration
	//-----------------------------------------------------------------------------
	public void Calibrate()
	{
		// Takes the current reading as the new zero, in ACCEL_RATIO units. It is not persisted
		// until SaveCalibrationData.
		mCaliX = (int)(mView.mAccelX * ACCEL_RATIO);
		mCaliY = (int)(mView.mAccelY * ACCEL_RATIO);
		mCaliZ = (int)(mView.mAccelZ * ACCEL_RATIO);
	}
	
	//-----------------------------------------------------------------------------
	// Name: SetCalibration()
	// Desc: Sets the calibration coordinates
	//-----------------------------------------------------------------------------
	public void SetCalibration(int nCaliX, int nCaliY, int nCaliZ)
	{
		mCaliX = nCaliX;
		mCaliY = nCaliY;
		mCaliZ = nCaliZ;
	}
	
	//-----------------------------------------------------------------------------
	// Name: GetCalibrationX()
	// Desc: Get calibrated X (X - Y needed for working out the device position)
	//-----------------------------------------------------------------------------
	public int GetCalibrationX()
	{
		return mCaliX;
	}
	
	//-----------------------------------------------------------------------------
	// Name: GetCalibrationY()
	// Desc: Get calibrated Y (X - Y needed for working out the device position)
	//-----------------------------------------------------------------------------
	public int GetCalibrationY()
	{
		return mCaliY;
	}
	
	//-----------------------------------------------------------------------------
	// Name: GetCalibrationZ()
	// Desc: Get calibrated Z (X - Y needed for working out the device position)
	//-----------------------------------------------------------------------------
	public int GetCalibrationZ()
	{
		return mCaliZ;
	}
	
	//-----------------------------------------------------------------------------
	// Name: DisplayInternetPage()
	// Desc: Does nothing
	//-----------------------------------------------------------------------------
	public void DisplayInternetPage()
	{
	}
	
	//-----------------------------------------------------------------------------
	// Name: RedrawWholeBackground()
	// Desc: Update whole background with current rectangles (rotation support)
	//-----------------------------------------------------------------------------
	public void RedrawWholeBackground()
	{
		mGame.RedrawWholeBackground();
	}
	
	//-----------------------------------------------------------------------------
	// Name: FileExist()
	// Desc: Returns whether the config says the welcome page was already shown
	//-----------------------------------------------------------------------------
	public boolean FileExist(String file)
	{
		// The file name is not consulted.
		return !m_pConfigFile.ShowWelcome();
	}
	
	//-----------------------------------------------------------------------------
	// Name: GetGLSprite()
	// Desc: Get GL sprite handler
	//-----------------------------------------------------------------------------
	public GLSprite GetGLSprite(GL10 gl, int nID)
	{
		return mGLSpriteManager.GetGLSprite(gl, nID);
	}
	
	//-----------------------------------------------------------------------------
	// Name: ReachedNextLevel()
	// Desc: Unlock the next level and save the best time
	//-----------------------------------------------------------------------------
	public void ReachedNextLevel()
	{
		// Unlocks the level after the current one, then keeps the current level's time if it beats
		// the stored best.
		m_pConfigFile.SetUnlockedLevel(m_nLevelNumber + 1);
		SaveBestTime(m_nLevelNumber, mGame.GetCurrentLevelTime());
	}
	
	//-----------------------------------------------------------------------------
	// Name: SetVibrator()
	// Desc: Sets the Vibrator handler
	//-----------------------------------------------------------------------------
	public void SetVibrator(Vibrator v)
	{
		m_Vibrator = v;
	}

	public GL10 GetGL()
	{
		return mView.GetGL();
	}
	
	public GLSpriteManager GetGLSpriteManager()
	{
		return mGLSpriteManager;
	}
	
	public GLSprite GetGLTextSprite(GL10 gl, Paint pPaint, String text, int nSpriteID)
	{
		return mGLFontManager.CreateTextSprite(gl, mGLSpriteManager, pPaint, text, nSpriteID);
	}
	
	public GLNumbersFont GetGLNumbersFont(GL10 gl, Paint pPaint, int nFontID)
	{
		return mGLFontManager.CreateNumbersFont(gl, mGLSpriteManager, pPaint, nFontID);
	}
	
	public void requestRender()
	{
		mView.requestRender();
	}
	
	public void RemoveAllSprites(GL10 gl)
	{
		mGLSpriteManager.RemoveAllSprites(gl);
	}
	
	public void onPause()
	{
		mView.onPause();
	}
	
	public void onResume()
	{
		mView.onResume();
	}
}
