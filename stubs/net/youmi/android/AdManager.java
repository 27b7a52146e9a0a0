/*
 * Stand-in for the ad SDK's AdManager (net.youmi.android), which no registry serves. init
 * contacts no ad service and does nothing.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}
}
