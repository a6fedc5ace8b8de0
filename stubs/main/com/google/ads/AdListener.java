// Stand-in for the ad service's AdListener (com.google.ads): no ad server can be had here.
package com.google.ads;

/**
 * Told what happens to an ad request.
 */
public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
