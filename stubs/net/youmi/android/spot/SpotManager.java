/*
 * Stand-in for the ad SDK's interstitial ads (net.youmi.android.spot). It shows nothing; a shown
 * ad is only logged under the tag "SpotManager".
 */
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

public class SpotManager {

	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
	}

	public void showSpotAds(Context context) {
		Log.i("SpotManager", "showSpotAds");
	}
}
