package net.jaltania.game.bubbles;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES renderer and environment initializer
 */
public class BubblesGLRenderer implements GLSurfaceView.Renderer {

	private Bubbles mApp = null;
	/**
	 * Set only around gameDraw, under drawingLock. The frame timer reads it to skip ticks while a
	 * frame is drawing.
	 */
	public static boolean isDrawing = false;
	public static final Object drawingLock = new Object();
	/**
	 * Get desired OpenGL configuration
	 * 
	 * @return OpenGL configuration spec
	 */
	public int[] getConfigSpec() {
		int[] configSpec = { EGL10.EGL_DEPTH_SIZE, 8, EGL10.EGL_NONE };
		return configSpec;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 * @param pApp
	 *            Bubbles instance
	 * @param nScreenRes
	 *            Screen resolution type
	 */
	public BubblesGLRenderer(Context context, Bubbles pApp, int nScreenRes) {
		mApp = pApp;
		mContext = context;
		mScreenRes = nScreenRes;
		SpriteManager = new GLSpriteManager(context, mScreenRes);
	}

	/**
	 * Draw frame
	 * 
	 * @param gl
	 *            GL10 handler
	 */
	public void onDrawFrame(GL10 gl) {
		
		// mRunState 0 skips the first frame, 1 loads graphics and shows the main menu (the welcome
		// page on a first run), 2 draws and hides the splash, 3 and up only draw. It only
		// increases here.
		if (mRunState == 0) {
			mRunState++;
		} 
		else
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glEnable(GL10.GL_DITHER);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glLoadIdentity();

			Game game = mApp.getGame();

			if (mRunState == 1) // Draw main menu
			{
				mApp.getBubblesApp().appGraphInit(gl);
				game.TopPanelHide();
				// After a pause the game is forced into the paused state.
				if (mApp.mWasPaused) {
					if (game.GetGameState() != Game.GAMESTATE_PAUSED)
						game.SetGameState(Game.GAMESTATE_PAUSED);
				}
				mRunState++;
			} else {
				// A level requested through SetLoading is loaded on this GL thread before drawing,
				// then the flag is cleared.
				if (mLoad) {
					game.LoadLevel(mLevelNum);
					game.LoadGLGraphics(gl);
					game.RepositionItems();
					System.gc();
					mLoad = false;
				}
				synchronized (drawingLock) {
					isDrawing = true;
				}
				Grid.beginDrawing(gl, true);
				game.gameDraw(gl);
				Grid.endDrawing(gl);
				synchronized (drawingLock) {
					isDrawing = false;
				}

				if (mRunState == 2) {
					Bubbles.hideSplash();
					mRunState++;
				}
			}

		}
	}

	/**
	 * Surface changed
	 * 
	 * @param gl
	 *            GL10 interface
	 * @param width
	 *            Surface width
	 * @param height
	 *            Surface height
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();

		// With the y flip below, (0,0) is the top-left corner and y grows downward: y = height
		// lands on the bottom edge.
		gl.glOrthof(0.0f, width, -height, 0.0f, -1.0f, 1.0f);
		
		gl.glScalef(1.0f, -1.0f, 1.0f);

		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so sprite transparency shows.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glViewport(0, 0, width, height);

		mGL = gl;
	}

	/**
	 * Surface created
	 * 
	 * @param gl
	 *            GL10 interface
	 * @param config
	 *            EGLConfig configuration
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Game game = mApp.getGame();

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);

		mGL = gl;

		// Textures from an earlier GL context do not carry over to a new surface, so the sprite
		// list is emptied.
		mApp.getBubblesApp().RemoveAllSprites(gl);

		// Hi-res is 1.5x normal (265 × 1.5 = 397.5 → 397, 55 × 1.5 = 82.5 → 83). Low-res is two
		// thirds (480 → 320, 265 → 176).
		if (mScreenRes == Bubbles.RESO_NORMAL)
			game.Initialize(480, 265, 0, 55);
		else if (mScreenRes == Bubbles.RESO_HIRES)
			game.Initialize(720, 397, 0, 83);
		else if(mScreenRes == Bubbles.RESO_LOWRES)
			game.Initialize(320, 176, 0, 37);
	}

	/**
	 * Shut down
	 * 
	 * @param gl
	 *            GL10 interface for general use
	 */
	public void onShutdown(GL10 gl) {

	}

	/**
	 * Get general use GL10 handle
	 * 
	 * @return GL10 handle
	 */
	public GL10 GetGLHandle() {
		return mGL;
	}

	/**
	 * Set loading request flag
	 * 
	 * @param bLoad
	 *            Desired value
	 */
	public void SetLoading(boolean bLoad) {
		mLoad = bLoad;
	}

	/**
	 * Set level number
	 * 
	 * @param nLevelNum
	 *            Level number
	 */
	public void SetLevelNum(int nLevelNum) {
		mLevelNum = nLevelNum;
	}

	private boolean mLoad = false;
	private int mLevelNum = 0;

	private GL10 mGL;
	private Context mContext;
	private int mRunState = 0;
	private int mScreenRes = 0;

	public GLSpriteManager SpriteManager;
}
