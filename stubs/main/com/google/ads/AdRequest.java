// Stand-in for the ad service's AdRequest (com.google.ads): no ad server can be had here.
package com.google.ads;

/**
 * One request for an ad.
 */
public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	/**
	 * No server is asked, so test and live requests are answered alike.
	 */
	public void setTesting(boolean bTesting) {
	}
}
