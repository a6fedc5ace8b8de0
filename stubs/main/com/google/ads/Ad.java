// Stand-in for the ad service's Ad type (com.google.ads): no ad server can be had here.
package com.google.ads;

/**
 * Something that shows ads; the AdView stand-in is the only one.
 */
public interface Ad {
}
