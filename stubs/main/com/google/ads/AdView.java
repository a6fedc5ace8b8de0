// Stand-in for the ad service's AdView (com.google.ads): no ad server can be had here, so every
// request is answered at once with NO_FILL and the app keeps its own house image.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad banner view the layout inflates. It serves no ads.
 */
public class AdView extends FrameLayout implements Ad {
	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		// The listener hears before loadAd returns; the real AdView answers later.
		if (mListener != null)
			mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
