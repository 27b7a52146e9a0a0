/*
 * Stand-in for the offers SDK's offers wall (net.youmi.android.offers). The wall shows nothing and
 * earns no points; opening it is only logged under the tag "OffersManager".
 */
package net.youmi.android.offers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OffersManager {

	private static OffersManager instance;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall() {
		Log.i("OffersManager", "showOffersWall");
	}

	public void showOffersWallDialog(Activity activity) {
		Log.i("OffersManager", "showOffersWallDialog");
	}
}
