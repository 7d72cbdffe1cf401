// Stand-in for the ad service's banner sizes, which is not rebuilt here: no ad is shown.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This banner size carries no width or height, unlike the library's banner size, which is 320
	 * by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
