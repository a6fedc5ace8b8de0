/*
 * Runs the game screen: it sets up a full-screen landscape window and picks a resolution class
 * from the display size. One second later, on the main thread, it builds the BubblesApp, the GL
 * view and the ad views, then starts a 20 fps timer whose ticks request renders. Other threads
 * change views only by posting codes to the static handler, through showAd, hideSplash and
 * showSplash. Pause and resume stop and restart the timer, the wake lock and the tilt sensor. The
 * per-frame skip relies on the renderer's shared drawing flag.
 */
package net.jaltania.game.bubbles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class Bubbles extends Activity {
	private Timer mNextFrameTimer;
	public BubblesApp mBubblesApp;
	public static final int SUCCESS_OK = 0;
	public static final int ERROR_FAIL = 1;
	public static final int ERROR_NOMEMORY = 2;
	/**
	 * Message codes for the static handler; each sets a visibility combination of the splash, the
	 * ad layout, the house image and the ad view.
	 */
	private static final int HANDLE_AD_SHOW = 1;
	private static final int HANDLE_AD_SHOW_ALL = 2;
	private static final int HANDLE_AD_SHOW_JALTANIA = 3;
	private static final int HANDLE_AD_HIDE = 4;
	private static final int HANDLE_AD_HIDE_ALL = 5;
	private static final int HANDLE_HIDE_SPLASH = 6;
	private static final int HANDLE_SHOW_SPLASH = 7;

	public static final int SOUNDFX_BUBBLE = 0;
	public static final int SOUNDFX_DEATH = 1;
	public static final int SOUNDFX_EXPLOSION = 2;
	public static final int SOUNDFX_PILL = 3;
	public static final int SOUNDFX_POP = 4;
	public static final int SOUNDFX_SIZEDOWN = 5;
	public static final int SOUNDFX_SIZEUP = 6;
	public static final int SOUNDFX_SPEEDDOWN = 7;
	public static final int SOUNDFX_SPEEDUP = 8;

	public static final int RESO_NORMAL = 0;
	public static final int RESO_HIRES = 1;
	public static final int RESO_LOWRES = 2;

	public static final int FPS = 20;
	/**
	 * 1000 / 20 gives a 50 ms timer period.
	 */
	public static final long WAIT_TIME = 1000 / FPS;
	public static Bubbles _this = null;

	public static BitmapFactory.Options bitmapOptions;

	/**
	 * Stays true until the renderer first hides the splash; onPause skips pausing and saving until
	 * then.
	 */
	private static boolean isLoading = true;

	private static ViewGroup glView;
	private static AdView adView;
	private static View splash;
	private static ViewGroup adLayout;
	private static ImageView adJaltania;

	private static final String AD_JALTANIA_URL = "https://market.android.com/details?id=net.jaltania.radio";
	/**
	 * Created once per class, so static helpers called from the timer or GL threads can hand view
	 * changes to it.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Bubbles.HANDLE_AD_SHOW_ALL:
				// Falls through to the next case, so the layout becomes visible and the ad view
				// replaces the house image.
				adLayout.setVisibility(View.VISIBLE);
			case Bubbles.HANDLE_AD_SHOW:
				adJaltania.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
				break;
			case Bubbles.HANDLE_AD_SHOW_JALTANIA:
				adView.setVisibility(View.GONE);
				adJaltania.setVisibility(View.VISIBLE);
				// Falls through, so the result is the house image shown, the ad view gone and the
				// layout visible.
				adLayout.setVisibility(View.VISIBLE);
			case Bubbles.HANDLE_AD_HIDE:
				adView.setVisibility(View.GONE);
				adJaltania.setVisibility(View.VISIBLE);
				break;
			case Bubbles.HANDLE_AD_HIDE_ALL:
				adLayout.setVisibility(View.GONE);
				break;
			case Bubbles.HANDLE_HIDE_SPLASH:
				splash.setVisibility(View.GONE);
				isLoading = false;
				break;
			case Bubbles.HANDLE_SHOW_SPLASH:
				splash.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Runs on the activity's main thread a second after onCreate; the mView check means views and
	 * listeners are wired only the first time.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mBubblesApp == null) {
				mBubblesApp = new BubblesApp(getApplicationContext());
			}

			if (mBubblesApp.mView == null) {
				glView = (ViewGroup) findViewById(R.id.glview);

				mBubblesApp.mView = new BubblesGLView(getApplicationContext(),
						Bubbles.this);

				mBubblesApp.mView.setFocusable(true);

				glView.addView(mBubblesApp.mView);

				splash = findViewById(R.id.splash);

				adLayout = (ViewGroup) findViewById(R.id.adLayout);
				ImageView adHide = (ImageView) findViewById(R.id.adHide);
				adHide.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						handler.sendEmptyMessage(Bubbles.HANDLE_AD_HIDE_ALL);
					}
				});
				
				adJaltania = (ImageView) findViewById(R.id.adJaltania);
				adJaltania.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse(AD_JALTANIA_URL));
							startActivity(i);
						} catch (Exception e) {
							// Fall back to the stock browser
							try {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri
										.parse(AD_JALTANIA_URL));
								i.setClassName("com.android.browser",
										"com.android.browser.BrowserActivity");
								startActivity(i);
							} catch (Exception e2) {
							}
						}
					}
				});
				
				adView = (AdView) findViewById(R.id.adView);
				adView.setAdListener(new RAdListener());
			}

			// A nonzero result ends the process; the config is saved only if appInitialize got far
			// enough to create it.
			int nError = mBubblesApp.appInitialize(mScreenRes);
			if (nError != 0) {
				appExit(nError);
			}
			mBubblesApp
					.SetVibrator((Vibrator) getSystemService(VIBRATOR_SERVICE));

			// Starts the frame timer here for the first time; onResume only restarts it after a
			// pause.
			setTimer();
		}
	};

	/**
	 * Shows the house image while the request loads; RAdListener.onReceiveAd swaps in the ad once
	 * it arrives.
	 */
	public static void showAd() {
		AdRequest request = new AdRequest();
		request.setTesting(false);
		adView.loadAd(request);
		Bubbles.handler.sendEmptyMessage(Bubbles.HANDLE_AD_SHOW_JALTANIA);
	}
	
	public static void hideSplash() {
		Bubbles.handler.sendEmptyMessage(Bubbles.HANDLE_HIDE_SPLASH);
	}
	
	public static void showSplash() {
		Bubbles.handler.sendEmptyMessage(Bubbles.HANDLE_SHOW_SPLASH);
	}
	public void appExit(int nErrorNum) {
		if (mBubblesApp.GetConfigFile() != null)
			mBubblesApp.GetConfigFile().Save();
		if (mNextFrameTimer != null) {
			mNextFrameTimer.cancel();
			mNextFrameTimer.purge();
		}
		System.exit(nErrorNum);
	}

	public void appProcessNextFrame() {
		// -1 means keep running; BubblesApp.appExit stores any other code, and the next tick exits
		// with it.
		if (mBubblesApp.mAppExitCode != -1)
			appExit(mBubblesApp.mAppExitCode);
		mBubblesApp.requestRender();
	}

	public Game getGame() {
		return mBubblesApp.getGame();
	}

	public BubblesApp getBubblesApp() {
		return mBubblesApp;
	}

	/**
	 * Set when the activity did not start in landscape; onPause then skips pausing the game and
	 * saving the config.
	 */
	boolean m_bDontAllocate = false;
	public PowerManager mPowerManager;
	public PowerManager.WakeLock mWakeLock;

	class NextFrameTask extends TimerTask {
		private Bubbles mApp;

		/**
		 * Runs on the Timer's own thread; while a frame is being drawn it skips this tick instead
		 * of queuing another render.
		 */
		public void run() {
			// Skip the frame while the renderer is still drawing
			synchronized (BubblesGLRenderer.drawingLock) {
				if (BubblesGLRenderer.isDrawing)
					return;
			}
			
			mApp.appProcessNextFrame();
		}

		public void setApp(Bubbles pApp) {
			mApp = pApp;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;

		// Read before the landscape request below, so it reflects the orientation requested when
		// the activity was created.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			m_bDontAllocate = true;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inScaled = false;

		// Either side decides; 800x480 is hi-res because 800 ≥ 720, 320x240 is low-res because 240
		// ≤ 240, 480x320 stays normal.
		if (metrics.heightPixels >= 720 || metrics.widthPixels >= 720) {
			mScreenRes = RESO_HIRES;
			bitmapOptions.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
		} else if (metrics.heightPixels <= 240 || metrics.widthPixels <= 240) {
			mScreenRes = RESO_LOWRES;
			bitmapOptions.inTargetDensity = 107;
		}else {
			bitmapOptions.inTargetDensity = DisplayMetrics.DENSITY_MEDIUM;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.main);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The worker thread only posts a delayed message; loadHandler still runs on the
				// main thread it was bound to.
				loadHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();

		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays bright only while the
		// activity is in front.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "mTag");
	}

	public void onDestroy() {
		super.onDestroy();
		cancelTimer();
		if (mBubblesApp != null)
			mBubblesApp.OnDestroy();
		// Ends the process after the timer is cancelled, so no tick runs against a destroyed
		// activity.
		System.exit(0);
	}

	/**
	 * The first timer start is left to loadHandler; onResume restarts it, and the tilt readings,
	 * only after a pause that came once the load had run.
	 */
	public boolean mWasPaused = false;

	public void onPause() {
		mWasPaused = true;
		super.onPause();
		// Balances the acquire in onResume.
		mWakeLock.release();
		cancelTimer();
		if (mBubblesApp != null)
			mBubblesApp.mView.SetSensorOn(false);
		if (!isLoading) {
			if (!m_bDontAllocate) {
				// When a menu is showing, the game is left as it is; otherwise it is paused before
				// the config is saved.
				if (mBubblesApp.getGame().IsMenuVisible()) {

				} else
					mBubblesApp.getGame().PauseGame();

				if (mBubblesApp.GetConfigFile() != null)
					mBubblesApp.GetConfigFile().Save();
			}
		}
	}

	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
		// The first resume after onCreate skips this, because loadHandler starts the timer itself.
		if (mWasPaused) {
			mWasPaused = false;
			if (mBubblesApp != null) {
				setTimer();
				mBubblesApp.mView.SetSensorOn(true);
			}
		}
	}

	private void cancelTimer() {
		if (mNextFrameTimer != null) {
			mNextFrameTimer.cancel();
			mNextFrameTimer.purge();
			// Cleared so setTimer and later cancels see that no timer is running.
			mNextFrameTimer = null;
		}
		if (mNextFrameTask != null) {
			mNextFrameTask.cancel();
			mNextFrameTask = null;
		}
	}

	private NextFrameTask mNextFrameTask = null;

	private void setTimer() {
		// Cancelling first keeps a single timer running; the first tick fires at once, then one
		// every 50 ms.
		cancelTimer();
		mNextFrameTimer = new Timer();
		mNextFrameTask = new NextFrameTask();
		mNextFrameTask.setApp(this);
		mNextFrameTimer.scheduleAtFixedRate(mNextFrameTask, 0, WAIT_TIME);

	}

	/**
	 * Stays 0, RESO_NORMAL, unless onCreate finds a large or small display; loadHandler passes it
	 * to appInitialize.
	 */
	public int mScreenRes = 0;

	/**
	 * Of the ad callbacks, only a received ad acts: it replaces the house image with the ad view.
	 */
	private class RAdListener implements AdListener {

		@Override
		public void onDismissScreen(Ad arg0) {

		}

		@Override
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

		}

		@Override
		public void onLeaveApplication(Ad arg0) {

		}

		@Override
		public void onPresentScreen(Ad arg0) {

		}

		@Override
		public void onReceiveAd(Ad arg0) {
			Bubbles.handler.sendEmptyMessage(Bubbles.HANDLE_AD_SHOW);
		}

	}
}
