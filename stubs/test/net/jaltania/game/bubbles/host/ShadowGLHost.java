// Stand-in for the GL host: a Robolectric shadow of GLSurfaceView. The real one starts a GL thread
// that waits for a surface the test host never gives; this one drives the app's renderer itself.
package net.jaltania.game.bubbles.host;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the renderer; each requestRender calls onSurfaceCreated and onSurfaceChanged (the
 * display size) the first time, then onDrawFrame, all with a StandInGL.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLHost extends ShadowGLSurfaceView {
	@RealObject
	private GLSurfaceView mView;
	private GLSurfaceView.Renderer mRenderer;
	private final GL10 mGL = StandInGL.create(null);
	private boolean mSurfaceReady;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
	}

	/**
	 * Ignored; continuous mode in GLSurfaceView redraws unasked.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	/**
	 * Draws synchronously on the caller's thread; GLSurfaceView queues the frame for its GL
	 * thread.
	 */
	@Implementation
	protected synchronized void requestRender() {
		if (mRenderer == null)
			return;
		if (!mSurfaceReady) {
			DisplayMetrics metrics = mView.getResources().getDisplayMetrics();
			mRenderer.onSurfaceCreated(mGL, null);
			mRenderer.onSurfaceChanged(mGL, metrics.widthPixels, metrics.heightPixels);
			mSurfaceReady = true;
		}
		mRenderer.onDrawFrame(mGL);
	}
}
