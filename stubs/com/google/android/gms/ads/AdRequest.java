// Stand-in for the ad service's ad request, which is not rebuilt here: no ad is requested.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
