/*
 * Draws an in-game header bar with OpenGL sprites, showing the level number, the running time and
 * a best time, and handles taps on a back button that returns to the menu. The constructor scales
 * the shared static layout positions to the screen resolution, LoadGraphics must then succeed
 * before Draw is called, and the game feeds values in through the setters each frame. Draw turns
 * the millisecond times into "MM:SS:HH" strings and can make the current time blink. A touch-down
 * inside the back button's box switches it to its pushed sprite and calls back into the app.
 */
package net.jaltania.game.bubbles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class TopPanel
{
	//Panel states
	public static final int TOPPANEL_STATE_INGAME = 1;
	public static final int TOPPANEL_STATE_NOTVISIBLE = 2;
	
	//Positions
	public static int TOPPANEL_LEVELBUTTON_X = 40;
	public static int TOPPANEL_LEVELTIME_X = 110;
	public static int TOPPANEL_BESTTIME_X = 265;
	public static int TOPPANEL_BACKBUTTON_X = 415;
	/**
	 * The back button's hit box is TOPPANEL_BACKBUTTON_X..TOPPANEL_BACKBUTTON_MAX_X by
	 * TOPPANEL_ITEMS_Y..TOPPANEL_ITEMS_MAX_Y, bounds included, which is 415..450 by 12..54 before
	 * scaling.
	 */
	public static int TOPPANEL_BACKBUTTON_MAX_X = 450; 
	public static int TOPPANEL_BACKREDCT_WIDTH = 20;
	public static int TOPPANEL_ITEMS_Y = 12;
	public static int TOPPANEL_ITEMS_MAX_Y = 54;
	
	public static int TOPPANEL_TIMENUMBER1_X = 170;	
	public static int TOPPANEL_TIMEDOTS1_X = 149;
	public static int TOPPANEL_TIMENUMBER2_X = 179;
	public static int TOPPANEL_TIMEDOTS2_X = 197;
	public static int TOPPANEL_TIMENUMBER3_X = 220;
	public static int TOPPANEL_NUMBERS_Y = 46;
	
	public static int TOPPANEL_BESTTIMENUMBER1_X = 325;	
	public static int TOPPANEL_BESTTIMEDOTS1_X = 303;
	public static int TOPPANEL_BESTTIMENUMBER2_X = 333;
	public static int TOPPANEL_BESTTIMEDOTS2_X = 351;
	public static int TOPPANEL_BESTTIMENUMBER3_X = 374;
	
	public static int TOPPANEL_LEVELNUMBER_X = 62;
	public static int TOPPANEL_DOTS_Y = 12;
	
	/**
	 * Text size handed to the Paint that builds the numbers font, scaled along with the positions.
	 */
	public static int TOPPANEL_FONTSIZE = 27;
	private Typeface m_pNumbersFont;	
	private BubblesApp m_pApp;
	private Paint mPaint;	

	private int m_nLevel;
	private int m_dwBestTime;
	private int m_dwTime;
	private int m_dwTopPanelState;
	private int m_dwTimeButtonState;
	private int m_dwBestButtonState;
	private int m_dwBackButtonState;
	private GLSprite m_glBackground;
	private GLSprite m_glBigButton;
	private GLSprite m_glBigButtonPushed;
	private GLSprite m_glSmallButton;
	private GLSprite m_glSmallButtonPushed;
	private GLSprite m_glIconBack;
	
	private GLSprite m_glBackNames;
	
	private GLNumbersFont m_glNumbersFont;	
	
	/**
	 * When true, Draw flashes the current time while it is at or below the best time.
	 */
	private boolean m_bTimeBlink;
	/**
	 * Counts only the frames drawn while blinking, and is reset only by Initialize.
	 */
	private int m_nTimeBlinkFrame;
	
	//Public methods
	//Constructor
	public TopPanel(BubblesApp pApp, int nScreenRes)
	{
		// RESO_HIRES scales positions up and RESO_LOWRES scales them down. Any other value
		// keeps the base positions.
		m_pNumbersFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD); 
		m_pApp = pApp;
		//Set resolution
		if(nScreenRes == Bubbles.RESO_HIRES)
			Set800x480Values();
		if(nScreenRes == Bubbles.RESO_LOWRES)
			Set320x240Values();
		//Initialize
		Initialize();
	}

	//Destructor
	public void OnDestroy()
	{
		m_pApp = null;
	}
	
	/**
	 * Resets the panel to visible with every button released and time, best time and level at
	 * zero; sprites and font are kept.
	 */
	public void Initialize()
	{
		m_dwTopPanelState = TOPPANEL_STATE_INGAME;
		m_dwTimeButtonState = TPBUTTON_STATE_OFF;
		m_dwBestButtonState = TPBUTTON_STATE_OFF;
		m_dwBackButtonState = TPBUTTON_STATE_OFF;
		m_dwTime = 0;
		m_dwBestTime = 0;
		m_nLevel = 0; 
		m_bTimeBlink = false;
		m_nTimeBlinkFrame = 0;
	}
	
	/**
	 * Any touch event first sets the back button back to released, so the pushed sprite shows only
	 * from ACTION_DOWN until the next event. The event is always reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		int nTouchX = (int)event.getX();
		int nTouchY = (int)event.getY();
		m_dwBackButtonState = TPBUTTON_STATE_OFF;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(nTouchX >= TOPPANEL_BACKBUTTON_X && nTouchX <= TOPPANEL_BACKBUTTON_MAX_X 
					&& nTouchY >= TOPPANEL_ITEMS_Y && nTouchY <= TOPPANEL_ITEMS_MAX_Y)
			{				
				m_dwBackButtonState = TPBUTTON_STATE_ON;
				m_pApp.GoBackToMenu();
			}
		}
		
		return true;
	}
	
	public void SetTime(int dwTime)
	{
		m_dwTime = dwTime;
	}
	
	public void SetBestTime(int dwBestTime)
	{
		m_dwBestTime = dwBestTime;
	}
	
	public void SetLevel(int nLevel)
	{
		m_nLevel = nLevel;
	}
	
	public void SetState(int dwState)
	{
		m_dwTopPanelState = dwState;
	}	
	
	public void SetTimeBlink(boolean bBlink)
	{
		m_bTimeBlink = bBlink;
	}
	
	/**
	 * Returns 1 at the first sprite that fails to load, leaving the later sprite fields as they
	 * were, or 0 once all seven are loaded. The numbers font is built from the Paint set up here,
	 * and its result is not checked.
	 */
	public int LoadGraphics(GL10 gl)
	{
		if((m_glBackground = m_pApp.GetGLSprite(gl, R.drawable.glass)) == null)
			return 1;
		
		if((m_glBackNames = m_pApp.GetGLSprite(gl, R.drawable.header_01_label)) == null)
			return 1;
		
		if((m_glSmallButton = m_pApp.GetGLSprite(gl, R.drawable.header_01_btn)) == null)
			return 1;
		
		if((m_glSmallButtonPushed = m_pApp.GetGLSprite(gl, R.drawable.header_01_btn_push)) == null)
			return 1;
		
		if((m_glBigButton = m_pApp.GetGLSprite(gl, R.drawable.header_02_time)) == null)
			return 1;
		
		if((m_glBigButtonPushed = m_pApp.GetGLSprite(gl, R.drawable.header_02_time_push)) == null)
			return 1;
		
		if((m_glIconBack = m_pApp.GetGLSprite(gl, R.drawable.header_02_back)) == null)
			return 1;
		
		// The Paint is kept across calls, so reloading graphics reuses it and only resets its
		// settings.
		if (mPaint == null) {
			mPaint = new Paint();
		}
		mPaint.setTextSize(TOPPANEL_FONTSIZE);
		mPaint.setTypeface(m_pNumbersFont);
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xff000000);
		mPaint.setTextAlign(Paint.Align.LEFT);
		
		m_glNumbersFont = m_pApp.GetGLNumbersFont(gl, mPaint, 40000);
		
		
		return 0;
	}
	
	/**
	 * Does nothing unless the state is TOPPANEL_STATE_INGAME. Draw order matters: background
	 * first, then labels, buttons, and the back icon on top of whichever back button sprite is
	 * shown.
	 */
	public void Draw(GL10 gl)
	{
		if(m_dwTopPanelState == TOPPANEL_STATE_INGAME)
		{
			//Draw graphics
			m_glBackground.draw(gl, 0, 0);
			
			m_glBackNames.draw(gl, 0, 0);
			
			m_glSmallButton.draw(gl, TOPPANEL_LEVELBUTTON_X, TOPPANEL_ITEMS_Y);
			m_glBigButton.draw(gl, TOPPANEL_LEVELTIME_X, TOPPANEL_ITEMS_Y);
			m_glBigButton.draw(gl, TOPPANEL_BESTTIME_X, TOPPANEL_ITEMS_Y);
			
			if(m_dwBackButtonState == TPBUTTON_STATE_OFF)
			{
				m_glSmallButton.draw(gl, TOPPANEL_BACKBUTTON_X, TOPPANEL_ITEMS_Y);				
			}
			else
			{		
				m_glSmallButtonPushed.draw(gl, TOPPANEL_BACKBUTTON_X, TOPPANEL_ITEMS_Y);				
			}
			
			m_glIconBack.draw(gl, TOPPANEL_BACKBUTTON_X, TOPPANEL_ITEMS_Y);
			
			// A best time of zero means none is set, so it takes the current time; this writes the
			// field, so the best then stays fixed until SetBestTime changes it.
			if(m_dwBestTime == 0)
				m_dwBestTime = m_dwTime;
			
			//Calculate numbers
			int nHundrets = (m_dwTime/10)%100;
			int nSeconds = (m_dwTime/1000)%60;
			int nMinutes = ((m_dwTime/1000)/60);
			int dwBestHundrets = (m_dwBestTime/10)%100;
			int dwBestSeconds = (m_dwBestTime/1000)%60;
			int dwBestMinutes = ((m_dwBestTime/1000)/60);
			
			//Format string
			String TimeString = "";
			String BestTimeString = "";
			if(nMinutes < 10)
				TimeString += "0";
			TimeString += nMinutes;
			TimeString += ":";
			if(nSeconds < 10)
				TimeString += "0";
			TimeString += nSeconds;
			TimeString += ":";
			if(nHundrets < 10)
				TimeString += "0";
			TimeString += nHundrets;
			
			if(dwBestMinutes < 10)
				BestTimeString += "0";
			BestTimeString += dwBestMinutes;
			BestTimeString += ":";
			if(dwBestSeconds < 10)
				BestTimeString += "0";
			BestTimeString += dwBestSeconds;
			BestTimeString += ":";
			if(dwBestHundrets < 10)
				BestTimeString += "0";
			BestTimeString += dwBestHundrets;			
			
			//Display numbers
			if(m_bTimeBlink && m_dwTime <= m_dwBestTime)
			{
				// Frame counts 0,1 hide the time and 2,3 show it, so the time is off for two
				// frames and on for two.
				if((m_nTimeBlinkFrame % 4) >= 2)
				{
					// Text is placed at TOPPANEL_NUMBERS_Y minus the font texture height, so that
					// y works as the bottom of the digits.
					m_glNumbersFont.drawCenter(gl, TOPPANEL_TIMENUMBER1_X, 
							TOPPANEL_NUMBERS_Y-m_glNumbersFont.texHeight, TimeString);
				}
				
				m_nTimeBlinkFrame++;
			}
			else
			{
				m_glNumbersFont.drawCenter(gl, TOPPANEL_TIMENUMBER1_X, 
						TOPPANEL_NUMBERS_Y-m_glNumbersFont.texHeight, TimeString);
			}
			
			m_glNumbersFont.drawCenter(gl, TOPPANEL_BESTTIMENUMBER1_X,  
					TOPPANEL_NUMBERS_Y-m_glNumbersFont.texHeight, BestTimeString);
			
			m_glNumbersFont.drawCenter(gl, TOPPANEL_LEVELNUMBER_X,  
					TOPPANEL_NUMBERS_Y-m_glNumbersFont.texHeight, "" + m_nLevel);
		}
	}
	
	/**
	 * Draws only the background sprite, whatever the panel state; it needs LoadGraphics to have
	 * succeeded.
	 */
	public void DrawTopPanelBackground(GL10 gl)
	{
		m_glBackground.draw(gl, 0, 0);
	}
	
	private final static int getHiResValue(int value) {
		// Rounds after scaling by 1.5, so 415 becomes 622.5 and then 623, and a font size of 27
		// becomes 41.
		return Math.round(value * 1.5f);
	}
	
	public void Set800x480Values()
	{
		TOPPANEL_LEVELBUTTON_X		=getHiResValue(TOPPANEL_LEVELBUTTON_X);			
		TOPPANEL_LEVELTIME_X		=getHiResValue(TOPPANEL_LEVELTIME_X);		
		TOPPANEL_BESTTIME_X			=getHiResValue(TOPPANEL_BESTTIME_X);		
		TOPPANEL_BACKBUTTON_X		=getHiResValue(TOPPANEL_BACKBUTTON_X);			
		TOPPANEL_BACKBUTTON_MAX_X	=getHiResValue(TOPPANEL_BACKBUTTON_MAX_X); 	
		TOPPANEL_BACKREDCT_WIDTH	=getHiResValue(TOPPANEL_BACKREDCT_WIDTH);
		TOPPANEL_ITEMS_Y			=getHiResValue(TOPPANEL_ITEMS_Y);			
		TOPPANEL_ITEMS_MAX_Y		=getHiResValue(TOPPANEL_ITEMS_MAX_Y);		
		
		TOPPANEL_TIMENUMBER1_X		=getHiResValue(TOPPANEL_TIMENUMBER1_X);		
		TOPPANEL_TIMEDOTS1_X		=getHiResValue(TOPPANEL_TIMEDOTS1_X);		
		TOPPANEL_TIMENUMBER2_X		=getHiResValue(TOPPANEL_TIMENUMBER2_X);		
		TOPPANEL_TIMEDOTS2_X		=getHiResValue(TOPPANEL_TIMEDOTS2_X);		
		TOPPANEL_TIMENUMBER3_X		=getHiResValue(TOPPANEL_TIMENUMBER3_X);		
		TOPPANEL_NUMBERS_Y			=getHiResValue(TOPPANEL_NUMBERS_Y);			
		
		TOPPANEL_BESTTIMENUMBER1_X	=getHiResValue(TOPPANEL_BESTTIMENUMBER1_X);		
		TOPPANEL_BESTTIMEDOTS1_X	=getHiResValue(TOPPANEL_BESTTIMEDOTS1_X);		
		TOPPANEL_BESTTIMENUMBER2_X	=getHiResValue(TOPPANEL_BESTTIMENUMBER2_X);		
		TOPPANEL_BESTTIMEDOTS2_X	=getHiResValue(TOPPANEL_BESTTIMEDOTS2_X);		
		TOPPANEL_BESTTIMENUMBER3_X	=getHiResValue(TOPPANEL_BESTTIMENUMBER3_X);		
		
		TOPPANEL_LEVELNUMBER_X		=getHiResValue(TOPPANEL_LEVELNUMBER_X);		
		TOPPANEL_DOTS_Y				=getHiResValue(TOPPANEL_DOTS_Y);
		
		//Set font sizes
		TOPPANEL_FONTSIZE = getHiResValue(TOPPANEL_FONTSIZE);
	}
	
	private final static int getLoResValue(int value) {
		// Divides by 1.5 and rounds, so 415 becomes 276.67 and then 277, and a font size of 27
		// becomes 18.
		return Math.round(value / 1.5f);
	}
	
	public void Set320x240Values()
	{
		TOPPANEL_LEVELBUTTON_X		=getLoResValue(TOPPANEL_LEVELBUTTON_X);		
		TOPPANEL_LEVELTIME_X		=getLoResValue(TOPPANEL_LEVELTIME_X);		
		TOPPANEL_BESTTIME_X			=getLoResValue(TOPPANEL_BESTTIME_X);		
		TOPPANEL_BACKBUTTON_X		=getLoResValue(TOPPANEL_BACKBUTTON_X);		
		TOPPANEL_BACKBUTTON_MAX_X	=getLoResValue(TOPPANEL_BACKBUTTON_MAX_X); 	
		TOPPANEL_BACKREDCT_WIDTH	=getLoResValue(TOPPANEL_BACKREDCT_WIDTH);
		TOPPANEL_ITEMS_Y			=getLoResValue(TOPPANEL_ITEMS_Y);			
		TOPPANEL_ITEMS_MAX_Y		=getLoResValue(TOPPANEL_ITEMS_MAX_Y);		
		
		TOPPANEL_TIMENUMBER1_X		=getLoResValue(TOPPANEL_TIMENUMBER1_X);		
		TOPPANEL_TIMEDOTS1_X		=getLoResValue(TOPPANEL_TIMEDOTS1_X);		
		TOPPANEL_TIMENUMBER2_X		=getLoResValue(TOPPANEL_TIMENUMBER2_X);		
		TOPPANEL_TIMEDOTS2_X		=getLoResValue(TOPPANEL_TIMEDOTS2_X);		
		TOPPANEL_TIMENUMBER3_X		=getLoResValue(TOPPANEL_TIMENUMBER3_X);		
		TOPPANEL_NUMBERS_Y			=getLoResValue(TOPPANEL_NUMBERS_Y);			
		
		TOPPANEL_BESTTIMENUMBER1_X	=getLoResValue(TOPPANEL_BESTTIMENUMBER1_X);		
		TOPPANEL_BESTTIMEDOTS1_X	=getLoResValue(TOPPANEL_BESTTIMEDOTS1_X);		
		TOPPANEL_BESTTIMENUMBER2_X	=getLoResValue(TOPPANEL_BESTTIMENUMBER2_X);		
		TOPPANEL_BESTTIMEDOTS2_X	=getLoResValue(TOPPANEL_BESTTIMEDOTS2_X);		
		TOPPANEL_BESTTIMENUMBER3_X	=getLoResValue(TOPPANEL_BESTTIMENUMBER3_X);		
		
		TOPPANEL_LEVELNUMBER_X		=getLoResValue(TOPPANEL_LEVELNUMBER_X);		
		TOPPANEL_DOTS_Y				=getLoResValue(TOPPANEL_DOTS_Y);
		
		//Set font sizes
		TOPPANEL_FONTSIZE = getLoResValue(TOPPANEL_FONTSIZE);
	}
	
	//Button states
	public static final int TPBUTTON_STATE_OFF = 0;
	public static final int TPBUTTON_STATE_ON = 1;
	
}
