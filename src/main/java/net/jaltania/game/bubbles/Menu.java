/*
 * Draws and runs the game's menus with OpenGL: the pause and next-level overlays shown during
 * play, and the full-screen main menu with its main, options, about and welcome pages. A Menu is
 * built with a screen-resolution code that rescales the shared static layout, and LoadGraphics
 * then turns drawable and string resources into sprites and fonts before Draw can show anything.
 * ShowMenu picks the menu and resets m_nAnimationFrame. Only the Draw methods step that frame, and
 * the touch handlers ignore a menu until it reaches 4. StylusDown and StylusMove light buttons,
 * and StylusUp acts by calling the app and game objects. The main page's level selector is dragged
 * by the finger and keeps coasting on inertia that DrawLevelSelector uses up.
 */
package net.jaltania.game.bubbles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * The layout fields below are static, so every Menu instance shares one set of pixel values, and
 * the constructor rewrites them in place for the chosen resolution. Instance fields hold the
 * current menu, page, animation step, button highlight states, level-selector scroll and
 * calibration display.
 */
public class Menu {
	/**
	 * Used for configuration, sound, sensors, level control and sprite creation; cleared by
	 * OnDestroy.
	 */
	private BubblesApp m_pApp;
	/**
	 * Told to resume its last state and to switch its top panel style when the main menu opens or
	 * closes.
	 */
	private Game m_pGame;
	/**
	 * Holds one of the MENUSTATE_* values. During a hide animation it keeps the closing menu's
	 * value until the draw code counts the frame down to -4, so the menu is still drawn and
	 * IsVisible still reports it while it closes.
	 */
	public int m_dwMenuState; //Menu    state, no menu, pause, etc.
	private int m_nAnimationFrame; //This value is 0-4 if is animation on, -1 when we need start Hide animation, -x when is Hide animation on and 4 mean that no animation is on
	private boolean m_bLastLevel; //Is true, when we see last level on screen. And is no next level to load
	/**
	 * Bold sans-serif face created once in the constructor and shared by all three Paint objects
	 * built in LoadGraphics.
	 */
	private Typeface mSansSerifFont;
	
	/**
	 * Every m_dwButton*State field holds one of these two values. ON draws the pushed sprite; for
	 * the sound button it selects the sound-on icon instead.
	 */
	public final static int MENUBUTTON_STATE_OFF = 0;
	public final static int MENUBUTTON_STATE_ON = 1;
	//Base values, rescaled for other resolutions in constructor
	public static int MENUBUTTON_WIDTH = 74;
	/**
	 * Shared by all six round buttons in the pause, next-level and main-menu rows. It sets both
	 * where the button sprite goes and the half-open hit rectangle [x, x+width) by [y, y+height)
	 * that the touch handlers test. At base scale, a button at x 153 takes touches from 153 to
	 * 226.
	 */
	public static int MENUBUTTON_HEIGHT = 57;
	
	/**
	 * These values are only compared with ==, never combined, so exactly one of them is current at
	 * a time.
	 */
	public final static int MENUSTATE_NOTVISIBLE = 0;//Menu is not visible on screen
	public final static int MENUSTATE_PAUSE = 1;//Pause menu
	public final static int MENUSTATE_NEXTLEVEL = 2;//Next level menu
	public final static int MENUSTATE_MAINMENU = 4;//Main menu
	
	/* definition for buttons on multiple screens */
	//PAUSE MENU ingame
	//BUTTON RESTART
	public static int MENUBUTTON_RESTART_X = 153;
	/**
	 * Each _X/_Y pair is the draw position of a button sprite and also the corner with the
	 * smallest x and y of its touch rectangle. The button's label is centred under it at y plus
	 * MENUBUTTON_HEIGHT.
	 */
	public static int MENUBUTTON_RESTART_Y = 147;
	//BUTTON CONTINUE
	public static int MENUBUTTON_CONTINUE_X = 258;
	public static int MENUBUTTON_CONTINUE_Y = 147;
	//PLAY AGAIN
	public static int MENUBUTTON_PLAYAGAIN_X = 144;
	public static int MENUBUTTON_PLAYAGAIN_Y = 142;
	//NEXT LEVEL
	public static int MENUBUTTON_NEXTLEVEL_X = 265;
	public static int MENUBUTTON_NEXTLEVEL_Y = 142;
	//MAIN MENU
	public static int MENUBUTTON_OPTIONS_X = 116;
	public static int MENUBUTTON_OPTIONS_Y = 188;
	public static int MENUBUTTON_PLAYGAME_X = 203;
	public static int MENUBUTTON_PLAYGAME_Y = 188;
	public static int MENUBUTTON_ABOUT_X = 289;
	public static int MENUBUTTON_ABOUT_Y = 188;
	//TXTs
	public static int MENU_INGAME_CAPTION_X = 240;
	/**
	 * Anchor for the pause and next-level captions: each caption is centred horizontally on x and
	 * shifted from y by its own height.
	 */
	public static int MENU_INGAME_CAPTION_Y = 124;
	public static int MENU_PAGE_CAPTION_X = 90;
	/**
	 * Anchor for the main, options, about and welcome page captions, which are left-aligned at x
	 * and shifted from y by their own height.
	 */
	public static int MENU_PAGE_CAPTION_Y = 85;
	//OPTIONS PAGE
	//CALIBRATE
	public static int MENU_CALIBRATECROSS_X = 80;
	public static int MENU_CALIBRATECROSS_Y = 110;
	public static int MENU_CALIBRATE_BUTTON_X = 220;
	public static int MENU_CALIBRATE_BUTTON_Y = 155;
	public static int MENU_CALIBRATE_TEXT_X = 308;
	/**
	 * Computed once at class load from the unscaled button y, so it starts one pixel off the
	 * button. After rescaling, the two are rounded separately: at high resolution 154 and 155
	 * become 231 and 233.
	 */
	public static int MENU_CALIBRATE_TEXT_Y = MENU_CALIBRATE_BUTTON_Y -1;
	//FLAT BUTTON
	public static int MENU_FLATBUTTON_WIDTH = 178;
	/**
	 * Width and height of the Calibrate button's touch area on the options page.
	 */
	public static int MENU_FLATBUTTON_HEIGHT = 42;
	//SOUND BUTTON
	public static int MENU_SOUND_BUTTON_X = 290;
	public static int MENU_SOUND_BUTTON_Y = 220;
	public static int MENU_SOUNDBUTTON_WIDTH = 93;
	public static int MENU_SOUNDBUTTON_HEIGHT = 43;
	public static int MENU_SOUNDCAPTION_X = 220;
	/**
	 * The sound label is centred vertically on this y, because the draw subtracts half of its
	 * height.
	 */
	public static int MENU_SOUNDCAPTION_Y = 210;
	//OPTION TEXTS
	public static int MENU_OPTIONSTEXT_X = 220;
	/**
	 * Position of the first calibration help line; the other two follow at MENU_WHITEFONT_YSPACE
	 * steps.
	 */
	public static int MENU_OPTIONSTEXT_Y = 102;
	public static int MENU_OPTIONSTEXT_WIDTH = 235;
	public static int MENU_OPTIONSTEXT_HEIGHT = 75;
	//Level selector
	public static int MENU_LEVELSELECTOR_LEFT = 109;
	public static int MENU_LEVELSELECTOR_RIGHT  = 360;
	/**
	 * MoveLevelSelector keeps the last unlocked ball's x above this value, so the row can only be
	 * dragged left until that ball reaches it.
	 */
	public static int MENU_LS_MOVEMAX_LEFT = 84; // Maximum move of levels LEFT -> to first level
	/**
	 * MoveLevelSelector keeps ball 0's x plus the ball sprite width below this value.
	 */
	public static int MENU_LS_MOVEMAX_RIGHT = 395; // Maximum move of levels, RIGHT side->to last level
	/**
	 * Distance between the x positions of neighbouring balls. The tap handler divides a touch
	 * offset by it to get a level index, so a touch in the gap after a ball still selects that
	 * ball.
	 */
	public static int MENU_LEVELSELECTOR_SPACE  = 50;
	public static int MENU_LEVELSELECTOR_X = 100; // left of level selector rect
	public static int MENU_LEVELSELECTOR_Y = 110;
	public static int MENU_LEVELSELECTOR_WIDTH = 265;
	/**
	 * This rectangle is the tap area that starts a selector drag, the box the selector background
	 * is centred in, and the origin of the scissor clip used for the balls.
	 */
	public static int MENU_LEVELSELECTOR_HEIGHT = 67;
	public static int MENU_BACKBUTTON_X = 340;
	public static int MENU_BACKBUTTON_Y = 54;
	public static int MENU_BACKBUTTON_WIDTH = 47;
	public static int MENU_BACKBUTTON_HEIGHT = 42;
	public static int MENU_BACKBUTTON_TEXT_X = 320;
	/**
	 * Position of the back or exit caption. The back button rectangle above is tested on every
	 * main-menu page.
	 */
	public static int MENU_BACKBUTTON_TEXT_Y = 57;
	
	public static int MENU_SCREEN_MID_X = 240;
	/**
	 * Backgrounds are placed at this midpoint minus half their texture size, which centres them on
	 * it.
	 */
	public static int MENU_SCREEN_MID_Y = 160;
	
	public static int MENU_LEVELSELECTOR_NUMBERS_Y = 141;
	
	/* ----------- definition of constants for ABOUT page ------------ */
	public static int MENU_ABOUTITEMS_Y = 110; // common position for text items & about logo icon
	/**
	 * The about icon shares MENU_ABOUTITEMS_Y with the anchor of the first about text line.
	 */
	public static int MENU_ABOUT_APPICON_X = 90;
	
	/* ----------- definition of constants for WELCOME page ------------ */
	public static int MENU_WELCOMETEXTS_X = 100;
	/**
	 * Later welcome lines sit at whole multiples of MENU_WHITEFONT_YSPACE from this first line.
	 */
	public static int MENU_WELCOMETEXTS_Y = 110;
	
	/* ----------- definition of constants for BUY button ------------ */
	public static int MENU_BUTTON_BUY_X = 140;
	public static int MENU_BUTTON_BUY_Y = 225;
	public static int MENU_BUTTON_BUY_WIDTH = 47;
	public static int MENU_BUTTON_BUY_HEIGHT = 42;
	public static int MENU_BUTTON_BUY_TEXT_X = 320;
	public static int MENU_BUTTON_BUY_TEXT_Y = 57;
	
	public static int MENU_WHITEFONT_YSPACE = 15; // Space between lines in all white texts
	
	/* ----------- Definition of Fonts sizes ------------- */
	public static int MENU_CAPTIONFONT_SIZE = 30;
	/**
	 * Text sizes that LoadGraphics gives to the Paint objects. Because the constructor rescales
	 * them, LoadGraphics must run after construction to use the scaled sizes.
	 */
	public static int MENU_SMALLFONT_SIZE = 14;
	public static int MENU_SMALLWHITEFONT_SIZE = 12;
	
	
	
	/* ------------ definition for Menu items ------------- */
	private boolean m_bFirstMenuShow;
	
	/* ============ Definition for InGame menu images ================ */
	/* ---- background & icons images-- */
	private GLSprite m_glInGameBackground;
	private GLSprite m_glInGameBackgroundShadow;
	private GLSprite m_glInGameIconRestart;	
	private GLSprite m_glInGameIconContinue;
	private GLSprite m_glInGameIconNextLevel;
	/**
	 * Base sprite for all six round buttons; each button's icon is drawn over it at the same
	 * position.
	 */
	private GLSprite m_glButton; //Button std
	private GLSprite m_glButtonPush; //Button pushed
	
	private int m_dwButtonRestartState;	//State of button, ex. MENUBUTTON_STATE_ON
	private int m_dwButtonContinueState;
	private int m_dwButtonPlayAgainState;
	private int m_dwButtonNextLevelState;
	private int m_dwButtonOptionsState;
	private int m_dwButtonPlayState;
	private int m_dwButtonAboutState;
	private int m_dwButtonCalibrateState;
	private int m_dwButtonRegisterState;
	private int m_dwButtonBackState;
	private int m_dwButtonSoundState;
	private int m_dwButtonBuyState;
	/**
	 * Created in LoadGraphics and used only there, to build the text sprites and the numbers font.
	 */
	private Paint m_pCaptionFont;
	private Paint m_pSmallFont;
	private Paint m_pSmallWhiteFont;
	
	/**
	 * Text sprites built from string resources in LoadGraphics. The draw methods place them using
	 * their texWidth and texHeight.
	 */
	private GLSprite m_glGameCaption;
	private GLSprite m_glPauseCaption;
	private GLSprite m_glPauseOption1;
	private GLSprite m_glPauseOption2;
	private GLSprite m_glNextLevelCaption;
	private GLSprite m_glNextLevelOption1;
	private GLSprite m_glNextLevelOption2;
	private GLSprite m_glFinishedCaption;
	private GLSprite m_glFinishedOption1;
	private GLSprite m_glFinishedOption2;	
	
	/**
	 * Digit font that writes the one-based level number onto each selector ball.
	 */
	private GLNumbersFont m_glLevelSelectionFont;
	
	/* ============ Definition for MainMenu menu images ================ */
	private GLSprite m_glMainMenuBackground;
	private GLSprite m_glLevelSelectorBackground;
	private GLSprite m_glLevelSelectorBall;
	private GLSprite m_glLevelSelectorBallSelected;
	/**
	 * Overlay drawn over the selector strip after the balls. Its texture size also sets the width
	 * and twice-height of the scissor box that clips them.
	 */
	private GLSprite m_glLevelSelectorTop;
	//Main menu icons
	private GLSprite m_glMainMenuIconOptions;
	private GLSprite m_glMainMenuIconPlay;
	private GLSprite m_glMainMenuIconAbout;
	
	private GLSprite m_glMainMenuBackButton;
	private GLSprite m_glMainMenuBackButtonPush;
	private GLSprite m_glMainMenuBackIcon;
	private GLSprite m_glMainMenuExitIcon;
	private GLSprite m_glMainMenuBackText;
	private GLSprite m_glMainMenuExitText;
	
	private GLSprite m_glCalibrateCross;
	/**
	 * Drawn twice on the options page, once moving only along x and once only along y, to show the
	 * current sensor reading.
	 */
	private GLSprite m_glCalibrateBubble;
	
	private GLSprite m_glFlatButton;
	private GLSprite m_glFlatButtonPush;
	
	private GLSprite m_glSoundOff;
	/**
	 * DrawOptionsPage picks one of these two from m_dwButtonSoundState.
	 */
	private GLSprite m_glSoundOn;
	
	private GLSprite m_glAboutImage;
	private GLSprite m_glInputBackground;
	private GLSprite m_glMainMenuOptions;
	private GLSprite m_glMainMenuPlay;
	private GLSprite m_glMainMenuAbout;
	private GLSprite m_glOptionsSound;
	private GLSprite m_glOptionsCaption;
	private GLSprite m_glOptionsCaliButton;//Calibrate
	private GLSprite m_glOptionsCaliText1;
	private GLSprite m_glOptionsCaliText2;
	private GLSprite m_glOptionsCaliText3;
	//About page
	private GLSprite m_glAboutCaption;
	private GLSprite m_glAboutText1;
	private GLSprite m_glAboutText2;
	private GLSprite m_glAboutText3;
	private GLSprite m_glAboutText4;
	private GLSprite m_glAboutText5;
	private GLSprite m_glAboutText6;
	private GLSprite m_glAboutText7;
	//Welcome page
	private GLSprite m_glWelcomeCaption;
	private GLSprite m_glWelcomeText1;
	private GLSprite m_glWelcomeText2;
	private GLSprite m_glWelcomeText3;
	private GLSprite m_glWelcomeText4;
	private GLSprite m_glWelcomeText5;
	private GLSprite m_glWelcomeText6;
	private GLSprite m_glWelcomeContinue;
	
	/* ----------- Constants for Main menu ------------*/
	public final static int MAINMENU_PAGE_MAIN = 1;// Main page when we are engaging with level selector and main menu buttons
	public final static int MAINMENU_PAGE_OPTIONS = 2; // Options page, when we listen for tilt and calibrate it
	public final static int MAINMENU_PAGE_ABOUT = 3; // About page
	public final static int MAINMENU_PAGE_WELCOME = 5; // Welcome page
	
	public static final int LEVELSELECTOR_SPEED_RATIO=25;
	
	/* ------------ definition for level selection ------------ */
	private int m_nFirstLevelX; // X pos. of first level ball on level selector
	/**
	 * Zero-based index; the label shown on the ball is this plus one. Play compares it directly
	 * with m_pApp.GetLevelNumber() to decide between resuming and starting a level.
	 */
	private int m_nSelectedLevel; //This value can differ with value from m_pApp, this is level we have selected on level selector
	private boolean m_bMoveLevelSelector; //If we have tap on Level Selector background & want to move the selections
	private boolean m_bMoveByInertia; //Is true when we need to continue to move level Selector because it has inertia
	/**
	 * Holds only an x coordinate. Each move replaces it with the current x, so it is the previous
	 * finger position rather than where the drag began.
	 */
	private int m_pntMoveStartPoint; //Starting tap position from level selector moving starts
	/**
	 * Set by ForceLevelStart and cleared by every ShowMainMenuPage call. While it is set, Play
	 * starts the selected level even if that level is already in progress.
	 */
	private boolean m_bForceLevelStart;
	/**
	 * Recomputed only when the main menu is shown. It limits both which taps can select a level
	 * and how many balls are drawn.
	 */
	private int m_nUnlockedLevelsCount; //From m_pApp.GetConfigFile().GetUnlockedLevel() + 1, this value represents how many levels we can select
	/**
	 * Signed: positive values glide the balls toward larger x and negative toward smaller x, by
	 * that many pixels per drawn main page.
	 */
	private int m_nMoveInertia; //How much inertia is in this moving, decreased while its go back to 0 
	/* --------------- definition for calibration ---------------- */
	private int m_nCalibX;
	private int m_nCalibY;
	private int m_nCalibZ;
	/**
	 * Set after a calibration to make the bubbles blink for a few frames; DrawOptionsPage clears
	 * it when the blink ends.
	 */
	private boolean m_bCalibrated;
	/**
	 * Counts options-page draws since the page was set or calibration last ran; it drives both
	 * sensor sampling and the blink.
	 */
	private int m_nCalibFrame;
	/* ------------ Definition for register ------------- */
	private int m_dwRegCode; // Registration code that is number with 5 digits
	private int m_dwRegCodeDigits; // How much digits is filled in RegCode
	
	/* -------------- definition for menu ----------------- */
	private int m_dwMainMenuPage;
	private boolean m_bMainMenuDrawedIntoGame;
	
	/**
	 * RESO_HIRES scales the layout up by 1.5, and RESO_LOWRES scales it down by 1.5. Any other value
	 * keeps the base layout, whose midpoint is 240,160.
	 */
	public Menu(BubblesApp pApp, Game pGame, int nScreenRes) {
		mSansSerifFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		m_bFirstMenuShow = true;		
		m_pApp = pApp;
		m_pGame = pGame;
		m_dwMenuState = MENUSTATE_NOTVISIBLE;
		// Rescales the static layout in place from its current values, so it expects the fields to
		// still hold the base layout. A second high-resolution Menu in the same process would
		// scale a 74 px button width to 111 and then to 167.
		if (nScreenRes == Bubbles.RESO_HIRES) {
			Set800x480Values();
		}
		if (nScreenRes == Bubbles.RESO_LOWRES ) {
			Set320x240Values();
		}
		m_bLastLevel = false;
	}
	
    /**
     * Drops the app and game references. After this, LoadGraphics returns 1, but ShowMenu, the
     * touch handlers and several draw paths use the references directly, so this must be the last
     * call made on the menu.
     */
    public void OnDestroy() {
    	m_pApp = null;
    	m_pGame = null;
    }
    
    //Show main game menu (Play, Continue, Restart, etc...)
    public void ShowMenu( int dwMenuType ) {
    	if ( (dwMenuType == MENUSTATE_PAUSE) ) {
    		m_nAnimationFrame = 0;
    		m_dwMenuState = MENUSTATE_PAUSE;
    		// Clears any highlight left over from earlier touches, so no button opens already
    		// pushed.
    		TurnOffAllButtons();
    	} else if ( (m_dwMenuState == MENUSTATE_PAUSE) && (dwMenuType == MENUSTATE_NOTVISIBLE) ) {
    		// A hide that is already running restarts, because the frame is reset to -1 even if it
    		// has counted lower.
    		m_nAnimationFrame = -1;
    	} else if ( dwMenuType == MENUSTATE_NEXTLEVEL ) {
    		m_nAnimationFrame = 0;
    		m_dwMenuState = MENUSTATE_NEXTLEVEL;
    		TurnOffAllButtons();
    	} else if ( (m_dwMenuState == MENUSTATE_NEXTLEVEL) && (dwMenuType == MENUSTATE_NOTVISIBLE) ) {
    		m_nAnimationFrame = -1;
    	} else if ( dwMenuType == MENUSTATE_MAINMENU ) {
    		m_nAnimationFrame = 0;
    		m_dwMenuState = MENUSTATE_MAINMENU;
    		ShowMainMenuPage( MAINMENU_PAGE_MAIN );
    		// A stored value of 4 gives 5 selectable balls, indices 0 to 4, labelled 1 to 5.
    		m_nUnlockedLevelsCount = m_pApp.GetConfigFile().GetUnlockedLevel() + 1;
    		// The first opening starts the selector on the newest unlocked level; later openings
    		// start on the level the app reports as current.
    		if ( m_bFirstMenuShow ) {
    			m_nSelectedLevel = m_nUnlockedLevelsCount - 1;
    			m_bFirstMenuShow = false;
    		} else {
    			m_nSelectedLevel = m_pApp.GetLevelNumber();
    		}
    		
    		// Places the selected ball two spacing steps right of MENU_LEVELSELECTOR_LEFT. At base
    		// scale, selecting index 5 gives 109 - 3*50 = -41, so ball 5 lands at -41 + 250 = 209.
    		// The value is not clamped here; MoveLevelSelector clamps it on the next drag or
    		// glide.
    		m_nFirstLevelX = MENU_LEVELSELECTOR_LEFT - (m_nSelectedLevel - 2)*MENU_LEVELSELECTOR_SPACE;
    		
    		TurnOffAllButtons();
    		// Cleared so that DrawMainMenuPage paints the full background while the menu is open.
    		m_bMainMenuDrawedIntoGame = false;
    		// The game's top panel is hidden while the main menu is up and set back to its in-game
    		// style when the menu starts to close.
    		m_pGame.SetTopMenuStyle(TopPanel.TOPPANEL_STATE_NOTVISIBLE);
    	} else if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (dwMenuType == MENUSTATE_NOTVISIBLE) ) {
    		m_nAnimationFrame = -1;
    		m_bMainMenuDrawedIntoGame = false;
    		m_pGame.SetTopMenuStyle(TopPanel.TOPPANEL_STATE_INGAME);
    	} else {
    		m_dwMenuState = dwMenuType;
    	}
    }
    
    /**
     * MENUSTATE_NOTVISIBLE asks whether any menu is showing. Any other value asks whether that
     * particular menu is the current one.
     */
    public boolean IsVisible(int dwMenuType) {
    	if (dwMenuType == MENUSTATE_NOTVISIBLE) {
    		// Stays true during the hide animation, because the state is cleared only when the
    		// frame reaches -4.
    		return (m_dwMenuState != MENUSTATE_NOTVISIBLE);
    	} else {
    		return (dwMenuType == m_dwMenuState);
    	}
    }
    
    /* Here are definitions for touch screen events, button overs, level overs, etc... */
    /*------------------------------------------------------------------------------------------------------*/
       
    public boolean onTouchEvent(MotionEvent event) {
    	// Coordinates are truncated to whole pixels to match the integer layout fields.
    	int pntx = (int)event.getX(); 
		int pnty = (int)event.getY();
		// Compares the raw action value, so only plain down, move and up reach the handlers. Other
		// actions, such as cancel, are ignored but still reported as handled by returning true.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		StylusDown(pntx, pnty);
    	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    		StylusMove(pntx, pnty);
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
    		StylusUp(pntx, pnty);
    	}
    	return true;
    }
    
    /**
     * Starts a gesture by clearing every highlight and ending any selector drag or glide, then
     * lights the button under the point. Each menu and page responds only once its frame has
     * reached 4, so touches during the show animation do nothing.
     */
    public void StylusDown( int pntx, int pnty ) {
    	TurnOffAllButtons();
    	m_bMoveLevelSelector = false;
    	// Zeroing inertia here means a tap stops a coasting level selector on the spot.
    	m_nMoveInertia = 0;
    	m_bMoveByInertia = false;
    	
    	/* ---- Pause menu in game ---- */
    	if ( (m_dwMenuState == MENUSTATE_PAUSE) && (m_nAnimationFrame == 4) ) {
    		//See if button RESTART is pressed
    		if ( (pntx >= MENUBUTTON_RESTART_X) && (pntx < (MENUBUTTON_RESTART_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_RESTART_Y) && (pnty < (MENUBUTTON_RESTART_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonRestartState = MENUBUTTON_STATE_ON;
    		}
    		//See if button CONTINUE is pressed
    		if ( (pntx >= MENUBUTTON_CONTINUE_X) && (pntx < (MENUBUTTON_CONTINUE_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_CONTINUE_Y) && (pnty < (MENUBUTTON_CONTINUE_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonContinueState = MENUBUTTON_STATE_ON;
    		}
    	}
    	
    	/* ---- Next level menu in game ---- */
    	if ( (m_dwMenuState == MENUSTATE_NEXTLEVEL) && (m_nAnimationFrame == 4) ) {    		
    		//See if button PLAY AGAIN is pressed
    		if ( (pntx >= MENUBUTTON_PLAYAGAIN_X) && (pntx < (MENUBUTTON_PLAYAGAIN_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_PLAYAGAIN_Y) && (pnty < (MENUBUTTON_PLAYAGAIN_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonPlayAgainState = MENUBUTTON_STATE_ON;
    		}
    		//See if button NEXT LEVEL is pressed
    		if ( (pntx >= MENUBUTTON_NEXTLEVEL_X) && (pntx < (MENUBUTTON_NEXTLEVEL_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_NEXTLEVEL_Y) && (pnty < (MENUBUTTON_NEXTLEVEL_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonNextLevelState = MENUBUTTON_STATE_ON;
    		}
    	}
    	
    	/* ---- Main menu ---- */
    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_MAIN) && (m_nAnimationFrame == 4) ) {
    		//See if button OPTIONS is pressed
    		if ( (pntx >= MENUBUTTON_OPTIONS_X) && (pntx < (MENUBUTTON_OPTIONS_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_OPTIONS_Y) && (pnty < (MENUBUTTON_OPTIONS_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonOptionsState = MENUBUTTON_STATE_ON;
    		}
    		//See if button PLAY is pressed
    		if ( (pntx >= MENUBUTTON_PLAYGAME_X) && (pntx < (MENUBUTTON_PLAYGAME_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_PLAYGAME_Y) && (pnty < (MENUBUTTON_PLAYGAME_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonPlayState = MENUBUTTON_STATE_ON;
    		}
    		//See if button ABOUT is pressed
    		if ( (pntx >= MENUBUTTON_ABOUT_X) && (pntx < (MENUBUTTON_ABOUT_X + MENUBUTTON_WIDTH) ) &&
    			 (pnty >= MENUBUTTON_ABOUT_Y) && (pnty < (MENUBUTTON_ABOUT_Y + MENUBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonAboutState = MENUBUTTON_STATE_ON;
    		}
    		//See if pressed somewhere on level selector
    		if ( (pntx >= MENU_LEVELSELECTOR_X) && (pntx < (MENU_LEVELSELECTOR_X + MENU_LEVELSELECTOR_WIDTH) ) &&
       			 (pnty >= MENU_LEVELSELECTOR_Y) && (pnty < (MENU_LEVELSELECTOR_Y + MENU_LEVELSELECTOR_HEIGHT) ) )
    		{
       			// Offset of the touch from ball 0. With ball 0 at -41 and spacing 50, a touch at x
       			// 215 gives 256, and 256/50 = 5 selects index 5. The >= 0 test is needed because
       			// Java division truncates toward zero, so -30/50 would otherwise select index 0.
       			// Offsets past the last unlocked ball leave the selection unchanged.
       			int pntpos = pntx - m_nFirstLevelX; 
       			if ((pntpos >= 0) && ((pntpos/MENU_LEVELSELECTOR_SPACE) < m_nUnlockedLevelsCount)) {
       				m_nSelectedLevel = pntpos/MENU_LEVELSELECTOR_SPACE;
       			}
       			// A drag starts on any touch inside the strip, including one that just changed the
       			// selection, so a tap and a slide begin the same way.
       			m_bMoveLevelSelector = true;
       			m_pntMoveStartPoint = pntx;
    		}
    		//See if pressed back/X button
    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
      			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
    		}
    	}
    	
    	/* ---- OPTIONS page ---- */
    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_OPTIONS) && (m_nAnimationFrame == 4) ) {
    		//See if button CALIBRATE is pressed
    		if ( (pntx >= MENU_CALIBRATE_BUTTON_X) && (pntx < (MENU_CALIBRATE_BUTTON_X + MENU_FLATBUTTON_WIDTH) ) &&
    			 (pnty >= MENU_CALIBRATE_BUTTON_Y) && (pnty < (MENU_CALIBRATE_BUTTON_Y + MENU_FLATBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonCalibrateState = MENUBUTTON_STATE_ON;
    		}
    		//See if pressed back/X button
    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
    		}
    		if ( (pntx >= MENU_SOUND_BUTTON_X) && (pntx < (MENU_SOUND_BUTTON_X + MENU_SOUNDBUTTON_WIDTH) ) &&
       			 (pnty >= MENU_SOUND_BUTTON_Y) )
    		{
    		}
   		}
    	
    	/* ---- About page ---- */
    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_ABOUT) && (m_nAnimationFrame == 4) ) {    		    		
    		//See if pressed back/X button
    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
    		}
    		//See if button BUY is pressed
    		if ( (pntx >= MENU_BUTTON_BUY_X) && (pntx < (MENU_BUTTON_BUY_X + MENU_BUTTON_BUY_WIDTH) ) &&
    			 (pnty >= MENU_BUTTON_BUY_Y) && (pnty < (MENU_BUTTON_BUY_Y + MENU_BUTTON_BUY_HEIGHT) ) )
    		{
    			m_dwButtonBuyState = MENUBUTTON_STATE_ON;
    		}
    	}    	
    	
    	/* ---- Welcome page ---- */
    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_WELCOME) && (m_nAnimationFrame == 4) ) {    		    		
    		//See if pressed back/X button
    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
    		{
    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
    		}
    	}
    }
    
    /**
     * Everything is cleared first, so only the button now under the finger is lit, and sliding off
     * a button turns its highlight off. A button lights on entry even when the gesture began
     * somewhere else. While a selector drag is active, no button is highlighted.
     */
    public void StylusMove( int pntx, int pnty ) {
    	TurnOffAllButtons();
    	/* ----------------- Checking level selector slide ---------*/
    	if (m_bMoveLevelSelector) {
    		MoveLevelSelector((pntx - m_pntMoveStartPoint)/2); //Move selectors by half of the stylus movement since last point

    		// Keeps the full step since the previous point, not the halved one, as the speed for
    		// the glide after release. Moving from x 200 to 230 shifts the balls 15 px and stores
    		// 30.
    		m_nMoveInertia = pntx - m_pntMoveStartPoint;
    		// Replaced on every move, so the next step is measured from here and not from where
    		// the drag began.
    		m_pntMoveStartPoint = pntx;
    	} else {
    		//Check movement over buttons in menu
	    	/* ---- Pause menu in game ---- */
	    	if ( (m_dwMenuState == MENUSTATE_PAUSE) && (m_nAnimationFrame == 4) ) {
	    		//See if button RESTART is pressed
	    		if ( (pntx >= MENUBUTTON_RESTART_X) && (pntx < (MENUBUTTON_RESTART_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_RESTART_Y) && (pnty < (MENUBUTTON_RESTART_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonRestartState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if button CONTINUE is pressed
	    		if ( (pntx >= MENUBUTTON_CONTINUE_X) && (pntx < (MENUBUTTON_CONTINUE_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_CONTINUE_Y) && (pnty < (MENUBUTTON_CONTINUE_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonContinueState = MENUBUTTON_STATE_ON;    			
	    		}
	    	}
	    	
	    	/* ---- Next level menu in game ---- */
	    	if ( (m_dwMenuState == MENUSTATE_NEXTLEVEL) && (m_nAnimationFrame == 4) ) {    		
	    		//See if button PLAY AGAIN is pressed
	    		if ( (pntx >= MENUBUTTON_PLAYAGAIN_X) && (pntx < (MENUBUTTON_PLAYAGAIN_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_PLAYAGAIN_Y) && (pnty < (MENUBUTTON_PLAYAGAIN_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonPlayAgainState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if button NEXT LEVEL is pressed
	    		if ( (pntx >= MENUBUTTON_NEXTLEVEL_X) && (pntx < (MENUBUTTON_NEXTLEVEL_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_NEXTLEVEL_Y) && (pnty < (MENUBUTTON_NEXTLEVEL_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonNextLevelState = MENUBUTTON_STATE_ON;
	    		}
	    	}
	    	
	    	/* ---- Main menu ---- */
	    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_MAIN) && (m_nAnimationFrame == 4) ) {
	    		//See if button OPTIONS is pressed
	    		if ( (pntx >= MENUBUTTON_OPTIONS_X) && (pntx < (MENUBUTTON_OPTIONS_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_OPTIONS_Y) && (pnty < (MENUBUTTON_OPTIONS_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonOptionsState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if button PLAY is pressed
	    		if ( (pntx >= MENUBUTTON_PLAYGAME_X) && (pntx < (MENUBUTTON_PLAYGAME_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_PLAYGAME_Y) && (pnty < (MENUBUTTON_PLAYGAME_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonPlayState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if button ABOUT is pressed
	    		if ( (pntx >= MENUBUTTON_ABOUT_X) && (pntx < (MENUBUTTON_ABOUT_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_ABOUT_Y) && (pnty < (MENUBUTTON_ABOUT_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonAboutState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	      			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
	    		}
	    	}
	    	
	    	/* ---- OPTIONS page ---- */
	    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_OPTIONS) && (m_nAnimationFrame == 4) ) {
	    		//See if button CALIBRATE is pressed
	    		if ( (pntx >= MENU_CALIBRATE_BUTTON_X) && (pntx < (MENU_CALIBRATE_BUTTON_X + MENU_FLATBUTTON_WIDTH) ) &&
	    			 (pnty >= MENU_CALIBRATE_BUTTON_Y) && (pnty < (MENU_CALIBRATE_BUTTON_Y + MENU_FLATBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonCalibrateState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
	    		}
	    		if ( (pntx >= MENU_SOUND_BUTTON_X) && (pntx < (MENU_SOUND_BUTTON_X + MENU_SOUNDBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_SOUND_BUTTON_Y) )
	    		{
	    			
	    		}
	       }
	    	
	    	/* ---- About page ---- */
	    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_ABOUT) && (m_nAnimationFrame == 4) ) {    		    		
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
	    		}
	    		//See if button BUY is pressed
	    		if ( (pntx >= MENU_BUTTON_BUY_X) && (pntx < (MENU_BUTTON_BUY_X + MENU_BUTTON_BUY_WIDTH) ) &&
	    			 (pnty >= MENU_BUTTON_BUY_Y) && (pnty < (MENU_BUTTON_BUY_Y + MENU_BUTTON_BUY_HEIGHT) ) )
	    		{
	    			m_dwButtonBuyState = MENUBUTTON_STATE_ON;
	    		}}
	    	
	    	/* ---- Welcome page ---- */
	    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_WELCOME) && (m_nAnimationFrame == 4) ) {    		    		
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			m_dwButtonBackState = MENUBUTTON_STATE_ON;
	    		}
	    	}
    	}
    }
    
    /**
     * Ends a gesture. An active selector drag turns into a glide; otherwise the release point
     * decides which action runs. Only the release position is tested, so pressing off a button and
     * sliding onto it before lifting still triggers it, and lifting anywhere else cancels the
     * press.
     */
    public void StylusUp( int pntx, int pnty ) {
    	// Clearing first means the pushed sprite goes away on release whatever the outcome.
    	TurnOffAllButtons();
    	/* ----------------- Checking level selector slide ---------*/
    	if (m_bMoveLevelSelector) {
    		//Level selection started and we now want to stop it because pen is up
    		MoveLevelSelector((pntx - m_pntMoveStartPoint)/2); //Move selectors by half of the stylus movement since last point
    		// Adds the release step to the last move step, so the glide speed depends on the final
    		// two samples. For a tap with no move, it is just the release step.
    		m_nMoveInertia += pntx - m_pntMoveStartPoint;
    		m_pntMoveStartPoint = pntx;
    		// Only a third of the last drag step and the release step carries on as inertia. For
    		// example, a final step of 30 px glides on from 10.
    		m_nMoveInertia /= 3;
    		// Integer division truncates toward zero, so a combined step of -2 to 2 gives no
    		// glide, and negative steps keep their direction.
    		m_bMoveLevelSelector = false;
    		if (m_nMoveInertia != 0) { //Is there even inertia
    			m_bMoveByInertia = true; 
    		}
    	} else {
    		//Check movement over buttons in menu    	
	    	/* ---- Pause menu in game ---- */
	    	if ( (m_dwMenuState == MENUSTATE_PAUSE) && (m_nAnimationFrame == 4) ) {
	    		//See if button RESTART is pressed
	    		if ( (pntx >= MENUBUTTON_RESTART_X) && (pntx < (MENUBUTTON_RESTART_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_RESTART_Y) && (pnty < (MENUBUTTON_RESTART_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			// The menu then closes through the hide animation; the pause state stays
	    			// current until the draw code counts the frame out.
	    			m_pApp.RestartLevel();
	    			ShowMenu(MENUSTATE_NOTVISIBLE);
	    		}
	    		//See if button CONTINUE is pressed
	    		if ( (pntx >= MENUBUTTON_CONTINUE_X) && (pntx < (MENUBUTTON_CONTINUE_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_CONTINUE_Y) && (pnty < (MENUBUTTON_CONTINUE_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			// Resumes whatever state the game was in before the pause.
	    			m_pGame.SetLastGameState();
	    			ShowMenu(MENUSTATE_NOTVISIBLE);
	    		}
	    	} else if ( (m_dwMenuState == MENUSTATE_NEXTLEVEL) && (m_nAnimationFrame == 4) ) {
	    		//See if button PLAY AGAIN is pressed
	    		if ( (pntx >= MENUBUTTON_PLAYAGAIN_X) && (pntx < (MENUBUTTON_PLAYAGAIN_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_PLAYAGAIN_Y) && (pnty < (MENUBUTTON_PLAYAGAIN_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			m_pApp.RestartLevel();
	    			ShowMenu(MENUSTATE_NOTVISIBLE);
	    		}
	    		//See if button NEXT LEVEL is pressed
	    		if ( (pntx >= MENUBUTTON_NEXTLEVEL_X) && (pntx < (MENUBUTTON_NEXTLEVEL_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_NEXTLEVEL_Y) && (pnty < (MENUBUTTON_NEXTLEVEL_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			// Advancing is left to the app; the menu only starts its own hide animation.
	    			m_pApp.LoadNextLevel();
	    			ShowMenu(MENUSTATE_NOTVISIBLE);
	    		}
	    	} else if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_MAIN) && (m_nAnimationFrame == 4) ) {
	    		//See if button OPTIONS is pressed
	    		if ( (pntx >= MENUBUTTON_OPTIONS_X) && (pntx < (MENUBUTTON_OPTIONS_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_OPTIONS_Y) && (pnty < (MENUBUTTON_OPTIONS_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			// The page switch also resets the force flag and the calibration display. It
	    			// shows on the next draw, with no new animation.
	    			ShowMainMenuPage(MAINMENU_PAGE_OPTIONS);
	    		}
	    		//See if button PLAY is pressed
	    		if ( (pntx >= MENUBUTTON_PLAYGAME_X) && (pntx < (MENUBUTTON_PLAYGAME_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_PLAYGAME_Y) && (pnty < (MENUBUTTON_PLAYGAME_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			// Resumes the game only when the selected ball is the level already loaded and
	    			// ForceLevelStart has not been called since the page was last set; otherwise
	    			// it starts the chosen level. With current level 3, ball 3 selected and no
	    			// force, the game resumes.
	    			if ( (m_nSelectedLevel == m_pApp.GetLevelNumber()) && (!m_bForceLevelStart) ) {
	    				m_pGame.SetLastGameState();
	    			} else {
	    				m_pApp.StartLevel(m_nSelectedLevel);
	    			}
	    			
	    			ShowMenu(MENUSTATE_NOTVISIBLE);
	    		}
	    		//See if button ABOUT is pressed
	    		if ( (pntx >= MENUBUTTON_ABOUT_X) && (pntx < (MENUBUTTON_ABOUT_X + MENUBUTTON_WIDTH) ) &&
	    			 (pnty >= MENUBUTTON_ABOUT_Y) && (pnty < (MENUBUTTON_ABOUT_Y + MENUBUTTON_HEIGHT) ) )
	    		{
	    			ShowMainMenuPage(MAINMENU_PAGE_ABOUT);
	    		}
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			// On the main page the back button exits the app; see TapOnBackButton.
	    			TapOnBackButton();
	    		}
	    	}else if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_OPTIONS) && (m_nAnimationFrame == 4) ) {
	    		//See if button CALIBRATE is pressed
	    		if ( (pntx >= MENU_CALIBRATE_BUTTON_X) && (pntx < (MENU_CALIBRATE_BUTTON_X + MENU_FLATBUTTON_WIDTH) ) &&
	    			 (pnty >= MENU_CALIBRATE_BUTTON_Y) && (pnty < (MENU_CALIBRATE_BUTTON_Y + MENU_FLATBUTTON_HEIGHT) ) )
	    		{
	    			// Setting m_bCalibrated and resetting m_nCalibFrame below makes
	    			// DrawOptionsPage blink the bubbles over its next eight draws.
	    			m_pApp.Calibrate();
	    			m_pApp.SaveCalibrationData();
	    			m_bCalibrated = true;
	    			m_nCalibFrame = 0;
	    		}
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			TapOnBackButton();
	    		}
	    		//See if pressed SOUND button
		    	if ( (pntx >= MENU_SOUND_BUTTON_X) && (pntx < (MENU_SOUND_BUTTON_X + MENU_SOUNDBUTTON_WIDTH) ) &&
		      			 (pnty >= MENU_SOUND_BUTTON_Y) && (pnty < (MENU_SOUND_BUTTON_Y + MENU_SOUNDBUTTON_HEIGHT) ) )
		    	{
		    		//Switch between ON and OFF
		    		if (m_pApp.IsSoundOn()) {
		    			m_dwButtonSoundState = MENUBUTTON_STATE_OFF;
		    			m_pApp.SetSound(false);
		    		} else {
		    			m_dwButtonSoundState = MENUBUTTON_STATE_ON;
		    			m_pApp.SetSound(true);
		    		}
		    	}		    
	    	} else if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_ABOUT) && (m_nAnimationFrame == 4) ) {    		    		
	    		//See if pressed back/X button
	    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
	       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
	    		{
	    			TapOnBackButton();
	    		}
	    		//See if button BUY is pressed
	    		if ( (pntx >= MENU_BUTTON_BUY_X) && (pntx < (MENU_BUTTON_BUY_X + MENU_BUTTON_BUY_WIDTH) ) &&
	    			 (pnty >= MENU_BUTTON_BUY_Y) )
	    		{
	    		}
	    	}
	    	// This is a separate if, not part of the chain above. No branch above switches to the
	    	// welcome page, so at most one page block handles a release.
	    	if ( (m_dwMenuState == MENUSTATE_MAINMENU) && (m_dwMainMenuPage == MAINMENU_PAGE_WELCOME) && (m_nAnimationFrame == 4) ) {    		    		
		    		//See if pressed back/X button
		    		if ( (pntx >= MENU_BACKBUTTON_X) && (pntx < (MENU_BACKBUTTON_X + MENU_BACKBUTTON_WIDTH) ) &&
		       			 (pnty >= MENU_BACKBUTTON_Y) && (pnty < (MENU_BACKBUTTON_Y + MENU_BACKBUTTON_HEIGHT) ) )
		    		{
		    			TapOnBackButton();
		    		}
		    }
    	}
    }
    
    /**
     * Resets every press highlight. The sound entry is not a highlight but the toggle's displayed
     * setting, so it is read again from the app instead of being forced off. This needs m_pApp, so
     * it cannot run after OnDestroy.
     */
    public void TurnOffAllButtons() {
    	m_dwButtonRestartState = MENUBUTTON_STATE_OFF;	//State of button, ex. MENUBUTTON_STATE_ON
		m_dwButtonContinueState = MENUBUTTON_STATE_OFF;
		m_dwButtonPlayAgainState = MENUBUTTON_STATE_OFF;
		m_dwButtonNextLevelState = MENUBUTTON_STATE_OFF;
		m_dwButtonOptionsState = MENUBUTTON_STATE_OFF;
		m_dwButtonPlayState = MENUBUTTON_STATE_OFF;
		m_dwButtonAboutState = MENUBUTTON_STATE_OFF;
		m_dwButtonCalibrateState = MENUBUTTON_STATE_OFF;
		m_dwButtonRegisterState = MENUBUTTON_STATE_OFF;
		m_dwButtonBackState = MENUBUTTON_STATE_OFF;
		if (m_pApp.IsSoundOn()) {
			m_dwButtonSoundState = MENUBUTTON_STATE_ON;
		} else {
			m_dwButtonSoundState = MENUBUTTON_STATE_OFF;
		}
    }
    
	/**
	 * Besides switching the page, it clears the force-start flag and resets the calibration
	 * counter and blink, so each visit to the options page samples the sensor on its first draw.
	 * ShowMenu calls this whenever the main menu opens, so ForceLevelStart only takes effect when
	 * called after that.
	 */
	public void ShowMainMenuPage( int dwPage ) {
		m_bForceLevelStart = false; //Turning start level point to default value
		m_dwMainMenuPage = dwPage;
		m_nCalibFrame = 0;
		m_bCalibrated = false;
	}
	
	public int GetMainMenuPage() {
		return m_dwMainMenuPage;
	}

	/**
	 * Shifts the balls by nX pixels and clamps the result. The left check keeps the last unlocked
	 * ball above MENU_LS_MOVEMAX_LEFT: with 10 balls at spacing 50, ball 0 at -360 and nX -20, the
	 * last ball would be at 70, so ball 0 is pinned at 84 - 450 = -366. The right check then keeps
	 * ball 0's right edge before MENU_LS_MOVEMAX_RIGHT. It runs last, so it wins when both limits
	 * apply.
	 */
	public void MoveLevelSelector( int nX ) {
		int nBallSpace = MENU_LEVELSELECTOR_SPACE;
		// Reads the ball texture size, so this must not run before LoadGraphics has loaded that
		// sprite.
		int nBallWidth = (int)m_glLevelSelectorBall.texWidth; 
		
		if ( ( m_nFirstLevelX + (m_nUnlockedLevelsCount - 1) * nBallSpace + nX) > MENU_LS_MOVEMAX_LEFT ) {//Check if we aren't out of range on left side
			m_nFirstLevelX += nX;
    	} else {
    		m_nFirstLevelX = MENU_LS_MOVEMAX_LEFT - (m_nUnlockedLevelsCount - 1) * nBallSpace;
    	}
   	    	
		if ( ( m_nFirstLevelX + nBallWidth ) >= MENU_LS_MOVEMAX_RIGHT ) {//Check if we aren't out of range on right side
    		m_nFirstLevelX = MENU_LS_MOVEMAX_RIGHT - nBallWidth;
    	}
	}
	
	/**
	 * Acts only while the main menu is current. From the main page it asks the app to exit with
	 * code 0; from the options, about or welcome page it goes back to the main page. In any other
	 * state it does nothing.
	 */
	public void TapOnBackButton() {
		if ( IsVisible(MENUSTATE_MAINMENU) && (GetMainMenuPage() == MAINMENU_PAGE_MAIN) ) {
			m_pApp.appExit( 0 );
		} else if ( IsVisible(MENUSTATE_MAINMENU) && (GetMainMenuPage() == MAINMENU_PAGE_OPTIONS) ) {
			ShowMainMenuPage(MAINMENU_PAGE_MAIN);
		} else if ( IsVisible(MENUSTATE_MAINMENU) && (GetMainMenuPage() == MAINMENU_PAGE_ABOUT) ) {
			ShowMainMenuPage(MAINMENU_PAGE_MAIN);
		} else if ( IsVisible(MENUSTATE_MAINMENU) && (GetMainMenuPage() == MAINMENU_PAGE_WELCOME) ) {
			ShowMainMenuPage(MAINMENU_PAGE_MAIN);
		}
	}
	
	/**
	 * Must follow ShowMenu(MAINMENU), which clears the flag through ShowMainMenuPage; any later
	 * page switch clears it as well.
	 */
	public void ForceLevelStart() {
		m_bForceLevelStart = true;
	}
	
	/**
	 * Appends one decimal digit, so adding 3 after 1 and 2 turns 12 into 123. Once five digits are
	 * stored, further digits are ignored and the code stays at most 99999. nNum is added without a
	 * range check, so callers pass 0 to 9.
	 */
	public void AddRegCodeDigit( int nNum ) {
		if (m_dwRegCodeDigits < 5) { //We support only five digits reg codes
			m_dwRegCode = m_dwRegCode * 10;
			m_dwRegCode += nNum;
			m_dwRegCodeDigits++;
		}
	}
	
	/**
	 * AddRegCodeDigit only appends, so this must run before a new code is entered.
	 */
	public void ClearRegCode() {
		m_dwRegCodeDigits = 0;
		m_dwRegCode = 0;
	}
	
	/**
	 * When true, DrawNextLevelMenu shows the finished caption and labels instead of the next-level
	 * ones; the constructor starts it as false.
	 */
	public void SetLastLevel( boolean bLast ) {
		m_bLastLevel = bLast;
	}
		
	/* -------------------------------------------------------------------------------------------------------*/
    /* Here are definitions for main drawing functions and TXT, fonts functions...                             */
    /*------------------------------------------------------------------------------------------------------*/
    public int LoadGraphics(GL10 gl)
    {
        // Returns 1 as soon as any image sprite fails to load, leaving the fields after it unset,
        // and returns 0 once everything is built. The paints and text sprites made after the
        // images are not checked. Font sizes come from the static fields, so the constructor's
        // rescaling must already have run.
        if (m_pApp == null)
            return 1;

        if ( (m_glInGameBackground = m_pApp.GetGLSprite(gl, R.drawable.bkg_menu))==null)
        	return 1;
        if ( (m_glInGameBackgroundShadow = m_pApp.GetGLSprite(gl, R.drawable.bkg_menu_shadow))==null)
        	return 1;
        if ( (m_glInGameIconRestart = m_pApp.GetGLSprite(gl, R.drawable.menu_05_restart_btn))==null)
        	return 1;
        if ( (m_glInGameIconContinue = m_pApp.GetGLSprite(gl, R.drawable.menu_05_continue_btn))==null)
        	return 1;
        if ( (m_glInGameIconNextLevel = m_pApp.GetGLSprite(gl, R.drawable.menu_05_nextlevel_btn))==null)
        	return 1;
        if ( (m_glButton = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_04_btn))==null)
        	return 1;
        if ( (m_glButtonPush = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_04_btn_push))==null)
        	return 1;
        if ( (m_glMainMenuBackground = m_pApp.GetGLSprite(gl, R.drawable.menu_bkg))==null)
        	return 1;
        if ( (m_glLevelSelectorBackground = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_01_bkg))==null)
        	return 1;
        if ( (m_glLevelSelectorBall = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_02_ball))==null)
        	return 1;
        if ( (m_glLevelSelectorBallSelected = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_02_ball_gold))==null)
        	return 1;
        if ( (m_glLevelSelectorTop = m_pApp.GetGLSprite(gl, R.drawable.mainmenu_03_bkg))==null)
        	return 1;
        if ( (m_glMainMenuIconOptions = m_pApp.GetGLSprite(gl, R.drawable.menupg_options))==null)
        	return 1;
        if ( (m_glMainMenuIconPlay = m_pApp.GetGLSprite(gl, R.drawable.menupg_play))==null)
        	return 1;
        if ( (m_glMainMenuIconAbout = m_pApp.GetGLSprite(gl, R.drawable.menupg_about))==null)
        	return 1;
        if ( (m_glMainMenuBackButton = m_pApp.GetGLSprite(gl, R.drawable.header_01_btn))==null)
        	return 1;
        if ( (m_glMainMenuBackButtonPush = m_pApp.GetGLSprite(gl, R.drawable.header_01_btn_push))==null)
        	return 1;
        if ( (m_glMainMenuBackIcon = m_pApp.GetGLSprite(gl, R.drawable.header_02_back))==null)
        	return 1;
        if ( (m_glMainMenuExitIcon = m_pApp.GetGLSprite(gl, R.drawable.header_02_exit))==null)
        	return 1;
        if ( (m_glMainMenuBackText = m_pApp.GetGLSprite(gl, R.drawable.menu_02_txtback))==null)
        	return 1;
        if ( (m_glMainMenuExitText = m_pApp.GetGLSprite(gl, R.drawable.menu_02_txtexit))==null)
        	return 1;
        if ( (m_glCalibrateCross = m_pApp.GetGLSprite(gl, R.drawable.menucalibrate_02))==null)
        	return 1;
        if ( (m_glCalibrateBubble = m_pApp.GetGLSprite(gl, R.drawable.bubble))==null)
        	return 1;
        if ( (m_glSoundOff = m_pApp.GetGLSprite(gl, R.drawable.sound_off))==null)
        	return 1;
        if ( (m_glSoundOn = m_pApp.GetGLSprite(gl, R.drawable.sound_on))==null)
        	return 1;
        if ( (m_glFlatButton = m_pApp.GetGLSprite(gl, R.drawable.menu_01_btn_txt))==null)
        	return 1;
        if ( (m_glFlatButtonPush = m_pApp.GetGLSprite(gl, R.drawable.menu_01_btn_txt_push))==null)
        	return 1;
        if ( (m_glAboutImage = m_pApp.GetGLSprite(gl, R.drawable.bubbles_64))==null)
        	return 1;        
        if ( (m_glInputBackground = m_pApp.GetGLSprite(gl, R.drawable.menu_reg_display))==null)
        	return 1;
        
        /* ------------- loading fonts to memory ---------------- */
        m_pCaptionFont = new Paint();
        // Paint text size is in pixels, so the scaled static size carries straight into the text
        // sprites.
        m_pCaptionFont.setTextSize(MENU_CAPTIONFONT_SIZE);
        m_pCaptionFont.setTypeface(mSansSerifFont);
		m_pCaptionFont.setAntiAlias(true);
		// ARGB value for opaque black; the white paint below uses opaque white.
		m_pCaptionFont.setColor(0xff000000);
		m_pCaptionFont.setTextAlign(Paint.Align.LEFT);
        
		m_pSmallFont = new Paint();
		m_pSmallFont.setTextSize(MENU_SMALLFONT_SIZE);
		m_pSmallFont.setTypeface(mSansSerifFont);
		m_pSmallFont.setAntiAlias(true);
		m_pSmallFont.setColor(0xff000000);
		m_pSmallFont.setTextAlign(Paint.Align.LEFT);
		
        m_pSmallWhiteFont = new Paint();
        m_pSmallWhiteFont.setTextSize(MENU_SMALLWHITEFONT_SIZE);
        m_pSmallWhiteFont.setTypeface(mSansSerifFont);
		m_pSmallWhiteFont.setAntiAlias(true);
		m_pSmallWhiteFont.setColor(0xffffffff);
		m_pSmallWhiteFont.setTextAlign(Paint.Align.LEFT);
		
		// Each label comes from a string resource through GetGLTextSprite, with one of the three
		// paints and its own numeric argument; the draw methods only place the sprites returned
		// here.
		m_glGameCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.app_name), 10001);
		m_glPauseCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.pause_caption), 10002);
		m_glPauseOption1 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.pause_option1), 10003);
		m_glPauseOption2 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.pause_option2), 10004);
		m_glNextLevelCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.nextlevel_caption), 10005);
		m_glNextLevelOption1 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.nextlevel_option1), 10006);
		m_glNextLevelOption2 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.nextlevel_option2), 10007);
		m_glFinishedCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.finished_caption), 10008);
		m_glFinishedOption1 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.finished_option1), 10009);
		m_glFinishedOption2 = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.finished_option2), 10010);
		m_glMainMenuOptions = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.menubutton_options), 10011);
		m_glMainMenuPlay = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.menubutton_play), 10012);
		m_glMainMenuAbout = m_pApp.GetGLTextSprite(gl, m_pSmallFont, m_pApp.mAppContext.getResources().getString(R.string.menubutton_about), 10013);
		m_glOptionsCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.options_caption), 10014);
		m_glOptionsCaliButton = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.options_calibrate), 10015);
		m_glOptionsCaliText1 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.options_text1), 10016);
		m_glOptionsCaliText2 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.options_text2), 10017);
		m_glOptionsCaliText3 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.options_text3), 10018);
		m_glOptionsSound = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.options_sound), 10019);
		m_glAboutCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.about_caption), 10020);
		m_glAboutText1 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text1), 10024);
		m_glAboutText2 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text2), 10025);
		m_glAboutText3 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text3), 10026);
		m_glAboutText4 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text4), 10027);
		m_glAboutText5 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text5), 10028);
		m_glAboutText6 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text6), 10029);
		m_glAboutText7 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.about_text7), 10030);
		m_glWelcomeCaption = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_caption), 10033);
		m_glWelcomeText1 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text1), 10034);
		m_glWelcomeText2 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text2), 10035);
		m_glWelcomeText3 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text3), 10036);
		m_glWelcomeText4 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text4), 10037);
		m_glWelcomeText5 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text5), 10038);
		m_glWelcomeText6 = m_pApp.GetGLTextSprite(gl, m_pSmallWhiteFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_text6), 10039);
		m_glWelcomeContinue = m_pApp.GetGLTextSprite(gl, m_pCaptionFont, m_pApp.mAppContext.getResources().getString(R.string.welcome_continue), 10040);
		// Level numbers use the caption paint, so they follow MENU_CAPTIONFONT_SIZE.
		m_glLevelSelectionFont = m_pApp.GetGLNumbersFont(gl, m_pCaptionFont, 21000);
		
        return 0;
    }
        
    /**
     * Dispatches on the current menu; when no menu is showing it draws nothing. It returns 0
     * whatever the sub-draw returned.
     */
    public int Draw(GL10 gl)
    {
    	if ( m_dwMenuState == MENUSTATE_PAUSE )
    		DrawPauseMenu(gl);
    	else if ( m_dwMenuState == MENUSTATE_NEXTLEVEL )
    		DrawNextLevelMenu(gl);
    	else if ( m_dwMenuState == MENUSTATE_MAINMENU )
    		DrawMainMenu(gl);
        return 0;
    }

    /**
     * Advances the animation one step per call, then draws either the plain background while
     * showing or hiding, or the full menu at frame 4. After ShowMenu sets 0, three calls draw only
     * the background and the fourth shows the buttons. After a hide sets -1, the third call
     * reaches -4, ends the menu and asks the app to redraw the whole background.
     */
    public int DrawPauseMenu(GL10 gl)
    {
        // Returning here skips the frame step, so without these sprites the menu never reaches 4
        // and touches stay ignored.
        if (m_glInGameBackground == null)
           return 1;
        if (m_glInGameBackgroundShadow == null)
           return 1;
        
        // Frames 4 and -4 are left unchanged: 4 keeps the menu open, and -4 is handled below.
        switch (m_nAnimationFrame) {//Advance the show/hide animation
        	case -3:
        		m_nAnimationFrame--;
        		break;
        	case -2:
        		m_nAnimationFrame--;
        		break;
        	case -1:
        		m_nAnimationFrame--;
        		break;
        	case 0:
        		m_nAnimationFrame++;
        		break;
        	case 1:
        		m_nAnimationFrame++;
        		break;
        	case 2:       		
        		m_nAnimationFrame++;
        		break;
        	case 3:
        		m_nAnimationFrame++;
        		break;
        }
        
        if (m_nAnimationFrame == 4) {
        	//Last frame, menu is fully shown
        	m_glInGameBackgroundShadow.draw( gl, MENU_SCREEN_MID_X - (int)m_glInGameBackgroundShadow.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glInGameBackgroundShadow.texHeight/2);
        
        	//draw RESTART button
        	if ( m_dwButtonRestartState == MENUBUTTON_STATE_OFF ) {
        		m_glButton.draw(gl, MENUBUTTON_RESTART_X, MENUBUTTON_RESTART_Y );        	
        	} else {
        		m_glButtonPush.draw(gl, MENUBUTTON_RESTART_X, MENUBUTTON_RESTART_Y );
        	}
        	// Each icon is drawn over whichever button sprite was chosen, at the same position.
        	m_glInGameIconRestart.draw(gl, MENUBUTTON_RESTART_X, MENUBUTTON_RESTART_Y );//Draw icon over button
        	
        	//draw CONTINUE button
        	if ( m_dwButtonContinueState == MENUBUTTON_STATE_OFF ) {
        		m_glButton.draw(gl, MENUBUTTON_CONTINUE_X, MENUBUTTON_CONTINUE_Y );        	
        	} else {
        		m_glButtonPush.draw(gl, MENUBUTTON_CONTINUE_X, MENUBUTTON_CONTINUE_Y );
        	}        
        	m_glInGameIconContinue.draw(gl, MENUBUTTON_CONTINUE_X, MENUBUTTON_CONTINUE_Y );//Draw icon over button
        
        	//Draw Caption
        	m_glPauseCaption.draw(gl, MENU_INGAME_CAPTION_X - (int)m_glPauseCaption.texWidth/2, MENU_INGAME_CAPTION_Y - (int)m_glPauseCaption.texHeight );	
        	
        	// Labels are centred under their buttons: button x plus half the button width, minus
        	// half the label width. A 40 px label under the restart button at base scale lands at
        	// 153 + 37 - 20 = 170.
        	m_glPauseOption1.draw(gl, MENUBUTTON_RESTART_X + ( (MENUBUTTON_WIDTH / 2) - (int)m_glPauseOption1.texWidth/2 ), MENUBUTTON_RESTART_Y + MENUBUTTON_HEIGHT );
        	m_glPauseOption2.draw(gl, MENUBUTTON_CONTINUE_X + (MENUBUTTON_WIDTH / 2) - (int)m_glPauseOption2.texWidth/2, MENUBUTTON_CONTINUE_Y + MENUBUTTON_HEIGHT );
        } else {
        	//Animation frame, draw just the background
        	m_glInGameBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glInGameBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glInGameBackground.texHeight/2);
        }
        
        if (m_nAnimationFrame == -4) {
        	// Clearing the state here is what finally makes IsVisible report no menu.
        	m_dwMenuState = MENUSTATE_NOTVISIBLE; //disable pause menu
        	m_pApp.RedrawWholeBackground();
        }        
        return 0;
    }
    
    /**
     * Uses the same show and hide steps as the pause menu. At frame 4 it draws the play-again
     * button with the restart icon and the next-level button, and m_bLastLevel decides between the
     * finished and next-level caption and labels.
     */
    public int DrawNextLevelMenu(GL10 gl)
    {
        if (m_glInGameBackground == null)
           return 1;
        if (m_glInGameBackgroundShadow == null)
           return 1;

        switch (m_nAnimationFrame) {//Advance the show/hide animation
        	case -3:
        		m_nAnimationFrame--;
        		break;
        	case -2:
        		m_nAnimationFrame--;
        		break;
        	case -1:
        		m_nAnimationFrame--;
        		break;
        	case 0:
        		m_nAnimationFrame++;
        		break;
        	case 1:
        		m_nAnimationFrame++;
        		break;
        	case 2:
        		m_nAnimationFrame++;
        		break;
        	case 3:
        		m_nAnimationFrame++;
        		break;
        }
        
        if (m_nAnimationFrame == 4) {
	        //Last frame, menu is fully shown
	        m_glInGameBackgroundShadow.draw( gl, MENU_SCREEN_MID_X - (int)m_glInGameBackgroundShadow.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glInGameBackgroundShadow.texHeight/2);
	        
	        //draw PLAY AGAIN button
	        if ( m_dwButtonPlayAgainState == MENUBUTTON_STATE_OFF ) {
	        	m_glButton.draw(gl, MENUBUTTON_PLAYAGAIN_X, MENUBUTTON_PLAYAGAIN_Y );        	
	        } else {
	        	m_glButtonPush.draw(gl, MENUBUTTON_PLAYAGAIN_X, MENUBUTTON_PLAYAGAIN_Y );
	        }
	        m_glInGameIconRestart.draw(gl, MENUBUTTON_PLAYAGAIN_X, MENUBUTTON_PLAYAGAIN_Y );//Draw icon over button
	       
	        //draw NEXT LEVEL button
	        if ( m_dwButtonNextLevelState == MENUBUTTON_STATE_OFF ) {
	        	m_glButton.draw(gl, MENUBUTTON_NEXTLEVEL_X, MENUBUTTON_NEXTLEVEL_Y );        	
	        } else {
	        	m_glButtonPush.draw(gl, MENUBUTTON_NEXTLEVEL_X, MENUBUTTON_NEXTLEVEL_Y );
	        }        
	        m_glInGameIconNextLevel.draw(gl, MENUBUTTON_NEXTLEVEL_X, MENUBUTTON_NEXTLEVEL_Y );//Draw icon over button
	        
	        //Draw Caption
	        if (m_bLastLevel)
	        	m_glFinishedCaption.draw(gl, MENU_INGAME_CAPTION_X - (int)m_glFinishedCaption.texWidth/2, MENU_INGAME_CAPTION_Y - (int)m_glFinishedCaption.texHeight );						        
	        else
	        	m_glNextLevelCaption.draw(gl, MENU_INGAME_CAPTION_X - (int)m_glNextLevelCaption.texWidth/2, MENU_INGAME_CAPTION_Y - (int)m_glNextLevelCaption.texHeight );
	        
			if (m_bLastLevel)
				m_glFinishedOption1.draw(gl, MENUBUTTON_PLAYAGAIN_X + (MENUBUTTON_WIDTH / 2) - (int)m_glFinishedOption1.texWidth/2, MENUBUTTON_PLAYAGAIN_Y + MENUBUTTON_HEIGHT );
			else
				m_glNextLevelOption1.draw(gl, MENUBUTTON_PLAYAGAIN_X + (MENUBUTTON_WIDTH / 2) - (int)m_glNextLevelOption1.texWidth/2, MENUBUTTON_PLAYAGAIN_Y + MENUBUTTON_HEIGHT );

			if (m_bLastLevel)
				m_glFinishedOption2.draw(gl, MENUBUTTON_NEXTLEVEL_X + (MENUBUTTON_WIDTH / 2) - (int)m_glFinishedOption2.texWidth/2, MENUBUTTON_NEXTLEVEL_Y + MENUBUTTON_HEIGHT );
			else
				m_glNextLevelOption2.draw(gl, MENUBUTTON_NEXTLEVEL_X + (MENUBUTTON_WIDTH / 2) - (int)m_glNextLevelOption2.texWidth/2, MENUBUTTON_NEXTLEVEL_Y + MENUBUTTON_HEIGHT );
			
        } else {
        	//Animation frame, draw just the background
        	m_glInGameBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glInGameBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glInGameBackground.texHeight/2);
        }

        if (m_nAnimationFrame == -4) {
        	m_dwMenuState = MENUSTATE_NOTVISIBLE; //disable next level menu
        }    	    	    	
        
        return 0;
    } 
    
    /**
     * Steps the main-menu animation, works out an opacity for it, then draws the current page.
     * Showing goes 0, 1, 2 and then jumps to 4, with opacities 31, 63 and 127 before full 255, so
     * input unlocks after three draws. Hiding goes -1 to -2 to -4 with opacities 85 and 63, so the
     * menu closes on the second draw.
     */
    public int DrawMainMenu(GL10 gl)
    {
        // Returns before the frame steps when any of these sprites is missing.
        if (m_glMainMenuBackground == null)
           return 1;
        if (m_glLevelSelectorBackground == null)
           return 1;
        if (m_glLevelSelectorBall == null)
           return 1;
        if (m_glLevelSelectorBallSelected == null)
           return 1;
        
        int nAlphaValue;
        switch (m_nAnimationFrame) {//Here is calculation of alpha values for animation
        	case -2:
        		nAlphaValue = 255/4;
            	m_nAnimationFrame -= 2;
        		break;
        	case -1:
        		nAlphaValue = (255/3);
            	m_nAnimationFrame -= 1;        		
        		break;
        	case 0:
        		nAlphaValue = (255/8);
            	m_nAnimationFrame += 1;
        		break;
        	case 1:
        		nAlphaValue = (255/4);
            	m_nAnimationFrame += 1;        		
        		break;
        	case 2:
        		nAlphaValue = (255/2);
        		m_nAnimationFrame += 2;
        		break;
        	// Covers 4 while fully shown and any other value; those frames are not changed here.
        	default:
        		nAlphaValue = 255;
        		break;
        }
        
        //Now we can go to drawing particular pages in MainMenu
        switch ( m_dwMainMenuPage ) {
        	// Any other page value draws nothing, but the show/hide animation still runs.
        	case MAINMENU_PAGE_MAIN:
        		// Only the main page receives the opacity; the options, about and welcome pages
        		// are drawn without it.
        		DrawMainMenuPage(gl, nAlphaValue);
        		break;
        	case MAINMENU_PAGE_OPTIONS:
        		DrawOptionsPage(gl);
        		break;
        	case MAINMENU_PAGE_ABOUT:
        		DrawAboutPage(gl);
        		break;
        	case MAINMENU_PAGE_WELCOME:
        		DrawWelcomePage(gl);
        		break;
        }
        
        if (m_nAnimationFrame == -4) {
        	m_dwMenuState = MENUSTATE_NOTVISIBLE; //disable main menu
        	// Ends the main menu once the hide reaches -4; the game's top panel was already
        	// restored when the hide began.
        	m_pApp.RedrawWholeBackground();
        }        
    	      
        return 0;
    }
    
    /**
     * Later items are painted over earlier ones: background, back button, level selector, then the
     * three round buttons, the caption and the labels. nOpacity is passed on to DrawLevelSelector.
     */
    public int DrawMainMenuPage(GL10 gl, int nOpacity)
    { 
    	//nOpacity is in values 0-255
    	// When this flag is set, the full-screen background is skipped and only the widgets are
    	// drawn. The flag is cleared whenever the main menu is shown or hidden.
    	if (m_bMainMenuDrawedIntoGame == false) {
    		m_glMainMenuBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glMainMenuBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glMainMenuBackground.texHeight/2);    		
    	}
		
        //Rect near back/X button
        
        if(m_dwButtonBackState == MENUBUTTON_STATE_OFF) {
    		m_glMainMenuBackButton.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	} else {
    		m_glMainMenuBackButtonPush.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	}
        //Exit/X icon       
        m_glMainMenuExitIcon.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
        // The main page shows the exit icon and caption because its back button exits the app; the
        // other pages show the back icon.
        m_glMainMenuExitText.draw(gl, MENU_BACKBUTTON_TEXT_X, MENU_BACKBUTTON_TEXT_Y );   	
        
        // The selector also applies any pending glide before drawing, so scrolling only moves
        // forward while the main page is being drawn.
        DrawLevelSelector(gl, nOpacity);
        
		//draw OPTIONS button
		
		if ( m_dwButtonOptionsState == MENUBUTTON_STATE_OFF) {
			m_glButton.draw(gl, MENUBUTTON_OPTIONS_X, MENUBUTTON_OPTIONS_Y );        	
		} else {
    		m_glButtonPush.draw(gl, MENUBUTTON_OPTIONS_X, MENUBUTTON_OPTIONS_Y );
		}        
		m_glMainMenuIconOptions.draw(gl, MENUBUTTON_OPTIONS_X, MENUBUTTON_OPTIONS_Y );//Draw icon over button
		
		//draw PLAY button
		if ( m_dwButtonPlayState == MENUBUTTON_STATE_OFF ) {
			m_glButton.draw(gl, MENUBUTTON_PLAYGAME_X, MENUBUTTON_PLAYGAME_Y );        	
		} else {
    		m_glButtonPush.draw(gl, MENUBUTTON_PLAYGAME_X, MENUBUTTON_PLAYGAME_Y );
		}        
		m_glMainMenuIconPlay.draw(gl, MENUBUTTON_PLAYGAME_X, MENUBUTTON_PLAYGAME_Y );//Draw icon over button
    	
		//draw ABOUT button
		if ( m_dwButtonAboutState == MENUBUTTON_STATE_OFF ) {
			m_glButton.draw(gl, MENUBUTTON_ABOUT_X, MENUBUTTON_ABOUT_Y );        	
		} else {
    		m_glButtonPush.draw(gl, MENUBUTTON_ABOUT_X, MENUBUTTON_ABOUT_Y );
		}        
		m_glMainMenuIconAbout.draw(gl, MENUBUTTON_ABOUT_X, MENUBUTTON_ABOUT_Y );//Draw icon over button
		  
		//Main Caption
		m_glGameCaption.draw(gl, MENU_PAGE_CAPTION_X, MENU_PAGE_CAPTION_Y - (int)m_glGameCaption.texHeight );
		
		//Draw option texts
		m_glMainMenuOptions.draw(gl, MENUBUTTON_OPTIONS_X + (MENUBUTTON_WIDTH / 2) - (int)m_glMainMenuOptions.texWidth/2, MENUBUTTON_OPTIONS_Y + MENUBUTTON_HEIGHT );
		m_glMainMenuPlay.draw(gl, MENUBUTTON_PLAYGAME_X + (MENUBUTTON_WIDTH / 2) - (int)m_glMainMenuPlay.texWidth/2, MENUBUTTON_PLAYGAME_Y + MENUBUTTON_HEIGHT );
		m_glMainMenuAbout.draw(gl, MENUBUTTON_ABOUT_X + (MENUBUTTON_WIDTH / 2) - (int)m_glMainMenuAbout.texWidth/2, MENUBUTTON_ABOUT_Y + MENUBUTTON_HEIGHT );

		return 0;
    }
    
    /**
     * Draws the options page on every call: background, back button, caption, the calibration
     * cross with two sensor-driven bubbles, the Calibrate button with its help lines, and the
     * sound toggle.
     */
    public int DrawOptionsPage(GL10 gl)
    {
        // Unlike the main page, the options page always paints the full background.
        m_glMainMenuBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glMainMenuBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glMainMenuBackground.texHeight/2);    	

        //Rect near back/X button
        
        if(m_dwButtonBackState == MENUBUTTON_STATE_OFF) {
    		m_glMainMenuBackButton.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	} else {
    		m_glMainMenuBackButtonPush.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	}
        //Back/X icon
        m_glMainMenuBackIcon.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
        m_glMainMenuBackText.draw(gl, MENU_BACKBUTTON_TEXT_X, MENU_BACKBUTTON_TEXT_Y );
		
		//Draw Caption
		m_glOptionsCaption.draw(gl, MENU_PAGE_CAPTION_X, MENU_PAGE_CAPTION_Y - (int)m_glOptionsCaption.texHeight );
    	
    	//Draw Cross for calibration      				
	   	m_glCalibrateCross.draw(gl, MENU_CALIBRATECROSS_X, MENU_CALIBRATECROSS_Y );	   	
	   	int nBubbleWidth = (int)m_glCalibrateBubble.texWidth;
	   	int nBubbleHeight = (int)m_glCalibrateBubble.texHeight;
	   	int nCrossWidth = (int)m_glCalibrateCross.texWidth;
	   	int nCrossHeight = (int)m_glCalibrateCross.texHeight;
	   	//Drawing bubbles two bubbles, vertical and horizontal
	   	// The sensor is sampled only on even frames, and the last reading is reused on odd frames.
	   	// Resetting m_nCalibFrame to 0 also restarts this parity.
	   	if ((m_nCalibFrame%2) == 0) { //read sensor only every second frame
	   		// m_nCalibZ is set to 0 and not read from a sensor; only x and y move the bubbles.
	   		m_nCalibX = m_pApp.getSensorX();
	   		m_nCalibY = m_pApp.getSensorY();
	   		m_nCalibZ = 0;
	   	}
	   	m_nCalibFrame++;
	   	// Each sensor unit moves a bubble by half the cross size divided by 1000, so a reading of
	   	// 1000 reaches the cross edge. With a 100 px cross and a reading of 500: 500 * 50 = 25000,
	   	// and 25000 / 1000 = 25 px from centre.
	   	int nXPos = m_nCalibX*(nCrossWidth/2);
	   	int nYPos = m_nCalibY*(nCrossHeight/2);
	   	
	   	// Centres the bubble on the cross and adds the x offset. This bubble moves only along x;
	   	// the second one moves only along y.
	   	int nXBubbleX = MENU_CALIBRATECROSS_X + (nCrossWidth / 2) - (nBubbleWidth / 2) + nXPos/1000;
	   	int nXBubbleY = MENU_CALIBRATECROSS_Y + (nCrossHeight / 2) - (nBubbleHeight / 2);
	   	int nYBubbleX = MENU_CALIBRATECROSS_X + (nCrossWidth / 2) - (nBubbleWidth / 2);
	   	int nYBubbleY = MENU_CALIBRATECROSS_Y + (nCrossHeight / 2) - (nBubbleHeight / 2) + nYPos/1000;
	   	
	   	//Here is animation for calibrate
	   	boolean bDraw = true;		   	
   		// After a calibration, m_nCalibFrame restarts at 0 and has already been incremented by
   		// this point. The bubbles are hidden when it is 3 and 6, shown on the other draws up to 8,
   		// and the blink ends when it reaches 9.
   		if (m_bCalibrated == true) {
   			if (m_nCalibFrame < 9) {
   				if ((m_nCalibFrame%3) == 0) {
   					bDraw = false;
   				}
   			} else {
   				m_bCalibrated = false;
   			}
   		}
	   	
	   	if (bDraw) {
	   		m_glCalibrateBubble.draw(gl, nXBubbleX, nXBubbleY );
	   		m_glCalibrateBubble.draw(gl, nYBubbleX, nYBubbleY );
	   	}		   		    	
				
		//Draw CALIBRATE button
		if ( m_dwButtonCalibrateState == MENUBUTTON_STATE_OFF ) {
			m_glFlatButton.draw(gl, MENU_CALIBRATE_BUTTON_X, MENU_CALIBRATE_BUTTON_Y );        	
		} else {
    		m_glFlatButtonPush.draw(gl, MENU_CALIBRATE_BUTTON_X, MENU_CALIBRATE_BUTTON_Y );
		}        
		// The Calibrate caption is centred on MENU_CALIBRATE_TEXT_X and drawn over the flat
		// button.
		m_glOptionsCaliButton.draw(gl, MENU_CALIBRATE_TEXT_X - (int)m_glOptionsCaliButton.texWidth/2, MENU_CALIBRATE_TEXT_Y );
		m_glOptionsCaliText1.draw(gl, MENU_OPTIONSTEXT_X, MENU_OPTIONSTEXT_Y);
		m_glOptionsCaliText2.draw(gl, MENU_OPTIONSTEXT_X, MENU_OPTIONSTEXT_Y+MENU_WHITEFONT_YSPACE );
		m_glOptionsCaliText3.draw(gl, MENU_OPTIONSTEXT_X, MENU_OPTIONSTEXT_Y+2*MENU_WHITEFONT_YSPACE );
		
		//Draw SOUNDS button
		if (m_dwButtonSoundState == MENUBUTTON_STATE_OFF ) {
			m_glSoundOff.draw(gl, MENU_SOUND_BUTTON_X, MENU_SOUND_BUTTON_Y );
		} else {
			m_glSoundOn.draw(gl, MENU_SOUND_BUTTON_X, MENU_SOUND_BUTTON_Y );
		}
		// Centred vertically on MENU_SOUNDCAPTION_Y.
		m_glOptionsSound.draw(gl, MENU_SOUNDCAPTION_X, MENU_SOUNDCAPTION_Y - (int)m_glOptionsSound.texHeight/2 );
		
		return 0;
    }
    
    /**
     * Draws the background, back button, caption, seven text lines in one column, and the app icon
     * at MENU_ABOUT_APPICON_X.
     */
    public int DrawAboutPage(GL10 gl)
    {
    	m_glMainMenuBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glMainMenuBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glMainMenuBackground.texHeight/2);
    	
        //Rect near back/X button
        
        if(m_dwButtonBackState == MENUBUTTON_STATE_OFF) {
    		m_glMainMenuBackButton.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	} else {
    		m_glMainMenuBackButtonPush.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	}
        //Back/X icon
        m_glMainMenuBackIcon.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
        m_glMainMenuBackText.draw(gl, MENU_BACKBUTTON_TEXT_X, MENU_BACKBUTTON_TEXT_Y );
		
		//Draw Caption
		m_glAboutCaption.draw(gl, MENU_PAGE_CAPTION_X, MENU_PAGE_CAPTION_Y - (int)m_glAboutCaption.texHeight );
    	
		// Integer division makes the column move in steps with the midpoint. At base scale 240/100
		// = 2, times 20 is 40, so x is 200; at high resolution 360 gives 60 and x 300; at low
		// resolution 160 gives 20 and x 140.
		int nTextPos = MENU_SCREEN_MID_X / 100 * 20;
		nTextPos = MENU_SCREEN_MID_X - nTextPos;
		// Lines sit at 0, 1, 3, 5, 6, 8 and 9 line spacings, leaving empty rows at 2, 4 and 7
		// between groups; each line is offset by its own height from its row.
		m_glAboutText1.draw(gl, nTextPos, MENU_ABOUTITEMS_Y - (int)m_glAboutText1.texHeight);
		m_glAboutText2.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 1*MENU_WHITEFONT_YSPACE - (int)m_glAboutText2.texHeight);
		m_glAboutText3.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 3*MENU_WHITEFONT_YSPACE - (int)m_glAboutText3.texHeight);
		m_glAboutText4.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 5*MENU_WHITEFONT_YSPACE - (int)m_glAboutText4.texHeight);
		m_glAboutText5.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 6*MENU_WHITEFONT_YSPACE - (int)m_glAboutText5.texHeight);
		m_glAboutText6.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 8*MENU_WHITEFONT_YSPACE - (int)m_glAboutText6.texHeight);
		m_glAboutText7.draw(gl, nTextPos, MENU_ABOUTITEMS_Y + 9*MENU_WHITEFONT_YSPACE - (int)m_glAboutText7.texHeight);
    	
		m_glAboutImage.draw(gl, MENU_ABOUT_APPICON_X, MENU_ABOUTITEMS_Y);
		
   		return 0;
    }    
    
    public int DrawRegisterPage(GL10 gl) {
		return 0;
    }
    
    /**
     * Draws the welcome page with its back button and six lines. The first line is at 0 spacings
     * and the rest at 2 to 6, leaving one empty row after it. Unlike the about page, the lines are
     * not offset by their heights.
     */
    public int DrawWelcomePage(GL10 gl) {
    	
        m_glMainMenuBackground.draw(gl, MENU_SCREEN_MID_X - (int)m_glMainMenuBackground.texWidth/2, MENU_SCREEN_MID_Y - (int)m_glMainMenuBackground.texHeight/2);
    	
        //Rect near back/X button
        
        if(m_dwButtonBackState == MENUBUTTON_STATE_OFF) {
    		m_glMainMenuBackButton.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	} else {
    		m_glMainMenuBackButtonPush.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
    	}
        //Back/X icon
        m_glMainMenuBackIcon.draw(gl, MENU_BACKBUTTON_X, MENU_BACKBUTTON_Y );
        m_glMainMenuBackText.draw(gl, MENU_BACKBUTTON_TEXT_X, MENU_BACKBUTTON_TEXT_Y );
		
		//Draw Caption
		m_glWelcomeCaption.draw(gl, MENU_PAGE_CAPTION_X, MENU_PAGE_CAPTION_Y - (int)m_glWelcomeCaption.texHeight );
				
		m_glWelcomeText1.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y);
		m_glWelcomeText2.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y+2*MENU_WHITEFONT_YSPACE );
		m_glWelcomeText3.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y+3*MENU_WHITEFONT_YSPACE );
		m_glWelcomeText4.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y+4*MENU_WHITEFONT_YSPACE );
		m_glWelcomeText5.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y+5*MENU_WHITEFONT_YSPACE );
		m_glWelcomeText6.draw(gl, MENU_WELCOMETEXTS_X, MENU_WELCOMETEXTS_Y+6*MENU_WHITEFONT_YSPACE );

		return 0;
    }
    
    /**
     * Applies one step of any glide, then draws the strip background, the clipped row of balls
     * with their numbers, and the overlay on top.
     */
    public int DrawLevelSelector(GL10 gl, int nAlphaValue)
    {
    	if ((m_nMoveInertia != 0) && (m_bMoveByInertia)) {
    		// Each draw moves the selector by the full inertia, then removes a fifth of it, at
    		// least one pixel toward zero. Starting at 10 the steps are 10, 8, 7, 6, 5, 4, 3, 2,
    		// 1, a total of 46 px over nine draws; negative values behave the same way in the
    		// other direction.
    		MoveLevelSelector( m_nMoveInertia );
    		int nInertiaMinus = m_nMoveInertia/5;
    		// Needed because integer division turns any inertia from -4 to 4 into 0, which would
    		// leave it unchanged and keep it gliding forever.
    		if (nInertiaMinus == 0) {
    			if (m_nMoveInertia > 0) {
    				nInertiaMinus = 1;
    			} else if (m_nMoveInertia < 0) {
    				nInertiaMinus = -1;
    			}
    		}
    		m_nMoveInertia -= nInertiaMinus;
    		if (m_nMoveInertia == 0) {
    			m_bMoveByInertia = false;
    		}
    	}
    	
    	// Centres the background inside the selector rectangle.
    	m_glLevelSelectorBackground.draw(gl, MENU_LEVELSELECTOR_X + (MENU_LEVELSELECTOR_WIDTH - (int)m_glLevelSelectorBackground.texWidth) / 2, 
				 MENU_LEVELSELECTOR_Y + (MENU_LEVELSELECTOR_HEIGHT - (int)m_glLevelSelectorBackground.texHeight) / 2 );
    	//Draw level balls
		
		int nBallSpace = MENU_LEVELSELECTOR_SPACE;
		
		//Here we set scissor to level selectors rect because of not drawing balls outside this rect
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// The clip box starts at the selector origin and spans the overlay's width and twice its
		// height; ball pixels outside it are not drawn.
		gl.glScissor(MENU_LEVELSELECTOR_X, MENU_LEVELSELECTOR_Y, (int)m_glLevelSelectorTop.texWidth, (int)m_glLevelSelectorTop.texHeight*2);
    	
		int nXPos = 0;
		// All balls share the strip's y; only x changes, by one spacing per level.
		int nYPos = MENU_LEVELSELECTOR_Y;
		int nFontYPos = nYPos;
		// Draws at most 60 balls even when more levels are unlocked.
		for (int i=0; i<Math.min(m_nUnlockedLevelsCount, 60) ; i++) {
			if (i != m_nSelectedLevel)				
				m_glLevelSelectorBall.draw(gl, m_nFirstLevelX + nXPos, nYPos);
			else
				m_glLevelSelectorBallSelected.draw(gl, m_nFirstLevelX + nXPos, nYPos);
			
			//Now here drawing items on Balls. First lets convert nLevelNum to string
			// The ball labels are one-based, while m_nSelectedLevel and the loop index are
			// zero-based.
			int nLevelNum = i+1;
			String strItem = ""+nLevelNum;
			//Now draw this text string onto ball
			m_glLevelSelectionFont.drawCenter(gl, m_nFirstLevelX + nXPos + (int)m_glLevelSelectorBall.texWidth / 2 , nFontYPos + (int)m_glLevelSelectorBall.texHeight/2 - m_glLevelSelectionFont.texHeight/2 - 5, strItem);
			nXPos += nBallSpace;
		}
    	
		// Scissoring must be switched off before the overlay and every later sprite, or they would
		// also be clipped to the strip.
		gl.glDisable(GL10.GL_SCISSOR_TEST);
    	
    	m_glLevelSelectorTop.draw(gl, MENU_LEVELSELECTOR_X, MENU_LEVELSELECTOR_Y);
		
    	return 0;
    }    
    
    /**
     * Rounds to the nearest pixel: 74 becomes 111, and 57 (85.5) becomes 86 because Math.round
     * rounds halves up.
     */
    private static final int getHiResValue(int value) {
    	return  Math.round(value * 1.5F);
    }
        
    /**
     * Multiplies each layout field and font size by 1.5 from its current value. The midpoint
     * 240,160 becomes 360,240, spacing 50 becomes 75, caption size 30 becomes 45, and line spacing
     * 15 becomes 23.
     */
    public void Set800x480Values() {
    	MENUBUTTON_WIDTH = getHiResValue(MENUBUTTON_WIDTH);
    	MENUBUTTON_HEIGHT = getHiResValue(MENUBUTTON_HEIGHT);
    	//In game menu items
    	MENUBUTTON_RESTART_X = getHiResValue(MENUBUTTON_RESTART_X);
    	MENUBUTTON_RESTART_Y = getHiResValue(MENUBUTTON_RESTART_Y);
    	MENUBUTTON_CONTINUE_X = getHiResValue(MENUBUTTON_CONTINUE_X);
    	MENUBUTTON_CONTINUE_Y = getHiResValue(MENUBUTTON_CONTINUE_Y);
    	MENUBUTTON_PLAYAGAIN_X = getHiResValue(MENUBUTTON_PLAYAGAIN_X);
    	MENUBUTTON_PLAYAGAIN_Y = getHiResValue(MENUBUTTON_PLAYAGAIN_Y);
    	MENUBUTTON_NEXTLEVEL_X = getHiResValue(MENUBUTTON_NEXTLEVEL_X);
    	MENUBUTTON_NEXTLEVEL_Y = getHiResValue(MENUBUTTON_NEXTLEVEL_Y);
    	//Main menu items
    	MENUBUTTON_OPTIONS_X = getHiResValue(MENUBUTTON_OPTIONS_X);
    	MENUBUTTON_OPTIONS_Y = getHiResValue(MENUBUTTON_OPTIONS_Y);
    	MENUBUTTON_PLAYGAME_X = getHiResValue(MENUBUTTON_PLAYGAME_X);
    	MENUBUTTON_PLAYGAME_Y = getHiResValue(MENUBUTTON_PLAYGAME_Y);
    	MENUBUTTON_ABOUT_X = getHiResValue(MENUBUTTON_ABOUT_X);
    	MENUBUTTON_ABOUT_Y = getHiResValue(MENUBUTTON_ABOUT_Y);
    	//In game text positions    	
    	MENU_INGAME_CAPTION_X = getHiResValue(MENU_INGAME_CAPTION_X);
    	MENU_INGAME_CAPTION_Y = getHiResValue(MENU_INGAME_CAPTION_Y);
    	//Menu page text positions    	
    	MENU_PAGE_CAPTION_X = getHiResValue(MENU_PAGE_CAPTION_X);
    	MENU_PAGE_CAPTION_Y = getHiResValue(MENU_PAGE_CAPTION_Y);
    	//Options page
    	MENU_CALIBRATECROSS_X = getHiResValue(MENU_CALIBRATECROSS_X);
    	MENU_CALIBRATECROSS_Y = getHiResValue(MENU_CALIBRATECROSS_Y);
    	MENU_CALIBRATE_BUTTON_X = getHiResValue(MENU_CALIBRATE_BUTTON_X);
    	MENU_CALIBRATE_BUTTON_Y = getHiResValue(MENU_CALIBRATE_BUTTON_Y);
    	MENU_CALIBRATE_TEXT_X = getHiResValue(MENU_CALIBRATE_TEXT_X);
    	MENU_CALIBRATE_TEXT_Y = getHiResValue(MENU_CALIBRATE_TEXT_Y);
    	MENU_FLATBUTTON_WIDTH = getHiResValue(MENU_FLATBUTTON_WIDTH);
    	MENU_FLATBUTTON_HEIGHT = getHiResValue(MENU_FLATBUTTON_HEIGHT);
		MENU_SOUND_BUTTON_X = getHiResValue(MENU_SOUND_BUTTON_X);
		MENU_SOUND_BUTTON_Y = getHiResValue(MENU_SOUND_BUTTON_Y);
		MENU_SOUNDBUTTON_WIDTH = getHiResValue(MENU_SOUNDBUTTON_WIDTH);
		MENU_SOUNDBUTTON_HEIGHT = getHiResValue(MENU_SOUNDBUTTON_HEIGHT);
		MENU_SOUNDCAPTION_X = getHiResValue(MENU_SOUNDCAPTION_X);
		MENU_SOUNDCAPTION_Y = getHiResValue(MENU_SOUNDCAPTION_Y);
		MENU_OPTIONSTEXT_X = getHiResValue(MENU_OPTIONSTEXT_X);
		MENU_OPTIONSTEXT_Y = getHiResValue(MENU_OPTIONSTEXT_Y);
		MENU_OPTIONSTEXT_WIDTH = getHiResValue(MENU_OPTIONSTEXT_WIDTH);
		MENU_OPTIONSTEXT_HEIGHT = getHiResValue(MENU_OPTIONSTEXT_HEIGHT);
		//Level selector
		MENU_LEVELSELECTOR_LEFT = getHiResValue(MENU_LEVELSELECTOR_LEFT);
		MENU_LEVELSELECTOR_RIGHT = getHiResValue(MENU_LEVELSELECTOR_RIGHT);
		MENU_LS_MOVEMAX_LEFT = getHiResValue(MENU_LS_MOVEMAX_LEFT);
		MENU_LS_MOVEMAX_RIGHT = getHiResValue(MENU_LS_MOVEMAX_RIGHT);
		MENU_LEVELSELECTOR_SPACE = getHiResValue(MENU_LEVELSELECTOR_SPACE);
		MENU_LEVELSELECTOR_X = getHiResValue(MENU_LEVELSELECTOR_X);
		MENU_LEVELSELECTOR_Y = getHiResValue(MENU_LEVELSELECTOR_Y);	
		MENU_LEVELSELECTOR_WIDTH = getHiResValue(MENU_LEVELSELECTOR_WIDTH);
		MENU_LEVELSELECTOR_HEIGHT = getHiResValue(MENU_LEVELSELECTOR_HEIGHT);
		//back/X button
		MENU_BACKBUTTON_X = getHiResValue(MENU_BACKBUTTON_X);
		MENU_BACKBUTTON_Y = getHiResValue(MENU_BACKBUTTON_Y);
		MENU_BACKBUTTON_WIDTH = getHiResValue(MENU_BACKBUTTON_WIDTH);
		MENU_BACKBUTTON_HEIGHT = getHiResValue(MENU_BACKBUTTON_HEIGHT);
		MENU_BACKBUTTON_TEXT_X = getHiResValue(MENU_BACKBUTTON_TEXT_X);
		MENU_BACKBUTTON_TEXT_Y = getHiResValue(MENU_BACKBUTTON_TEXT_Y);
		
		MENU_SCREEN_MID_X = getHiResValue(MENU_SCREEN_MID_X);
		MENU_SCREEN_MID_Y = getHiResValue(MENU_SCREEN_MID_Y);
		
		MENU_LEVELSELECTOR_NUMBERS_Y = getHiResValue(MENU_LEVELSELECTOR_NUMBERS_Y);
		
		MENU_ABOUTITEMS_Y = getHiResValue(MENU_ABOUTITEMS_Y);
		
		MENU_ABOUT_APPICON_X = getHiResValue(MENU_ABOUT_APPICON_X);
		
		MENU_WELCOMETEXTS_X = getHiResValue(MENU_WELCOMETEXTS_X);
		MENU_WELCOMETEXTS_Y = getHiResValue(MENU_WELCOMETEXTS_Y);
		
		MENU_BUTTON_BUY_X = getHiResValue(MENU_BUTTON_BUY_X);
		MENU_BUTTON_BUY_Y = getHiResValue(MENU_BUTTON_BUY_Y);
		MENU_BUTTON_BUY_WIDTH = getHiResValue(MENU_BUTTON_BUY_WIDTH);
		MENU_BUTTON_BUY_HEIGHT = getHiResValue(MENU_BUTTON_BUY_HEIGHT);
		MENU_BUTTON_BUY_TEXT_X = getHiResValue(MENU_BUTTON_BUY_TEXT_X);
		MENU_BUTTON_BUY_TEXT_Y = getHiResValue(MENU_BUTTON_BUY_TEXT_Y);
		
		// Font sizes scaled here only affect the paints that LoadGraphics creates afterward.
		MENU_WHITEFONT_YSPACE = getHiResValue(MENU_WHITEFONT_YSPACE);
		MENU_CAPTIONFONT_SIZE = getHiResValue(MENU_CAPTIONFONT_SIZE);
		MENU_SMALLFONT_SIZE = getHiResValue(MENU_SMALLFONT_SIZE);
		MENU_SMALLWHITEFONT_SIZE = getHiResValue(MENU_SMALLWHITEFONT_SIZE);
    }
    
    /**
     * 74 / 1.5 = 49.33 rounds to 49, and 160 / 1.5 = 106.67 rounds to 107.
     */
    private static final int getLoResValue(int value) {
    	return  Math.round(value / 1.5F);
    }
    
    /**
     * Divides the same fields by 1.5. The midpoint becomes 160,107, spacing 50 becomes 33, font
     * sizes 30, 14 and 12 become 20, 9 and 8, and line spacing 15 becomes 10. Each value is
     * rounded on its own, so related positions can end up a pixel apart.
     */
    public void Set320x240Values() {
    	MENUBUTTON_WIDTH = getLoResValue(MENUBUTTON_WIDTH);
    	MENUBUTTON_HEIGHT = getLoResValue(MENUBUTTON_HEIGHT);
    	//In game menu items
    	MENUBUTTON_RESTART_X = getLoResValue(MENUBUTTON_RESTART_X);
    	MENUBUTTON_RESTART_Y = getLoResValue(MENUBUTTON_RESTART_Y);
    	MENUBUTTON_CONTINUE_X = getLoResValue(MENUBUTTON_CONTINUE_X);
    	MENUBUTTON_CONTINUE_Y = getLoResValue(MENUBUTTON_CONTINUE_Y);
    	MENUBUTTON_PLAYAGAIN_X = getLoResValue(MENUBUTTON_PLAYAGAIN_X);
    	MENUBUTTON_PLAYAGAIN_Y = getLoResValue(MENUBUTTON_PLAYAGAIN_Y);
    	MENUBUTTON_NEXTLEVEL_X = getLoResValue(MENUBUTTON_NEXTLEVEL_X);
    	MENUBUTTON_NEXTLEVEL_Y = getLoResValue(MENUBUTTON_NEXTLEVEL_Y);
    	//Main menu items
    	MENUBUTTON_OPTIONS_X = getLoResValue(MENUBUTTON_OPTIONS_X);
    	MENUBUTTON_OPTIONS_Y = getLoResValue(MENUBUTTON_OPTIONS_Y);
    	MENUBUTTON_PLAYGAME_X = getLoResValue(MENUBUTTON_PLAYGAME_X);
    	MENUBUTTON_PLAYGAME_Y = getLoResValue(MENUBUTTON_PLAYGAME_Y);
    	MENUBUTTON_ABOUT_X = getLoResValue(MENUBUTTON_ABOUT_X);
    	MENUBUTTON_ABOUT_Y = getLoResValue(MENUBUTTON_ABOUT_Y);
    	//In game text positions    	
    	MENU_INGAME_CAPTION_X = getLoResValue(MENU_INGAME_CAPTION_X);
    	MENU_INGAME_CAPTION_Y = getLoResValue(MENU_INGAME_CAPTION_Y);
    	//Menu page text positions    	
    	MENU_PAGE_CAPTION_X = getLoResValue(MENU_PAGE_CAPTION_X);
    	MENU_PAGE_CAPTION_Y = getLoResValue(MENU_PAGE_CAPTION_Y);
    	//Options page
    	MENU_CALIBRATECROSS_X = getLoResValue(MENU_CALIBRATECROSS_X);
    	MENU_CALIBRATECROSS_Y = getLoResValue(MENU_CALIBRATECROSS_Y);
    	MENU_CALIBRATE_BUTTON_X = getLoResValue(MENU_CALIBRATE_BUTTON_X);
    	MENU_CALIBRATE_BUTTON_Y = getLoResValue(MENU_CALIBRATE_BUTTON_Y);
    	MENU_CALIBRATE_TEXT_X = getLoResValue(MENU_CALIBRATE_TEXT_X);
    	MENU_CALIBRATE_TEXT_Y = getLoResValue(MENU_CALIBRATE_TEXT_Y);
    	MENU_FLATBUTTON_WIDTH = getLoResValue(MENU_FLATBUTTON_WIDTH);
    	MENU_FLATBUTTON_HEIGHT = getLoResValue(MENU_FLATBUTTON_HEIGHT);
		MENU_SOUND_BUTTON_X = getLoResValue(MENU_SOUND_BUTTON_X);
		MENU_SOUND_BUTTON_Y = getLoResValue(MENU_SOUND_BUTTON_Y);
		MENU_SOUNDBUTTON_WIDTH = getLoResValue(MENU_SOUNDBUTTON_WIDTH);
		MENU_SOUNDBUTTON_HEIGHT = getLoResValue(MENU_SOUNDBUTTON_HEIGHT);
		MENU_SOUNDCAPTION_X = getLoResValue(MENU_SOUNDCAPTION_X);
		MENU_SOUNDCAPTION_Y = getLoResValue(MENU_SOUNDCAPTION_Y);
		MENU_OPTIONSTEXT_X = getLoResValue(MENU_OPTIONSTEXT_X);
		MENU_OPTIONSTEXT_Y = getLoResValue(MENU_OPTIONSTEXT_Y);
		MENU_OPTIONSTEXT_WIDTH = getLoResValue(MENU_OPTIONSTEXT_WIDTH);
		MENU_OPTIONSTEXT_HEIGHT = getLoResValue(MENU_OPTIONSTEXT_HEIGHT);
		//Level selector
		MENU_LEVELSELECTOR_LEFT = getLoResValue(MENU_LEVELSELECTOR_LEFT);
		MENU_LEVELSELECTOR_RIGHT = getLoResValue(MENU_LEVELSELECTOR_RIGHT);
		MENU_LS_MOVEMAX_LEFT = getLoResValue(MENU_LS_MOVEMAX_LEFT);
		MENU_LS_MOVEMAX_RIGHT = getLoResValue(MENU_LS_MOVEMAX_RIGHT);
		MENU_LEVELSELECTOR_SPACE = getLoResValue(MENU_LEVELSELECTOR_SPACE);
		MENU_LEVELSELECTOR_X = getLoResValue(MENU_LEVELSELECTOR_X);
		MENU_LEVELSELECTOR_Y = getLoResValue(MENU_LEVELSELECTOR_Y);	
		MENU_LEVELSELECTOR_WIDTH = getLoResValue(MENU_LEVELSELECTOR_WIDTH);
		MENU_LEVELSELECTOR_HEIGHT = getLoResValue(MENU_LEVELSELECTOR_HEIGHT);
		//back/X button
		MENU_BACKBUTTON_X = getLoResValue(MENU_BACKBUTTON_X);
		MENU_BACKBUTTON_Y = getLoResValue(MENU_BACKBUTTON_Y);
		MENU_BACKBUTTON_WIDTH = getLoResValue(MENU_BACKBUTTON_WIDTH);
		MENU_BACKBUTTON_HEIGHT = getLoResValue(MENU_BACKBUTTON_HEIGHT);
		MENU_BACKBUTTON_TEXT_X = getLoResValue(MENU_BACKBUTTON_TEXT_X);
		MENU_BACKBUTTON_TEXT_Y = getLoResValue(MENU_BACKBUTTON_TEXT_Y);
		
		MENU_SCREEN_MID_X = getLoResValue(MENU_SCREEN_MID_X);
		MENU_SCREEN_MID_Y = getLoResValue(MENU_SCREEN_MID_Y);
		
		MENU_LEVELSELECTOR_NUMBERS_Y = getLoResValue(MENU_LEVELSELECTOR_NUMBERS_Y);
		
		MENU_ABOUTITEMS_Y = getLoResValue(MENU_ABOUTITEMS_Y);
		
		MENU_ABOUT_APPICON_X = getLoResValue(MENU_ABOUT_APPICON_X);
		
		MENU_WELCOMETEXTS_X = getLoResValue(MENU_WELCOMETEXTS_X);
		MENU_WELCOMETEXTS_Y = getLoResValue(MENU_WELCOMETEXTS_Y);
		
		MENU_BUTTON_BUY_X = getLoResValue(MENU_BUTTON_BUY_X);
		MENU_BUTTON_BUY_Y = getLoResValue(MENU_BUTTON_BUY_Y);
		MENU_BUTTON_BUY_WIDTH = getLoResValue(MENU_BUTTON_BUY_WIDTH);
		MENU_BUTTON_BUY_HEIGHT = getLoResValue(MENU_BUTTON_BUY_HEIGHT);
		MENU_BUTTON_BUY_TEXT_X = getLoResValue(MENU_BUTTON_BUY_TEXT_X);
		MENU_BUTTON_BUY_TEXT_Y = getLoResValue(MENU_BUTTON_BUY_TEXT_Y);
		
		MENU_WHITEFONT_YSPACE = getLoResValue(MENU_WHITEFONT_YSPACE);
		MENU_CAPTIONFONT_SIZE = getLoResValue(MENU_CAPTIONFONT_SIZE);
		MENU_SMALLFONT_SIZE = getLoResValue(MENU_SMALLFONT_SIZE);
		MENU_SMALLWHITEFONT_SIZE = getLoResValue(MENU_SMALLWHITEFONT_SIZE);		
    }
}
