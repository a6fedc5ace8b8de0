package net.jaltania.game.bubbles;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hosts the game renderer, hands every touch to the game and keeps the latest accelerometer
 * reading in public fields.
 */
public class BubblesGLView extends GLSurfaceView {
	/** A handle to the application object. */
	private Bubbles mApp;
	
	/** An instance of the renderer class */
	private BubblesGLRenderer mBubblesGLRenderer;
	
	private SensorManager mSensorManager;
	
	public float mAccelX = 0.0f;
	public float mAccelY = 0.0f;
	public float mAccelZ = 0.0f;
	
    private float mSensorBuffer = 0.0f;
	
	/**
	 * Create an instance of the view and set its renderer to
	 * the BubblesGLRenderer class.
	 * 
	 * @param context The context required to interact with Android resources.
	 * @param activity The activity containing the BubblesGLView.
	 */
	public BubblesGLView(Context context, Activity activity) {
		super(context);
		mApp = (Bubbles)activity;
		
		mBubblesGLRenderer = new BubblesGLRenderer(context, mApp, mApp.mScreenRes);
		setRenderer(mBubblesGLRenderer);
		// Frames are drawn only on requestRender or when the surface is created. init does not set
		// this, so views built through init keep the default continuous mode.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Readings arrive at SENSOR_DELAY_GAME rate, and each one overwrites the three mAccel
		// fields.
		SetSensorOn(true);
	}
	
	public BubblesGLView(Context context) {
		super(context);
		init(context);
	}
	
	public BubblesGLView(Context context, AttributeSet as) {
		super(context, as);
		init(context);
	}
	
	private void init(Context context){
		// Used by the inflation constructors, so Bubbles._this must already be set when the view
		// is built.
		mApp = Bubbles._this;
		mBubblesGLRenderer = new BubblesGLRenderer(context, mApp, mApp.mScreenRes);
		setRenderer(mBubblesGLRenderer);
		
		mSensorManager = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
		SetSensorOn(true);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
		mApp.getGame().onTouchEvent(event);
		// Returning true claims the gesture, so the MOVE and UP events that follow also come to
		// this view.
		return true;
	}
	
	public GL10 GetGL(){
		return mBubblesGLRenderer.GetGLHandle();
	}
	
	private final SensorEventListener mSensorAccelerometer = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Swap the axes and invert the left and right
        	mAccelX = event.values[1];
            mAccelY = -event.values[0];
        	// Z passes through unchanged.
        	mAccelZ = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	/**
	 * Starts or stops the accelerometer readings, so that a paused activity leaves the sensor off.
	 */
	public void SetSensorOn(boolean bOn){
		if (bOn)
			mSensorManager.registerListener(mSensorAccelerometer, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		else
			mSensorManager.unregisterListener(mSensorAccelerometer);
	}
	
	public void SetLoading(boolean bLoad){
		mBubblesGLRenderer.SetLoading(bLoad);
	}
	
	public void SetLevelNum(int nLevelNum){
		mBubblesGLRenderer.SetLevelNum(nLevelNum);
	}

	public GLSpriteManager GetSpriteManager() {
		return mBubblesGLRenderer.SpriteManager;
	}
}
